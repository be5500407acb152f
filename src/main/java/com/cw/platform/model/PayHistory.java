/*
 * Parses the records array of a reply into a list of Entry objects, one per element, in reply
 * order.
 */
package com.cw.platform.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号的充值记录：每条为定单号、金额、支付方式、状态和时间。
 */
public class PayHistory extends BaseResponse {

    /**
     * One record. Missing string keys read as empty strings and a missing paytype reads as 0.
     */
    public static class Entry {
        private final String orderNo;
        private final String amount;
        private final int payType;
        private final String status;
        private final String time;

        Entry(JSONObject json) {
            orderNo = json.optString("orderno");
            amount = json.optString("amount");
            payType = json.optInt("paytype");
            status = json.optString("status");
            time = json.optString("time");
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAmount() {
            return amount;
        }

        public int getPayType() {
            return payType;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }

    private final List<Entry> records = new ArrayList<Entry>();

    public PayHistory(JSONObject data) {
        JSONArray list = data.optJSONArray("records");
        // A missing records array gives an empty list. Each element is handed to Entry as a JSON
        // object.
        for (int i = 0; list != null && i < list.length(); i++) {
            records.add(new Entry(list.optJSONObject(i)));
        }
    }

    /**
     * Returns the list the constructor filled, not a copy.
     */
    public List<Entry> getRecords() {
        return records;
    }
}
