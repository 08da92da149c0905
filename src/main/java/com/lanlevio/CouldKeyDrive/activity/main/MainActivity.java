/*
 * Hosts the main screen: five bottom tabs that swap fragments in one container, a fading exit
 * prompt on the back key, and start-up checks. On creation it records the screen size, registers
 * the application's receiver, shows the power tab and reads the timer preferences. If a login is
 * stored, it re-posts the saved credentials and, depending on the reply, stays or routes to login,
 * car binding or device binding. Tab highlight, the fragment shown and the shared static
 * ISCONTROLIN flag are kept in step by onClick, onActivityResult and showFragment.
 */
package com.lanlevio.CouldKeyDrive.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.CenterActivity;
import com.lanlevio.CouldKeyDrive.activity.main.power.SpelllActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.BindCarActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.MipcaActivityCapture;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.beans.LoginData;
import com.lanlevio.CouldKeyDrive.beans.LoginResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.fragment.main.ControlFragment;
import com.lanlevio.CouldKeyDrive.fragment.main.MyFragment;
import com.lanlevio.CouldKeyDrive.fragment.main.PowerFragment;
import com.lanlevio.CouldKeyDrive.fragment.main.SmallMiFragment;
import com.lanlevio.CouldKeyDrive.fragment.main.find.FindFragment;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.AppUpdateUtil;
import com.lanlevio.CouldKeyDrive.utils.AppUtil;
import com.lanlevio.CouldKeyDrive.utils.CheckUtil;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.DateUtil;
import com.lanlevio.CouldKeyDrive.utils.JpushUtils;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

import java.util.HashMap;
import java.util.Map;

import static com.lanlevio.CouldKeyDrive.model.StaticModel.ISCENTER;
import static com.lanlevio.CouldKeyDrive.model.StaticModel.ISCONTROLIN;
import static com.lanlevio.CouldKeyDrive.model.StaticModel.ISRUNTIME;
import static com.lanlevio.CouldKeyDrive.model.StaticModel.LOGINSTATE;
import static com.lanlevio.CouldKeyDrive.model.StaticModel.MONEY;
import static com.lanlevio.CouldKeyDrive.model.StaticModel.TYPE;

/**
 * Serves as its own tab click listener and as the callback for the login request, so onSuccess,
 * onError and onErrorNet below all answer the one request posted by HttpLogin.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, OnCallBackListener {

    private FrameLayout mContainer;
    private LayoutInflater mLayoutInflater;

    private LinearLayout power_item;//充电
    private LinearLayout find_item;//发现
    private LinearLayout control_item;//控车
    private LinearLayout smallmi_item;//车小蜜
    private LinearLayout my_item;//我的
    /**
     * Overlay holding the exit prompt; it is GONE until back is pressed, then faded in by start
     * and out by end.
     */
    private View exitView;
    /**
     * Finishes this activity and calls AppUtil.exitApp; wired in initExitAnmation, so it only
     * responds after that call.
     */
    private ImageButton exitbutton;

    private long mExitTime = 0;

    private PowerFragment powerFragment;
    private FindFragment findFragment;
    private ControlFragment controlFragment;
    private SmallMiFragment smallMiFragment;
    private MyFragment myFragment;

    private int[] mImageArray = {
            R.drawable.main_tab_power_select,
            R.drawable.main_tab_find_select,
            R.mipmap.carcenter,
            R.drawable.main_tab_smallmi_select,
            R.drawable.main_tab_my_select
    };//图标

    private int[] mTextArray = {
            R.string.main_tab_text_power,
            R.string.main_tab_text_find,
            R.string.main_tab_text_control,
            R.string.main_tab_text_smallmi,
            R.string.main_tab_text_my
    };

    /**
     * True from the moment the prompt starts fading in until the fade-out ends; while true, a
     * further back press is not consumed by onKeyDown.
     */
    private boolean isExitShow = false;
    /**
     * Resource id of the tab last shown; it starts at 0, which no generated resource id equals, so
     * the first showFragment call always runs.
     */
    private int _selectedTab;
    private AlphaAnimation start;
    private AlphaAnimation end;

    /**
     * Set in onStop when the control tab is selected while the app leaves the foreground or the
     * screen is locked.
     */
    private boolean isContorl = false;
    private SharedPreferences spellsp;
    /**
     * Difference between DateUtil.getTime() now and the "time" value saved in the spell
     * preferences, computed in getTime.
     */
    private long time;

    private TextView money;

    /**
     * Pause while the prompt stays fully visible; exit_animation is the length of each fade, so
     * one prompt lasts about 1000 + 1500 + 1000 = 3500 ms.
     */
    private int exit_sleeptime = 1500;
    private int exit_animation = 1000;
    /**
     * Any message starts the fade-out; only the fade-in's end listener sends one, delayed by
     * exit_sleeptime.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            exitView.startAnimation(end);
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //此句代码 原因：注意，必须在super.onCreate(savedInstanceState);之前添加
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_main);
        UIUtils.SetOutViewWindow(this);
        //获取屏幕的宽高值
        WindowManager wm = this.getWindowManager();
        // Stored in static fields of the application class so other screens can read them; the
        // deprecated Display getters return the current size in pixels.
        MyApplication.SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
        MyApplication.SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
        //注册广播接收
        MyApplication.getInstance().registRececver();
        //添加当前的Activity
        MyApplication.addActivity(this);
        // Must run before initExitAnmation, which sets a listener on exitbutton found here, and it
        // adds the power fragment that onSuccess later reads its money view from.
        initView();
        initExitAnmation();
        // Only with a stored login: the saved credentials are re-posted, and the reply may replace
        // this screen with another activity.
        if (CheckUtil.IsLogin()) {
            HttpLogin();//重新登录
            AppUpdateUtil.isUpdateApp(this, false);
        }
        getTime();

        // One-shot flag: it is cleared before the launch so a later creation of this activity does
        // not open the center screen again.
        if (ISCENTER) {
            ISCENTER = false;
            Intent intent = new Intent(this, CenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getTime() {
        spellsp = SPUtil.instance().spSpell();
        // Elapsed value since the saved start; with no saved "time" the subtraction uses 0, so the
        // result equals DateUtil.getTime() itself.
        time = DateUtil.getTime() - spellsp.getLong("time", 0);
        ISRUNTIME = spellsp.getBoolean("isruntime", false);
        // The flag read from preferences is also copied to the shared static ISRUNTIME, and TYPE
        // gets "timetype" (0 if absent), before the timer screen opens.
        if (ISRUNTIME) {
            TYPE = spellsp.getInt("timetype", 0);
            Intent intent = new Intent(this, SpelllActivity.class);
            intent.putExtra("data", time);
            // Remaining value is the saved limit minus the elapsed value, e.g. limit 9000 and
            // elapsed 3000 pass 6000; with no saved limit, 9000 is used, and the result goes
            // negative once elapsed exceeds the limit.
            intent.putExtra("time", spellsp.getLong("limittime", 9000) - time);
            startActivity(intent);
        }
    }

    private void initView() {
        mLayoutInflater = LayoutInflater.from(this);

        power_item = (LinearLayout) findViewById(R.id.power_item);
        find_item = (LinearLayout) findViewById(R.id.find_item);
        control_item = (LinearLayout) findViewById(R.id.control_item);
        smallmi_item = (LinearLayout) findViewById(R.id.smallmi_item);
        my_item = (LinearLayout) findViewById(R.id.my_item);
        mContainer = (FrameLayout) findViewById(R.id.content_frame);
        exitView = findViewById(R.id.exit_view);
        exitbutton = (ImageButton) findViewById(R.id.exitbutton);

        power_item.setOnClickListener(this);
        find_item.setOnClickListener(this);
        control_item.setOnClickListener(this);
        smallmi_item.setOnClickListener(this);
        my_item.setOnClickListener(this);

        //默认点击第一个选项卡
        power_item.setSelected(true);
        // Tabs that a recreated activity got back from its saved state, so that the power tab
        // below hides them.
        findFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag("item2");
        controlFragment = (ControlFragment) getSupportFragmentManager().findFragmentByTag("item3");
        smallMiFragment = (SmallMiFragment) getSupportFragmentManager().findFragmentByTag("item4");
        myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("item5");
        // showFragment does not touch the tab highlights, which is why power_item is selected by
        // hand above.
        showFragment(R.id.power_item);
    }

    @Override
    public void onClick(View v) {
        // Each tab shows its fragment and moves the highlight; ISCONTROLIN is true only for the
        // control tab and false for the other four. Ids outside these five are ignored.
        switch (v.getId()) {
            case R.id.power_item:
                showFragment(v.getId());
                switchBottomIcon(v);
                ISCONTROLIN = false;
                break;
            case R.id.find_item:
                ISCONTROLIN = false;
                showFragment(v.getId());
                switchBottomIcon(v);
                break;
            case R.id.control_item:
                ISCONTROLIN = true;
                showFragment(v.getId());
                switchBottomIcon(v);
                break;
            case R.id.smallmi_item:
                ISCONTROLIN = false;
                showFragment(v.getId());
                switchBottomIcon(v);
                break;
            case R.id.my_item:
                ISCONTROLIN = false;
                showFragment(v.getId());
                switchBottomIcon(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of IntentUtil.OK with request code 1 jumps to the control tab; any other code
        // or result leaves the current tab unchanged.
        if (resultCode == IntentUtil.OK) {
            switch (requestCode) {
                case 1:
                    ISCONTROLIN = true;
                    showFragment(R.id.control_item);
                    // Highlights set one by one here, giving the same result as switchBottomIcon
                    // for the control tab.
                    power_item.setSelected(false);
                    find_item.setSelected(false);
                    control_item.setSelected(true);
                    smallmi_item.setSelected(false);
                    my_item.setSelected(false);
                    break;
            }
        }
    }

    /**
     * Leaves exactly one of the five tabs selected, the one whose id matches v; any other id
     * changes nothing.
     */
    public void switchBottomIcon(View v) {
        switch (v.getId()) {
            case R.id.power_item:
                power_item.setSelected(true);
                find_item.setSelected(false);
                control_item.setSelected(false);
                smallmi_item.setSelected(false);
                my_item.setSelected(false);
                break;
            case R.id.find_item:
                power_item.setSelected(false);
                find_item.setSelected(true);
                control_item.setSelected(false);
                smallmi_item.setSelected(false);
                my_item.setSelected(false);
                break;
            case R.id.control_item:
                power_item.setSelected(false);
                find_item.setSelected(false);
                control_item.setSelected(true);
                smallmi_item.setSelected(false);
                my_item.setSelected(false);
                break;
            case R.id.smallmi_item:
                power_item.setSelected(false);
                find_item.setSelected(false);
                control_item.setSelected(false);
                smallmi_item.setSelected(true);
                my_item.setSelected(false);
                break;
            case R.id.my_item:
                power_item.setSelected(false);
                find_item.setSelected(false);
                control_item.setSelected(false);
                smallmi_item.setSelected(false);
                my_item.setSelected(true);
                break;
        }
    }

    /**
     * Tests whether a raw screen coordinate falls inside view, using the view's on-screen position
     * and its current size.
     */
    public boolean isViewTouched(View view, float fX, float fY) {
        int nStartY;
        int nEndY;
        int nStartX;
        int nEndX;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        nStartY = location[1];
        nEndY = location[1] + view.getHeight();
        nStartX = location[0];
        nEndX = location[0] + view.getWidth();

        // Top edge is inclusive and left edge exclusive: for a 50x40 view at (100, 200), y must be
        // in [200, 240) and x in (100, 150).
        return fY >= nStartY && fY < nEndY && fX > nStartX && fX < nEndX;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing when viewId is already the current tab. For one of the five tab ids, the target
     * fragment is found by tag (item1 to item5), created and added if needed, then shown while
     * every other non-null tab fragment is hidden. An unknown id still updates _selectedTab and
     * commits an empty transaction.
     */
    public void showFragment(int viewId) {
        if (_selectedTab != viewId) {
            _selectedTab = viewId;
            // All adds, shows and hides go into this one transaction, so the switch appears as a
            // single change when committed.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (_selectedTab) {
                case R.id.power_item:
                    // Looked up by tag first so a fragment restored by the fragment manager is
                    // reused instead of stacking a second copy in content_frame.
                    powerFragment = (PowerFragment) getSupportFragmentManager().findFragmentByTag("item1");
                    if (powerFragment == null) {
                        powerFragment = new PowerFragment();
                    }
                    // Adding only when not yet added keeps each tag attached once; after that the
                    // fragment is only shown or hidden, so its view and state stay alive between
                    // switches.
                    if (!powerFragment.isAdded()) {
                        ft.add(R.id.content_frame, powerFragment, "item1");
                    }
                    ft.show(powerFragment);
                    // Fields still null belong to tabs never opened, and there is nothing to hide
                    // for them.
                    if (findFragment != null) {
                        ft.hide(findFragment);
                    }
                    if (controlFragment != null) {
                        ft.hide(controlFragment);
                    }
                    if (smallMiFragment != null) {
                        ft.hide(smallMiFragment);
                    }
                    if (myFragment != null) {
                        ft.hide(myFragment);
                    }
                    break;
                case R.id.find_item:
                    findFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag("item2");
                    if (findFragment == null) {
                        findFragment = new FindFragment();
                    }
                    if (!findFragment.isAdded()) {
                        ft.add(R.id.content_frame, findFragment, "item2");
                    }
                    ft.show(findFragment);
                    if (powerFragment != null) {
                        ft.hide(powerFragment);
                    }
                    if (controlFragment != null) {
                        ft.hide(controlFragment);
                    }
                    if (smallMiFragment != null) {
                        ft.hide(smallMiFragment);
                    }
                    if (myFragment != null) {
                        ft.hide(myFragment);
                    }
                    break;
                case R.id.control_item:
                    controlFragment = (ControlFragment) getSupportFragmentManager().findFragmentByTag("item3");
                    if (controlFragment == null) {
                        controlFragment = new ControlFragment();
                    }
                    if (!controlFragment.isAdded()) {
                        ft.add(R.id.content_frame, controlFragment, "item3");
                    }
                    ft.show(controlFragment);
                    if (powerFragment != null) {
                        ft.hide(powerFragment);
                    }
                    if (findFragment != null) {
                        ft.hide(findFragment);
                    }
                    if (smallMiFragment != null) {
                        ft.hide(smallMiFragment);
                    }
                    if (myFragment != null) {
                        ft.hide(myFragment);
                    }
                    break;
                case R.id.smallmi_item:
                    smallMiFragment = (SmallMiFragment) getSupportFragmentManager().findFragmentByTag("item4");
                    if (smallMiFragment == null) {
                        smallMiFragment = new SmallMiFragment();
                    }
                    if (!smallMiFragment.isAdded()) {
                        ft.add(R.id.content_frame, smallMiFragment, "item4");
                    }
                    ft.show(smallMiFragment);
                    if (powerFragment != null) {
                        ft.hide(powerFragment);
                    }
                    if (findFragment != null) {
                        ft.hide(findFragment);
                    }
                    if (controlFragment != null) {
                        ft.hide(controlFragment);
                    }
                    if (myFragment != null) {
                        ft.hide(myFragment);
                    }
                    break;
                case R.id.my_item:
                    myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("item5");
                    if (myFragment == null) {
                        myFragment = new MyFragment();
                    }
                    if (!myFragment.isAdded()) {
                        ft.add(R.id.content_frame, myFragment, "item5");
                    }
                    ft.show(myFragment);
                    if (powerFragment != null) {
                        ft.hide(powerFragment);
                    }
                    if (findFragment != null) {
                        ft.hide(findFragment);
                    }
                    if (controlFragment != null) {
                        ft.hide(controlFragment);
                    }
                    if (smallMiFragment != null) {
                        ft.hide(smallMiFragment);
                    }
                    break;
            }
            // Committed once per switch; commit schedules the change rather than applying it at
            // once.
            ft.commit();
        }
    }

    /**
     * Builds the login form from stored values (phone, the "pass" preference, and the device IMEI
     * as registerId) and posts it to Contants.LOGINURL with this activity as callback.
     */
    private void HttpLogin() {
        HttpModel loginModel = new HttpModelImpl();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", SPUtil.instance().getPhone());
        params.put("password", SPUtil.instance().getStringKey("pass", ""));
        params.put("registerId", AppUtil.getImei(this));
        loginModel.setTag("login");
        loginModel.HttpPost(this, Contants.LOGINURL, params, this);
    }

    @Override
    public void onSuccess(String result) {
        LoginResponse loginResult = JsonParser.parseLoginResponse(result);
        // Runs for any reply, before the result code is checked, using the IMEI and the user id
        // stored from an earlier login.
        JpushUtils.setJpushAliasandTag(this, AppUtil.getImei(this), SPUtil.instance().getStringKey("userid", ""));
        // Code 1 means accepted: the user id is saved, the static login state set, and binding
        // checked; any other code logs the user out.
        if (loginResult.getCode() == 1) {
            SaveUtil.SaveUserId("" + loginResult.getData().getUserId());
            LOGINSTATE = true;
            // May start another activity and finish this one; the money update below still runs
            // afterwards.
            IsBind(loginResult.getData());
            // Reads the balance view from the power fragment's layout and fills it from the static
            // MONEY value.
            money = (TextView) powerFragment.getView().findViewById(R.id.power_money);
            if (!TextUtils.isEmpty(MONEY + "")&&money!=null) {
                money.setText(MONEY + "");
            }
        } else {
            // Failed login: push alias and tag are cleared and all stored preferences wiped, so
            // the next start no longer counts as logged in, then the login screen replaces this
            // one.
            JpushUtils.clearAliasandTag(this);
            SPUtil.instance().Clear();
            AppToast.makeTextAnim(this, CommonUtil.getString(R.string.login_fail_maintip), Toast.LENGTH_SHORT, R.mipmap.cuo).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Same clean-up as a rejected login: push alias cleared, preferences wiped, then the login
        // screen.
        JpushUtils.clearAliasandTag(this);
        SPUtil.instance().Clear();
        AppToast.makeTextAnim(this, CommonUtil.getString(R.string.login_fail_maintip), Toast.LENGTH_SHORT, R.mipmap.cuo).show();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onErrorNet() {
        // Unlike onError, stored preferences are kept here; only the login screen is opened and
        // this one finished.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sets the static USERID, then routes by binding state: without a car to BindCarActivity, with
     * a car but no device to MipcaActivityCapture, and with both it stays.
     */
    private void IsBind(LoginData loginData) {
        StaticModel.USERID = loginData.getUserId() + "";
        if (!loginData.isBindCar()) {//没绑定车辆绑定车辆
            Intent intent = new Intent(this, BindCarActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (!loginData.isBindDevice()) {//没绑定设备去绑定
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                // Car id is passed as a string extra under "id", converted by concatenation with
                // an empty string.
                intent.putExtra("id", loginData.getCarId() + "");
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Either condition marks the control tab as left while in use; both checks need the
        // control tab to be selected.
        if (!AppUtil.isAppOnForeground(this) && control_item.isSelected()) {
            isContorl = true;
        }
        if (AppUtil.IsLockScreen() && control_item.isSelected()) {
            isContorl = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration made in onCreate, then calls cancelAll on the shared
        // queue with the empty-string tag.
        MyApplication.getInstance().stopRececver();
        MyApplication.queue.cancelAll("");
    }

    /**
     * First back press shows the prompt and consumes the key; while the prompt is showing, false
     * is returned without calling super. Other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isExitShow) {
                exitView.setVisibility(View.VISIBLE);
                exitView.startAnimation(start);
                isExitShow = true;
                return true;
            }
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the exit prompt cycle: start fades from 0.1 to full alpha, its end posts a delayed
     * message, the handler then starts end, and end's finish hides the view and re-arms the back
     * key.
     */
    private void initExitAnmation() {
        start = new AlphaAnimation(0.1f, 1.0f);
        end = new AlphaAnimation(1.01f, 0.1f);
        start.setDuration(exit_animation);
        end.setDuration(exit_animation);
        start.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Delay keeps the prompt fully visible for exit_sleeptime before the handler
                // begins the fade-out.
                handler.sendMessageDelayed(new Message(), exit_sleeptime);
            }
        });

        end.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing isExitShow here, not earlier, means a back press during the fade-out
                // does not restart the prompt.
                exitView.setVisibility(View.GONE);
                isExitShow = false;
            }
        });
        exitbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Finishes this screen first, then calls AppUtil.exitApp with this activity.
                finish();
                AppUtil.exitApp(MainActivity.this);
            }
        });
    }
}
