/*
 * Stand-in for the Umeng analytics SDK (com.umeng), which Maven Central does not serve: it keeps
 * the settings it is given and sends nothing anywhere.
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
