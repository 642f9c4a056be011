/*
 * Adapter for a message list in which each row shows the content text of a MessageBean from
 * item_message. The messageBean field, with its getter and setter, is separate from the rows:
 * binding reads only the list passed to the constructor or to setData.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.MessageBean;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class MessageAdapter extends BaseModelAdaper {

	private MessageBean messageBean;

	public MessageAdapter(Context context, ArrayList<Object> obj) {
		super(context, obj);
	}

	public MessageBean getMessageBean() {
		return messageBean;
	}

	public void setMessageBean(MessageBean messageBean) {
		this.messageBean = messageBean;
	}

	@Override
	protected View initViewHolder(View convertView, int position) {
		View view = mInflater.inflate(R.layout.item_message, null);
		MessageBeanViewHolder holder = new MessageBeanViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void initCellView(Object obj, BaseViewHolder holder) {
		MessageBeanViewHolder _holder = (MessageBeanViewHolder) holder;
		// Every list item must be a MessageBean; a different type makes the cast throw, and the
		// base getView catches it.
		MessageBean bean = (MessageBean) obj;
		_holder.content.setText(bean.getContent());
	}

	class MessageBeanViewHolder extends BaseViewHolder {
		TextView content;

		public MessageBeanViewHolder(View convertview) {
			super(convertview);
			this.content = (TextView) convertview.findViewById(R.id.content);
		}
	}

}
