/*
 * Binds tracking timeline rows, each showing an event's text and time. Row 0 shows the firstUsed
 * block and every later row shows the used block.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.LogistictBean;

import java.util.List;

public class LogisticAdpter extends BasisBaseAdapter<LogistictBean,LogisticAdpter.LogisticViewHolder>{

    private GlideUtils glideUtils;

    public LogisticAdpter(Context context, List<LogistictBean> list,GlideUtils glideUtils) {
        super(context, list);
        this.glideUtils=glideUtils;
    }

    @Override
    protected LogisticViewHolder ViewHolder() {
        return new LogisticViewHolder();
    }

    @Override
    protected void initItemData(int position, LogisticViewHolder holder, View root) {
        // Binds nothing when the list is empty.
        if(mList.size()!=0){
            LogistictBean bean =mList.get(position);

            // Each branch sets both blocks' visibility, so the result never depends on what the
            // row showed for an earlier position.
            if(position==0){
                holder.used.setVisibility(View.GONE);
                holder.firstUsed.setVisibility(View.VISIBLE);
            }else{
                holder.firstUsed.setVisibility(View.GONE);
                holder.used.setVisibility(View.VISIBLE);
            }
            // getContext here is the bean's event text, not an Android Context.
            holder.contentTv.setText(bean.getContext());
            holder.timeTv.setText(bean.getFtime());
        }
    }
    class LogisticViewHolder extends BasisBaseViewHolder{

        private TextView contentTv;
        private TextView timeTv;
        private RelativeLayout used;
        private RelativeLayout firstUsed;

        @Override
        public int getItemLayout() {
            return R.layout.activity_logistics_item;
        }

        @Override
        public void initItemView() {
            used=(RelativeLayout)findViewById(R.id.frequently_used_rl);
            firstUsed=(RelativeLayout)findViewById(R.id.frequently_first_used_rl);
            contentTv=(TextView)findViewById(R.id.content_tv);
            timeTv=(TextView)findViewById(R.id.content_time);
        }
    }
}
