/*
 * Adapter for the user's record list. Each row shows a NoteInfoBean's creation-date text and
 * doctor name from my_record_list_item. The base class creates each row once and calls
 * initCellView for every position, so only the two text fields change when rows scroll and are
 * reused.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.NoteInfoBean;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class MyRecordListAdapter  extends BaseModelAdaper {

	public MyRecordListAdapter(Context context, ArrayList<Object> obj) {
		super(context, obj);
	}

	@Override
	protected View initViewHolder(View convertView, int position) {
		View view = mInflater.inflate(R.layout.my_record_list_item, null);
		MyRecordViewHolder holder = new MyRecordViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void initCellView(final Object obj, final BaseViewHolder holder) {
		final NoteInfoBean data = (NoteInfoBean) obj;
		MyRecordViewHolder _holder = (MyRecordViewHolder) holder;
		// Both texts are replaced on every bind, so recycled rows carry no text from their
		// previous note.
		_holder.date.setText(data.getCreate_date_txt());
		_holder.name.setText(data.getDocname());
		
	}

	class MyRecordViewHolder extends BaseViewHolder {
		TextView date;
		TextView name;
		ImageView imageView;

		public MyRecordViewHolder(View convertview) {
			super(convertview);
			this.date = (TextView) convertview.findViewById(R.id.id_my_record_list_item_date);
			this.name = (TextView) convertview.findViewById(R.id.id_my_record_list_item_name);
			// Looked up here, but binding does not set it, so it shows whatever the layout gives
			// it.
			this.imageView = (ImageView) convertview.findViewById(R.id.id_my_record_list_item_img);
		}
	}
}
