/*
 * Banner that builds one full-width image page per position from the list of image paths given to
 * setData. Each image is loaded from Contants.CARADDRESS followed by the path; the title and
 * indicator hooks are left empty.
 */
package com.lanlevio.CouldKeyDrive.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.ImageUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.List;

public class SimpleImageBanner extends BaseBanner<Integer,SimpleImageBanner> {
	private ImageLoader imageLoader;
	private List<String> lists;

	public SimpleImageBanner(Context context) {
		this(context,null,0);
	}
	public SimpleImageBanner(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	public SimpleImageBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		imageLoader = ImageLoader.getInstance();
	}
	@Override
	public void onTitleSlect(TextView tv, int position) {}

	@Override
	public View onCreateItemView(int position) {
		View inflate = View.inflate(context, R.layout.adapter_simple_image,null);
		ImageView iv = ViewHolder.getViewById(inflate, R.id.iv);
		int  itemWidth = dm.widthPixels;
		// Height follows the screen width at a fixed ratio: a 1080-pixel-wide screen gives 1080 /
		// 3.1846153 = 339.13, truncated to 339 pixels.
		int  itemHeight =(int) (itemWidth/3.1846153);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		// setData must have been called with at least position + 1 entries before pages are
		// created.
		imageLoader.displayImage(Contants.CARADDRESS+lists.get(position), iv, ImageUtil.AdOption());
		return inflate;
	}

	@Override
	public void setCurrentIndicator(int position) {}

	@Override
	public View onCreateIndicator() {
		// No indicator view is supplied.
		return null;
	}

	public void setData(List<String> list){
		lists=list;
	}
}
