/*
 * Violation-query response wrapping a QueryData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 违章查询
 */
public class QueryResponse extends BaseResponse {
    private QueryData data;

    public QueryData getData() {
        return data;
    }
}
