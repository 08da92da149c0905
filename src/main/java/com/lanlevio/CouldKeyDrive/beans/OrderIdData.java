/*
 * Holds the single order id string of an order response.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class OrderIdData {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
