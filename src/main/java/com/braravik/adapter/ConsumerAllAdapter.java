/*
 * Adapter for consumption records. Each row shows the date, type and amount strings of a
 * ConsumerBean.ConsumerBeanChild in three DDTextView fields. Rows are built once through
 * initViewHolder, with the holder stored as the tag, and BaseModelAdaper.getView rebinds them
 * through initCellView.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.View;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.ConsumerBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.view.DDTextView;

import java.util.ArrayList;

public class ConsumerAllAdapter extends BaseModelAdaper {

	/**
	 * Same list reference the base class holds in _list, until setData replaces the base class's
	 * list.
	 */
	private ArrayList<Object> _obj;

	public ConsumerAllAdapter(Context context, ArrayList<Object> obj) {
		super(context, obj);
		this._obj = obj;
	}

	@Override
	protected View initViewHolder(final View convertView, final int position) {
		View view = mInflater.inflate(R.layout.consumer_item, null);
		BalanceHolder holder = new BalanceHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void initCellView(final Object obj, final BaseViewHolder holder) {
		// Every item must be a ConsumerBeanChild; any other type throws here, and the base getView
		// catches it, leaving the row unbound.
		ConsumerBean.ConsumerBeanChild bean = (ConsumerBean.ConsumerBeanChild) obj;
		BalanceHolder _holder = (BalanceHolder) holder;
		_holder.dateTv.setText(bean.date);
		_holder.typeTv.setText(bean.type);
		_holder.moneyTv.setText(bean.money);
	}

	class BalanceHolder extends BaseViewHolder {
		public DDTextView dateTv;
		public DDTextView typeTv;
		public DDTextView moneyTv;

		public BalanceHolder(View convertview) {
			super(convertview);
			this.dateTv = (DDTextView) convertview.findViewById(R.id.id_consumer_item_date);
			this.typeTv = (DDTextView) convertview.findViewById(R.id.id_consumer_item_type);
			this.moneyTv = (DDTextView) convertview.findViewById(R.id.id_consumer_item_money);
		}
	}

}
