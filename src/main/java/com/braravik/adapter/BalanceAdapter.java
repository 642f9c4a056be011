/*
 * Adapter for balance cards. Each row shows an image loaded from the item's img URL and a button
 * that opens RechargeActivity with that item. The list passed in is also kept in _obj.
 */
package com.braravik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.braravik.activity.RechargeActivity;
import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.BanlanceItem;
import com.braravik.kzhongyiclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BalanceAdapter extends BaseModelAdaper {
    private ArrayList<Object> _obj;

    public BalanceAdapter(Context context, ArrayList<Object> obj) {
        super(context, obj);
        this._obj = obj;
    }

    @Override
    protected View initViewHolder(View convertView, int position) {
        View view = mInflater.inflate(R.layout.blance_adapter_item, null);
        BalanceHolder holder = new BalanceHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void initCellView(Object obj, BaseViewHolder baseViewHolder) {
        // The item is final so the button's click listener can capture it.
        final BanlanceItem.BanlanceItemChild bean = (BanlanceItem.BanlanceItemChild) obj;
        BalanceHolder holder = (BalanceHolder) baseViewHolder;
        ImageLoader.getInstance().displayImage(bean.img, holder.itemBg);
        holder.rechargeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RechargeActivity.class);
                // The whole item travels as the "item" extra, so BanlanceItemChild must be
                // Serializable or Parcelable for this putExtra overload to compile.
                intent.putExtra("item", bean);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds the card background image and the recharge button, found once when the row is
     * inflated.
     */
    class BalanceHolder extends BaseViewHolder {
        ImageView itemBg;
        ImageView rechargeBt;

        public BalanceHolder(View convertview) {
            super(convertview);
            itemBg = (ImageView) convertview.findViewById(R.id.id_balance_item_bg);
            rechargeBt = (ImageView) convertview.findViewById(R.id.id_balance_item_bt);
        }
    }
}
