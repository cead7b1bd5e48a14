/*
 * Checks three shared helpers through their observable effects: event dispatch to annotated
 * methods by group and message, a click listener that drops repeats, and a string limit counted in
 * words. Each test appends to one call log and compares its text, so the order and count of calls
 * is what gets asserted. Robolectric supplies the main looper and a controllable clock.
 */
package com.welvavan.sdk.framework.base;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.framework.base.notification.CallbackHandler;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;
import com.welvavan.sdk.framework.base.utils.UtilsViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.welvavan.sdk.framework.base.utils.UtilsString.getLimitStringTwoDigitalAlphabetAsAWord;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the panel's jobs rest on: event dispatch, the single click, the nick's word limit.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * JUnit 4 builds a new instance for each test, so every test starts with an empty log.
     */
    private final StringBuilder mCalls = new StringBuilder();

    @Test
    public void eventsReachOnlyTheMethodsOfTheirMessageUntilRemoved() {
        CallbackHandler handler = new CallbackHandler() {
            @EventNotifyCenter.MessageHandler(message = 1)
            public void onFirst(String tag) {
                mCalls.append("first ").append(tag).append(';');
            }

            @EventNotifyCenter.MessageHandler(message = 2)
            public void onSecond(String tag, boolean succ) {
                mCalls.append("second ").append(tag).append(succ).append(';');
            }
        };
        EventNotifyCenter.add(SdkEvent.class, handler);
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 2, "tag", true);
        // This has the same message number as the handler's first method but a different group
        // class, and the assertion expects it not to reach the handler.
        EventNotifyCenter.notifyEventUiThread(String.class, 1, "other group");
        // Runs the work queued on the main looper, because the UI-thread notifications are only
        // checked after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second tagtrue;", mCalls.toString());

        EventNotifyCenter.remove(handler);
        // After removal, even message 1 of the registered group leaves the log unchanged.
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1, "tag");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second tagtrue;", mCalls.toString());
    }

    @Test
    public void aClickWithinTheIntervalIsDropped() {
        View view = new View(RuntimeEnvironment.getApplication());
        UtilsViewHelper.setSingleOnClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalls.append("click;");
            }
        });
        view.performClick();
        // Under Robolectric the sleep advances the clock, so these checks pin the interval at 500
        // ms: a click at 499 ms is dropped and one at 500 ms passes.
        SystemClock.sleep(499);
        view.performClick();
        assertEquals("click;", mCalls.toString());
        SystemClock.sleep(1);
        view.performClick();
        assertEquals("click;click;", mCalls.toString());
    }

    @Test
    public void twoAsciiLettersOrDigitsMakeOneWordOfTheLimit() {
        assertEquals("", getLimitStringTwoDigitalAlphabetAsAWord(null, 8));
        assertEquals("abcdefghijklmnop", getLimitStringTwoDigitalAlphabetAsAWord("abcdefghijklmnop", 8));
        // Seventeen letters go past the limit of 8 words, so the sixteen that fit are kept and
        // "..." is appended, while exactly sixteen letters fit with nothing cut.
        assertEquals("abcdefghijklmnop...", getLimitStringTwoDigitalAlphabetAsAWord("abcdefghijklmnopq", 8));
        assertEquals("玩家a玩家b...", getLimitStringTwoDigitalAlphabetAsAWord("玩家a玩家b玩家", 6));
        // "a1", "-" and "b" reach the limit of 3 exactly, so nothing is cut.
        assertEquals("a1-b", getLimitStringTwoDigitalAlphabetAsAWord("a1-b", 3));
    }
}
