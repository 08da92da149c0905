/*
 * Loads the address in the "data" extra into a WebView with JavaScript enabled, keeping link
 * navigation inside it, and adds a share button to the title bar. Tapping share copies the title,
 * content, data and imgurl extras into a ShareResponse and passes it to ShareUtil.showShare.
 */
package com.lanlevio.CouldKeyDrive.activity.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.ShareResponse;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ShareUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

/**
 * 车小蜜的资讯和Banner详情：加载 data 地址，右上角分享（标题、content、地址、imgurl）
 */
public class WebSmallActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    private void initView() {
        title_text.setText(getIntent().getStringExtra("title"));
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText(CommonUtil.getString(R.string.share_title_fenxing));
        UIUtils.drawableLeft(R.mipmap.share_btn, title_right_text);
        title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the starting intent, so the shared link is always the first
                // page loaded, even after the user has followed links.
                ShareResponse shareResponse = new ShareResponse();
                shareResponse.setTitle(getIntent().getStringExtra("title"));
                shareResponse.setContent(getIntent().getStringExtra("content"));
                shareResponse.setUrl(getIntent().getStringExtra("data"));
                shareResponse.setImgurl(getIntent().getStringExtra("imgurl"));
                ShareUtil.showShare(WebSmallActivity.this, shareResponse);
            }
        });
        webView = getViewById(R.id.web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links tapped in the page would open outside the app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("data"));
    }
}
