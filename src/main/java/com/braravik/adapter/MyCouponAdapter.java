/*
 * Adapter for choosing a coupon. Each row loads the coupon's image and shows a check box ticked
 * for coupons equal to couponBean. The selection lives in the adapter, so a caller sets it with
 * setCouponBean and then calls notifyDataSetChanged, which rebinds every visible row against the
 * new selection.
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

public class MyCouponAdapter extends BaseModelAdaper {

	private CouponBean couponBean;

	public MyCouponAdapter(Context context, ArrayList<Object> obj) {
		super(context, obj);
	}

	public CouponBean getCouponBean() {
		return couponBean;
	}

	/**
	 * Stores the selection only; no row changes until the list redraws.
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
		// Set on every bind, so a recycled row does not keep the tick from the coupon it showed
		// before.
		_holder.cb.setChecked(bean.equals(couponBean));
	}

	class CouponBeanViewHolder extends BaseViewHolder {
		ImageView img;
		CheckBox cb;

		public CouponBeanViewHolder(View convertview) {
			super(convertview);
			this.img = (ImageView) convertview.findViewById(R.id.img);
			this.cb = (CheckBox) convertview.findViewById(R.id.cb);
		}
	}

}
