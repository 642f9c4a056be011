/*
 * Binds ProjectBean items into service-list rows with a remotely loaded image, a struck-through
 * old price and a new price, plus a check box that mirrors membership in a selection list the
 * adapter holds.
 */
package com.braravik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.ProjectBean;
import com.braravik.kzhongyiclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends BaseModelAdaper
{
    /**
     * The selection list is returned itself, not a copy, so changes made through getSelectBeans
     * decide each row's check state the next time that row is bound.
     */
    private List<ProjectBean> selectBeans = new ArrayList<>();

    public List<ProjectBean> getSelectBeans()
    {
        return selectBeans;
    }

    public ProjectAdapter(Context context, ArrayList<Object> obj)
    {
        super(context, obj);
    }

    @Override
    protected View initViewHolder(View convertView, int position)
    {
        View view = mInflater.inflate(R.layout.service_list_item, null);
        ServiceListViewHolder holder = new ServiceListViewHolder(view);
        // Set once when the row is built, so every project bound into this row keeps its old price
        // struck through.
        holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void initCellView(Object obj, BaseViewHolder baseViewHolder)
    {
        ProjectBean bean = (ProjectBean) obj;
        ServiceListViewHolder holder = (ServiceListViewHolder) baseViewHolder;
        ImageLoader.getInstance().displayImage(bean.getImg(), holder.project);
        // contains compares with equals, so a row is checked only if an equal bean is in
        // selectBeans.
        holder.checkBox.setChecked(selectBeans.contains(bean));
        
        // Both prices are shown as text with 元 appended, so a price of 88 displays as 88元.
        holder.old_price.setText(bean.getOld_price() + "元");
        holder.new_price.setText(bean.getPrice() + "元");
    }

    class ServiceListViewHolder extends BaseViewHolder
    {
        ImageView project;
        TextView old_price;
        TextView new_price;
        CheckBox checkBox;

        public ServiceListViewHolder(View convertview)
        {
            super(convertview);
            project = (ImageView) convertview.findViewById(R.id.id_service_list_item_project);
            old_price = (TextView) convertview.findViewById(R.id.id_service_list_item_old_price);
            new_price = (TextView) convertview.findViewById(R.id.id_service_list_item_new_price);
            checkBox = (CheckBox) convertview.findViewById(R.id.id_service_list_item_checkBox);
        }
    }
}
