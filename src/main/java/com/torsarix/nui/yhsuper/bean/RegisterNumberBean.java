package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to registering an account (v1/account/register).
 */
public class RegisterNumberBean {
}
