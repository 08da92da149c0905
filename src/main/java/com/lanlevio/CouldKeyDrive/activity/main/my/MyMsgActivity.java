/*
 * Shows the user's profile and lets them change the avatar, name and sex, while the ID number and
 * phone are only displayed. Saved values come from StaticModel. A change starts from the picture
 * picker, from ChangeMsgActivity or from SexDialog posting to the handler, and each of these sets
 * a pending flag and calls HttpChangeHead, which posts the whole profile. An avatar is first
 * uploaded, and its returned filename goes into StaticModel.HEAD before that post. ChangeCallBack
 * copies the pending values into StaticModel and sets this activity's result when the server
 * replies code 1, and otherwise calls dropChange to return to the saved values.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeMsgActivity;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.HeadimgResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.SexDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ImageUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.UploadUtil;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.view.RoundImageView;

import java.util.HashMap;
import java.util.Map;

public class MyMsgActivity extends BaseActivity implements View.OnClickListener {
	private RoundImageView Headimg;
	private TextView mymsg_name,mymsg_sex,mymsg_idcarnum,mymsg_phone;// 姓名,性别,身份证号,手机号
	private ImageLoader imageLoader;
	private LinearLayout memsg_head_layout,mymsg_sex_onclick,mymsg_name_onclick;// 修改按钮
	private Context context = this;
	private HttpModel changeModel = new HttpModelImpl();
	private Bitmap Headbitmap;
	/**
	 * sex, sexstring and name hold the values HttpChangeHead sends. They start from StaticModel
	 * and are copied back there only after the server accepts the change.
	 */
	private int sex = StaticModel.SEXid;
	private String sexstring = StaticModel.SEX,name = StaticModel.NAME;
	/**
	 * Each flag marks an edit waiting for the server's reply, and ChangeCallBack reads them to
	 * decide which views and result extras to update.
	 */
	private boolean isHead = false,isName = false,isSex = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg);
		initView();
		initModel();
	}

	private void initView() {
		title_text.setText(CommonUtil.getString(R.string.mymsg_title));
		Headimg = (RoundImageView) getViewById(R.id.mymsg_headimg);
		memsg_head_layout = (LinearLayout) getViewById(R.id.memsg_head_layout);
		mymsg_name = (TextView) getViewById(R.id.mymsg_name);
		mymsg_sex = (TextView) getViewById(R.id.mymsg_sex);
		mymsg_idcarnum = (TextView) getViewById(R.id.mymsg_idcarnum);
		mymsg_phone = (TextView) getViewById(R.id.mymsg_phone);
		mymsg_sex_onclick = (LinearLayout) getViewById(R.id.mymsg_sex_onclick);
		mymsg_name_onclick = (LinearLayout) getViewById(R.id.mymsg_name_onclick);
		memsg_head_layout.setOnClickListener(this);
		mymsg_sex_onclick.setOnClickListener(this);
		mymsg_name_onclick.setOnClickListener(this);
		imageLoader = ImageLoader.getInstance();
	}
	private void initModel() {
		// The avatar's selected state follows the saved sex: it is selected only when SEXid is 1,
		// and the same rule is applied again after a sex change or a failed request.
		if (StaticModel.SEXid==1){
			Headimg.setSelected(true);
		}else {
			Headimg.setSelected(false);
		}

		// An empty saved name leaves the layout's own text in place.
		if (!"".equals(StaticModel.NAME)) {
			mymsg_name.setText(StaticModel.NAME);
		}

		mymsg_sex.setText(StaticModel.SEX);
		mymsg_idcarnum.setText(StaticModel.IDCAR);
		mymsg_phone.setText(SPUtil.instance().getPhone());
		imageLoader = ImageLoader.getInstance();
		// The avatar URL is Contants.CARADDRESS followed by the saved filename in
		// StaticModel.HEAD.
		imageLoader.displayImage(Contants.CARADDRESS + StaticModel.HEAD,
				Headimg, ImageUtil.HeadOption());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.memsg_head_layout:
			Intent intent = new Intent(this, SelectPicDigActivity.class);
			// Request code 1 sends the picker's result to the upload branch of onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.mymsg_name_onclick:
			Intent intentname = new Intent(context,ChangeMsgActivity.class);
			intentname.putExtra("data", StaticModel.NAME);
			intentname.putExtra("title", CommonUtil.getString(R.string.bind_msg_name));
			intentname.putExtra("text", "text");
			// Request code 0 sends the edited name to the name branch of onActivityResult.
			startActivityForResult(intentname,0);
			break;
		case R.id.mymsg_sex_onclick:
		// The dialog gets this activity's handler, and the chosen sex string arrives in
		// handleMessage, which starts the request.
		new SexDialog(context,handler).show();
			break;
		
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not IntentUtil.OK, such as leaving the picker without choosing, are
		// ignored, so nothing becomes pending.
		if (resultCode == IntentUtil.OK) {
			switch (requestCode) {
			case 0:
                // The new name is only pending here, and the visible name changes in
                // ChangeCallBack once the server accepts it.
                name = data.getStringExtra("data");
                isName = true;
                HttpChangeHead();
				break;
			case 1:
				// The bitmap is kept so it is shown only after the profile change succeeds, while
				// the picker's "data" string is what gets uploaded.
				Headbitmap = data.getParcelableExtra("head");
				UploadUtil.UploadImg(context,
						Contants.UPLOADIMGURL, data.getStringExtra("data"), new UploadImgCallBack());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The post always carries every field: the saved avatar filename, the pending name and sex,
	 * the stored phone and the "userid" key (default ""). A single edit therefore resends the
	 * other fields unchanged.
	 */
	private void HttpChangeHead() {
		Map<String, String> params = new HashMap<>();
		params.put("userId",SPUtil.instance().getStringKey("userid", ""));
		params.put("avatar",StaticModel.HEAD);
		params.put("realName",name);
		params.put("mobile",SPUtil.instance().getPhone());
		// The sex code is sent as text, for example 2 becomes "2".
		params.put("sex",sex+"");
		changeModel.HttpPost(this, Contants.CHANGEURL, params, new ChangeCallBack());
	}

	private class UploadImgCallBack implements OnCallBackListener {

		@Override
		public void onSuccess(String result) {
			HeadimgResponse headimgResponse = JsonParser.praseUploadResponse(result);
			// The filename is stored before HttpChangeHead because that method reads the avatar
			// from StaticModel.HEAD.
			StaticModel.HEAD = headimgResponse.getRow().getFilename();

			isHead = true;
			HttpChangeHead();
			// This toast follows the upload, before the server has answered the profile post.
			showShortToast(CommonUtil.getString(R.string.waitup_success_tip),R.mipmap.dui);
		}

		@Override
		public void onError(VolleyError error) {
			// isHead stays false after a failed upload, so no change is pending and only the
			// selected state is restored.
			Headimg.setSelected(StaticModel.SEXid == 1);
			showShortToast(CommonUtil.getString(R.string.no_tip),R.mipmap.unwifi);
		}

		@Override
		public void onErrorNet() {

		}
	}

	/**
	 * A refused or failed change: nothing is pending, and the next request sends the saved name and sex.
	 */
	private void dropChange() {
		isHead = false;
		isName = false;
		isSex = false;
		name = StaticModel.NAME;
		sex = StaticModel.SEXid;
		sexstring = StaticModel.SEX;
	}

	private class ChangeCallBack implements OnCallBackListener {

		@Override
		public void onSuccess(String result) {
			BaseResponse baseResponse = JsonParser.praseBaseResponse(result);
			// Code 1 means the server accepted the change; any other code drops the pending values
			// and shows the server's message.
			if (baseResponse.getCode() == 1){
				Intent intent = new Intent();
				// All the blocks share one intent, so when more than one flag is set, the later
				// putExtra("typeid") replaces the earlier one before setResult.
				if (isHead) {
					Headimg.setImageBitmap(Headbitmap);
					intent.putExtra("typeid", 1);
					isHead = false;
					setResult(IntentUtil.OK,intent);
				}
				if (isName) {
					intent.putExtra("typeid", 2);
					intent.putExtra("data", name);
					mymsg_name.setText(name);
					isName = false;
					setResult(IntentUtil.OK,intent);
				}
				// The pending values become the saved ones on every accepted reply, even if no
				// flag was set.
				StaticModel.NAME = name;
				StaticModel.SEXid = sex;
				StaticModel.SEX = sexstring;
				if (isSex){
					isSex = false;
					mymsg_sex.setText(sexstring);
					if (sex == 1){
						Headimg.setSelected(true);
					}else {
						Headimg.setSelected(false);
					}
					imageLoader.displayImage(Contants.CARADDRESS + StaticModel.HEAD,
							Headimg, ImageUtil.HeadOption());
					// A sex change reports typeid 1, the same value an avatar change uses.
					intent.putExtra("typeid", 1);
					setResult(IntentUtil.OK,intent);
				}
			}else {
				dropChange();
				showShortToast(baseResponse.getMsg(),R.mipmap.cuo);
			}
		}

		@Override
		public void onError(VolleyError error) {
			// A request error drops the pending edits and restores the selected state from the
			// saved sex.
			dropChange();
			if (StaticModel.SEXid == 1){
				Headimg.setSelected(true);
			}else {
				Headimg.setSelected(false);
			}
			showShortToast(CommonUtil.getString(R.string.waitup_fail_tip),R.mipmap.cuo);
		}

		@Override
		public void onErrorNet() {

		}
	}

	/**
	 * Receives the sex chosen in SexDialog, with msg.obj expected to hold the chosen label as a
	 * String.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isSex = true;
			sexstring = (String) msg.obj;
			// The code comes from comparing the label with the localized "woman" string: an equal
			// label gives 2 and any other label gives 1.
			if (msg.obj.equals(CommonUtil.getString(R.string.woman))){
				sex = 2;
			}else {
				sex = 1;
			}
			HttpChangeHead();
		}
	};
}
