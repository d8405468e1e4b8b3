/*
 * Holds the answer of HttpServiceApi.getServerAppVersionCode: app name, two descriptions, a
 * download URL, a toggle value and a version code. All are strings with plain getters and setters.
 */
package com.galtenor.kxqp.yhsuper.bean;

public class Version_appBean {
    private String app_desc;
    private String app_desc2;
    private  String  app_name;
    private  String  app_url;
    private  String  toggle;
    /**
     * Kept as a String, so comparing it with an installed version number needs parsing first. An
     * absent value stays null.
     */
    private  String  version_code;

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_desc2() {
        return app_desc2;
    }

    public void setApp_desc2(String app_desc2) {
        this.app_desc2 = app_desc2;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getToggle() {
        return toggle;
    }

    public void setToggle(String toggle) {
        this.toggle = toggle;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
