/*
 * Inflates service-list rows and keeps their image, two price texts and check box in a holder
 * stored as the row's tag, with the old price drawn struck through.
 */
package com.braravik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class ServiceListAdapter extends BaseModelAdaper {

    public ServiceListAdapter(Context context, ArrayList<Object> obj) {
        super(context, obj);
    }

    @Override
    protected View initViewHolder(View convertView, int position) {
        View view = mInflater.inflate(R.layout.service_list_item, null);
        ServiceListViewHolder holder = new ServiceListViewHolder(view);
        // Applied once per inflated row, so the strike-through holds for every row built here.
        holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void initCellView(Object obj, BaseViewHolder baseViewHolder) {

    }

    /**
     * Its own holder, separate from the same-shaped one inside ProjectAdapter, looking up the same
     * view ids in the service list item layout.
     */
    class ServiceListViewHolder extends BaseViewHolder {
        ImageView project;
        TextView old_price;
        TextView new_price;
        CheckBox checkBox;

        public ServiceListViewHolder(View convertview) {
            super(convertview);
            project = (ImageView) convertview.findViewById(R.id.id_service_list_item_project);
            old_price = (TextView) convertview.findViewById(R.id.id_service_list_item_old_price);
            new_price = (TextView) convertview.findViewById(R.id.id_service_list_item_new_price);
            checkBox = (CheckBox) convertview.findViewById(R.id.id_service_list_item_checkBox);
        }
    }
}
