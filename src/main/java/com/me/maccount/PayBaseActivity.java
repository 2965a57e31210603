package com.me.maccount;

import com.obmeren.publicklib.model.PubBaseActivity;

/** Base of the account and payment screens (the WeChat sign-in and pay callbacks). */
public class PayBaseActivity extends PubBaseActivity {
}
