/*
 * Mutable share content: a link, a title, text and an image given either as an int imgid or as an
 * imgurl string. It does not extend BaseResponse, so it has no code or msg, and its setters let it
 * be built in code.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 分享内容
 */
public class ShareResponse {
    private String url;
    private String title;
    private String content;
    private int imgid;
    private String imgurl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
