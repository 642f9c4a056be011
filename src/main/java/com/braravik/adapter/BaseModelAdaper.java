/*
 * Base list adapter that holds a list of row objects and builds ListView rows through two subclass
 * hooks. getView inflates a row once through initViewHolder, which must store a BaseViewHolder as
 * the view's tag. On every call it reads that tag back and hands it, together with
 * getItem(position), to initCellView. setData swaps the list under the same lock that getView
 * uses, and the remaining members are view, JSON, unit-conversion and logging helpers shared by
 * subclasses.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.log.Trace;
import com.braravik.utils.JsonUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseModelAdaper extends BaseAdapter {
	public static final String TAG = "adpter";
	protected LayoutInflater mInflater;
	/**
	 * Rows are held by reference: the constructor and setData store the caller's list itself, so
	 * changes made to that list elsewhere show up on the next redraw.
	 */
	protected List<Object> _list;
	protected Context mContext;
	protected int screentwindth = 0;

	/**
	 * Row height applied to rows created after it is set; it defaults to wrap content.
	 */
	protected int cellHeight = AbsListView.LayoutParams.WRAP_CONTENT;

	String _viewClassName;
	public BaseModelAdaper(Context context, ArrayList<Object> obj) {
		this.mContext = context;
		this._list = obj;
		mInflater = LayoutInflater.from(mContext);
	}

	public BaseModelAdaper(Context context, ArrayList<Object> obj, String tempclassName) {
		this(context, obj);
		_viewClassName = tempclassName;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list counts as zero rows.
		try {
			if (_list != null)
				count = _list.size();
		} catch (Exception e) {

		}
		return count;
	}
	public void t(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public Object getItem(int position) {
		Object val = null;
		// Returns null for an empty list, and also for a position out of range because the
		// exception is caught, so callers must handle null items.
		try {
			if (_list != null && !_list.isEmpty())
				val = _list.get(position);
		} catch (Exception e) {

		}
		return val;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		try {
			synchronized (this) {
				getItemViewType(position);
				// Only fresh rows are inflated and sized. Recycled views keep the holder and
				// height they got when first built, so initCellHeight must run before the list
				// lays out its first rows.
				if (convertView == null) {
					convertView = initViewHolder(convertView, position);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
				}
				BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
				// Runs on every call, for recycled and new rows alike, so subclasses must set
				// every field they touch; a recycled view still shows its previous item until it
				// is rebound.
				initCellView(position, getItem(position), holder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Filters out a null holder, a null item and a null context, so the abstract overload can cast
	 * without checks.
	 */
	protected void initCellView(int position, final Object obj, final BaseViewHolder holder) {
		if (holder != null && obj != null && mContext != null) {
			initCellView(obj, holder);
		}
	}

	public void initCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
	}

	protected abstract View initViewHolder(View convertView, int position);

	protected abstract void initCellView(Object obj, BaseViewHolder holder);

	public void setData(ArrayList<Object> list) {
		setData(list, false);
	}

	public void setData(ArrayList<Object> list, boolean isGeDou) {
		try {
			synchronized (this) {
				// Only swaps the reference; the list view redraws once the caller calls
				// notifyDataSetChanged.
				_list = list;
			}
		} catch (Exception e) {
			e("错误：" + _list.size() + "  ==> " + e.getMessage());
			e.getStackTrace();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	public void displayImage(ImageView imageView, String url) {
		Picasso.with(mContext).load(url).into(imageView);
	}

	protected void showView(View... arrays) {
		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i] != null)
				arrays[i].setVisibility(View.VISIBLE);
		}
	}

	protected void hideView(View... arrays) {
		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i] != null)
				arrays[i].setVisibility(View.GONE);
		}
	}

	protected void e(String msg) {
		Trace.e(msg);
	}

	/**
	 * Rounds to the nearest pixel for positive input by adding 0.5 before truncating: 10dp at
	 * density 1.5 gives 15 + 0.5 = 15.5, which becomes 15, and 5dp at density 1.5 gives 7.5 + 0.5
	 * = 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Falls back to deft only when JsonUtil returns null.
	 */
	protected String getString(JSONObject obj, String key, String deft) {
		String str = JsonUtil.getString(obj, key);
		if (str != null)
			return str;
		return deft;
	}

	protected String getString(JSONObject obj, String key) {
		return getString(obj, key, null);
	}

	/**
	 * A stored 0 is treated as missing: with deft 5, a key holding 0 returns 5.
	 */
	protected int getInt(JSONObject obj, String key, int deft) {
		int value = JsonUtil.getInt(obj, key);
		if (value != 0)
			return value;
		return deft;
	}
	
	protected int getInt(JSONObject obj, String key) {
		return getInt(obj, key, 0);
	}
	protected void logi(JSONObject obj) {
		Trace.i(TAG, obj.toString());
	}
	protected void loge(JSONObject obj) {
		Trace.e(TAG, obj.toString());
	}
	protected void logi(String str) {
		Trace.i(TAG, str);
	}
	protected void logi(String TAG, String str) {
		Trace.i(TAG, str);
	}
	protected void logd(String TAG, String str) {
		Trace.d( str);
	}
	protected void loge(String str) {
		Trace.e(TAG, str);
	}
	protected void loge(String TAG, String str) {
		Trace.e(TAG, str);
	}
}
