package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to the ad log (v1/ad/logs).
 */
public class UserClickBean {
}
