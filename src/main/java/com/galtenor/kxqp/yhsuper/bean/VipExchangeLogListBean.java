package com.galtenor.kxqp.yhsuper.bean;

import java.util.List;

/**
 * The user's past coin exchanges, newest first (v1/vip_package/exchange_log).
 */
public class VipExchangeLogListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int gold_coin;

        public String getName() {
            return name;
        }

        public int getGold_coin() {
            return gold_coin;
        }
    }
}
