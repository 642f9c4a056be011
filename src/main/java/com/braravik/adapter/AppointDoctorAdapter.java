/*
 * Adapter for a doctor list. Each row shows the name, an avatar loaded through ImageLoader, a
 * title, the joined verification labels, three badges that appear when their verification fields
 * are set, and four counts. Tapping the avatar opens MyWebViewActivity on the doctor's page. When
 * the host is AppointDoctorActivity2 and the adapter was built with isSelected true, each row
 * shows a checkbox. It is ticked only for the doctor whose docid matches the activity's current
 * doctor.
 */
package com.braravik.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.activity.AppointDoctorActivity2;
import com.braravik.activity.MyWebViewActivity;
import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.DoctorBean;
import com.braravik.kzhongyiclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AppointDoctorAdapter extends BaseModelAdaper {
    private boolean isSelected;

    public AppointDoctorAdapter(Context context, ArrayList<Object> obj, boolean isSelected) {
        super(context, obj);
        this.isSelected = isSelected;
    }

    @Override
    protected View initViewHolder(View convertView, int position) {
        View view = mInflater.inflate(R.layout.doctor_list_item, null);
        AppointDoctorViewHolder holder = new AppointDoctorViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void initCellView(Object obj, BaseViewHolder baseViewHolder) {
        AppointDoctorViewHolder holder = (AppointDoctorViewHolder) baseViewHolder;

        // The bean is final so the avatar click listener below can capture it.
        final DoctorBean bean = (DoctorBean) obj;

        //姓名
        holder.name.setText(bean.getName());

        //头像
        ImageLoader.getInstance().displayImage(bean.getHeadimg(),holder.head);

        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the doctor's page URL under "linkItem" and a fixed page title under
                // "title".
                Intent intent = new Intent(mContext, MyWebViewActivity.class);
                intent.putExtra("linkItem", bean.getDocurl());
                intent.putExtra("title", "医生详情");
                mContext.startActivity(intent);
            }
        });

        holder.nametit.setText(bean.getName_tit());

        // Each non-empty label is followed by "·", and the trailing one is removed after the loop;
        // e.g. base "A" and business "B" give "A·B·", then "A·B".
        StringBuilder verify= new StringBuilder();


            if (!TextUtils.isEmpty(bean.getBase_verify())) {
                verify.append(bean.getBase_verify());
                verify.append("·");
            }

            if (!TextUtils.isEmpty(bean.getFamous_verify())) {
                verify.append(bean.getFamous_verify());
                verify.append("·");
            }

            //商务
            if (!TextUtils.isEmpty(bean.getBussiness_verify())) {
                verify.append(bean.getBussiness_verify());
                verify.append("·");
            }

            //急诊
            if (!TextUtils.isEmpty(bean.getJizhen_verify())) {
                verify.append(bean.getJizhen_verify());
                verify.append("·");
            }
        String verifyStr=verify.toString();
        if(verifyStr.length()>0)
        {
          // The length check keeps a row with no labels at "" instead of calling substring with an
          // end of -1.
          verifyStr=verifyStr.substring(0,verifyStr.length()-1);
        }
        holder.verify.setText(verifyStr);

            // These badges are only switched on here; when a field is empty, the badge keeps the
            // state it has in the row layout.
            if (!TextUtils.isEmpty(bean.getIdentity_verify())) {
                holder.shenfen.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.getExperience_verify())) {
                holder.zili.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.getOrganization_verify())) {
                holder.jigou.setVisibility(View.VISIBLE);
            }

        //计数
        holder.count1.setText(bean.getHot_count());
        holder.count2.setText(bean.getDispatch_count());
        holder.count3.setText(bean.getPraise_count());
        holder.count4.setText(bean.getComment_count());

        // The checkbox appears only in selection mode inside AppointDoctorActivity2; in every
        // other case it is GONE so it takes no space.
        if (mContext instanceof AppointDoctorActivity2) {


            if (isSelected) {
                holder.checkbox.setVisibility(View.VISIBLE);
                AppointDoctorActivity2 appointDoctorActivity = (AppointDoctorActivity2) mContext;
                DoctorBean doctorBean = appointDoctorActivity.getCurrentDoctor();

                // This row's docid must be non-null, because equals is called on it; a null
                // current doctor simply leaves every box unticked.
                if (doctorBean != null && bean.getDocid().equals(doctorBean.getDocid())) {
                    holder.checkbox.setChecked(true);
                } else {
                    // Setting the state both ways keeps each row in line with the activity's
                    // current choice on every bind.
                    holder.checkbox.setChecked(false);
                }
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }


    }


    /**
     * Holds the row's views, looked up once by id when the row is inflated and reused while
     * binding.
     */
    class AppointDoctorViewHolder extends BaseViewHolder {
        ImageView head;
        ImageView flag;
        TextView name;
        TextView nametit;

        TextView verify;
        CheckBox checkbox;
        TextView count1;
        TextView count2;
        TextView count3;
        TextView count4;

        TextView shenfen;
        TextView zili;
        TextView jigou;

        public AppointDoctorViewHolder(View convertview) {
            super(convertview);
            head = (ImageView) convertview.findViewById(R.id.head);
            flag = (ImageView) convertview.findViewById(R.id.flag);
            name = (TextView) convertview.findViewById(R.id.name);
            nametit = (TextView) convertview.findViewById(R.id.name_tit);
            verify = (TextView) convertview.findViewById(R.id.verify);
            checkbox = (CheckBox) convertview.findViewById(R.id.checkbox);

            shenfen= (TextView) convertview.findViewById(R.id.shenfen);
            zili= (TextView) convertview.findViewById(R.id.zili);
            jigou= (TextView) convertview.findViewById(R.id.jigou);

            count1 = (TextView) convertview.findViewById(R.id.count1);
            count2 = (TextView) convertview.findViewById(R.id.count2);
            count3 = (TextView) convertview.findViewById(R.id.count3);
            count4 = (TextView) convertview.findViewById(R.id.count4);
        }
    }
}
