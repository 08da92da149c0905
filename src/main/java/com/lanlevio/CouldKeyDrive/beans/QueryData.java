/*
 * Serializable wrapper whose data field carries a QueryDataData; it is null until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.io.Serializable;

/**
 * 条查询结果
 */
public class QueryData implements Serializable {
    private QueryDataData data;

    public QueryDataData getData() {
        return data;
    }

    public void setData(QueryDataData data) {
        this.data = data;
    }

}
