/*
 * Lets the user edit a car plate made of a prefix picked from a popup plus a typed part, posts it
 * to the server, and on success returns the combined plate to the calling screen. initView
 * prefills the typed part from StaticModel.CARNUM and wires the click and text listeners. The OK
 * button posts only when the typed part is exactly six characters. HttpCarNum sends userId and
 * carId from SPUtil together with the joined plate, with this activity as the callback. The popup
 * reports its choice through handler, whose msg.what indexes StaticModel.CARADDRESS.
 */
package com.lanlevio.CouldKeyDrive.activity.change;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.InputUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.view.popwindow.CarnumPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class ChangeCarNumActivity extends BaseActivity implements View.OnClickListener,OnCallBackListener,TextWatcher {

    private EditText change_input;
    private Button   chngemsg_ok_button;

    private String Title= CommonUtil.getString(R.string.carnum_address_title);
    private TextView carnum_address;
    private LinearLayout carnum_layout;
    private CarnumPopupWindow carnumPopupWindow;

    /**
     * A single HttpModelImpl instance is kept for the life of the screen and used for every post
     * it makes.
     */
    private HttpModel CarNumModel=new HttpModelImpl();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_car_num);
        initView();
    }

    private void initView() {
        change_input= (EditText) getViewById(R.id.carnum_input);
        chngemsg_ok_button= (Button) getViewById(R.id.carnum_ok_button);
        carnum_address= (TextView) getViewById(R.id.carnum_address);
        carnum_layout= (LinearLayout) getViewById(R.id.carnum_layout);

        chngemsg_ok_button.setOnClickListener(this);
        carnum_address.setOnClickListener(this);
        change_input.addTextChangedListener(this);

        title_text.setText(Title);
        // The text watcher is registered before this setText, so afterTextChanged runs for the
        // prefilled value and the OK button state already matches it.
        change_input.setText(StaticModel.CARNUM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.carnum_ok_button:
                // Empty input does nothing and shows no toast. Otherwise the length must be
                // exactly 6: "A12345" posts, while "A1234" or "A123456" shows carnum_tip.
                if(!TextUtils.isEmpty(change_input.getText().toString())){
                    if(change_input.getText().toString().length()==6){
                        HttpCarNum();
                    }else{
                        showShortToast(CommonUtil.getString(R.string.carnum_tip), R.mipmap.warning);
                    }
                }
                break;

            case R.id.carnum_address:
                UIUtils.outInput(ChangeCarNumActivity.this,carnum_address);
                // handler is passed into the popup; its handleMessage writes CARADDRESS[msg.what]
                // into carnum_address, and that text becomes the plate prefix.
                carnumPopupWindow=new CarnumPopupWindow(ChangeCarNumActivity.this,carnum_layout,handler);
                break;
        }
    }

    private void HttpCarNum(){
        Map<String, String>  params = new HashMap<String, String>();
        params.put("userId", SPUtil.instance().getStringKey("userid",""));
        params.put("carId", SPUtil.instance().getStringKey("carid",""));
        // carNumber is the prefix text followed by the typed text, so prefix "X" and input
        // "A12345" send "XA12345".
        params.put("carNumber", carnum_address.getText().toString()+change_input.getText().toString());
        CarNumModel.HttpPost(ChangeCarNumActivity.this, Contants.CARNUMURL, params, ChangeCarNumActivity.this);
    }

    @Override
    public void onError(VolleyError error) {
        // Volley errors show the no_tip toast, while onErrorNet leaves the screen unchanged.
        showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
    }

    @Override
    public void onErrorNet() {

    }

    @Override
    public void onSuccess(String result) {
        // Response code 1 is treated as success; any other code shows the server's msg and keeps
        // the screen open.
        BaseResponse baseResponse= JsonParser.praseBaseResponse(result);
        if (baseResponse.getCode() == 1) {
            Intent i = new Intent();
            // The returned value is rebuilt from the current views rather than read from the
            // server reply, so it equals the carNumber that was posted.
            i.putExtra("data",
                    carnum_address.getText().toString()+change_input.getText()
                            .toString());
            setResult(IntentUtil.OK, i);
            finish();
        } else {
            showShortToast(baseResponse.getMsg(), R.mipmap.cuo);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button is enabled whenever the text is non-empty; the six-character rule is only
        // checked when the button is clicked.
        String strInput=change_input.getText().toString();
        if(!TextUtils.isEmpty(strInput)){
            InputUtil.setInputButton(chngemsg_ok_button,true);
        }else{
            InputUtil.setInputButton(chngemsg_ok_button,false);
        }
    }

    private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // msg.what is used directly as an array index, so a value outside CARADDRESS throws
            // ArrayIndexOutOfBoundsException.
            carnum_address.setText(StaticModel.CARADDRESS[msg.what]);
        };
    };

}
