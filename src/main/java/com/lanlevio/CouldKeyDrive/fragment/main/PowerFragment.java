/*
 * Shows the car's power page: two mileage figures, a money balance read from StaticModel.MONEY,
 * six looping view animations and a button that opens ChoseSpellActivity. onCreateView finds the
 * views, posts the power request with the fragment itself as callback, starts the animations and
 * registers a "getscore" receiver that refreshes the balance. On success the figures are filled,
 * and when StaticModel.MONEY has risen above the value saved under "coldnum" the new value is
 * saved and a delayed handler message plays the cold frame animation. The receiver lives on the
 * host activity and is removed in onDestroyView.
 */
package com.lanlevio.CouldKeyDrive.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.main.power.ChoseSpellActivity;
import com.lanlevio.CouldKeyDrive.base.BaseFragment;
import com.lanlevio.CouldKeyDrive.beans.PowerData;
import com.lanlevio.CouldKeyDrive.beans.PowerResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own OnCallBackListener, so the response to HttpPower lands in onSuccess,
 * onError and onErrorNet below.
 */
public class PowerFragment extends BaseFragment implements View.OnClickListener, OnCallBackListener {
    private Button spell_btn;
    private TextView power_average;
    private TextView power_allkm;
    private TextView power_money;
    private ImageView power_fort, gifImageView;
    private HttpModel httpModel = new HttpModelImpl();
    private ImageView imageView1, imageView11, imageView2, imageView22, imageView3, imageView33;
    private Animation animation1, animation11, animation2, animation22, animation3, animation33;

    public static PowerFragment newInstance(String param1, String param2) {
        PowerFragment fragment = new PowerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PowerFragment() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.SetOutViewWindow(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_power, container, false);
        initview(view);
        HttpPower();
        // initAnim also assigns gifImageView, which the delayed handler message posted from
        // onSuccess later draws into.
        initAnim(view);
        registerBoradcastReceiver();
        return view;
    }

    public void registerBoradcastReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("getscore");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    //定义广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only the balance, from whatever value StaticModel.MONEY holds when the
            // broadcast arrives.
            if (intent.getAction().equals("getscore")) {
                power_money.setText("" + StaticModel.MONEY);
            }
        }
    };

    private void initAnim(View view) {
        imageView1 = (ImageView) view.findViewById(R.id.img_1_left);
        imageView11 = (ImageView) view.findViewById(R.id.img_1_right);
        imageView2 = (ImageView) view.findViewById(R.id.img_2_left);
        imageView22 = (ImageView) view.findViewById(R.id.img_2_right);
        imageView3 = (ImageView) view.findViewById(R.id.img_3_left);
        imageView33 = (ImageView) view.findViewById(R.id.img_3_right);
        // Each of the six images gets its own animation resource; all are loaded and started at
        // once on every view creation.
        animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.power_animtion_1);
        animation11 = AnimationUtils.loadAnimation(getContext(), R.anim.power_animtion_11);
        animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.power_animtion_2);
        animation22 = AnimationUtils.loadAnimation(getContext(), R.anim.power_animtion_22);
        animation3 = AnimationUtils.loadAnimation(getContext(), R.anim.power_animtion_3);
        animation33 = AnimationUtils.loadAnimation(getContext(), R.anim.power_animtion_33);
        imageView1.startAnimation(animation1);
        imageView11.startAnimation(animation11);
        imageView2.startAnimation(animation2);
        imageView22.startAnimation(animation22);
        imageView3.startAnimation(animation3);
        imageView33.startAnimation(animation33);
        gifImageView = (ImageView) view.findViewById(R.id.gifImageView);
    }

    /**
     * 初始化
     *
     * @param view
     */
    private void initview(View view) {
        spell_btn = (Button) view.findViewById(R.id.power_spell);
        power_average = (TextView) view.findViewById(R.id.power_average);
        power_allkm = (TextView) view.findViewById(R.id.power_allkm);
        spell_btn.setOnClickListener(this);
        power_money = (TextView) view.findViewById(R.id.power_money);
        power_fort = (ImageView) view.findViewById(R.id.power_fort);
        // Mileage shows "0" until the response arrives, while the balance is shown from
        // StaticModel at once.
        power_average.setText("0");
        power_allkm.setText("0");
        power_money.setText("" + StaticModel.MONEY);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.power_spell:
                Intent intent = new Intent(getActivity(), ChoseSpellActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 动力剩余信息
     */
    private void HttpPower() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        // The activity is passed as context, and missing ids are sent as empty strings.
        httpModel.HttpPostNoLoading(getActivity(), Contants.POWERURL, params, this);

    }

    //引擎冷却动画
    private AnimationDrawable coldAnim;
    /**
     * Any message, whatever its code, restarts the effect: it stops a running animation, resets
     * gifImageView's background to cold_anim and starts it. The cast requires cold_anim to inflate
     * as an AnimationDrawable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (coldAnim != null) {
                coldAnim.stop();
            }
            gifImageView.setBackgroundResource(R.drawable.cold_anim);
            coldAnim = (AnimationDrawable) gifImageView.getBackground();
            coldAnim.start();
        }
    };

    @Override
    public void onSuccess(String result) {
        PowerResponse powerResponse = JsonParser.prasePowerResponse(result);
        // Code 1 passes the data, possibly null, to setModel; otherwise the server message is
        // toasted only when present.
        if (powerResponse.getCode() == 1) {
            setModel(powerResponse.getData());
        } else {
            if (powerResponse.getMsg() != null) {
                showShortToast(powerResponse.getMsg(), R.mipmap.cuo);
            }
        }
        // Runs whatever code the reply carried. Example: "coldnum" holds 5 and MONEY is 8, so 8 is
        // saved and the animation plays 2000 ms later; a later reply with MONEY still 8 finds 8 <
        // 8 false and plays nothing. A MONEY of 0 never triggers it.
        if (SPUtil.instance().getIntKey("coldnum", 0) < StaticModel.MONEY && StaticModel.MONEY != 0) {
            SPUtil.instance().setIntKey("coldnum", StaticModel.MONEY);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Only onError shows the network tip; onErrorNet leaves the screen unchanged.
        showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
    }

    @Override
    public void onErrorNet() {

    }

    private void setModel(PowerData powerData) {
        // Missing data resets both mileage figures to "0" instead of keeping earlier values.
        if (powerData != null) {
            power_average.setText(powerData.getMilet());
            power_allkm.setText(powerData.getMiles());
        } else {
            power_average.setText("0");
            power_allkm.setText("0");
        }
        // The balance is refreshed on every successful reply, even when data is null.
        power_money.setText("" + StaticModel.MONEY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
