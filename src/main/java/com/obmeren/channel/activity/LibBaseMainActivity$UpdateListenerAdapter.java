package com.obmeren.channel.activity;

import listener.UpdateListener;

/**
 * Ignores init and completion; only onCheck keeps the base behavior.
 */
public final class LibBaseMainActivity$UpdateListenerAdapter extends UpdateListener {
    @Override
    public final void onInit() {
    }

    @Override
    public final void onCheck() {
        super.onCheck();
    }

    @Override
    public final void onComplete() {
    }
}
