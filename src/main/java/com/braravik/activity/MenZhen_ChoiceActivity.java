/*
 * Displays the activity_men_zhen__choice layout and nothing more; it extends AppCompatActivity
 * instead of the app's BaseActivity, binds no views, and its click handler body is empty.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.braravik.kzhongyiclient.R;

public class MenZhen_ChoiceActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout lin1, lin2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_men_zhen__choice);

    }

    @Override
    public void onClick(View v) {
    }



}
