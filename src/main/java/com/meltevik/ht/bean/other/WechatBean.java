/*
 * Holds a payment order returned by the server; getBean maps the JSON text onto these fields by
 * name, including the nested treeMap object.
 */
package com.meltevik.ht.bean.other;

import com.google.gson.Gson;

/**
 * @描述：微信支付下单返回的数据（Gson 解析）
 * {orderNo, appid, prepayId, treeMap:{partnerid, noncestr, timestamp, sign}}
 **/
public class WechatBean {

    private String orderNo;
    private String appid;
    private String prepayId;
    private TreeMapBean treeMap;

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppid() {
        return appid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public TreeMapBean getTreeMap() {
        return treeMap;
    }

    public static WechatBean getBean(String data) {
        // Uses a new Gson on each call. Malformed text makes Gson throw an unchecked exception,
        // and null or empty text yields null.
        return new Gson().fromJson(data, WechatBean.class);
    }

    /*
     * @描述：调起支付用的签名参数
     */
    public static class TreeMapBean {

        /**
         * Kept as text, the timestamp included, so each value is passed on exactly as it was
         * received.
         */
        private String partnerid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
