/*
 * Adapter for a list of finished orders. Each row inflates complete_order_list_item and shows the
 * order's date, doctor name and service from an OrderInfoBean. It relies on
 * BaseModelAdaper.getView to create the row once and to call initCellView on each bind. Every list
 * item must be an OrderInfoBean; any other type makes the cast throw, and the base getView catches
 * that.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class CompleteOrderListAdapter  extends BaseModelAdaper {

	public CompleteOrderListAdapter(Context context, ArrayList<Object> obj) {
		super(context, obj);
	}

	@Override
	protected View initViewHolder(View convertView, int position) {
		// Inflated without a parent; the base getView then sets the row's layout params.
		View view = mInflater.inflate(R.layout.complete_order_list_item, null);
		CompleteOrderListViewHolder holder = new CompleteOrderListViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void initCellView(final Object obj, final BaseViewHolder holder) {
		final OrderInfoBean data = (OrderInfoBean) obj;
		CompleteOrderListViewHolder _holder = (CompleteOrderListViewHolder) holder;
		_holder.timeText.setText(data.getSub_date());
		_holder.nameText.setText(data.getDoctor_name());
		_holder.skillText.setText(data.getService());
	}

	/**
	 * Looks up the row's text views once in the constructor, so each bind skips findViewById.
	 */
	class CompleteOrderListViewHolder extends BaseViewHolder {
		TextView timeText;
		TextView nameText;
		TextView skillText;
		TextView moreText;

		public CompleteOrderListViewHolder(View convertview) {
			super(convertview);
			this.timeText = (TextView) convertview.findViewById(R.id.id_complete_order_list_item_time);
			this.nameText = (TextView) convertview.findViewById(R.id.id_complete_order_list_item_doctor_name);
			this.skillText = (TextView) convertview.findViewById(R.id.id_complete_order_list_item_doctor_skill);
			this.moreText = (TextView) convertview.findViewById(R.id.id_complete_order_list_item_more);
		}
	}
}
