package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to submitting feedback (v1/feedback/create).
 */
public class FeedBackInfoBean {
}
