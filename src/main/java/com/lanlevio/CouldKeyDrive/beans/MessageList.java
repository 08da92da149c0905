/*
 * One message with id, title, content and send time as text, plus a type code and a read state,
 * both stored as ints rather than an enum or a boolean.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 消息
 */
public class MessageList {
    private String id;
    private String title;
    private String content;
    private int messageType;
    /**
     * The values of the read state are not defined in this class.
     */
    private int isRead;
    private String sendTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getSendTime() {
        return sendTime;
    }
}
