/*
 * Robolectric tests that drive HlxMainActivity against one StubServer on stubs/data, started once
 * for the class. Before each test the server's request log is cleared and SdkConfig is reset to
 * portrait with the server url. open() builds the panel and waits until the nickname is filled,
 * which shows the profile reply arrived. waitFor polls by sleeping in real time and advancing the
 * main looper, then asserts. Views are found by resource name through HResources. Dialog pages are
 * DialogFragments found by tag, with their views searched in the dialog. Reported clicks are
 * checked as GET request lines in the server's log.
 */
package com.welvavan.sdk.floatview.startup;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavan.sdk.SdkConfig;
import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.floatview.manager.FloatUnreadMsgManager;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.notification.CallbackHandler;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;
import com.welvavan.sdk.framework.base.widget.dialog.RecommendMonthCardDialog;
import com.welvavan.sdk.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.sdk.framework.base.widget.scrollable.HlxScrollableLayout;
import com.welvavan.sdk.login.data.ProfileInfo;
import com.welvavan.sdk.login.utils.SessionStorage;
import com.welvavan.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.welvavan.sdk.SdkConfig.Oriention.ORIENTATION_LANDSCAPE;
import static com.welvavan.sdk.SdkConfig.Oriention.ORIENTATION_PORTRAIT;
import static com.welvavan.sdk.framework.base.utils.UtilsScreen.dipToPx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The panel's jobs, through HlxMainActivity against the stand-in server on stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
public class HlxMainActivityTest {
    private static StubServer sServer;
    /**
     * Kept so a test can recreate the same activity.
     */
    private ActivityController<HlxMainActivity> mController;
    private HlxMainActivity mActivity;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = new StubServer(new File("stubs/data"));
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void setUp() {
        // assertServed then sees only this test's requests.
        sServer.requests.clear();
        SdkConfig.getInstance().init(RuntimeEnvironment.getApplication(), ORIENTATION_PORTRAIT, sServer.url());
    }

    @Test
    public void opensAtTheBottomInPortraitAndLeavesWithTheExitAnimation() {
        open();
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        // In portrait the panel is expected to be full width, 360dp tall and at the bottom.
        assertEquals(dipToPx(mActivity, 360), lp.height);
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertEquals(HResources.anim("hlx_portrait_btot_enter"),
                shadowOf(mActivity).getPendingTransitionEnterAnimationResourceId());

        mActivity.finish();
        // finish is expected to set the exit animation, which the shadow reports.
        assertTrue(mActivity.isFinishing());
        assertEquals(HResources.anim("hlx_portrait_ttob_out"),
                shadowOf(mActivity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void spacersGoOnSmallScreensInBothOrientations() {
        // mdpi makes 1dp equal 1px, so the expected pixel values read as dp.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-mdpi");
        open();
        assertEquals(View.VISIBLE, view("view_can_gone_to_resize_width_left").getVisibility());
        // 360 - 32 - 4 * 74 = 32 left for three gaps
        assertEquals(10, ((GridView) view("gv_function_list")).getHorizontalSpacing());

        RuntimeEnvironment.setQualifiers("w300dp-h640dp-port-mdpi");
        open();
        // At 300dp wide, both width spacers are expected to be gone.
        assertEquals(View.GONE, view("view_can_gone_to_resize_width_left").getVisibility());
        assertEquals(View.GONE, view("view_can_gone_to_resize_width_right").getVisibility());

        // 20dp shorter than the 360dp panel: the first and third height spacers go
        SdkConfig.getInstance().init(RuntimeEnvironment.getApplication(), ORIENTATION_LANDSCAPE, sServer.url());
        RuntimeEnvironment.setQualifiers("w640dp-h340dp-land-mdpi");
        open();
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // In landscape the panel is expected to be 360dp wide, anchored left, and to enter with
        // the left-to-right animation.
        assertEquals(dipToPx(mActivity, 360), lp.width);
        assertEquals(Gravity.LEFT, lp.gravity);
        assertEquals(HResources.anim("hlx_landscape_ltor_enter"),
                shadowOf(mActivity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(View.GONE, view("view_can_gone_to_resize_height_first").getVisibility());
        assertEquals(View.VISIBLE, view("view_can_gone_to_resize_height_second").getVisibility());
        assertEquals(View.GONE, view("view_can_gone_to_resize_height_third").getVisibility());
    }

    @Test
    public void showsTheProfileFromTheServer() {
        open();
        assertEquals("ab12星悦玩家cd34...", text("tv_nick"));
        assertEquals("星悦VIP3", text("tv_vip_level"));
        assertEquals(0xFF3E0E03, ((TextView) view("tv_vip_level")).getCurrentTextColor());
        assertEquals("成长值：1280", text("tv_vip_growth_value"));
        assertEquals("VIP3 会员权益 >", text("tv_vip_privilege"));
        ProgressBar bar = (ProgressBar) view("pb_vip_growth_value");
        assertEquals(2000, bar.getMax());
        assertEquals(780, bar.getProgress());
    }

    @Test
    public void failedRepliesToastTheServersMsgOrTheGenericText() throws Exception {
        File data = Files.createTempDirectory("stub").toFile();
        Files.write(new File(data, "profile.json").toPath(),
                "{\"status\": 0, \"msg\": \"账号已在别处登录\"}".getBytes("UTF-8"));
        // This server's data holds only a profile.json with status 0 and a msg, so the failed
        // reply's own text is expected as the toast.
        StubServer failing = new StubServer(data);
        SdkConfig.getInstance().init(RuntimeEnvironment.getApplication(), ORIENTATION_PORTRAIT, failing.url());
        // Built directly because open() would wait for a nickname that stays empty.
        mActivity = Robolectric.buildActivity(HlxMainActivity.class).setup().get();
        waitForToast("账号已在别处登录");
        assertEquals("", text("tv_nick"));
        // The grid is expected to keep working after a failed profile.
        clickCell("隐藏浮球");
        assertNotNull(fragment("hlx-hide-float"));

        // With the server stopped, requests fail in Volley, so the error path posts false with a
        // null model and the toast shows the fixed texts.
        failing.stop();
        view("tv_vip_privilege").performClick();
        waitForToast("网络请求失败，请重试");
        mActivity = Robolectric.buildActivity(HlxMainActivity.class).setup().get();
        waitForToast("获取信息失败，请重试");
    }

    @Test
    public void repliesToAnotherTagAreIgnored() {
        open();
        ProfileInfo other = new ProfileInfo();
        other.nickName = "other";
        // A successful 1301 with another tag and another name is expected to leave the shown
        // nickname unchanged.
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1301, "another tag", true, other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ab12星悦玩家cd34...", text("tv_nick"));
    }

    @Test
    public void privilegeTapOpensThePrivilegesOfTheReply() {
        open();
        view("tv_vip_privilege").performClick();
        // The privilege page appears only after later work, so the test polls for it.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return fragment("person-privilege-fragment") != null;
            }
        });
        ListView list = (ListView) pageView("person-privilege-fragment", "lv_list");
        // The served privileges are expected to show as three rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("专属客服", list.getAdapter().getItem(1));
        assertEquals("会员权益", ((TextView) pageView("person-privilege-fragment", "tv_title")).getText());
        assertServed("click_user_person_privilege");
    }

    @Test
    public void dotsAndTipFollowTheUnreadCounts() throws Exception {
        // A one-element array lets the anonymous handler increment a value the test reads.
        final int[] refreshes = {0};
        // Registered before open, so posts of 1294 made while opening are counted.
        EventNotifyCenter.add(SdkEvent.class, new CallbackHandler() {
            @EventNotifyCenter.MessageHandler(message = 1294)
            public void onRefreshed() {
                refreshes[0]++;
            }
        });
        open();
        assertTrue(refreshes[0] > 0);
        assertEquals(View.VISIBLE, view("view_system_msg_reddot").getVisibility());
        assertEquals("有代金券可领取", text("tv_new_coupon_tip"));
        assertTrue(cellDot("公告消息"));
        assertFalse(cellDot("订单记录"));

        // The new counts hold only newGameGift; after 1542 is posted, the system dot and the
        // notice dot are expected to go and the tip to name gifts.
        FloatUnreadMsgManager.getInstance().setUnreadMsg(new JSONObject("{\"newGameGift\": 1}"));
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1542);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view("view_system_msg_reddot").getVisibility());
        assertEquals("有礼包可领取", text("tv_new_coupon_tip"));
        assertFalse(cellDot("公告消息"));
    }

    @Test
    public void benefitsCardOpensTheCouponPageFirstThenTheGiftPage() throws Exception {
        open();
        view("rly_coupon_container").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap is expected on the coupon tab, with the tip hidden and the click reported.
        assertEquals(0, pager("HlxNewBenefitsFragment").getCurrentItem());
        assertEquals(View.GONE, view("tv_new_coupon_tip").getVisibility());
        assertServed("click_main_benefits_tab");
        ((DialogFragment) fragment("HlxNewBenefitsFragment")).dismiss();

        FloatUnreadMsgManager.getInstance().setUnreadMsg(new JSONObject("{\"newGameGift\": 1}"));
        // SystemClock.sleep moves Robolectric's clock 500 ms before the second tap on the same
        // card.
        SystemClock.sleep(500);
        view("rly_coupon_container").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With only a gift count held, the card is expected to open on the gift tab.
        assertEquals(1, pager("HlxNewBenefitsFragment").getCurrentItem());
    }

    @Test
    public void benefitsDialogSwitchesTabsKeepsTheTabAndGoesBack() {
        open();
        // Month card info must be held before the dialog opens, for the tips view to be visible.
        waitForMonthCardInfo();
        view("rly_coupon_container").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) pageView("HlxNewBenefitsFragment", "pager_sliding_indicator");
        assertEquals(2, tabs.getChildCount());
        assertEquals("领游戏礼包", ((TextView) tabs.getChildAt(1)).getText());
        assertEquals(View.VISIBLE, pageView("HlxNewBenefitsFragment", "tv_month_card_tips").getVisibility());

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager("HlxNewBenefitsFragment").getCurrentItem());
        assertServed("click_benefits_gift_bag");

        // After recreation, the dialog fragment is found again by tag in the new activity and is
        // expected to keep the gift tab.
        mController.recreate();
        mActivity = mController.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager("HlxNewBenefitsFragment").getCurrentItem());

        pageView("HlxNewBenefitsFragment", "tv_month_card_tips").performClick();
        assertEquals(MonthCardTopicActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        pageView("HlxNewBenefitsFragment", "back").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // back is expected to dismiss the dialog, which leaves no fragment under that tag.
        assertNull(fragment("HlxNewBenefitsFragment"));
    }

    @Test
    public void headerScrollsAwayBeforeThePageList() {
        open();
        view("rly_coupon_container").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) pageView("HlxNewBenefitsFragment", "lv_list");
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Waits for three rows so the page has content behind the header.
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        HlxScrollableLayout layout = (HlxScrollableLayout) pageView("HlxNewBenefitsFragment", "scrollable_layout");
        // The tabs' top, taken as the layout's scroll limit.
        int maxY = pageView("HlxNewBenefitsFragment", "pager_sliding_indicator").getTop();
        assertTrue(maxY > 0);

        // Finger from 300 to 0 is expected to hide the header fully at maxY; finger from 0 to 300
        // then brings it back to 0.
        drag(layout, 300, 0);
        assertEquals(maxY, layout.getScrollY());
        drag(layout, 0, 300);
        assertEquals(0, layout.getScrollY());
    }

    @Test
    public void myBenefitsCellsOpenTheirPage() {
        open();
        clickCell("我的代金券");
        // The coupon cell is expected to open page 0 and clear its dot; the gift cell opens page
        // 1.
        assertEquals(0, pager("HlxMyBenefitsFragment").getCurrentItem());
        assertEquals("我的代金券与礼包", ((TextView) pageView("HlxMyBenefitsFragment", "tv_title")).getText());
        assertFalse(cellDot("我的代金券"));
        ((DialogFragment) fragment("HlxMyBenefitsFragment")).dismiss();

        clickCell("我的礼包");
        assertEquals(1, pager("HlxMyBenefitsFragment").getCurrentItem());
        assertServed("click_user_my_gift");
    }

    @Test
    public void cellsAndIconsOpenTheirPagesAndReportTheirClicks() {
        open();
        // Each row holds a cell label or icon id, a fragment tag, the expected title and the
        // expected statistics event.
        String[][] cells = {
                {"公告消息", "hlx-notice-board", "公告消息", "click_main_notice_tab"},
                {"隐藏浮球", "hlx-hide-float", "隐藏浮球", "click_main_hidden_float"},
                {"转游方案", "hlx-transfer-game", "转游方案", "click_jump_transfer_game_page"},
                {"订单记录", "HlxOrderRecordFragment", "订单记录", "click_user_order_record"},
                {"联系客服", "HlxCustomerServiceFragment", "联系客服", "click_main_customer_service_tab"},
                {"iv_setting", "SettingFragment", "设置", "click_main_setting"},
                {"iv_system_msg", "HlxSysMessageFragment", "系统消息", "click_user_system_message"}};
        for (String[] cell : cells) {
            // "iv_" rows are icons in the activity rather than grid cells, so they are clicked
            // directly after the clock moves 500 ms.
            if (cell[0].startsWith("iv_")) {
                SystemClock.sleep(500);
                view(cell[0]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                clickCell(cell[0]);
            }
            assertEquals(cell[2], ((TextView) pageView(cell[1], "tv_title")).getText());
            assertServed(cell[3]);
            pageView(cell[1], "back").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(fragment(cell[1]));
        }
        // After their pages were visited, the notice and system message dots are expected to be
        // gone.
        assertFalse(cellDot("公告消息"));
        assertEquals(View.GONE, view("view_system_msg_reddot").getVisibility());
    }

    @Test
    public void monthCardCellShowsItsDotUntilItsPageIsSeen() {
        open();
        waitForMonthCardInfo();
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1542);
        shadowOf(Looper.getMainLooper()).idle();
        // Once month card info is held and 1542 is posted, the month card cell is expected to show
        // its dot.
        assertTrue(cellDot("葫芦月卡"));

        clickCell("葫芦月卡");
        // Building the activity from the cell's intent is expected to set the seen flag and hide
        // the dot.
        Robolectric.buildActivity(MonthCardTopicActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup();
        assertTrue(SessionStorage.shareInstance().isMonthCardScanned());
        assertServed("click_jump_month_card_page");
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1542);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cellDot("葫芦月卡"));
    }

    @Test
    public void nextOpeningRecommendsTheMonthCardWithItsImage() {
        open();
        waitForMonthCardInfo();
        // The second opening, with month card info already held, is expected to show
        // RecommendMonthCardDialog.
        open();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowDialog.getLatestDialog() instanceof RecommendMonthCardDialog;
            }
        });
        RecommendMonthCardDialog dialog = (RecommendMonthCardDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MonthCardTopicActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        // Closed while an image that isn't cached yet is still loading: no dialog comes later.
        HlxHuluMonthCardManager.getInstance().mMonthCardInfo.navigateUrlN1 += "?closed";
        // The count of shown dialogs before and after a panel built and destroyed at once is
        // expected to stay the same.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(HlxMainActivity.class).setup().pause().stop().destroy();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // One second of real sleep plus one second of looper time gives a late image load room to
        // post anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private void open() {
        mController = Robolectric.buildActivity(HlxMainActivity.class).setup();
        mActivity = mController.get();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !text("tv_nick").isEmpty();
            }
        });
    }

    private void waitForMonthCardInfo() {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // hasMonthBanner turning true is taken as the sign the month card reply was
                // stored.
                return HlxHuluMonthCardManager.getInstance().hasMonthBanner();
            }
        });
    }

    private void waitForToast(final String text) {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Replies come on Volley's threads and are delivered through the main looper.
     */
    private static void waitFor(BooleanSupplier done) {
        // At most 250 rounds of 20 ms sleep plus 20 ms looper time, about five seconds real; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertServed(final String event) {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // An exact match on the request line, query included.
                return sServer.requests.contains("GET /statistics.json?event=" + event);
            }
        });
    }

    private View view(String id) {
        return mActivity.findViewById(HResources.id(id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Fragment fragment(String tag) {
        return mActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View pageView(String tag, String id) {
        // Dialog pages hold their views in the DialogFragment's dialog, not in the activity.
        return ((DialogFragment) fragment(tag)).getDialog().findViewById(HResources.id(id));
    }

    private SelectedViewPager pager(String tag) {
        return (SelectedViewPager) pageView(tag, "vp_pager");
    }

    private View cell(String name) {
        GridView grid = (GridView) view("gv_function_list");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds a fresh cell view from the adapter's current state, so dot checks see that
            // state rather than the views on screen.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) cell.findViewById(HResources.id("tv_name"))).getText())) {
                return cell;
            }
        }
        // Fails the test when no cell has that label.
        throw new AssertionError("no cell " + name);
    }

    private boolean cellDot(String name) {
        return cell(name).findViewById(HResources.id("view_unread_reddot")).getVisibility() == View.VISIBLE;
    }

    private void clickCell(String name) {
        cell(name).findViewById(HResources.id("iv_icon")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, int fromY, int toY) {
        // Ten moves 100 ms apart, with the up at 1100 ms, all sharing one down time.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, 100, toY, 0));
        // Runs the main-looper work posted during the gesture.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
