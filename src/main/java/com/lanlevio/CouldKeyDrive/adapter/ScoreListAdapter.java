/*
 * Shows ScoreList rankings with a 1-based rank, real name, average speed, use time and a round
 * avatar. The avatar view first receives a gender-based background drawable, then an asynchronous
 * image load into the same view.
 */
package com.lanlevio.CouldKeyDrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.ScoreList;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ImageUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;
import com.lanlevio.CouldKeyDrive.view.RoundImageView;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter {

    private Context context;
    private List<ScoreList> lists;
    private Handler handler;
    private ImageLoader imageLoader;
    public ScoreListAdapter(Context context, List<ScoreList> lists) {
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

        ScoreList scoreList=(ScoreList)getItem(position);
        if (convertView == null) {
            // A row is inflated only when none is recycled. Recycled rows are rebound below,
            // including the background, so the previous row's gender drawable is replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.score_item_layout, null);
        }

        RoundImageView score_itme_img=ViewHolder.getViewById(convertView,R.id.score_item_img);
        TextView score_itme_name=ViewHolder.getViewById(convertView,R.id.score_item_name);
        TextView score_itme_ava=ViewHolder.getViewById(convertView,R.id.score_item_ava);
        TextView score_itme_time=ViewHolder.getViewById(convertView,R.id.score_item_time);
        TextView num=ViewHolder.getViewById(convertView,R.id.score_item_num);
        // The rank is the position plus one, so position 4 shows the scorelist_num label then 5.
        num.setText(CommonUtil.getString(R.string.scorelist_num)+(position+1));
        score_itme_name.setText(scoreList.getRealName());
        score_itme_ava.setText(CommonUtil.getString(R.string.scorelist_avaspeed)+scoreList.getAverageSpeed());
        score_itme_time.setText(CommonUtil.getString(R.string.scorelist_time)+scoreList.getUseTime());

        // Only the exact string "1" selects the man drawable; any other value, including empty,
        // picks women. A null sex throws NullPointerException from equals.
        if(scoreList.getSex().equals("1")){
            score_itme_img.setBackgroundResource(R.mipmap.man);
        }else{
            score_itme_img.setBackgroundResource(R.mipmap.women);
        }
        // The downloaded avatar goes into the same RoundImageView whose background was just set,
        // using the options from ImageUtil.HeadOption.
        imageLoader.displayImage(Contants.CARADDRESS
                + scoreList.getAvatar(),score_itme_img, ImageUtil.HeadOption());
        return convertView;
    }
}
