/*
 * Switches a button between two states: enabled with the pressed-style background and white text,
 * or disabled with the no-check background.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.graphics.Color;
import android.widget.Button;

import com.lanlevio.CouldKeyDrive.R;

public class InputUtil {

	/**
	 * @param button
	 * @param enabled
	 *            是否可用
	 */
	public static void setInputButton(Button button, boolean enabled) {
		if (enabled == true) {
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.button_press);
			button.setTextColor(Color.WHITE);
		} else {
			button.setEnabled(false);
			// The disabled branch leaves the text color as it was, so white stays once it has been
			// set.
			button.setBackgroundResource(R.drawable.radius_bg_button_nocheck);
		}
	}
}
