/*
 * Starts a query for the user's car. It shows the brand, engine number and plate kept in
 * StaticModel, and when the button is tapped it posts the saved user id to SMALLQUERYURL. If no
 * plate is stored yet, tapping the plate field opens ChangeCarNumActivity with request code 1.
 * onActivityResult then writes the returned plate into StaticModel.CARNUM and into the field. A
 * response with code 1 and a data block passes the parsed QueryDataData to QueryListActivity under
 * the "data" extra; any other response shows the server's message as a toast.
 */
package com.lanlevio.CouldKeyDrive.activity.main.smallmi.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeCarNumActivity;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.QueryDataData;
import com.lanlevio.CouldKeyDrive.beans.QueryResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.InputUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class QueryillegalActivity extends BaseActivity implements View.OnClickListener, OnCallBackListener {

    private TextView query_carbrand, query_carnum, query_ennum;
    private Button query_button;
    private Context context = this;
    private HttpModel QuerModel = new HttpModelImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queryillegal);
        initView();
    }

    private void initView() {
        title_text.setText(StaticModel.GRIDTABS[0]);
        query_carbrand = (TextView) getViewById(R.id.query_carbrand);
        query_carnum = (TextView) getViewById(R.id.query_carnum);
        query_ennum = (TextView) getViewById(R.id.query_ennum);
        query_button = (Button) getViewById(R.id.query_button);
        query_carbrand.setText(StaticModel.BRAND);
        query_ennum.setText(StaticModel.ENNUM);
        query_carnum.setOnClickListener(this);
        query_button.setOnClickListener(this);
        // With a plate already known, the field's compound drawables are removed and the plate is
        // shown, and onClick ignores later taps on that field.
        if (!TextUtils.isEmpty(StaticModel.CARNUM)) {
            query_carnum.setCompoundDrawables(null, null, null, null);
            query_carnum.setText(StaticModel.CARNUM);
        }
        // The button is set up with true at once, because the request needs only the stored user
        // id and nothing on the form gates it.
        InputUtil.setInputButton(query_button, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the ChangeCarNumActivity launch in onClick. The plate is stored
        // in the shared StaticModel.CARNUM, so QueryListActivity's title also shows the new value.
        if (resultCode == IntentUtil.OK && requestCode == 1) {
            StaticModel.CARNUM = data.getStringExtra("data");
            query_carnum.setText(StaticModel.CARNUM);
            query_carnum.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.query_carnum:
                // The plate picker opens only while no plate is stored.
                if (TextUtils.isEmpty(StaticModel.CARNUM)) {
                    Intent intent = new Intent(this, ChangeCarNumActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.query_button:
                HttpQuery();
                break;
        }
    }

    private void HttpQuery() {
        Map<String, String> params = new HashMap<>();
        // userId comes from preferences under "userid", with an empty string if none is saved.
        // This activity is both the context and the listener that receives onSuccess or onError.
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        QuerModel.HttpPost(this, Contants.SMALLQUERYURL, params, this);
    }

    @Override
    public void onSuccess(String result) {
        QueryResponse queryResponse = JsonParser.praseQueryResponse(result);
        if (queryResponse.getCode() == 1) {
            // A code-1 response without a data block also ends in the msg toast. The inner data
            // may still be null, and QueryListActivity then gets a null extra and fills nothing.
            if (queryResponse.getData() != null) {
                QueryDataData queryDataData = queryResponse.getData().getData();
                    // QueryListActivity reads this back with getSerializableExtra under the same
                    // "data" key.
                    Intent intent = new Intent(context, QueryListActivity.class);
                    intent.putExtra("data",queryDataData);
                    startActivity(intent);
            } else {
                showShortToast(queryResponse.getMsg(), R.mipmap.cuo);
            }
        }else{
            showShortToast(queryResponse.getMsg(), R.mipmap.cuo);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A Volley failure shows the shared no_tip message with the unwifi icon.
        showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
    }

    @Override
    public void onErrorNet() {

    }
}
