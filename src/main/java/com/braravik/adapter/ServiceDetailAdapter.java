/*
 * Lists the detail entries of a service, each row showing a name and a price, and checks the one
 * row whose entry equals the adapter's chosen detailEntity.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.ServiceDetailBean;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class ServiceDetailAdapter extends BaseModelAdaper {
    /**
     * The chosen entry; null means no row is checked, and a new value reaches rows only as they
     * are next bound.
     */
    private ServiceDetailBean.DetailEntity detailEntity;
    public ServiceDetailAdapter(Context context, ArrayList<Object> obj) {
        super(context, obj);
    }

    public ServiceDetailBean.DetailEntity getDetailEntity() {
        return detailEntity;
    }

    public void setDetailEntity(ServiceDetailBean.DetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    @Override
    protected View initViewHolder(View convertView, int position) {
        View view = mInflater.inflate(R.layout.service_detail_item, null);
        ServiceDetailViewHolder holder = new ServiceDetailViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void initCellView(Object obj, BaseViewHolder baseViewHolder) {
        ServiceDetailBean.DetailEntity detailEntity = (ServiceDetailBean.DetailEntity) obj;
        ServiceDetailViewHolder holder = (ServiceDetailViewHolder) baseViewHolder;
        // getPrice must not be null, since its length is read; prices of four or more characters
        // are shown as they are, shorter ones get a trailing space, so 120 shows as "120 " while
        // 1200 stays 1200.
        if(detailEntity.getPrice().length()>=4 ){
            holder.checkBox.setLeft(0);
            holder.price.setText(detailEntity.getPrice());
        }else{
            holder.price.setText(detailEntity.getPrice()+" ");
        }
        // The local entry shadows the field, so this.detailEntity names the selection; when it is
        // null every row is unchecked, otherwise a row is checked only when the two entries are
        // equal.
        holder.checkBox.setChecked(this.detailEntity == null ? false : this.detailEntity.equals(detailEntity));
        holder.tv.setText(detailEntity.getDetail_name());


    }
    class ServiceDetailViewHolder extends BaseViewHolder
    {
        TextView tv;//服务项目
        TextView price;//价格
        CheckBox checkBox;
        public ServiceDetailViewHolder(View convertview)
        {
            super(convertview);
            tv = (TextView) convertview.findViewById(R.id.tv);
            price = (TextView) convertview.findViewById(R.id.price);
            checkBox = (CheckBox) convertview.findViewById(R.id.checkbox2);
        }
    }
}
