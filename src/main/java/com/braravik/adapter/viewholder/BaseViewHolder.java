/*
 * Base for row holders; its constructor accepts the row view and keeps nothing.
 */
package com.braravik.adapter.viewholder;

import android.view.View;

public class BaseViewHolder {

   public BaseViewHolder(View convertview) {

    }
}
