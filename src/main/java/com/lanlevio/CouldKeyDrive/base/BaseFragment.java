/*
 * Base fragment that binds the shared title bar views from a fragment's root view and offers toast
 * helpers. initTitle must be called with a view whose layout contains the title ids. Toasts are
 * built from MyApplication.getContext() instead of the fragment's activity.
 */
package com.lanlevio.CouldKeyDrive.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

public class BaseFragment extends Fragment {
    protected TextView title_text;
    protected TextView back;
    protected RelativeLayout title_layout;
    protected TextView title_right_text;

    public void initTitle(View v) {
        back = (TextView) v.findViewById(R.id.title_back);
        title_text = (TextView) v.findViewById(R.id.title_text);
        title_right_text = (TextView) v.findViewById(R.id.title_right_text);
        title_layout = (RelativeLayout) v.findViewById(R.id.title_layout);
        // The back text is always hidden for fragments. If v lacks title_back, this line throws
        // NullPointerException.
        back.setVisibility(View.GONE);
    }

    /**
     * 提示toast
     */
    public void showShortToast(String data, int time) {
        AppToast.makeTextAnim(MyApplication.getContext(), data, Toast.LENGTH_SHORT, time).show();
    }

    /**
     * 提示toast
     */
    public void showLongToast(String data, int time) {
        AppToast.makeTextAnim(MyApplication.getContext(), data, Toast.LENGTH_LONG, time).show();
    }
}
