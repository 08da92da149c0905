// Stand-in for ShareSDK (cn.sharesdk), written for this project.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** 一键分享：不打开分享界面、不联网；show() 记下要分享的内容（getLastShown() 可读），按新浪微博定制后回调完成 */
public class OnekeyShare {
    private static OnekeyShare lastShown;
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;
    private Platform.ShareParams weiboParams;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final Platform weibo = new SinaWeibo();
        weiboParams = new Platform.ShareParams();
        weiboParams.setText(params.get("text"));
        if (customizeCallback != null) {
            // Runs once, for Sina Weibo alone; ShareSDK runs it for whichever platform the user
            // picks in its share panel.
            customizeCallback.onShare(weibo, weiboParams);
        }
        lastShown = this;
        // ssoDisabled only reaches this log line; in ShareSDK it makes authorization go through a
        // web page instead of the platform's app.
        Log.i("OnekeyShare", "share " + params + " sso=" + !ssoDisabled + " weibo text=" + weiboParams.getText());
        final PlatformActionListener l = callback;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(weibo, Platform.ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    /** 最近一次 show() 的分享；没有则为 null */
    public static OnekeyShare getLastShown() {
        return lastShown;
    }

    /** 设置的内容，键为 setter 名去掉 set 后首字母小写，如 "title"、"titleUrl"、"text"、"url" */
    public Map<String, String> getParams() {
        return params;
    }

    /** 新浪微博按 ShareContentCustomizeCallback 定制后的参数 */
    public Platform.ShareParams getWeiboParams() {
        return weiboParams;
    }
}
