package com.obmeren.publicklib.model;

/** Analytics state shared by the account screens. */
public class PubEventUtils {
    /** The last feature event that led the user towards buying VIP; reported again once paid. */
    public static String last_click_function_before_buy_vip = "";
}
