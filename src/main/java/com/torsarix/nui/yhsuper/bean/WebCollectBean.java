package com.torsarix.nui.yhsuper.bean;

/**
 * One bookmarked web page (a row of web_collect_info): its row id, title, icon, link and
 * description.
 */
public class WebCollectBean {
    private String _id;
    private String title;
    private String iconUrl;
    private String linkUrl;
    private String desc;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
