/*
 * Shows a web page with JavaScript enabled, titled by the "title" extra. With typeid 1 the "data"
 * extra is appended to Contants.URL. Any other typeid, including a missing one that defaults to 0,
 * loads data as a full address.
 */
package com.lanlevio.CouldKeyDrive.activity.web;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;

/**
 * 网页：typeid 1 时 data 是服务器上的页面名（about.html 等），拼在 Contants.URL 后面；
 * typeid 2 时 data 就是完整地址（消息中心的链接）
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    private void initView() {
        title_text.setText(getIntent().getStringExtra("title"));
        webView = getViewById(R.id.web_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 页面内的跳转留在本页打开
        webView.setWebViewClient(new WebViewClient());
        String data = getIntent().getStringExtra("data");
        if (getIntent().getIntExtra("typeid", 0) == 1) {
            // Example: data "about.html" loads Contants.URL followed by "about.html". The two are
            // joined with no separator added.
            webView.loadUrl(Contants.URL + data);
        } else {
            webView.loadUrl(data);
        }
    }
}
