/*
 * One news item: id, title, summary, image address and creation time, all as text. It is
 * Serializable, so an item can be put in an Intent or Bundle.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.io.Serializable;

public class SmallList implements Serializable {
    private String id;
    private String title;
    private String summary;
    private String imageUrl;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }
}
