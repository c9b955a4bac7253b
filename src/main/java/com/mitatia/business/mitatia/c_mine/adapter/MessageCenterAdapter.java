/*
 * Binds message-centre rows with a formatted timestamp, a title and the fAlert text. Null entries
 * are skipped.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.ht.utils.DateUtil;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.MessageCenterBean;

import java.util.List;

public class MessageCenterAdapter extends BasisBaseAdapter<MessageCenterBean, MessageCenterAdapter.MessageHolder> {

    public MessageCenterAdapter(Context context, List mList) {
        super(context, mList);
    }

    @Override
    protected MessageHolder ViewHolder() {
        return new MessageHolder();
    }

    @Override
    protected void initItemData(int position, MessageHolder holder, View root) {
        MessageCenterBean bean=mList.get(position);
        if(bean!=null){
            // The fDateTime value is passed to DateUtil.longtStringToData with the "yyyy-MM-dd
            // HH:mm:ss" pattern.
            holder.messageTime.setText(DateUtil.longtStringToData("yyyy-MM-dd HH:mm:ss", bean.getfDateTime()));
            holder.messageTitle.setText(bean.getfTitle());
            holder.messageContent.setText(bean.getfAlert());
        }
    }

     /**
      * Holds the three text views of layout_message_center_item for one row.
      */
     class MessageHolder extends BasisBaseViewHolder{

         public TextView messageTime;
         public TextView messageTitle;
         public TextView messageContent;

        @Override
        public int getItemLayout() {
            return R.layout.layout_message_center_item;
        }

        @Override
        public void initItemView() {
            messageTime=(TextView)findViewById(R.id.message_time);
            messageTitle=(TextView)findViewById(R.id.message_title);
            messageContent=(TextView)findViewById(R.id.message_content);
        }
    }
}
