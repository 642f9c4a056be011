/*
 * Adapter whose rows each show one local image, taken from DoctorCategoryBean.getLocalImg and
 * placed in the img view of item_doctor_category. Binding sets only that image, which replaces
 * whatever a recycled row showed before.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.DoctorCategoryBean;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class DoctorCategoryAdapter extends BaseModelAdaper {

	public DoctorCategoryAdapter(Context context, ArrayList<Object> obj) {
		super(context, obj);
	}

	@Override
	protected View initViewHolder(View convertView, int position) {
		View view = mInflater.inflate(R.layout.item_doctor_category, null);
		PhysicalTestViewHolder holder = new PhysicalTestViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void initCellView(final Object obj, final BaseViewHolder holder) {
		PhysicalTestViewHolder _holder = (PhysicalTestViewHolder) holder;
		DoctorCategoryBean data = (DoctorCategoryBean) obj;

		// getLocalImg must return a drawable resource id, because setImageResource resolves it
		// against the app's resources.
		_holder.img.setImageResource(data.getLocalImg());
	}

	/**
	 * Wraps only the single img view of the inflated row.
	 */
	public class PhysicalTestViewHolder extends BaseViewHolder {

		public ImageView img;

		public PhysicalTestViewHolder(View convertview) {
			super(convertview);
			this.img = (ImageView) convertview.findViewById(R.id.img);
		}
	}
}
