package com.selrinor.da.nui.privacy;

/**
 * One VIP plan offered for purchase, as the server's order list gives it and the pay screens show
 * it. Its members come with the screens that read them.
 */
public class Coupon {
}
