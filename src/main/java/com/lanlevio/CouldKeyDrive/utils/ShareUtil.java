/*
 * Shares a ShareResponse through the OnekeyShare dialog and then claims share points from the
 * server. showShare stores the point type, then asks the Weibo short-URL service to shorten the
 * response's URL. share builds and shows the dialog with the short link, or with the long one if
 * shortening fails. When a platform reports completion, HttpGetScore posts the stored type. The
 * link and point type are static fields, so a new showShare call before a share completes replaces
 * the values that share will use.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.beans.GetScoreResponse;
import com.lanlevio.CouldKeyDrive.beans.ShareResponse;
import com.lanlevio.CouldKeyDrive.beans.ShortData;
import com.lanlevio.CouldKeyDrive.beans.ShortResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareUtil {

    /**
     * Link used as the title URL, URL, site URL and Weibo text; HttpShort sets it before calling
     * share.
     */
    private static String shareurl;
    private static ShortData shortData;
    /**
     * Point type sent as grantType once a share completes; the two-argument showShare sets it to
     * 0.
     */
    private static int score = 0;

    /**
     * 分享，并按积分类型领取分享积分
     *
     * @param context
     * @param shareResponse
     * @param scoretype
     */


    public static void showShare(Context context, final ShareResponse shareResponse, int scoretype) {
        // Stored before the request because HttpGetScore reads it later, from the share-complete
        // callback.
        score = scoretype;
        HttpShort(context, shareResponse.getUrl(), shareResponse);
    }


    public static void showShare(Context context, final ShareResponse shareResponse) {
        score = 0;
        HttpShort(context, shareResponse.getUrl(), shareResponse);
    }


    private static void share(final Context context, final ShareResponse shareResponse) {

        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareResponse.getTitle());
        oks.setTitleUrl(shareurl);
        // text是分享文本
        if (!TextUtils.isEmpty(shareResponse.getContent())) {
            oks.setText(shareResponse.getContent());
        }

        // An image id of 0 means no local image; otherwise the resource is written to icon.png in
        // the external cache, overwritten on each share. If writing fails, the error is only
        // printed and the path is still set.
        if (shareResponse.getImgid() != 0) {
            // 将资源图片保存为本地文件后分享
            Resources res = context.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, shareResponse.getImgid());
            String path = FileUtil.getExternalCacheDirectory(context, "").getPath() + "/icon.png";
            try {
                BitmapUtil.saveBitmapToFile(bitmap, path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //本地图片路径
            oks.setImagePath(path);
        }

        //网络图片地址
        if (!TextUtils.isEmpty(shareResponse.getImgurl())) {
            oks.setImageUrl(shareResponse.getImgurl());
        }
        // url
        oks.setUrl(shareurl);
        // comment是我对这条分享的评论
        oks.setComment(shareResponse.getTitle());
        // site是分享此内容的网站名称
        oks.setSite(CommonUtil.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareurl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // Only Sina Weibo gets custom text: the link, a space, then the content (empty
                // when null), cut to 139 characters. A 20-character link with 200 characters of
                // content gives 221 characters, cut to the whole link plus 118 characters of
                // content.
                if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {

                    // 新浪微博文本限制在139个字符内
                    String weiboText = shareurl + " " + (shareResponse.getContent() == null ? "" : shareResponse.getContent());
                    if (weiboText.length() > 139) {
                        paramsToShare.setText(weiboText.substring(0, 139));
                    } else {
                        paramsToShare.setText(weiboText);
                    }

                }
            }
        });
        oks.setCallback(new PlatformActionListener() {


            public void onError(Platform platform, int action, Throwable t) {
                //分享失败的回调
            }


            // Points are claimed only on completion; errors and cancellations do nothing.
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                HttpGetScore(context);
            }


            public void onCancel(Platform platform, int action) {
                //取消分享的回调
            }
        });

        // 启动分享GUI
        oks.show(context);
    }


    /**
     * Shortens url, then calls share with the resulting link. A failed result or a Volley error
     * falls back to the long URL.
     */
    private static void HttpShort(final Context context, final String url, final ShareResponse shareResponse) {
        HttpModel httpModel = new HttpModelImpl();
        Map<String, String> params = new HashMap<>();
        params.put("source", "YOUR_WEIBO_APP_KEY");
        params.put("url_long", url);

        httpModel.HttpPost(context, "http://api.weibo.com/2/short_url/shorten.json", params, new OnCallBackListener() {

            @Override
            public void onSuccess(String result) {
                ShortResponse shortResponse = JsonParser.praseshortResponse(result);
                // Only the first returned entry is used; a null or empty list leaves shortData
                // null, so the long URL is used.
                shortData = shortResponse.getUrls() == null || shortResponse.getUrls().isEmpty() ? null : shortResponse.getUrls().get(0);
                if (shortData != null && shortData.isResult()) {
                    shareurl = shortData.getUrl_short();
                } else {
                    shareurl = url;
                }

                share(context, shareResponse);
            }

            @Override
            public void onError(VolleyError error) {
                shareurl = url;
                share(context, shareResponse);
            }

            @Override
            public void onErrorNet() {

            }
        });
    }

    /**
     * 领取分享积分
     *
     * @param context
     */
    private static void HttpGetScore(final Context context) {
        HttpModel httpModel = new HttpModelImpl();
        Map<String, String> params = new HashMap<>();
        params.put("grantType", "" + score);
        // The user id comes from the stored "userid" preference, empty when absent.
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));

        httpModel.HttpPostNoLoading(context, Contants.SHAREGESCOREURL, params, new OnCallBackListener() {

            @Override
            public void onSuccess(String result) {
                GetScoreResponse getScoreResponse = JsonParser.praseGetScoreResponse(result);
                // Only code 1 counts: the returned score replaces StaticModel.MONEY and a
                // "getscore" broadcast goes out through the application context; other codes and
                // errors change nothing.
                if (getScoreResponse.getCode() == 1) {
                    StaticModel.MONEY = getScoreResponse.getData().getScore();
                    Intent mIntent = new Intent("getscore");
                    MyApplication.getContext().sendBroadcast(mIntent);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onErrorNet() {

            }
        });
    }


}
