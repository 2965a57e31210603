/*
 * A single static flag that any code in the process can read or set; it starts false.
 */
package com.login;

/** The sign-in state of the login flow: set once a sign-in (WeChat included) has gone through. */
public class LoginPhone {
    public static boolean isPhoneLogin;
}
