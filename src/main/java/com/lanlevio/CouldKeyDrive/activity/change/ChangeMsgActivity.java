/*
 * Provides a single-field edit screen: the caller passes "title" and "data" extras and receives
 * the edited text back under "data" with IntentUtil.OK. One marker extra, whose key and value are
 * the same word, selects the input mode: "idcardnum", "number", "phone" or "text". When none is
 * present, a key listener limits input to StaticModel.INPUT. The text watcher enables OK only for
 * non-empty text, and onClick also requires 18 characters in ID-card mode.
 */
package com.lanlevio.CouldKeyDrive.activity.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.InputUtil;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.io.UnsupportedEncodingException;

public class ChangeMsgActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private EditText change_input;
	private Button chngemsg_ok_button;
	private String Title;
	private String DeafultString;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_msg);
		initView();
	}

	private void initView() {
		Title=getIntent().getStringExtra("title");
		DeafultString=getIntent().getStringExtra("data");
		change_input = (EditText) getViewById(R.id.change_input);
		chngemsg_ok_button = (Button) getViewById(R.id.chngemsg_ok_button);
		chngemsg_ok_button.setOnClickListener(this);
		change_input.addTextChangedListener(this);

		UIUtils.showInput(ChangeMsgActivity.this,change_input);
		title_text.setText(Title);
		// The listener is already attached, so setting the starting text here also sets the OK
		// button state through afterTextChanged.
		change_input.setText(DeafultString);

		// The modes are tested in order and the first match wins, so a caller uses for example
		// putExtra("phone","phone"); an extra with a different value does not match.
		if("idcardnum".equals(getIntent().getStringExtra("idcardnum"))){
			// The number-password variation masks digits as they are typed, and LengthFilter stops
			// typed input after 18 characters.
			change_input.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
			InputFilter[] filters = {new InputFilter.LengthFilter(18)};
			change_input.setFilters(filters);
		}else if("number".equals(getIntent().getStringExtra("number"))){
			change_input.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else if("phone".equals(getIntent().getStringExtra("phone"))){
			change_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Phone mode takes digits only and caps input at 11 characters.
			InputFilter[] filters = {new InputFilter.LengthFilter(11)};
			change_input.setFilters(filters);
		}else if("text".equals(getIntent().getStringExtra("text"))){
			change_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		}else{
			// This is the fallback when no marker extra matches. Only characters in
			// StaticModel.INPUT are accepted, and getInputType reports TYPE_CLASS_TEXT so a text
			// keyboard is shown.
			change_input.setKeyListener(new NumberKeyListener() {
				@Override
				protected char[] getAcceptedChars() {
					return StaticModel.INPUT;
				}

				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_TEXT;
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chngemsg_ok_button:
			if("idcardnum".equals(getIntent().getStringExtra("idcardnum"))){
				// In ID-card mode fewer than 18 characters shows idcard_tip and breaks out without
				// setting a result.
				if (change_input.getText().toString().length()<18){
					showShortToast(CommonUtil.getString(R.string.idcard_tip), R.mipmap.warning);
					break;
				}
			}
			// Empty text sets no result and leaves the screen open.
			if (!TextUtils.isEmpty(change_input.getText().toString())) {
				Intent i = new Intent();
				i.putExtra("data", change_input.getText().toString());
				setResult(IntentUtil.OK,i);
				finish();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Compares UTF-8 byte length with char count: "ab" gives 2 and 2, so false; "é" gives 2 bytes
	 * for 1 char, so true. If the encoding is unsupported, the exception is printed and false is
	 * returned.
	 */
	public boolean isCN(String inputtext){
		boolean result=false;
		try {
			byte[] sourceStrArray= inputtext.getBytes("UTF-8");

			// multi-byte characters make the UTF-8 length differ from the char count
			if(sourceStrArray.length!=inputtext.length()){
				result=true;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The OK button is enabled exactly when the field is non-empty.
		String strInput=change_input.getText().toString();
		if(!TextUtils.isEmpty(strInput)){
			InputUtil.setInputButton(chngemsg_ok_button,true);
		}else{
			InputUtil.setInputButton(chngemsg_ok_button,false);
		}
	}
}
