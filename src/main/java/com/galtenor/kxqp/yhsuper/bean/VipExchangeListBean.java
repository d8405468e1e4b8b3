package com.galtenor.kxqp.yhsuper.bean;

import java.util.List;

/**
 * The VIP packages that coins can be exchanged for (v1/vip_package/package_list).
 */
public class VipExchangeListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String image;
        private String price;
        private int gold_coin;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public int getGold_coin() {
            return gold_coin;
        }
    }
}
