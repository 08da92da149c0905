/*
 * Message response whose data wraps a list of messages.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 消息
 */
public class MessageResponse extends BaseResponse {
    private MessageData data;

    public MessageData getData() {
        return data;
    }
}
