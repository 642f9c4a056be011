/*
 * Adapter over AddressInfoBean items that shows, for each row, a contact line of name, title and
 * phone and an address line of area, address name and detail. BaseModelAdaper calls initViewHolder
 * to build a row and initCellView to bind it. The edit icon carries the row's bean as its tag and
 * sends taps to the listener given to the constructor. The isSelect flag is only stored and
 * exposed through its accessors.
 */
package com.braravik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.AddressInfoBean;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class AddressMangerAdapter extends BaseModelAdaper {
    private View.OnClickListener listener;

    public AddressMangerAdapter(Context context, ArrayList<Object> obj, View.OnClickListener listener) {
        super(context, obj);
        this.listener = listener;
    }

    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    @Override
    protected View initViewHolder(View convertView, int position) {
        // A fresh row is inflated on every call, and its holder is stored as the view tag for the
        // binding step.
        View view = mInflater.inflate(R.layout.address_manger_list_item, null);
        AddressMangerViewHolder holder = new AddressMangerViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void initCellView(Object obj, BaseViewHolder baseViewHolder) {
        AddressInfoBean bean = (AddressInfoBean) obj;

        AddressMangerViewHolder holder = (AddressMangerViewHolder) baseViewHolder;
        StringBuilder sb=new StringBuilder();

            // Each present field is followed by two spaces; e.g. name "Li", gender "2", phone
            // "138" gives "Li  女士  138  ".
            sb.append(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName() + "  ");
            // Defaults to 1, so a missing or non-numeric gender (null or "x" throw and are
            // ignored) shows 先生; any other number, such as 2, shows 女士.
            int gender=1;
            try
            {
                gender=Integer.valueOf(bean.getGender());
            }catch (NumberFormatException numferx)
            {
              //ignor
            }
            sb.append(gender==1 ? "先生  " : "女士  ");
            sb.append(TextUtils.isEmpty(bean.getPhone()) ? "" : bean.getPhone() + "  ");

         holder.title.setText(sb.toString());

        StringBuilder sbb=new StringBuilder();

            sbb.append(TextUtils.isEmpty(bean.getArea_name()) ? "" : bean.getArea_name() + "  ");
            sbb.append(TextUtils.isEmpty(bean.getAddress_name()) ? "" : bean.getAddress_name() + "  ");
            sbb.append(TextUtils.isEmpty(bean.getAddress_detail()) ? "" : bean.getAddress_detail() + "  ");


        holder.address.setText(sbb.toString());
        // The tag lets the one shared listener tell which address's edit icon was tapped.
        holder.address_edit.setTag(bean);
        holder.address_edit.setOnClickListener(listener);
        holder.address_edit.setVisibility(View.VISIBLE);

    }


    class AddressMangerViewHolder extends BaseViewHolder {
        TextView title;
        TextView address;
        ImageView address_edit;

        public AddressMangerViewHolder(View convertview) {
            super(convertview);
            title = (TextView) convertview.findViewById(R.id.title);
            address = (TextView) convertview.findViewById(R.id.address);
            address_edit = (ImageView) convertview.findViewById(R.id.address_edit);
        }
    }
}
