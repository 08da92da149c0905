/*
 * Works like a sectioned list over CarTypeList in the shared carbrand_listitem layout. An entry
 * with a type name becomes a header showing that name, and any other entry becomes a category row
 * with its name and a remotely loaded image. getView logs each header position it binds so
 * isTopLetter can answer for it.
 */
package com.lanlevio.CouldKeyDrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.CarTypeList;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.ImageUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends BaseAdapter {

    private Context context;
    private List<CarTypeList> lists;
    private Handler handler;
    private ImageLoader imageLoader;
    /**
     * Positions bound as headers, filled only as getView runs, with repeats when a row is bound
     * again.
     */
    private List<Integer> letterpostion = new ArrayList<Integer>();

    public CarTypeAdapter(Context context, List<CarTypeList> lists) {
        this.lists = lists;
        this.context = context;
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

        CarTypeList carList = (CarTypeList) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.carbrand_listitem, null);
        }
        TextView carbrand_list_text = ViewHolder.getViewById(convertView, R.id.carbrand_list_text);
        ImageView carbrand_list_img = ViewHolder.getViewById(convertView, R.id.carbrand_list_img);
        LinearLayout car_layout = ViewHolder.getViewById(convertView, R.id.car_layout);
        TextView letter_layout = ViewHolder.getViewById(convertView, R.id.letter_layout);
        // The type name decides the row kind: empty or null gives a category row, otherwise a
        // header. Both visibilities are set every time so a recycled row does not keep the
        // previous kind.
        if (TextUtils.isEmpty(carList.getCarTypeName())) {
            carbrand_list_text.setText(carList.getCarCategoryName());
            car_layout.setVisibility(View.VISIBLE);
            letter_layout.setVisibility(View.GONE);
            // Contants.CARADDRESS plus the item's image path forms the URI the loader fetches into
            // the row's image view.
            imageLoader.displayImage(Contants.CARADDRESS
                    + carList.getImgurl(), carbrand_list_img, ImageUtil.ListOption());

        } else {
            car_layout.setVisibility(View.GONE);
            letter_layout.setVisibility(View.VISIBLE);
            letter_layout.setText(carList.getCarTypeName());
            letterpostion.add(position);
        }

        return convertView;
    }


    /**
     * Answers true only for positions getView has already bound as headers whose type name is
     * still non-empty. Headers not yet scrolled into view give false.
     */
    public boolean isTopLetter(int nowItem) {
        for (int next : letterpostion) {
            if (next == nowItem && !TextUtils.isEmpty(lists.get(nowItem).getCarTypeName())) {
                return true;
            }
        }
        return false;
    }

}
