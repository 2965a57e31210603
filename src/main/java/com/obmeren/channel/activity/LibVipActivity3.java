package com.obmeren.channel.activity;

/** The VIP screen, as page version 10 opens it. */
public class LibVipActivity3 extends LibVipActivity {
}
