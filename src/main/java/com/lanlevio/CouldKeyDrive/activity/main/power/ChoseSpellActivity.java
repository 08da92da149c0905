/*
 * Screen for choosing a mode before a test. Both choices open SpelllActivity and differ only in
 * the value written to the static StaticModel.TYPE: 1 for the freetype view and 2 for the
 * limittype view. The right-hand title text is shown and opens ScoreListActivity.
 */
package com.lanlevio.CouldKeyDrive.activity.main.power;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;

/**
 * 类 说 明：查看排名 选择免费或限时版本
 */
public class ChoseSpellActivity extends BaseActivity {
    private TextView freetype, limittype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_spell);
        initView();
    }

    private void initView() {
        title_text.setText(CommonUtil
                .getString(R.string.chose_type_spell));
        title_right_text
                .setText(CommonUtil.getString(R.string.scorelist_title));
        // The right-hand title text is made visible here so it can act as a link to the ranking
        // list.
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoseSpellActivity.this,
                        ScoreListActivity.class);
                startActivity(intent);
            }
        });
        limittype = (TextView) getViewById(R.id.limittype);
        freetype = (TextView) getViewById(R.id.freetype);
        freetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoseSpellActivity.this,
                        SpelllActivity.class);
                // The mode is not put in the Intent. It travels only through this static field, so
                // it must be set before startActivity and stays set after this screen closes.
                StaticModel.TYPE = 1;
                startActivity(intent);
            }
        });
        limittype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoseSpellActivity.this,
                        SpelllActivity.class);
                // Same launch as the free option, with mode value 2 in the shared static field.
                StaticModel.TYPE = 2;
                startActivity(intent);
            }
        });
    }
}
