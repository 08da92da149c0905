/*
 * Response wrapping an OrderIdData that carries the order id.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 订单id
 */
public class OrderIdResponse extends BaseResponse {
    private OrderIdData data;

    public OrderIdData getData() {
        return data;
    }
}
