/*
 * Lists templates by title and shows a delete icon on each row while in edit state. Rows are
 * inflated from item_template_list, and their title and delete views are cached in a ViewHolder
 * stored in the tag. setEditState sets the flag that getView reads. The single click listener
 * passed to the constructor is attached to every visible delete icon.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.Template;

import java.util.ArrayList;

public class TemplateListAdapter extends android.widget.BaseAdapter {
    private ArrayList<Template> mList;
    private Context mContext;
    private boolean mIsEditable = false;
    private View.OnClickListener mListener;
    public TemplateListAdapter(Context context, ArrayList<Template> tempList, View.OnClickListener delListener) {
        this.mList = tempList;
        // A null list is replaced with an empty one, so getCount and getItem need no null checks.
        // A non-null list is kept by reference, not copied.
        if (tempList == null)
            mList = new ArrayList<Template>();
        this.mContext = context;
        this.mListener = delListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        Template temp = (Template) getItem(postion);
        if(temp!=null){
            ViewHolder viewHolder;
            if(convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_template_list,null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_temp_name);
                viewHolder.delView = (ImageView) convertView.findViewById(R.id.btn_del_temp);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            viewHolder.title.setText(temp.Title);
            if (mIsEditable) {
                viewHolder.delView.setVisibility(View.VISIBLE);
                // The same listener object goes on every icon, so the icon's tag holding the row
                // position is what tells rows apart.
                viewHolder.delView.setTag(postion);
                viewHolder.delView.setOnClickListener(mListener);
            }
            else{
                // Outside edit state the icon is hidden. A recycled row keeps its old tag and
                // listener, but a hidden icon cannot be tapped.
                viewHolder.delView.setVisibility(View.GONE);
            }
        }
        

        return convertView;
    }
    
    static class ViewHolder{
        TextView title;
        ImageView delView;
    }
    //设置进入编辑状态
    public void setEditState(boolean isEditable) {
        // Only stores the flag; each row shows or hides its delete icon the next time getView
        // binds it.
        this.mIsEditable = isEditable;
    }


}
