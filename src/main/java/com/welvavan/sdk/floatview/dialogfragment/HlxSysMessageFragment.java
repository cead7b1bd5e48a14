/*
 * System messages page: creating it zeroes the unread system message count, then tells the
 * SdkEvent handlers so they can update.
 */
package com.welvavan.sdk.floatview.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.floatview.manager.FloatUnreadMsgManager;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;

public class HlxSysMessageFragment extends HlxMainBaseFragment {
    public static HlxSysMessageFragment getInstance() {
        return new HlxSysMessageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening the page reads the system messages, so their dot goes.
        FloatUnreadMsgManager.getInstance().clearSysUnreadMsg();
        // Message 1542 goes to the SdkEvent group only after the count is cleared, so handlers
        // that read hasNewSysMsg see false.
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1542);
    }

    @Override
    protected String getTitle() {
        return "系统消息";
    }
}
