package com.prilaria.cam.scanner.wxapi;

import com.prilaria.cam.scanner.WXEntryBaseActivity;

/** WeChat's answers to sign-in and mini-program requests arrive here (the SDK looks for this name). */
public class WXEntryActivity extends WXEntryBaseActivity {
}
