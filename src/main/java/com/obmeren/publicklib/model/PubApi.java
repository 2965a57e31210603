/*
 * Collects the server address and every endpoint URL in one place. HOST is read from the system
 * property scanner.host once, when the class loads, with a local address as the default. Every URL
 * is built by prefixing HOST, so setting the property after that has no effect.
 */
package com.obmeren.publicklib.model;

/**
 * The app's server and the paths it calls on it. HOST is the one host setting: the system property
 * "scanner.host", by default the local stand-in (stubs/standin). HttpUtils sends every request, to
 * whatever host a URL names (Baidu, WeChat, ...), to this host.
 */
public class PubApi {
    public static final String HOST = System.getProperty("scanner.host", "http://127.0.0.1:8091");

    public static final int DEFAULT_PAY_TYPE = 0;

    public static final String XIEYI = HOST + "/scan/open/agreement.html";
    public static final String YINSI = HOST + "/scan/open/privacy.html";

    public static final String API_CONFIG = HOST + "/scan/open/config";
    public static final String API_CHECK_UPDATE = HOST + "/scan/open/version/latest";
    public static final String API_LOGIN_UUID = HOST + "/scan/open/member/loginByUuid";
    public static final String API_LOGIN_WX = HOST + "/scan/open/member/loginByWx";
    public static final String API_BIND_WX = HOST + "/scan/api/member/bindWx";
    public static final String API_DELETE_USER = HOST + "/scan/api/member/delete";
    public static final String API_CHECK_FROM_AD = HOST + "/scan/open/checkFromAd";

    public static final String API_COS_TOKEN = HOST + "/scan/api/cos/token";
    public static final String API_GET_COS_WORD_LIST = HOST + "/scan/api/cos/docList";
    public static final String API_SYNC_COS_WORD_LIST = HOST + "/scan/api/cos/syncDocList";
}
