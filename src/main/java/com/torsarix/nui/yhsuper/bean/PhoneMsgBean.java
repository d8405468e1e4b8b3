package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to sending an SMS code (v1/Sms/sendMsg).
 */
public class PhoneMsgBean {
}
