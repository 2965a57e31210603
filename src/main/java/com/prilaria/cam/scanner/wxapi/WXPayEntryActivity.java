package com.prilaria.cam.scanner.wxapi;

import com.prilaria.cam.scanner.WXPayEntryBaseActivity;

/** WeChat Pay's results arrive here (the SDK looks for this name). */
public class WXPayEntryActivity extends WXPayEntryBaseActivity {
}
