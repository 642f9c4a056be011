/*
 * Adapter for the order list. Each row shows the doctor's avatar, date and time, title and name,
 * service, price, and a status label from an OrderInfoBean. The status string picks the label. For
 * finished orders it also reveals an action area whose three buttons share the click listener
 * given to the constructor and carry the order as their tag, so that one listener can tell which
 * order and which button was tapped.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderListAdapter extends BaseModelAdaper {

	/**
	 * Shared handler for the more, record and comment buttons of completed rows; it gets the order
	 * through getTag() on the tapped view.
	 */
	View.OnClickListener onClickListener;

	public OrderListAdapter(Context context, ArrayList<Object> obj, View.OnClickListener onClickListener) {
		super(context, obj);
		this.onClickListener = onClickListener;
	}

	@Override
	protected View initViewHolder(View convertView, int position) {
		View view = mInflater.inflate(R.layout.order_list_item, null);
		OrderListViewHolder holder = new OrderListViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void initCellView(Object obj, BaseViewHolder holder) {
		OrderInfoBean data = (OrderInfoBean) obj;
		OrderListViewHolder _holder = (OrderListViewHolder) holder;
		ImageLoader.getInstance().displayImage(data.getDoctor_avatar(), _holder.head);
		// Four spaces separate the joined parts, so a date and a time become one string, "date
		// time".
		_holder.timeText.setText(data.getSub_date() + "    " + data.getSub_time());
		_holder.nameText.setText(data.getName_tit() + "    " + data.getDoctor_name());
		_holder.service_name.setText(data.getService());
		_holder.price.setText("￥" + data.getAmount());
		// Hidden first on every bind, so a recycled row that showed a completed order does not
		// keep its action area.
		_holder.completed_tips.setVisibility(View.GONE);
		// Status "0" and status "2" each have their own label. Any other value, including null
		// (because "0".equals(null) is false), falls into the completed branch.
		if ("0".equals(data.getStatus())) {
			_holder.status.setText("未支付");
		} else if ("2".equals(data.getStatus())) {
			_holder.status.setText("进行中");
		} else {
			_holder.status.setText("已完成");
			_holder.completed_tips.setVisibility(View.VISIBLE);
			// The listener and the tag are set only here, so the buttons act only while
			// completed_tips is visible.
			_holder.moreBtn.setOnClickListener(onClickListener);
			_holder.bingliBtn.setOnClickListener(onClickListener);
			_holder.commentBtn.setOnClickListener(onClickListener);
			_holder.moreBtn.setTag(data);
			_holder.bingliBtn.setTag(data);
			_holder.commentBtn.setTag(data);
		}
	}

	class OrderListViewHolder extends BaseViewHolder {
		TextView timeText;
		TextView nameText;
		TextView moreText;
		TextView service_name;
		TextView price;
		TextView status;
		ImageView head;

		View completed_tips;
		View moreBtn;
		View bingliBtn;
		View commentBtn;

		public OrderListViewHolder(View convertview) {
			super(convertview);
			this.timeText = (TextView) convertview.findViewById(R.id.id_complete_order_list_item_time);
			this.nameText = (TextView) convertview.findViewById(R.id.id_complete_order_list_item_doctor_name);
			this.moreText = (TextView) convertview.findViewById(R.id.id_complete_order_list_item_more);
			this.service_name = (TextView) convertview.findViewById(R.id.service_name);
			this.price = (TextView) convertview.findViewById(R.id.price);
			this.status = (TextView) convertview.findViewById(R.id.status);
			this.head = (ImageView) convertview.findViewById(R.id.head);

			this.completed_tips = convertview.findViewById(R.id.completed_tips);
			this.moreBtn = convertview.findViewById(R.id.more_btn);
			this.bingliBtn = convertview.findViewById(R.id.bingli_btn);
			this.commentBtn = convertview.findViewById(R.id.comment_btn);
		}
	}
}
