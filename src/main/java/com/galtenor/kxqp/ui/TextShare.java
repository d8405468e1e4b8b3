package com.galtenor.kxqp.ui;

/**
 * The text that ShareActivity posts to QQ, Google+ and Facebook; a screen that offers a share
 * sets it before starting the share.
 */
public class TextShare {
	public static String textshare = "";
}
