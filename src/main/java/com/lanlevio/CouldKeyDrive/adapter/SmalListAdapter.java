/*
 * Displays SmallList entries as rows with a stretched image, a title, a summary and the creation
 * time cut to its first ten characters. Callers can swap the whole data list through nofitydata.
 */
package com.lanlevio.CouldKeyDrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.SmallList;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.ImageUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.List;

public class SmalListAdapter extends BaseAdapter {

    private Context context;
    private List<SmallList> lists;
    private Handler handler;
    private ImageLoader imageLoader;
    public SmalListAdapter(Context context, List<SmallList> lists) {
        this.context = context;
        this.lists = lists;
        imageLoader = ImageLoader.getInstance();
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

        SmallList smallList=(SmallList)getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.small_listitem_layout, null);
        }

        ImageView small_listitem_img=ViewHolder.getViewById(convertView,R.id.small_listitem_img);
        TextView small_listitem_text=ViewHolder.getViewById(convertView,R.id.small_listitem_text);
        TextView small_listitem_content=ViewHolder.getViewById(convertView,R.id.small_listitem_content);
        TextView small_listitem_time=ViewHolder.getViewById(convertView,R.id.small_listitem_time);
        small_listitem_text.setText(smallList.getTitle());
        small_listitem_content.setText(smallList.getSummary());
        // Keeps characters 0 to 9 of the creation time. A value shorter than ten characters throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        small_listitem_time.setText(smallList.getCreateTime().substring(0, 10));

        // FIT_XY scales the image to the view's bounds on each axis independently, ignoring its
        // aspect ratio.
        small_listitem_img.setScaleType(ImageView.ScaleType.FIT_XY);

        // Image paths here are prefixed with Contants.SMLISTIMGURL rather than the CARADDRESS
        // prefix used by the car and score adapters.
        imageLoader.displayImage(Contants.SMLISTIMGURL
                +smallList.getImageUrl(), small_listitem_img, ImageUtil.ListOption());

        return convertView;
    }

    /**
     * Replaces the list reference without copying it. notifyDataSetChanged then makes the ListView
     * re-read getCount and rebind its visible rows from the new list.
     */
    public void nofitydata(List<SmallList> nofitylists){
        this.lists=nofitylists;
        notifyDataSetChanged();
    }
}
