/*
 * Shows the floating-menu main panel as an activity whose window is sized as a strip: on the left
 * edge in landscape, on the bottom edge in portrait. The panel holds a profile header, a benefits
 * banner and a grid of function shortcuts. onCreate sizes the window, then inflates, finds and
 * styles the views, fits spacers and grid spacing to that size, and starts the month-card and
 * profile requests. Results arrive through EventNotifyCenter at mLoginCallback, which keeps only
 * those tagged with this panel's mUniqueTag, and message 1542 makes refreshReddotState redraw the
 * red dots and rebuild the grid. Grid clicks clear unread state where relevant, post 1542, open a
 * dialog fragment or activity and record a click statistic, and onDestroy unregisters the
 * callback.
 */
package com.welvavan.sdk.floatview.startup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavan.sdk.SdkConfig;
import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.SdkHttp;
import com.welvavan.sdk.UIHelper;
import com.welvavan.sdk.floatview.StandardDrawableStyle;
import com.welvavan.sdk.floatview.coupongift.HlxBenefitsFragment;
import com.welvavan.sdk.floatview.coupongift.HlxMyBenefitsFragment;
import com.welvavan.sdk.floatview.dialogfragment.HlxHideFloatFragment;
import com.welvavan.sdk.floatview.dialogfragment.HlxNoticeBoardFragment;
import com.welvavan.sdk.floatview.dialogfragment.HlxPersonPrivilegeFragment;
import com.welvavan.sdk.floatview.dialogfragment.HlxSysMessageFragment;
import com.welvavan.sdk.floatview.dialogfragment.HlxTransferGameFragment;
import com.welvavan.sdk.floatview.fragment.HlxCustomerServiceFragment;
import com.welvavan.sdk.floatview.manager.FloatUnreadMsgManager;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.floatview.orderrecord.HlxOrderRecordFragment;
import com.welvavan.sdk.floatview.setting.SettingFragment;
import com.welvavan.sdk.floatview.statistics.HlxClickConstants;
import com.welvavan.sdk.floatview.statistics.HlxStatisticsHandler;
import com.welvavan.sdk.framework.base.HResources;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvavan.sdk.framework.base.notification.CallbackHandler;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;
import com.welvavan.sdk.framework.base.utils.UtilsViewHelper;
import com.welvavan.sdk.framework.base.widget.dialog.RecommendMonthCardDialog;
import com.welvavan.sdk.framework.base.widget.image.RoundImageView;
import com.welvavan.sdk.login.AccountMgr;
import com.welvavan.sdk.login.data.MonthCardInfo;
import com.welvavan.sdk.login.data.PrivilegeResp;
import com.welvavan.sdk.login.data.ProfileInfo;
import com.welvavan.sdk.login.utils.SessionStorage;

import java.util.ArrayList;
import java.util.List;

import static com.welvavan.sdk.SdkConfig.Oriention.ORIENTATION_LANDSCAPE;
import static com.welvavan.sdk.framework.base.utils.UtilsBitmap.getGradientRectDrawable;
import static com.welvavan.sdk.framework.base.utils.UtilsBitmap.getStrokeRectDrawable;
import static com.welvavan.sdk.framework.base.utils.UtilsFunction.empty;
import static com.welvavan.sdk.framework.base.utils.UtilsScreen.dipToPx;
import static com.welvavan.sdk.framework.base.utils.UtilsScreen.getScreenHeight;
import static com.welvavan.sdk.framework.base.utils.UtilsScreen.getScreenWidth;
import static com.welvavan.sdk.framework.base.utils.UtilsString.getLimitStringTwoDigitalAlphabetAsAWord;

/**
 *   悬浮窗主界面
 */

public class HlxMainActivity extends FragmentActivity {
    /**
     * Self reference assigned in onCreate; initActivityLayout and relayoutMainContainer pass it to
     * dipToPx and the screen-size helpers, so it must be set before they run, and the adapter uses
     * it to show fragments.
     */
    private FragmentActivity mContext;

    private TextView mTvNick;
    private TextView mTvVipLevel;
    private ImageView mIvSystemMsg;
    private ImageView mIvSetting;

    private ProgressBar mPbVipGrowthValue;
    private TextView mTvVipGrowthValue;
    private TextView mTvVipPrivilege;
    private RoundImageView mIvAvatar;
    private View mSystemMsgReddot;

    private TextView mTvNewCouponTip;
    private View mRlyCouponContainer;

    private GridView mGvFunctionList;
    private MainFunctionListAdapter mFunctionListAdapter;

    /**
     * Spacers dropped in landscape as the screen gets shorter than 360dp: first alone, then first
     * and third, then all three.
     */
    private View mViewGoneToResizeHeightFirst;
    private View mViewGoneToResizeHeightSecond;
    private View mViewGoneToResizeHeightThird;

    /**
     * Spacer pair hidden together in portrait when the screen is more than 40dp narrower than
     * 360dp.
     */
    private View mViewGoneToResizeWidthLeft;
    private View mViewGoneToResizeWidthRight;

    /**
     * Panel size in pixels, set by initActivityLayout: in landscape the width is fixed at 360dp
     * and the height is the screen height, in portrait the reverse. relayoutMainContainer reads
     * both, so the window setup has to run first.
     */
    private int mMainFloatContainerWidthPx;
    private int mMainFloatContainerHeightPx;

    /**
     * Handle on the image request started by initMonthCard, kept so onDestroy can cancel it; stays
     * null when no request was made.
     */
    private ImageLoader.ImageContainer mMonthCardImageContainer;

    /**
     * Sent with this panel's profile and privilege requests; the handlers in mLoginCallback drop
     * any reply whose tag differs, so replies meant for another requester never touch this panel.
     */
    private final String mUniqueTag = String.valueOf(System.currentTimeMillis());


    /**
     * Opens the panel from the given context without adding intent flags.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HlxMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate so the panel opens in the configured
        // orientation; landscape follows the sensor between the two landscape directions.
        if (SdkConfig.getInstance().getOriention() == SdkConfig.Oriention.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        // Has to come before initActivityLayout, which measures through mContext.
        mContext = this;
        // Window size and gravity are set before the content is inflated, and the container sizes
        // stored there are needed by init.
        initActivityLayout();
        setContentView(HResources.layout("hlx_activity_main"));

        init();
    }

    private void init() {
        // Registered before the requests at the end of this method are sent, so replies reach
        // mLoginCallback; onDestroy removes it again.
        EventNotifyCenter.add(SdkEvent.class, mLoginCallback);

        findViews();
        initViews();
        initListener();
        initMonthCard();
        // Draws dots and fills the grid from the unread state already held, before any reply has
        // arrived.
        refreshReddotState();

        HlxHuluMonthCardManager.getInstance().requestHuluMonthCardInfo();
        // The tag passed here is the one onRecvProfileInfo checks before drawing the profile.
        AccountMgr.getInstance().requestProfileInfo(mUniqueTag);
    }

    private void findViews() {
        // Ids are looked up by resource name at run time rather than through generated constants,
        // so each name must match an id in hlx_activity_main.
        int iv_system_msg = HResources.id("iv_system_msg");
        int iv_setting = HResources.id("iv_setting");
        int iv_avatar = HResources.id("iv_avatar");
        int tv_nick = HResources.id("tv_nick");
        int tv_vip_level = HResources.id("tv_vip_level");

        int view_system_msg_reddot = HResources.id("view_system_msg_reddot");

        int pb_vip_growth_value = HResources.id("pb_vip_growth_value");
        int tv_vip_growth_value = HResources.id("tv_vip_growth_value");
        int tv_vip_privilege = HResources.id("tv_vip_privilege");

        int tv_new_coupon_tip = HResources.id("tv_new_coupon_tip");
        int rly_coupon_container = HResources.id("rly_coupon_container");

        int gv_function_list = HResources.id("gv_function_list");

        int view_can_gone_to_resize_height_first = HResources.id("view_can_gone_to_resize_height_first");
        int view_can_gone_to_resize_height_second = HResources.id("view_can_gone_to_resize_height_second");
        int view_can_gone_to_resize_height_third = HResources.id("view_can_gone_to_resize_height_third");
        int view_can_gone_to_resize_width_left = HResources.id("view_can_gone_to_resize_width_left");
        int view_can_gone_to_resize_width_right = HResources.id("view_can_gone_to_resize_width_right");


        mTvNick = findViewById(tv_nick);
        mTvVipLevel = findViewById(tv_vip_level);

        mIvSystemMsg = findViewById(iv_system_msg);
        mIvSetting = findViewById(iv_setting);
        mIvAvatar = findViewById(iv_avatar);
        mSystemMsgReddot = findViewById(view_system_msg_reddot);

        mPbVipGrowthValue = findViewById(pb_vip_growth_value);
        mTvVipGrowthValue = findViewById(tv_vip_growth_value);
        mTvVipPrivilege = findViewById(tv_vip_privilege);

        mTvNewCouponTip = findViewById(tv_new_coupon_tip);
        mRlyCouponContainer = findViewById(rly_coupon_container);

        mGvFunctionList = findViewById(gv_function_list);

        mViewGoneToResizeHeightFirst = findViewById(view_can_gone_to_resize_height_first);
        mViewGoneToResizeHeightSecond = findViewById(view_can_gone_to_resize_height_second);
        mViewGoneToResizeHeightThird = findViewById(view_can_gone_to_resize_height_third);
        mViewGoneToResizeWidthLeft = findViewById(view_can_gone_to_resize_width_left);
        mViewGoneToResizeWidthRight = findViewById(view_can_gone_to_resize_width_right);
    }

    private void initViews() {
        // Runs first because it only needs the container sizes and the spacer views found above.
        relayoutMainContainer();

        mIvAvatar.setType(0);
        mTvNick.getPaint().setFakeBoldText(true);
        mTvVipLevel.getPaint().setFakeBoldText(true);

        Drawable systemMsgReddotDrawable = StandardDrawableStyle.generateRedDotDrawable();
        mSystemMsgReddot.setBackgroundDrawable(systemMsgReddotDrawable);

        Drawable bgCouponDrawable = getStrokeRectDrawable(Color.parseColor("#ffffff"),
                dipToPx(mContext, 12));
        mRlyCouponContainer.setBackgroundDrawable(bgCouponDrawable);

        Drawable newCouponReddot = StandardDrawableStyle.generateRedDotDrawable();
        // setCompoundDrawables draws a drawable at its own bounds, so the dot gets a 6dp square
        // here; with no bounds it would not appear beside the text.
        newCouponReddot.setBounds(0, 0, dipToPx(mContext, 6), dipToPx(mContext, 6));
        mTvNewCouponTip.setCompoundDrawables(null, null, newCouponReddot, null);

        Drawable bgFunctionListDrawable = getStrokeRectDrawable(Color.parseColor("#ffffff"), dipToPx(mContext, 12));
        mGvFunctionList.setBackgroundDrawable(bgFunctionListDrawable);

        // Starts empty; refreshReddotState in init fills it.
        mFunctionListAdapter = new MainFunctionListAdapter(mContext);
        mGvFunctionList.setAdapter(mFunctionListAdapter);
    }

    private void initListener() {
        // The click only sends the request; the privilege fragment opens in
        // onRecvUserPrivilegeResult when a successful reply for mUniqueTag arrives, otherwise a
        // toast shows.
        UtilsViewHelper.setSingleOnClickListener(mTvVipPrivilege, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountMgr.getInstance().requestUserPrivilege(mUniqueTag);
                HlxStatisticsHandler.getInstance().addClickInfo(HlxClickConstants.EVENT_CLICK_USER_PERSON_PRIVILEGE);
            }
        });

        UtilsViewHelper.setSingleOnClickListener(mRlyCouponContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 when a new coupon can be claimed, page 1 when only a gift can, and page 0
                // again when neither, matching the precedence of the tip text in
                // refreshReddotState.
                int pageIndex = FloatUnreadMsgManager.getInstance().hasNewCouponAcquire() ? 0 : (
                        FloatUnreadMsgManager.getInstance().hasNewGameGiftAcquire() ? 1 : 0);

                HlxBenefitsFragment.getInstance(pageIndex).show(getSupportFragmentManager(),
                        "HlxNewBenefitsFragment");
                // The tip is cleared after the dialog is shown, then refreshReddotState hides the
                // banner tip and rebuilds the grid.
                FloatUnreadMsgManager.getInstance().clearNewCouponGameGiftAcquireTip();
                refreshReddotState();

                HlxStatisticsHandler.getInstance().addClickInfo(
                        HlxClickConstants.EVENT_CLICK_MAIN_BENEFITS_TAB);
            }
        });

        UtilsViewHelper.setSingleOnClickListener(mIvSetting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingFragment.getInstance().show(getSupportFragmentManager(), "SettingFragment");

                HlxStatisticsHandler.getInstance().addClickInfo(
                        HlxClickConstants.EVENT_CLICK_MAIN_SETTING);
            }
        });

        mIvSystemMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HlxSysMessageFragment.getInstance().show(getSupportFragmentManager(),
                        "HlxSysMessageFragment");

                HlxStatisticsHandler.getInstance().addClickInfo(
                        HlxClickConstants.EVENT_CLICK_USER_SYSTEM_MESSAGE);
            }
        });
    }

    private void initMonthCard() {
        // Uses whatever month-card info the manager already holds; the request in init is started
        // after this call, so it does not feed this check on the same opening.
        MonthCardInfo info = HlxHuluMonthCardManager.getInstance().mMonthCardInfo;
        // No dialog when there is no info, no month-card entrance, or no push asked for.
        if (info == null || !info.hasMonthCardEnter() || !info.needPush()) {
            return;
        }

        // Landscape uses navigateUrlN2, portrait navigateUrlN1.
        final String imageUrl = SdkConfig.getInstance().getOriention() == ORIENTATION_LANDSCAPE ? info.navigateUrlN2 :
                info.navigateUrlN1;
        // Volley calls onResponse at once with the cached bitmap or null, then again when the
        // download ends, so the null check below skips the first call when nothing was cached;
        // errors are ignored and no dialog opens.
        mMonthCardImageContainer = SdkHttp.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // do nothing
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    RecommendMonthCardDialog.getInstance(HlxMainActivity.this,
                            response.getBitmap()).show();
                }
            }
        });

    }

    private void relayoutMainContainer() {
        boolean goneResizeHeight = false;
        boolean goneResizeWidth = false;
        if (SdkConfig.getInstance().getOriention() == ORIENTATION_LANDSCAPE) {
            // In landscape the container height is the screen height, and the shortfall from 360dp
            // picks how many spacers go. For example a 340dp-tall screen gives 20dp, above 16 but
            // not 22, so first and third go and second stays; 350dp gives 10dp and drops only the
            // first; 352dp or taller drops none.
            int heightDiffer = dipToPx(mContext, 360) - mMainFloatContainerHeightPx;
            if (heightDiffer > dipToPx(mContext, 22)) {
                goneResizeHeight = true;
            } else if (heightDiffer > dipToPx(mContext, 16)) {
                mViewGoneToResizeHeightFirst.setVisibility(View.GONE);
                mViewGoneToResizeHeightThird.setVisibility(View.GONE);
            } else if (heightDiffer > dipToPx(mContext, 8)) {
                mViewGoneToResizeHeightFirst.setVisibility(View.GONE);
            }

            // A shortfall above 22dp hides all three, the first and third again along with the
            // second.
            if (goneResizeHeight) {
                mViewGoneToResizeHeightFirst.setVisibility(View.GONE);
                mViewGoneToResizeHeightSecond.setVisibility(View.GONE);
                mViewGoneToResizeHeightThird.setVisibility(View.GONE);
            }
        } else {
            // In portrait the width is the screen width; a 310dp screen gives 50dp, above 40, so
            // both side spacers go, while 320dp gives exactly 40 and they stay. In landscape the
            // width is fixed at 360dp, so goneResizeWidth stays false there.
            int widthDiffer = dipToPx(mContext, 360) - mMainFloatContainerWidthPx;
            goneResizeWidth = widthDiffer > dipToPx(mContext, 40);
            if (goneResizeWidth) {
                mViewGoneToResizeWidthLeft.setVisibility(View.GONE);
                mViewGoneToResizeWidthRight.setVisibility(View.GONE);
            }
        }

        // Spacing for four 74dp items per row across three gaps; the usable width is the container
        // width minus 32dp, or 16dp once the side spacers are gone. For the 360dp landscape panel:
        // 328 - 296 = 32dp, about 10.67dp per gap, truncated to whole pixels. A 320dp portrait
        // screen gives 288 - 296, negative, so it is clamped to 0.
        int leftFunctionListWidth = mMainFloatContainerWidthPx - dipToPx(mContext, 16 + (goneResizeWidth ? 0 : 16));
        int functionItemWidth = dipToPx(mContext, 74);
        int leftTotalSpacing = leftFunctionListWidth - functionItemWidth * 4;
        leftTotalSpacing = leftTotalSpacing < 0 ? 0 : leftTotalSpacing;
        int horizontalSpacing = (int) (leftTotalSpacing / 3f);
        mGvFunctionList.setHorizontalSpacing(horizontalSpacing);
    }

    private void initActivityLayout() {
        Window window = getWindow();
        // Decor padding is removed so the content fills exactly the size set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        int enterAnim;
        if (SdkConfig.getInstance().getOriention() == SdkConfig.Oriention.ORIENTATION_LANDSCAPE) {
            mMainFloatContainerWidthPx = dipToPx(mContext, 360);
            mMainFloatContainerHeightPx = getScreenHeight(mContext);

            // Landscape: a 360dp-wide, full-height strip against the left edge.
            lp.width = mMainFloatContainerWidthPx;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.LEFT;

            enterAnim = HResources.anim("hlx_landscape_ltor_enter");
        } else {
            mMainFloatContainerWidthPx = getScreenWidth(mContext);
            mMainFloatContainerHeightPx = dipToPx(mContext, 360);

            // Portrait: a full-width, 360dp-tall strip against the bottom edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = mMainFloatContainerHeightPx;
            lp.gravity = Gravity.BOTTOM;

            enterAnim = HResources.anim("hlx_portrait_btot_enter");
        }
        // Sets only the enter animation; finish sets the exit one.
        overridePendingTransition(enterAnim, 0);

        // Flags are assigned, not added, so any flags the window already had are replaced by these
        // three; FLAG_DIM_BEHIND dims whatever lies behind the panel.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }


    /**
     * Anonymous instance holding a reference to the activity, registered in init and removed in
     * onDestroy; the number in each annotation ties a method to one message.
     */
    @SuppressLint("HandlerLeak")
    private CallbackHandler mLoginCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 1301)
        public void onRecvProfileInfo(String tag, boolean succ, ProfileInfo profileInfo) {
            // Replies tagged for another requester are ignored.
            if (!mUniqueTag.equals(tag)) {
                return;
            }

            if (succ) {
                displayProfileInfo(profileInfo);
            } else {
                String msg = "获取信息失败，请重试";
                // profileInfo may be null on failure; only a non-empty msg replaces the default
                // toast text.
                if (!(profileInfo == null || empty(profileInfo.msg))) {
                    msg = profileInfo.msg;
                }
                UIHelper.toast(mContext, msg);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 1303)
        public void onRecvUserPrivilegeResult(String tag, boolean succ, PrivilegeResp model) {
            if (!mUniqueTag.equals(tag)) {
                return;
            }

            if (succ) {
                // The fragment receives the reply model as is.
                openPersonPrivilegeFragment(model);
            } else {
                String msg = "网络请求失败，请重试";
                // Same fallback as the profile handler: the reply's own msg only when present and
                // non-empty.
                if (!(model == null || empty(model.msg))) {
                    msg = model.msg;
                }
                UIHelper.toast(mContext, msg);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 1542)
        public void refreshReddot() {
            refreshReddotState();
        }
    };

    private void displayProfileInfo(ProfileInfo profileInfo) {
        mIvAvatar.setImageUrl(profileInfo.avatar, SdkHttp.getInstance().getImageLoader());
        // The nickname is cut by the shared helper with a limit of 8.
        mTvNick.setText(getLimitStringTwoDigitalAlphabetAsAWord(profileInfo.nickName, 8));
        mTvVipLevel.setText("星悦VIP" + profileInfo.level);

        int[] colors = new int[2];
        // Above 0 the level badge gets a warm gradient with dark text; 0 or below, a blue-grey
        // gradient with white text. For example level 3 gives a badge ending in VIP3 and the label
        // "VIP3 会员权益 >", while level 0 gives "VIP 会员权益 >".
        if (profileInfo.level > 0) {
            colors[0] = Color.parseColor("#FFE5B5");
            colors[1] = Color.parseColor("#FFAB8A");
            mTvVipLevel.setTextColor(Color.parseColor("#3E0E03"));
        } else {
            colors[0] = Color.parseColor("#B4C7D4");
            colors[1] = Color.parseColor("#6580A1");
            mTvVipLevel.setTextColor(Color.parseColor("#FFFFFF"));
        }

        Drawable vipBgDrawable = getGradientRectDrawable(colors, dipToPx(mContext, 8));
        mTvVipLevel.setBackgroundDrawable(vipBgDrawable);

        mTvVipGrowthValue.setText("成长值：" + profileInfo.growth);
        mTvVipPrivilege.setText((profileInfo.level == 0 ? "VIP" : "VIP" + profileInfo.level) + " 会员权益 >");
        // The maximum is set before the progress so the value is not clamped to the previous
        // maximum; localGrowth is the position within this level's levelGrowth range.
        mPbVipGrowthValue.setMax(profileInfo.levelGrowth);
        mPbVipGrowthValue.setProgress(profileInfo.localGrowth);

        // The function grid is filled at opening and rebuilt here with the unread counts that came
        // with the profile.
        refreshReddotState();
    }

    private void openPersonPrivilegeFragment(PrivilegeResp model) {
        HlxPersonPrivilegeFragment.getInstance(model).show(getSupportFragmentManager(),
                "person-privilege-fragment");
    }

    /**
     * One grid cell: functionId selects the action in handleClickListener and functionDrawableName
     * is resolved through HResources.drawable when the cell is bound.
     */
    private static class MainFunctionEntry {
        public static final int FUNCTION_HULU_MONTH_CARD = 0;
        public static final int FUNCTION_MY_COUPON = 1;
        public static final int FUNCTION_MY_GIFT = 2;
        public static final int FUNCTION_NOTICE_MESSAGE = 3;
        public static final int FUNCTION_HIDE_FLOAT = 4;
        public static final int FUNCTION_TRANSFER_GAME_WAY = 5;
        public static final int FUNCTION_ORDER_RECORD = 6;
        public static final int FUNCTION_CONTACT_SERVICE = 7;

        int functionId;
        String functionName;
        String functionDrawableName;
        boolean showReddot;

        public MainFunctionEntry(int functionId, String functionName, String functionDrawableName) {
            // Entries built this way never show a red dot.
            this(functionId, functionName, functionDrawableName, false);
        }

        public MainFunctionEntry(int functionId, String functionName, String functionDrawableName, boolean showReddot) {
            this.functionId = functionId;
            this.functionName = functionName;
            this.functionDrawableName = functionDrawableName;
            this.showReddot = showReddot;
        }
    }

    private void refreshFunctionListAdapter() {
        // The order of additions is the grid order; the month-card cell comes first and only when
        // the manager reports an entrance, so the grid has seven or eight cells. The list is
        // rebuilt from scratch on each call.
        List<MainFunctionEntry> entryList = new ArrayList<>();

        if (HlxHuluMonthCardManager.getInstance().hasMonthCardEnter()) {
            // The month-card dot shows while the info asks for push and the session has not marked
            // the card as scanned.
            boolean needShowReddot = HlxHuluMonthCardManager.getInstance().mMonthCardInfo.needPush()
                    && !SessionStorage.shareInstance().isMonthCardScanned();
            entryList.add(new MainFunctionEntry(MainFunctionEntry.FUNCTION_HULU_MONTH_CARD, "葫芦月卡",
                    "hlx_ic_main_hulu_month_card", needShowReddot));
        }
        entryList.add(new MainFunctionEntry(MainFunctionEntry.FUNCTION_MY_COUPON, "我的代金券",
                "hlx_ic_main_my_coupon", FloatUnreadMsgManager.getInstance().hasMyCouponDotTip()));
        entryList.add(new MainFunctionEntry(MainFunctionEntry.FUNCTION_MY_GIFT, "我的礼包",
                "hlx_ic_main_my_gift", FloatUnreadMsgManager.getInstance().hasMyGiftMsg()));
        entryList.add(new MainFunctionEntry(MainFunctionEntry.FUNCTION_NOTICE_MESSAGE, "公告消息",
                "hlx_ic_main_notice_message", FloatUnreadMsgManager.getInstance().hasNewNotice()));
        // These last four cells never show a dot.
        entryList.add(new MainFunctionEntry(MainFunctionEntry.FUNCTION_HIDE_FLOAT, "隐藏浮球",
                "hlx_ic_main_hide_float"));
        entryList.add(new MainFunctionEntry(MainFunctionEntry.FUNCTION_TRANSFER_GAME_WAY, "转游方案",
                "hlx_ic_main_exchange_game_way"));
        entryList.add(new MainFunctionEntry(MainFunctionEntry.FUNCTION_ORDER_RECORD, "订单记录",
                "hlx_ic_main_order_record"));
        entryList.add(new MainFunctionEntry(MainFunctionEntry.FUNCTION_CONTACT_SERVICE, "联系客服",
                "hlx_ic_main_contact_service"));

        mFunctionListAdapter.setDataList(entryList);

    }

    private static class MainFunctionListAdapter extends BaseAdapter {
        private FragmentActivity mContext;
        private List<MainFunctionEntry> dataList = new ArrayList<>();

        private MainFunctionListAdapter(FragmentActivity context) {
            mContext = context;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * are not seen; an empty list clears the grid.
         */
        public void setDataList(List<MainFunctionEntry> list) {
            dataList.clear();
            if (!empty(list)) {
                dataList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public MainFunctionEntry getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids follow grid order rather than staying with an entry
            // across rebuilds.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells inflate and look up their views by name once; recycled cells reuse the
            // holder stored in their tag.
            if (convertView == null) {
                int id_layout = HResources.layout("hlx_item_main_function_list");
                int iv_icon = HResources.id("iv_icon");
                int view_unread_reddot = HResources.id("view_unread_reddot");
                int tv_name = HResources.id("tv_name");

                convertView = LayoutInflater.from(mContext).inflate(id_layout, parent, false);
                holder = new ViewHolder();
                holder.ivIcon = convertView.findViewById(iv_icon);
                holder.viewUnreadRedDot = convertView.findViewById(view_unread_reddot);
                holder.tvName = convertView.findViewById(tv_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindUI(holder, position);
            return convertView;
        }

        private void bindUI(ViewHolder holder, int position) {
            final MainFunctionEntry itemEntry = getItem(position);
            holder.ivIcon.setImageResource(HResources.drawable(itemEntry.functionDrawableName));
            holder.tvName.setText(itemEntry.functionName);

            // The dot is set to GONE when off, so a recycled cell does not keep the dot of the
            // entry it showed before.
            if (itemEntry.showReddot) {
                Drawable reddotDrawable = StandardDrawableStyle.generateRedDotDrawable();
                holder.viewUnreadRedDot.setVisibility(View.VISIBLE);
                holder.viewUnreadRedDot.setBackgroundDrawable(reddotDrawable);
            } else {
                holder.viewUnreadRedDot.setVisibility(View.GONE);
            }

            // Only the icon is clickable, not the label; the listener is replaced on every bind so
            // a recycled cell acts on its current entry.
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClickListener(itemEntry);
                }
            });
        }

        private void handleClickListener(MainFunctionEntry itemEntry) {
            // The coupon, gift and notice cases clear their unread state before posting 1542, so
            // refreshReddot sees the cleared state; the month-card case posts 1542 without
            // clearing anything here. An id with no case does nothing.
            switch (itemEntry.functionId) {
                case MainFunctionEntry.FUNCTION_HULU_MONTH_CARD:
                    EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1542);
                    MonthCardTopicActivity.startActivity(mContext);

                    HlxStatisticsHandler.getInstance().addClickInfo(
                            HlxClickConstants.EVENT_CLICK_JUMP_MONTH_CARD_PAGE);
                    break;
                case MainFunctionEntry.FUNCTION_MY_COUPON:
                    FloatUnreadMsgManager.getInstance().setMyCouponDotTip(0);
                    EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1542);
                    // Coupon and gift both open the same fragment, on page 0 and page 1
                    // respectively.
                    HlxMyBenefitsFragment.getInstance(0).
                            show(mContext.getSupportFragmentManager(), "HlxMyBenefitsFragment");

                    HlxStatisticsHandler.getInstance().addClickInfo(
                            HlxClickConstants.EVENT_CLICK_USER_MY_COUPON);
                    break;
                case MainFunctionEntry.FUNCTION_MY_GIFT:
                    FloatUnreadMsgManager.getInstance().setGameGiftDotTip(0);
                    EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1542);
                    HlxMyBenefitsFragment.getInstance(1).
                            show(mContext.getSupportFragmentManager(), "HlxMyBenefitsFragment");

                    HlxStatisticsHandler.getInstance().addClickInfo(
                            HlxClickConstants.EVENT_CLICK_USER_MY_GIFT);

                    break;
                case MainFunctionEntry.FUNCTION_NOTICE_MESSAGE:
                    FloatUnreadMsgManager.getInstance().clearNoticeUnreadMsg();
                    EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1542);
                    HlxNoticeBoardFragment.getInstance().show(mContext.getSupportFragmentManager(),
                            "hlx-notice-board");

                    HlxStatisticsHandler.getInstance().addClickInfo(
                            HlxClickConstants.EVENT_CLICK_MAIN_NOTICE_TAB);
                    break;
                case MainFunctionEntry.FUNCTION_HIDE_FLOAT:
                    HlxHideFloatFragment.getInstance().show(mContext.getSupportFragmentManager(),
                            "hlx-hide-float");

                    HlxStatisticsHandler.getInstance().addClickInfo(
                            HlxClickConstants.EVENT_CLICK_MAIN_HIDDEN_FLOAT);
                    break;
                case MainFunctionEntry.FUNCTION_TRANSFER_GAME_WAY:
                    HlxTransferGameFragment.getInstance().show(
                            mContext.getSupportFragmentManager(), "hlx-transfer-game");

                    HlxStatisticsHandler.getInstance().addClickInfo(
                            HlxClickConstants.EVENT_CLICK_JUMP_TRANSFER_GAME_PAGE);
                    break;
                case MainFunctionEntry.FUNCTION_ORDER_RECORD:
                    HlxOrderRecordFragment.getInstance().show(mContext.getSupportFragmentManager(),
                            "HlxOrderRecordFragment");

                    HlxStatisticsHandler.getInstance().addClickInfo(
                            HlxClickConstants.EVENT_CLICK_USER_ORDER_RECORD);
                    break;
                case MainFunctionEntry.FUNCTION_CONTACT_SERVICE:
                    HlxCustomerServiceFragment.getInstance().show(
                            mContext.getSupportFragmentManager(), "HlxCustomerServiceFragment");

                    HlxStatisticsHandler.getInstance().addClickInfo(
                            HlxClickConstants.EVENT_CLICK_MAIN_CUSTOMER_SERVICE_TAB);
                    break;
            }
        }

        private static class ViewHolder {
            ImageView ivIcon;
            TextView tvName;
            View viewUnreadRedDot;
        }
    }

    /**
     * Called from init, the benefits-banner click, displayProfileInfo and the 1542 handler; the
     * coupon tip wins over the gift tip when both apply.
     */
    private void refreshReddotState() {
        // 系统消息
        if (FloatUnreadMsgManager.getInstance().hasNewSysMsg()) {
            mSystemMsgReddot.setVisibility(View.VISIBLE);
        } else {
            mSystemMsgReddot.setVisibility(View.GONE);
        }

        // 代金券和礼包提示
        if (FloatUnreadMsgManager.getInstance().hasNewCouponAcquire()) {
            mTvNewCouponTip.setVisibility(View.VISIBLE);
            mTvNewCouponTip.setText("有代金券可领取");
        } else if (FloatUnreadMsgManager.getInstance().hasNewGameGiftAcquire()) {
            mTvNewCouponTip.setVisibility(View.VISIBLE);
            mTvNewCouponTip.setText("有礼包可领取");
        } else {
            mTvNewCouponTip.setVisibility(View.GONE);
        }

        // Every call rebuilds all grid entries, then posts message 1294.
        refreshFunctionListAdapter();
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1294);
    }

    @Override
    public void finish() {
        super.finish();

        int outAnim;
        if (SdkConfig.getInstance().getOriention() == SdkConfig.Oriention.ORIENTATION_LANDSCAPE) {
            outAnim = HResources.anim("hlx_landscape_rtol_out");
        } else {
            outAnim = HResources.anim("hlx_portrait_ttob_out");
        }
        // Called after super.finish so the exit animation replaces the default close transition; 0
        // means no animation for the screen coming back.
        overridePendingTransition(0, outAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without this the registered callback would keep a reference to the destroyed activity
        // and keep receiving messages.
        EventNotifyCenter.remove(mLoginCallback);
        // A month card image still loading would otherwise open its dialog on the closed panel.
        if (mMonthCardImageContainer != null) {
            mMonthCardImageContainer.cancelRequest();
        }
    }
}
