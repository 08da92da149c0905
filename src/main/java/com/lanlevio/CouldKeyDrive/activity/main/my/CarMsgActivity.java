/*
 * Shows the bound car's details, read from static fields in StaticModel, and offers two actions.
 * Tapping the plate number opens ChangeCarNumActivity with request code 1, but only while
 * StaticModel.CARNUM is empty, and the returned "data" extra becomes the plate. The unbind button
 * opens InputPassActivity with request code 2. When that returns OK, a confirmation dialog runs
 * HttpUnBind with the password from the "code" extra. A successful unbind shows the server message
 * and then calls AppUtil.HttpExitLogin.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeCarNumActivity;
import com.lanlevio.CouldKeyDrive.activity.main.control.InputPassActivity;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.HintDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.AppUtil;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：车辆信息
 */

public class CarMsgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so the anonymous callbacks can reach the activity, since this inside them refers to the
     * callback object.
     */
    private Context context=this;
    private TextView carmsg_carbrand,carmsg_carnum,carmsg_city,carmsg_chassisnum,carmsg_ennum,carmsg_drivenum;
    private Button carmsg_undriver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_msg);
        MyApplication.addActivity(this);
        initView();
        initModel();
    }

    private void initView(){
        title_text.setText(CommonUtil.getString(R.string.carmsg_title));
        carmsg_undriver=getViewById(R.id.carmsg_undriver);
        carmsg_undriver.setOnClickListener(this);
        carmsg_carbrand=getViewById(R.id.carmsg_carbrand);
        carmsg_carnum=getViewById(R.id.carmsg_carnum);
        carmsg_city=getViewById(R.id.carmsg_city);
        carmsg_ennum=getViewById(R.id.carmsg_ennum);
        carmsg_drivenum=getViewById(R.id.carmsg_drivenum);
        carmsg_chassisnum=getViewById(R.id.carmsg_chassisnum);
        carmsg_carnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plate can be entered from this screen only while none is stored; after that,
                // taps do nothing.
                if(TextUtils.isEmpty(StaticModel.CARNUM)){
                    Intent intent=new Intent(CarMsgActivity.this, ChangeCarNumActivity.class);
                    startActivityForResult(intent,1);
                }
            }
        });

        // Once a plate is known, the drawables around its text are removed; onActivityResult does
        // the same after a new plate is entered.
        if(!TextUtils.isEmpty(StaticModel.CARNUM)){
            carmsg_carnum.setCompoundDrawables(null,null,null,null);
            carmsg_carnum.setText(StaticModel.CARNUM);
        }
        carmsg_drivenum.setText(StaticModel.DRIVENUM);
    }

    /**
     * Fills the remaining fields straight from StaticModel. They are read once in onCreate and are
     * not refreshed while the screen stays open.
     */
    private void initModel(){
        carmsg_carbrand.setText(StaticModel.BRAND);
        carmsg_city.setText(StaticModel.CITY);
        carmsg_ennum.setText(StaticModel.ENNUM);
        carmsg_chassisnum.setText(StaticModel.CHASSNUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only IntentUtil.OK results are handled. InputPassActivity sets that result only after
        // the server accepts the password.
        if(resultCode==IntentUtil.OK){
            if(requestCode==1){
                // The new plate is written to StaticModel.CARNUM as well as the view, so the tap
                // handler above stops opening the editor.
                StaticModel.CARNUM=data.getStringExtra("data");
                carmsg_carnum.setText(StaticModel.CARNUM);
                carmsg_carnum.setCompoundDrawables(null,null,null,null);
            }else if(requestCode==2){
                DialogBeans dialogBeans=new DialogBeans();
                dialogBeans.setCancle(CommonUtil.getString(R.string.cancle));
                dialogBeans.setOktext(CommonUtil.getString(R.string.ok));
                dialogBeans.setMessage(CommonUtil.getString(R.string.carmsg_undriver_tip));
                HintDialog hintDialog=new HintDialog(this,new DialogCallBack() {
                    @Override
                    public void okCallback() {
                        HttpUnBind(data.getStringExtra("code"));
                    }

                    @Override
                    public void cancleCallback() {

                    }
                },dialogBeans);
                hintDialog.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.carmsg_undriver:
                Intent intent=new Intent(CarMsgActivity.this, InputPassActivity.class);
                startActivityForResult(intent,2);
                break;
        }
    }

    /**
     * Posts the user id, car id, the device number shown on screen and the MD5 of the password,
     * using a new HttpModelImpl for each call.
     */
    private void HttpUnBind(String password){
        HttpModel unBindModel=new HttpModelImpl();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SPUtil.instance().getStringKey("userid",""));
        params.put("carId", SPUtil.instance().getStringKey("carid",""));
        params.put("deviceNumber", StaticModel.DRIVENUM);
        params.put("controlPassword", MD5Util.getMD5(password));
        unBindModel.HttpPost(CarMsgActivity.this,Contants.UNBINDDEVICEURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                BaseResponse baseResponse = JsonParser.praseBaseResponse(result);
                // Code 1 shows a success toast and logs out through AppUtil.HttpExitLogin. Code 0
                // shows the server message as a warning, and any other code gives no feedback.
                if (baseResponse.getCode() == 1) {
                    AppToast.makeTextAnim(context, baseResponse.getMsg(), Toast.LENGTH_SHORT,R.mipmap.dui).show();
                    AppUtil.HttpExitLogin(context);
                } else if(baseResponse.getCode()==0) {
                    AppToast.makeTextAnim(context, baseResponse.getMsg(), Toast.LENGTH_SHORT,R.mipmap.warning).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppToast.makeTextAnim(context, CommonUtil.getString(R.string.no_tip), Toast.LENGTH_SHORT,R.mipmap.warning).show();
            }

            @Override
            public void onErrorNet() {

            }
        });
    }
}
