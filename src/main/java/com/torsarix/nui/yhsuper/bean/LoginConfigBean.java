package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to login options (v1/sys/getoatuhlogin).
 */
public class LoginConfigBean {
}
