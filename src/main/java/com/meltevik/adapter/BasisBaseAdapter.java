/*
 * Backs a list view from a list of items, inflating each row once and then reusing it. For a new
 * row the subclass supplies a holder, its layout is inflated into the parent, the holder binds to
 * that root and looks up its child views, and the holder is kept as the row's tag. Later calls get
 * the holder back from the tag and only refill the data through initItemData.
 */
package com.meltevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @描述：列表适配器基类，复用 convertView 和 holder，子类只需创建 holder 并填充数据
 **/
public abstract class BasisBaseAdapter<T, H extends BasisBaseViewHolder> extends BaseAdapter {

    /**
     * May be null, and getCount then reports zero; setData only swaps this reference and does not
     * call notifyDataSetChanged.
     */
    protected List<T> mList;
    private LayoutInflater inflater;

    public BasisBaseAdapter(Context context, List<T> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<T> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            holder = ViewHolder();
            // Passing the parent with attachToRoot false keeps the item layout's own layout params
            // and leaves attaching the row to the list.
            convertView = inflater.inflate(holder.getItemLayout(), parent, false);
            holder.setRootView(convertView);
            holder.initItemView();
            convertView.setTag(holder);
        } else {
            // This is the tag set when the row was first inflated, so the cast holds as long as
            // rows come only from this adapter.
            holder = (H) convertView.getTag();
        }
        initItemData(position, holder, convertView);
        return convertView;
    }

    protected abstract H ViewHolder();

    protected abstract void initItemData(int position, H holder, View convertView);
}
