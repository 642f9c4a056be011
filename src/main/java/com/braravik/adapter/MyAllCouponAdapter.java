/*
 * Adapter for every coupon the user holds. Each row loads the coupon image through Universal Image
 * Loader and sets a check box according to whether the coupon equals the selected couponBean.
 * Unlike MyCouponAdapter, the holder hides that check box when the row is built, so the checked
 * state is kept but not shown.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.CouponBean;
import com.braravik.kzhongyiclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyAllCouponAdapter extends BaseModelAdaper {

	private CouponBean couponBean;

	public MyAllCouponAdapter(Context context, ArrayList<Object> obj) {
		super(context, obj);
	}

	public CouponBean getCouponBean() {
		return couponBean;
	}

	/**
	 * Changes no row by itself; visible rows update after the caller calls notifyDataSetChanged.
	 */
	public void setCouponBean(CouponBean couponBean) {
		this.couponBean = couponBean;
	}

	@Override
	protected View initViewHolder(View convertView, int position) {
		View view = mInflater.inflate(R.layout.my_coupon_item, null);
		CouponBeanViewHolder holder = new CouponBeanViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void initCellView(Object obj, BaseViewHolder holder) {
		CouponBeanViewHolder _holder = (CouponBeanViewHolder) holder;
		CouponBean bean = (CouponBean) obj;
		ImageLoader.getInstance().displayImage(bean.getImg(), _holder.img);
		// The match uses CouponBean.equals against the coupon stored with setCouponBean.
		_holder.cb.setChecked(bean.equals(couponBean));
	}

	class CouponBeanViewHolder extends BaseViewHolder {
		ImageView img;
		CheckBox cb;

		public CouponBeanViewHolder(View convertview) {
			super(convertview);
			this.img = (ImageView) convertview.findViewById(R.id.img);
			this.cb = (CheckBox) convertview.findViewById(R.id.cb);
			// Done once per inflated row, so recycled rows also stay hidden.
			this.cb.setVisibility(View.GONE);
		}
	}

}
