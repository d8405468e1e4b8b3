package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to reporting a successful invite (v1/share_friend/to).
 */
public class InviteShareSuccBean {
}
