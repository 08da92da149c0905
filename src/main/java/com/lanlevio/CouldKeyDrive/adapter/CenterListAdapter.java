/*
 * Shows MessageList entries as rows with a title, content, send time and an icon. The message type
 * chooses which text goes where and which icon background is used, and the read flag sets the
 * selected state.
 */
package com.lanlevio.CouldKeyDrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.MessageList;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.List;

public class CenterListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageList> lists;


    public CenterListAdapter(Context context, List<MessageList> lists) {
        this.context = context;
        this.lists=lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageList messageList=(MessageList)getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_center_layout, null);
        }

        TextView msg_title=ViewHolder.getViewById(convertView,R.id.msg_title);
        TextView msg_content=ViewHolder.getViewById(convertView,R.id.msg_content);
        TextView msg_time=ViewHolder.getViewById(convertView,R.id.msg_time);
        ImageView  message_img=ViewHolder.getViewById(convertView,R.id.message_img);
        // Type 1 gets a fixed title from the setting_msg string resource, with the message title
        // moved into the content line and the center_system_messageimg_select background. Any
        // other type shows its own title and content.
        if(messageList.getMessageType()==1) {
            msg_title.setText(CommonUtil.getString(R.string.setting_msg));
            msg_content.setText(messageList.getTitle());
            message_img.setBackgroundResource(R.drawable.center_system_messageimg_select);
        }else {
            message_img.setBackgroundResource(R.drawable.center_other_messageimg_select);
            msg_title.setText(messageList.getTitle());
            msg_content.setText(messageList.getContent());
        }

        // A read flag of 1 selects the icon and both texts, so state-dependent drawables and
        // colours switch. Every other value clears selection. It is set both ways because a
        // recycled convertView may arrive already selected from an earlier row.
        if(messageList.getIsRead()==1) {
            message_img.setSelected(true);
            msg_title.setSelected(true);
            msg_content.setSelected(true);
        }else {
            message_img.setSelected(false);
            msg_title.setSelected(false);
            msg_content.setSelected(false);
        }

        // The send time is shown as the bean returns it, without formatting.
        msg_time.setText(messageList.getSendTime());

        return convertView;
    }
}
