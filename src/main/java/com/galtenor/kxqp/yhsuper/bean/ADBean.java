package com.galtenor.kxqp.yhsuper.bean;

import java.util.List;

/**
 * The server's ad list for one ad site (v1/ad/index).
 */
public class ADBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** How the list is shown: "1" all of it, else one ad picked per showing. */
        private String type;
        private List<ListBean> list;

        public String getType() {
            return type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            /** 1 native network ad, 2 article, 3 browser link, 4 app download, 5 app download with package; other types are web pages. */
            private String type;
            private String title;
            private String pic;
            private String link;
            private String describe;
            private String stay_time;
            /** "0" when this ad offers the remove-ads entry. */
            private String is_unad;
            private String umeng_event;
            private String pkg_name;
            /** The small picture marking the ad's kind, shown over its corner. */
            private String icon_pic;

            public String getIcon_pic() {
                return icon_pic;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getLink() {
                return link;
            }

            public String getDescribe() {
                return describe;
            }

            public String getStay_time() {
                return stay_time;
            }

            public String getIs_unad() {
                return is_unad;
            }

            public String getUmeng_event() {
                return umeng_event;
            }

            public String getPkg_name() {
                return pkg_name;
            }
        }
    }
}
