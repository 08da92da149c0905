/*
 * Wraps the message list held by MessageResponse.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class MessageData {
    private List<MessageList> list;

    public List<MessageList> getList() {
        return list;
    }
}
