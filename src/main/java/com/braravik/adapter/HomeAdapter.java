/*
 * Adapter for home-screen entries. Each row shows a HomeBean's drawable and name, with a touch
 * effect that enlarges the icon while it is pressed. Binding happens in initCellView on each
 * getView call. The touch listener installed there is replaced on every rebind, so it always
 * refers to the row's current holder.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.HomeBean;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class HomeAdapter extends BaseModelAdaper {

	public HomeAdapter(Context context, ArrayList<Object> obj) {
		super(context, obj);
	}

	@Override
	protected View initViewHolder(View convertView, int position) {
		View view = mInflater.inflate(R.layout.home_item, null);
		HomeViewHolder holder = new HomeViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void initCellView(Object obj, final BaseViewHolder holder) {
		final HomeBean bean = (HomeBean) obj;
		final HomeViewHolder _holder = (HomeViewHolder) holder;
		_holder.iv.setImageResource(bean.getImg());
		_holder.tv.setText(bean.getName());
		// A new listener per bind replaces the one from the row's earlier item, since a view holds
		// only one OnTouchListener.
		_holder.iv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ScaleAnimation animation = null;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Scales from 1.0 to 1.3 on both axes around the view's centre (pivot at 0.5
					// of its own size) over 100 ms.
					animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(100);
					_holder.iv.setAnimation(animation);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// cancel the scale animation started on ACTION_DOWN
					Animation current = _holder.iv.getAnimation();
					if (current != null)
						current.cancel();
				}
				// Returning false leaves the event unconsumed, so click handling on the icon still
				// runs.
				return false;
			}

		});

	}

	class HomeViewHolder extends BaseViewHolder {
		ImageView iv;
		TextView tv;

		public HomeViewHolder(View convertview) {
			super(convertview);
			this.iv = (ImageView) convertview.findViewById(R.id.iv);
			this.tv = (TextView) convertview.findViewById(R.id.tv);
		}
	}

}
