/*
 * Drives the car-control screen: buttons send find, lock, unlock, start and stop commands, and a
 * two-second poll of the car's status drives button states, sounds and animations. A command posts
 * userId and carId to the command URL, shows a loading dialog and arms a 60-second timeout. Except
 * for find, a command's outcome is only shown when the poll sees a changed lock or engine status;
 * isNowData then dismisses the dialog and clears isContore. Commands other than lock and find need
 * a passed password check; otherwise InputPassActivity is opened with request 1, and
 * onActivityResult replays the pending url, or opens the order dialog when url is null. Polling
 * starts in onResume and is cancelled in onStop.
 */
package com.lanlevio.CouldKeyDrive.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.lanlevio.CouldKeyDrive.activity.main.control.InputPassActivity;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseFragment;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.ContorlResponse;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.OrderTimeDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页控制界面
 */
public class ControlFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private HttpModel CenterModel;        //首页主页数据模型
    private Button center_find, center_unlock, center_start, center_lock, center_order;
    private String mParam1;
    private TextView control_carnum; //车牌号
    /**
     * -1 means no status received yet, so the first poll always differs from it and applies the
     * full UI update. isOnceLock caches the lock status (0 or 2 locked, 2 also blocks all
     * buttons); isOnceStart caches the engine status (0 stopped, 3 or 5 started, 5 also blocks
     * stopping).
     */
    private int isOnceStart = -1, isOnceLock = -1;         //记录锁车，开车状态
    /**
     * Milliseconds before the timeout task checks whether a command is still pending.
     */
    private int dialogTime = 60000;        //控制时，加载动画显示时间
    private Timer timer, firetimer;
    private TimerTask task, disstask, firetask;
    private Timer disstimer;       //控制请求超时计时
    private ImageView contorl_car_img;   //首页车辆图片
    private String url;  //控车请求地址
    private String loadingmsg; //点击事件显示字体
    private AssetFileDescriptor fileDescriptor = null; //音频文件
    private AssetManager assetManager;
    AnimationDrawable lockanim, openanim, findanim; //动画帧
    private Handler firehandler;
    private int firetime = 0;
    private int firetimes = 30;
    private boolean isStop = false;
    /**
     * Set when a command is sent and cleared by an error, a failed response or a status change
     * seen by the poll. The timeout task reads it to decide whether to report a timeout.
     */
    private boolean isContore = false;//判断是不是点击控车按钮
    private Dialog dialog;
    private ContorlResponse contorlResponse;
    /**
     * Poll interval in milliseconds, also used as the delay before the first poll.
     */
    private int stateTime = 2000;
    private MediaPlayer mediaPlayer;
    private String nowMusic;
    /**
     * Timer callbacks post here so that network calls, dialogs and view changes run on the main
     * thread. what 0 polls status, 1 dismisses the loading dialog, 2 dismisses it and reports a
     * timeout, 3 clears the find button's highlight.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The poll is skipped unless ISCONTROLIN is set, so the timer keeps ticking
                    // without requests.
                    if (StaticModel.ISCONTROLIN) {//判断一下是不是正常用户进来
                        Log.e("StaticModel.ISCONTROLIN", StaticModel.ISCONTROLIN + "");
                        HttpUpdate();
                    }
                    break;
                case 1:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case 2:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showShortToast(CommonUtil.getString(R.string.control_timeout_hint), R.mipmap.warning);
                    break;
                case 3:
                    center_find.setSelected(false);
                    break;
            }
        }
    };

    public ControlFragment() {
    }

    public static ControlFragment newInstance(String param1) {
        ControlFragment fragment = new ControlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop nulls the timer, so returning to the screen starts a fresh poll, while a resume
        // without a prior stop keeps the running one.
        if (timer == null) {
            StartGetState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        CenterModel = new HttpModelImpl();
        initView(view);
        onceCarAnim();
        assetManager = getActivity().getAssets();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes the plate when the fragment is shown or hidden; an empty CARNUM leaves the
        // current text.
        if (!"".equals(StaticModel.CARNUM)) control_carnum.setText(StaticModel.CARNUM);
        super.onHiddenChanged(hidden);
    }

    private void initView(View view) {
        contorl_car_img = (ImageView) view.findViewById(R.id.contorl_car);
        control_carnum = (TextView) view.findViewById(R.id.control_carnum);
        if (!"".equals(StaticModel.CARNUM)) control_carnum.setText(StaticModel.CARNUM);
        center_find = (Button) view.findViewById(R.id.center_find);
        center_unlock = (Button) view.findViewById(R.id.center_unlock);
        center_start = (Button) view.findViewById(R.id.center_start);
        center_lock = (Button) view.findViewById(R.id.center_lock);
        center_order = (Button) view.findViewById(R.id.center_order);
        center_find.setOnClickListener(this);
        center_unlock.setOnClickListener(this);
        center_start.setOnClickListener(this);
        center_lock.setOnClickListener(this);
        // Ordering uses its own listener because it goes through a dialog rather than a direct
        // command.
        center_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnceLock == 2) {//条锁状态下不能操作
                    showShortToast(CommonUtil.getString(R.string.control_running_hint), R.mipmap.warning);
                } else {
                    // Ordering is only offered while the car is neither unlocked nor started. url
                    // is cleared so onActivityResult knows to open the order dialog rather than
                    // replay a command.
                    if (!center_unlock.isSelected() && !center_start.isSelected()) {//订车
                        url = null;
                        if (StaticModel.ISCONTROL) {//如果通过密码验证直接显示订车Dialog
                            showOrder();
                        } else {//没有通过密码验证，则弹窗让用户输入密码
                            Intent inputdialog = new Intent(getActivity(), InputPassActivity.class);
                            startActivityForResult(inputdialog, 1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Lock status 2 blocks every button until the poll reports a different status.
        if (isOnceLock == 2) {//条锁状态下不能操作
            showShortToast(CommonUtil.getString(R.string.control_running_hint), R.mipmap.warning);
        } else {
            switch (view.getId()) {
                case R.id.center_find:
                    // The find button stays selected for 3 s after a successful find, and taps in
                    // that window are ignored.
                    if (!center_find.isSelected()) {
                        Log.e("control", " 寻车");
                        url = Contants.FINDCARURL;
                        loadingmsg = CommonUtil.getString(R.string.control_find_hint);
                    } else return;
                    break;
                case R.id.center_start:
                    // The start button toggles: when selected it sends stop, except while engine
                    // status is 5, when stopping is refused with a hint.
                    if (center_start.isSelected()) {
                        if (isOnceStart == 5) {
                            showShortToast(CommonUtil.getString(R.string.control_unlocking_hint), R.mipmap.warning);
                            return;
                        }
                        Log.e("control", " 熄火");
                        url = Contants.STOPCARURL;
                        loadingmsg = CommonUtil.getString(R.string.control_stop_hint);
                    } else {
                        Log.e("control", " 点火");
                        url = Contants.STARTCARURL;
                        loadingmsg = CommonUtil.getString(R.string.control_start_hint);
                    }
                    break;
                case R.id.center_lock:
                    Log.e("control", " 锁车");
                    // Lock and unlock are sent only when the car is not already in that state;
                    // otherwise the tap returns before any request.
                    if (!center_lock.isSelected()) {
                        url = Contants.CLOSESTARTCARURL;
                        loadingmsg = CommonUtil.getString(R.string.control_lock_hint);
                    } else return;

                    break;
                case R.id.center_unlock:
                    if (!center_unlock.isSelected()) {
                        Log.e("control", "解锁");
                        url = Contants.OPENCARURL;
                        loadingmsg = CommonUtil.getString(R.string.control_unlock_hint);
                    } else return;
                    break;
            }
            // Lock and find are sent without a password check; any other command waits for
            // InputPassActivity, whose OK result replays the url stored here.
            if (!StaticModel.ISCONTROL && url != Contants.CLOSESTARTCARURL
                    && url != Contants.FINDCARURL) {
                Intent inputdialog = new Intent(getActivity(), InputPassActivity.class);
                startActivityForResult(inputdialog, 1);
            } else {
                HttpCenter();
            }
        }
    }

    //控制车辆的请求
    private void HttpCenter() {
        // The loading dialog stays up after a successful reply except for find; it is closed by
        // the poll's status change, by an error or by the timeout.
        dialog = UIUtils.getDialog(getContext(), loadingmsg);
        isContore = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        CenterModel.HttpPostNoLoading(getActivity(), url, params, new OnCallBack());
        // Re-armed on every command, so each command gets its own full 60 s window.
        StartDissmiss();
    }

    private class OnCallBack implements OnCallBackListener {
        @Override
        public void onSuccess(String result) {
            BaseResponse baseResponse = JsonParser.praseBaseResponse(result);
            isDoControl(baseResponse);
        }

        @Override
        public void onError(VolleyError error) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // A network-layer failure clears the pending flag without touching the dialog, so the
            // timeout still closes it.
            isContore = false;
            showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.cuo);
        }

        @Override
        public void onErrorNet() {
            isContore = false;
        }
    }

    /**
     * 判断控车是不是成功
     *
     * @param baseResponse
     */
    private void isDoControl(BaseResponse baseResponse) {
        // Code 1 is success; any other code closes the dialog and shows the server's message,
        // ending the pending command.
        if (baseResponse.getCode() == 1) {
            controlSuccess();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            showLongToast(baseResponse.getMsg(), R.mipmap.cuo);
            isContore = false;
        }
    }

    /**
     * 控车成功
     */
    private void controlSuccess() {
        // Only find is completed here, because it changes no polled status; other commands finish
        // when isNowData sees the new status. Message 3 after 3000 ms makes find available again.
        if (url.equals(Contants.FINDCARURL)) {//寻车
            center_find.setSelected(true);
            handler.sendEmptyMessageDelayed(3, 3000);
            if (dialog != null) {
                dialog.dismiss();
            }
            findCarAnim();//寻车动画
        }
    }

    /**
     * 显示订车Dialog
     */
    private void showOrder() {
        DialogBeans dialogBeans = new DialogBeans();
        dialogBeans.setMessage(CommonUtil.getString(R.string.control_order_text));
        OrderTimeDialog orderTimeDialog = new OrderTimeDialog(getContext(), new DialogCallBack() {
            @Override
            public void okCallback() {
                // The order dialog is given the shared handler, and confirming it arms the same
                // timeout and shows a loading dialog as a direct command.
                StartDissmiss();
                loadingmsg = CommonUtil.getString(R.string.control_order_hint);
                dialog = UIUtils.getDialog(getContext(), loadingmsg);
            }

            @Override
            public void cancleCallback() {
            }
        }, dialogBeans, handler);
        orderTimeDialog.show();
    }

    /**
     * 每两秒检测一次锁车、点火状态
     */
    private void StartGetState() {
        // Runs on a daemon Timer thread, so UI work goes through the handler. When ISCONTROLIN is
        // unset, any open loading dialog is dismissed on each tick.
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                if (isStop) {
                    timer.cancel();
                    task.cancel();
                } else {
                    if (!StaticModel.ISCONTROLIN) {
                        if (dialog != null) dialog.dismiss();
                    }
                }
            }
        };
        timer = new Timer(true);
        timer.schedule(task, stateTime, stateTime);
    }

    /**
     * 控制请求显示倒计时
     */
    private void StartDissmiss() {
        // Cancels any earlier timeout before arming a new one, so only the latest command can
        // report a timeout.
        if (disstask != null) {
            disstask.cancel();
        }
        if (disstimer != null) {
            disstimer.cancel();
        }
        disstask = new TimerTask() {
            @Override
            public void run() {
                // The task runs at most once despite the 1000 ms period, because both branches
                // cancel the timer on the first run. A timeout is reported only if no status
                // change, error or failure cleared isContore during the 60 s.
                if (isContore) {
                    disstimer.cancel();
                    disstask.cancel();
                    handler.sendEmptyMessage(2);
                } else {
                    disstimer.cancel();
                    disstask.cancel();
                }
            }
        };
        disstimer = new Timer(true);
        disstimer.schedule(disstask, dialogTime, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == IntentUtil.OK) {//密码验证通过
            switch (requestCode) {
                case 1:
                    // Request 1 is used both by command buttons and by the order button; a
                    // non-null url means a command was waiting for the password.
                    if (url != null) {
                        HttpCenter();
                    } else {
                        showOrder();
                    }
                    break;
            }
        }
    }

    private void HttpUpdate() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        CenterModel.HttpPostNoLoading(getActivity(), Contants.UPDATECONTORLURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                contorlResponse = JsonParser.praseContorlResponse(result);
                // Replies with code 0 or no data are ignored, and errors are silent, so the
                // display keeps its last state until a later tick gets a usable reply.
                if (contorlResponse.getCode() != 0 && contorlResponse.getData() != null) {
                    isNowData();
                    isStop = false;
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onErrorNet() {
            }
        });
    }

    /**
     * 判断点火，锁车状态是否是最新的
     */
    private void isNowData() {
        // Lock and engine status are compared separately, so one reply can trigger both blocks.
        // Example: on the first poll with lock 0 and engine 3, the lock block selects lock and
        // start, disables ordering, plays the lock sound and runs the lock animation; the engine
        // block then differs from -1, keeps start selected, plays the fire sound (replacing the
        // lock sound, since StartMp3 stops the previous player) and runs the start animation.
        if (isOnceLock != contorlResponse.getData().getLockStatus()) {
            if (dialog != null) {
                dialog.dismiss();
            }
            isOnceLock = contorlResponse.getData().getLockStatus();
            Log.e("isOnceLock", "" + isOnceLock);
            if (contorlResponse.getData().getLockStatus() == 2) {
                showShortToast(CommonUtil.getString(R.string.control_running_hint), R.mipmap.warning);
            }
            // Status 0 and 2 both count as locked; 2 also triggers the hint above and the block in
            // the click handlers.
            if (contorlResponse.getData().getLockStatus() == 0 || contorlResponse.getData().getLockStatus() == 2) {//锁车
                center_lock.setSelected(true);
                center_unlock.setSelected(false);
                center_order.setEnabled(true);
                center_find.setEnabled(true);
                center_start.setEnabled(true);
                if (contorlResponse.getData().getEngineStatus() == 3 || contorlResponse.getData().getEngineStatus() == 5) {
                    center_start.setSelected(true);
                    center_order.setEnabled(false);
                }
                StartMp3(StaticModel.LOCKMP3);
                offDoorCarAnim();
            } else {//开锁
                center_lock.setSelected(false);
                center_unlock.setSelected(true);
                center_start.setSelected(false);
                center_start.setEnabled(false);
                center_order.setEnabled(false);
                center_find.setEnabled(false);
                StartMp3(StaticModel.UNLOCKMP3);
                openDoorCarAnim();
            }
            // A status change ends any pending command, so the timeout task will not report it.
            isContore = false;
        }
        if (isOnceStart != contorlResponse.getData().getEngineStatus()) {
            if (dialog != null) {
                dialog.dismiss();
            }
            isOnceStart = contorlResponse.getData().getEngineStatus();
            Log.e("isOnceStart", "" + isOnceStart);
            if (contorlResponse.getData().getEngineStatus() == 5) {
                showShortToast(CommonUtil.getString(R.string.control_unlocking_hint), R.mipmap.warning);
            }
            if (contorlResponse.getData().getEngineStatus() == 0) {//熄火状态
                // Ordering is re-enabled after the engine stops only if the car is not unlocked.
                if (!center_unlock.isSelected()) {
                    center_order.setEnabled(true);
                }
                center_start.setSelected(false);
                StartMp3(StaticModel.UNFIREMP3);
            } else if (contorlResponse.getData().getEngineStatus() == 3 || contorlResponse.getData().getEngineStatus() == 5) {
                // While unlocked, a running engine disables the start button instead of
                // highlighting it.
                if (center_unlock.isSelected()) {//解锁状态下，启动按钮不能操作
                    center_start.setEnabled(false);
                } else {
                    center_start.setSelected(true);
                }
                center_order.setEnabled(false);
                if (contorlResponse.getData().getEngineStatus() == 3) {//点火状态下
                    StartMp3(StaticModel.FIREMP3);
                    startCarAnim();
                }
            }
            isContore = false;
        }
    }

    /**
     * 播放提示音
     *
     * @param mp3name
     */
    private void StartMp3(String mp3name) {
        // Sounds play only when the "music" preference is true, which is its default when unset.
        if (SPUtil.instance().getBooleanKey("music", true)) {
            try {
                // The previous player is stopped and released first, so only one prompt plays at a
                // time.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                fileDescriptor = assetManager.openFd(mp3name);
                // The asset is read through its descriptor, start offset and length, and the
                // descriptor is closed right after setDataSource.
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }

    }

    /**
     * 首页初次进入播放动画
     */
    private void onceCarAnim() {
        // Played once when the view is created; later status changes swap the background for their
        // own frame animations.
        contorl_car_img.setBackgroundResource(R.drawable.control_once_car_anim);
        AnimationDrawable anim = (AnimationDrawable) contorl_car_img.getBackground();
        anim.start();
    }

    /**
     * 寻车做动画
     */
    private void findCarAnim() {
        // Each frame animation stops its own previous run before a new background drawable
        // replaces it; the start animation is a view animation and needs no such step.
        if (findanim != null) findanim.stop();
        contorl_car_img.setBackgroundResource(R.drawable.control_find_car_anim);
        findanim = (AnimationDrawable) contorl_car_img.getBackground();
        findanim.start();
    }

    /**
     * 开锁做动画
     */
    private void openDoorCarAnim() {
        if (openanim != null) openanim.stop();
        contorl_car_img.setBackgroundResource(R.drawable.control_opendoor_car_anim);
        openanim = (AnimationDrawable) contorl_car_img.getBackground();
        openanim.start();
    }

    /**
     * 关锁做动画
     */
    private void offDoorCarAnim() {
        if (lockanim != null) lockanim.stop();
        contorl_car_img.setBackgroundResource(R.drawable.control_offdoor_car_anim);
        lockanim = (AnimationDrawable) contorl_car_img.getBackground();
        lockanim.start();
    }

    /**
     * 点火时做动画
     */
    private void startCarAnim() {
        Animation anim = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.control_start_car_anim);
        contorl_car_img.startAnimation(anim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Dropping the dialog reference keeps later handler and timer callbacks from dismissing a
        // dialog of a destroyed screen.
        dialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling and nulling the timer here lets onResume start a new poll.
        timer.cancel();
        timer = null;
        task.cancel();
    }

}
