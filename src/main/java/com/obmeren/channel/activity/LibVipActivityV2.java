package com.obmeren.channel.activity;

/** The VIP screen, as the newer page style opens it. */
public class LibVipActivityV2 extends LibVipActivity {
}
