/*
 * Binds CarList entries to ListView rows. An entry that has a letter is drawn as a section header,
 * and any other entry as a brand row with a name and a remotely loaded logo. getView records each
 * header position it binds, and isTopLetter reads those records, so it only knows about headers
 * already displayed. getPositionForSection scans the data directly.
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
import com.lanlevio.CouldKeyDrive.beans.CarList;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.ImageUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CarBrandAdapter extends BaseAdapter {

    private Context context;
    private List<CarList> lists;
    private Handler handler;
    private ImageLoader imageLoader;
    /**
     * Header positions appended by getView on every bind, so a position repeats each time its row
     * is bound again.
     */
    private List<Integer> letterpostion = new ArrayList<Integer>();

    public CarBrandAdapter(Context context, List<CarList> lists) {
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

        CarList carList = (CarList) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.carbrand_listitem, null);
        }
        TextView carbrand_list_text = ViewHolder.getViewById(convertView, R.id.carbrand_list_text);
        ImageView carbrand_list_img = ViewHolder.getViewById(convertView, R.id.carbrand_list_img);
        LinearLayout car_layout = ViewHolder.getViewById(convertView, R.id.car_layout);
        TextView letter_layout = ViewHolder.getViewById(convertView, R.id.letter_layout);
        // A null or empty letter means a brand row. Both branches set the visibility of both
        // containers because a recycled convertView may still show the other kind of row.
        if (TextUtils.isEmpty(carList.getLetter())) {
            carbrand_list_text.setText(carList.getName());
            car_layout.setVisibility(View.VISIBLE);
            letter_layout.setVisibility(View.GONE);

            // The item's image path is appended to Contants.CARADDRESS, and the result is loaded
            // asynchronously into the logo view with ImageUtil.ListOption.
            imageLoader.displayImage(Contants.CARADDRESS
                    + carList.getImgurl(), carbrand_list_img, ImageUtil.ListOption());

        } else {
            car_layout.setVisibility(View.GONE);
            letter_layout.setVisibility(View.VISIBLE);
            letter_layout.setText(carList.getLetter());
            letterpostion.add(position);
        }

        return convertView;
    }


    /**
     * @param section 分组首字母
     * @return 该分组第一次出现的位置，没有则返回 -1
     */
    public int getPositionForSection(int section) {
        // The first match wins. With letters null, "a", null, "B" and section 'B' (66), the scan
        // returns 3. An empty list, or no header starting with that character, gives -1.
        for (int i = 0; i < getCount(); i++) {
            if (!TextUtils.isEmpty(lists.get(i).getLetter())) {
                String sortStr = lists.get(i).getLetter();
                // Only the first character counts, upper-cased, so "b" and "B" both match section
                // 'B'.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * True only when getView has already bound nowItem as a header and its letter is still
     * non-empty, so a header that has not been displayed yet yields false.
     */
    public boolean isTopLetter(int nowItem) {
        for (int next : letterpostion) {
            if (next == nowItem&&!TextUtils.isEmpty(lists.get(nowItem).getLetter())) {
                return true;
            }
        }
        return false;
    }

}
