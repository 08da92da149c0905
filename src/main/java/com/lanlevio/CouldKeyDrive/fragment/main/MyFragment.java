/*
 * Shows the signed-in user's profile page: avatar, name and VIP expiry, plus rows that open other
 * screens or an app share sheet. onCreateView finds the views, posts the VIP-date request, then
 * registers a broadcast receiver and fills the name and avatar from the static StaticModel fields.
 * The VIP date reaches the screen by two routes, the request's success callback and a
 * "vipdate_broad" broadcast, and both read the shared StaticModel.VIPDATE. Avatar or name changes
 * made on the profile screen come back through onActivityResult, and the receiver registered on
 * the host activity is removed in onDestroyView.
 */
package com.lanlevio.CouldKeyDrive.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.main.my.CarMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.CenterActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.MyMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.SettingActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.about.AboutActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.vip.VipCenterActivity;
import com.lanlevio.CouldKeyDrive.base.BaseFragment;
import com.lanlevio.CouldKeyDrive.beans.ShareResponse;
import com.lanlevio.CouldKeyDrive.beans.VipDateResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ImageUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.ShareUtil;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.view.RoundImageView;

import java.util.HashMap;
import java.util.Map;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private RoundImageView Headimg;
    private LinearLayout setting_layout;
    private LinearLayout carmsg_layout;
    private LinearLayout center_layout;
    private LinearLayout about_layout;
    private LinearLayout vip_layout;
    private TextView name;
    private ImageView vip_tag, change_head;
    private TextView vip_date;
    /**
     * HTTP model used only by HttpGetVipDate; created with the fragment, so it lives across view
     * recreations.
     */
    private HttpModel changeModel = new HttpModelImpl();
    private RelativeLayout memsg_layout;
    private Bitmap Headbitmap;
    private LinearLayout share_layout;
    private ImageLoader imageLoader;


    public static MyFragment newInstance(String param1, String param2) {
        return new MyFragment();
    }

    public MyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initTitle(view);
        // initView must run before HttpGetVipDate and initModel, because both use view fields it
        // assigns (vip_layout, vip_tag, Headimg, name); calling them first would dereference null
        // fields.
        initView(view);
        HttpGetVipDate();
        initModel();
        return view;
    }

    private void initModel() {
        registerBoradcastReceiver();
        // A SEXid of 1 puts the avatar in its selected state; any other value, including 0, clears
        // it, so the avatar can show two different looks.
        if (StaticModel.SEXid == 1) {
            Headimg.setSelected(true);
        } else {
            Headimg.setSelected(false);
        }
        name.setText(StaticModel.NAME);
        imageLoader = ImageLoader.getInstance();
        // The image address is Contants.CARADDRESS followed by the stored head path, loaded with
        // the head display options from ImageUtil; imageLoader is kept in a field because
        // onActivityResult reuses it.
        imageLoader.displayImage(Contants.CARADDRESS + StaticModel.HEAD, Headimg, ImageUtil.HeadOption());
    }

    private void initView(View view) {
        title_text.setText(CommonUtil.getString(R.string.my_title_text));
        Headimg = (RoundImageView) view.findViewById(R.id.headimg);
        vip_tag = (ImageView) view.findViewById(R.id.vip_tag);
        name = (TextView) view.findViewById(R.id.name);
        vip_date = (TextView) view.findViewById(R.id.vip_date);
        about_layout = (LinearLayout) view.findViewById(R.id.about_layout);
        vip_layout = (LinearLayout) view.findViewById(R.id.vip_layout);
        carmsg_layout = (LinearLayout) view.findViewById(R.id.carmsg_layout);
        center_layout = (LinearLayout) view.findViewById(R.id.center_layout);
        setting_layout = (LinearLayout) view.findViewById(R.id.setting_layout);
        memsg_layout = (RelativeLayout) view.findViewById(R.id.memsg_layout);
        share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
        about_layout.setOnClickListener(this);
        carmsg_layout.setOnClickListener(this);
        center_layout.setOnClickListener(this);
        vip_layout.setOnClickListener(this);
        setting_layout.setOnClickListener(this);
        share_layout.setOnClickListener(this);

        // The profile header row is the one entry whose result is read back, through request code
        // 1 in onClick.
        memsg_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent webintent;
        // Dispatches on the clicked view's id. Only the profile row (request 1) and the VIP row
        // (request 2) expect a result; the other rows start their screens without one.
        switch (view.getId()) {
            case R.id.memsg_layout:
                Intent mymsgintent = new Intent(getActivity(), MyMsgActivity.class);
                startActivityForResult(mymsgintent, 1);
                break;
            case R.id.vip_layout:
                Intent vipintent = new Intent(getActivity(), VipCenterActivity.class);
                startActivityForResult(vipintent, 2);
                break;
            case R.id.carmsg_layout:
                Intent carintent = new Intent(getActivity(), CarMsgActivity.class);
                startActivity(carintent);
                break;
            case R.id.center_layout:
                Intent centerintent = new Intent(getActivity(), CenterActivity.class);
                startActivity(centerintent);
                break;
            case R.id.about_layout:
                webintent = new Intent(getActivity(), AboutActivity.class);
                startActivity(webintent);
                break;
            case R.id.share_layout:
                ShareResponse shareResponse = new ShareResponse();
                shareResponse.setContent(CommonUtil.getString(R.string.my_appshare_content));
                shareResponse.setUrl(Contants.SHAREAPPDOWN);
                shareResponse.setImgid(R.mipmap.icon);
                shareResponse.setTitle(CommonUtil.getString(R.string.my_appshare_title));
                // The share payload carries localized title and content, the download address and
                // the app icon; the value 3 is passed to ShareUtil unchanged.
                ShareUtil.showShare(getContext(), shareResponse, 3);
                break;
            case R.id.setting_layout:
                Intent settingintent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingintent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of IntentUtil.OK for request 1 is acted on. Extra "typeid" 1 means the
        // avatar changed, so it is reloaded from StaticModel.HEAD; 2 means the name changed and
        // the new text is in "data". A missing typeid reads as 0 and changes nothing.
        if (resultCode == IntentUtil.OK) {
            switch (requestCode) {
                case 1:
                    if (data.getIntExtra("typeid", 0) == 1) {
                        imageLoader.displayImage(Contants.CARADDRESS + StaticModel.HEAD, Headimg, ImageUtil.HeadOption());
                    } else if (data.getIntExtra("typeid", 0) == 2) {
                        name.setText(data.getStringExtra("data"));
                    }
                    break;
            }
        }
    }
    //定义广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows StaticModel.VIPDATE, the same shared field the VIP request writes, with a
            // fixed expiry suffix, and marks the VIP tag as active.
            if (intent.getAction().equals("vipdate_broad")) {
                vip_date.setText(StaticModel.VIPDATE + "到期");
                vip_tag.setSelected(true);
            }
        }
    };

    /**
     * 动态注册广播
     */
    public void registerBoradcastReceiver() {

        // The filter holds a single action, so the receiver only gets "vipdate_broad" intents.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("vipdate_broad");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in initModel: each onCreateView registers the receiver
        // once and each onDestroyView removes it, so a recreated view never registers it twice.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * Vip日期请求
     */
    private void HttpGetVipDate() {
        // The VIP row stays disabled until one of the three callbacks below re-enables it, so it
        // cannot be tapped while the expiry date is loading.
        vip_layout.setEnabled(false);
        Map<String, String> params = new HashMap<String, String>();
        // User and car ids come from SPUtil and fall back to an empty string when not stored.
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        changeModel.HttpPostNoLoading(getContext(), Contants.VIPDATEURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                VipDateResponse vipDateResponse = JsonParser.praseVipDateResponse(result);
                // Code 1 with non-null data counts as active VIP: the expiry is stored in
                // StaticModel.VIPDATE for other screens and shown. Any other reply only clears the
                // tag and leaves the date text as it was.
                if (vipDateResponse.getCode() == 1 && vipDateResponse.getData() != null) {
                    StaticModel.VIPDATE = vipDateResponse.getData().getExpireDate();
                    vip_date.setText(StaticModel.VIPDATE + "到期");
                    vip_tag.setSelected(true);
                } else {
                    vip_tag.setSelected(false);
                }
                vip_layout.setEnabled(true);
            }

            @Override
            public void onError(VolleyError error) {
                // Failures only re-enable the row; the tag and date keep their current state.
                vip_layout.setEnabled(true);
            }

            @Override
            public void onErrorNet() {
                vip_layout.setEnabled(true);
            }
        });
    }


}
