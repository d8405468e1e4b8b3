package com.galtenor.kxqp.model;

import java.util.List;

/**
 * One feedback the user sends (type, content, contact, pictures, source) and, as the service
 * lists it back, its reply (status 1: replied) and time.
 */
public class FeedbackInfo {
    private int type;
    private String content;
    private String contact;
    private List<String> picPaths;
    private int source;
    private int status;
    private String replyContent;
    private String replySubText;
    private String time;
    /** The feedback's picture urls, joined by "|". */
    private String images;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public List<String> getPicPaths() {
        return picPaths;
    }

    public void setPicPaths(List<String> picPaths) {
        this.picPaths = picPaths;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplySubText() {
        return replySubText;
    }

    public String getTime() {
        return time;
    }

    public String getImages() {
        return images;
    }
}
