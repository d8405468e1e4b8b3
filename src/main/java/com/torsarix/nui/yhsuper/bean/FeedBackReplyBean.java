package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to feedback replies (v1/feedback/reply).
 */
public class FeedBackReplyBean {
}
