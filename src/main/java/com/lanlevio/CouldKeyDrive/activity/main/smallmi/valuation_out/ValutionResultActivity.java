/*
 * Shows the valuation sent by CarValuationActivity: the int "data" extra, or 0 if it is missing,
 * followed by the unit string small_valuation_wan. It also has a button that closes this screen.
 */
package com.lanlevio.CouldKeyDrive.activity.main.smallmi.valuation_out;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.InputUtil;

public class ValutionResultActivity extends BaseActivity {

    private Button result;
    private TextView price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valution_result);
        initview();
    }

    private void initview() {
        title_text.setText(CommonUtil.getString(R.string.small_valuation_title));
        result = (Button) getViewById(R.id.valuation_result_button);
        price = (TextView)getViewById(R.id.valuation_price);
        // The number and unit are concatenated directly: an extra of 12 shows as 12 followed by
        // the unit text, and a missing extra shows 0.
        price.setText(getIntent().getIntExtra("data",0)+CommonUtil.getString(R.string.small_valuation_wan));
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes only this screen; CarValuationActivity did not finish when it
                // started this one, so it appears again.
                finish();
            }
        });
        InputUtil.setInputButton(result,true);
    }
}
