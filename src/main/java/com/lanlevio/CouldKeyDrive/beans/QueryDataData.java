/*
 * Violation-query payload: the list of records plus count, total_score and total_money, all as
 * strings. It is Serializable, and so are its QueryList items, so the whole result can be put in
 * an Intent or Bundle.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.io.Serializable;
import java.util.List;

public class QueryDataData implements Serializable {
    private List<QueryList> historys;
    private String count;
    private String total_score;
    private String total_money;

    public List<QueryList> getHistorys() {
        return historys;
    }

    public String getCount() {
        return count;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getTotal_money() {
        return total_money;
    }
}
