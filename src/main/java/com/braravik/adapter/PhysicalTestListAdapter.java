/*
 * Shows a list of PhysicalTestBean rows where only the row at the tracked position displays a yes
 * image and a no image, with artwork chosen by the bean's flag. initViewHolder inflates a row and
 * tags it with its holder, and initCellView fills that holder from one bean. Both images carry the
 * bean as their tag and send clicks to the listener given to the constructor, so the caller
 * decides how a click changes flags and position.
 */
package com.braravik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.adapter.viewholder.BaseViewHolder;
import com.braravik.bean.PhysicalTestBean;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class PhysicalTestListAdapter extends BaseModelAdaper
{
    public PhysicalTestListAdapter(Context context, ArrayList<Object> obj, View.OnClickListener clickListener)
    {
        super(context, obj);
        this.clickListener = clickListener;
    }

    private View.OnClickListener clickListener;

    /**
     * Index of the one row whose images are visible; it starts at 0, so the first row shows them
     * until setPosition changes it.
     */
    private int position = 0;

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    protected View initViewHolder(View convertView, int position)
    {
        View view = mInflater.inflate(R.layout.physical_test_list_item, null);
        final PhysicalTestViewHolder holder = new PhysicalTestViewHolder(view);
        // These listeners swap the pair's artwork at once, yes giving the flag 1 pair and no
        // giving the flag 0 pair; a view holds one click listener, so the clickListener set in
        // initCellView replaces them.
        holder.yesImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                holder.noImg.setImageResource(R.mipmap.img18);
                holder.yesImg.setImageResource(R.mipmap.img41);
            }
        });
        holder.noImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
              holder.yesImg.setImageResource(R.mipmap.img40);
                holder.noImg.setImageResource(R.mipmap.img19);
            }
        });
        view.setTag(holder);
        return view;
    }

    @Override
    protected void initCellView(Object obj, BaseViewHolder baseViewHolder)
    {
        PhysicalTestViewHolder holder = (PhysicalTestViewHolder) baseViewHolder;
        PhysicalTestBean bean = (PhysicalTestBean) obj;
        holder.tag.setText(bean.getTitle());
        holder.yesImg.setOnClickListener(clickListener);
        // The bean is stored as each image's tag so the shared clickListener can tell which bean
        // was clicked.
        holder.yesImg.setTag(bean);
        holder.noImg.setOnClickListener(clickListener);
        holder.noImg.setTag(bean);
        // indexOf matches by equals and returns the first hit, so with duplicate beans only the
        // first copy can show the images; with position 2, the bean at index 2 shows both and
        // every other row hides them with GONE.
        if (position == _list.indexOf(bean))
        {
            holder.yesImg.setVisibility(View.VISIBLE);
            holder.noImg.setVisibility(View.VISIBLE);
            if (bean.getFlag() == 0)
            {//点了错
                holder.yesImg.setImageResource(R.mipmap.img40);
                holder.noImg.setImageResource(R.mipmap.img19);
            } else if (bean.getFlag() == 1)
            {//点了对
                holder.yesImg.setImageResource(R.mipmap.img41);
                holder.noImg.setImageResource(R.mipmap.img18);
            } else
            {//没有点
                holder.yesImg.setImageResource(R.mipmap.img40);
                holder.noImg.setImageResource(R.mipmap.img18);
            }
        } else
        {
            holder.yesImg.setVisibility(View.GONE);
            holder.noImg.setVisibility(View.GONE);
        }
    }

    public class PhysicalTestViewHolder extends BaseViewHolder
    {
        public ImageView yesImg;
        public ImageView noImg;
        public TextView tag;

        public PhysicalTestViewHolder(View convertview)
        {
            super(convertview);
            tag = (TextView) convertview.findViewById(R.id.id_physical_test_list_item_tag);
            yesImg = (ImageView) convertview.findViewById(R.id.id_physical_test_list_item_yes);
            noImg = (ImageView) convertview.findViewById(R.id.id_physical_test_list_item_no);
        }
    }
}
