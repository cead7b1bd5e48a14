package com.welvavan.sdk.framework.base.notification;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper whose @MessageHandler methods receive the events of its group.
 */
public class CallbackHandler extends Handler {
    public CallbackHandler() {
        super(Looper.getMainLooper());
    }
}
