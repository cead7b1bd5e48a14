/*
 * Shows a two-tab dialog listing the user's own coupons and gift bags. `onCreateView` looks up the
 * views, sets the title and indicator style, and builds a two-page adapter of child fragments. It
 * then attaches listeners that delegate the scrollable layout's scroll checks and flings to the
 * current page. The starting tab is read from the factory arguments on every `onCreate`, and page
 * changes are only logged, not stored.
 */
package com.welvavan.sdk.floatview.coupongift;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavan.sdk.UIHelper;
import com.welvavan.sdk.floatview.dialogfragment.HlxMainBaseFragment;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.floatview.statistics.HlxClickConstants;
import com.welvavan.sdk.floatview.statistics.HlxStatisticsHandler;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.utils.UtilsBitmap;
import com.welvavan.sdk.framework.base.utils.UtilsScreen;
import com.welvavan.sdk.framework.base.widget.pager.PagerSlidingIndicator;
import com.welvavan.sdk.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.sdk.framework.base.widget.scrollable.CanScrollVerticallyDelegate;
import com.welvavan.sdk.framework.base.widget.scrollable.HlxScrollableLayout;
import com.welvavan.sdk.framework.base.widget.scrollable.OnFlingOverListener;
import com.welvavan.sdk.framework.base.widget.scrollable.OnScrollChangedListener;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollableFragment;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollablePageAdapter;

public class HlxMyBenefitsFragment extends HlxMainBaseFragment {

    /**
     * Argument key for the starting tab. It is public, so callers can build the same bundle
     * themselves.
     */
    public static final String ROUTE_SELECT_PAGE = "ROUTE_SELECT_PAGE";

    private HlxScrollableLayout mScrollableLayout;
    private PagerSlidingIndicator mSlidingIndicator;
    private SelectedViewPager mVpPager;
    private ScrollablePageAdapter mAdapter;
    private TextView mTvTitle;
    private TextView mTvMonthCardTips;
    private View mBack;

    /**
     * Starting tab taken from the arguments: 1 is the gift bag page and 0 is the coupon page.
     */
    private int mSelectPage;

    /**
     * The `IntRange` of 0..1 matches the adapter's two pages.
     */
    public static HlxMyBenefitsFragment getInstance(@IntRange(from = 0, to = 1) int selectPage) {
        HlxMyBenefitsFragment fragment = new HlxMyBenefitsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ROUTE_SELECT_PAGE, selectPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-read from the arguments on every create, including after recreation, so the dialog
        // reopens on the requested tab. This call expects the arguments bundle set by
        // `getInstance`.
        mSelectPage = getArguments().getInt(ROUTE_SELECT_PAGE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(HResources.layout("hlx_fragment_benefits"), container, false);

        // Must come first, because the later setup steps use the fields it assigns.
        findViews(root);

        initViews();

        initListener();

        return root;
    }

    private void initListener() {
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // Lets the outer layout defer to the current page on whether it can still scroll.
                // It answers false while no adapter is set.
                return mAdapter != null &&
                        mAdapter.canScrollVertically(mVpPager.getCurrentItem(), direction);
            }
        });

        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Forwards the leftover fling to the current page's fragment. The cast holds
                // because `getItem` returns `ScrollableFragment` instances.
                if (mAdapter != null) {
                    ((ScrollableFragment) mAdapter.getPosFragment(mVpPager.getCurrentItem()))
                            .onFlingOver(y, duration);
                }
            }
        });
        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // Offset is zero until the scroll passes `maxY`, then grows with the excess. For
                // example, y=320 with maxY=300 moves the strip down 20px. The API check guards
                // `setTranslationY`.
                float tabsTranslationY = (y < maxY) ? 0 : y - maxY;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mSlidingIndicator.setTranslationY(tabsTranslationY);
                }
            }
        });

        mSlidingIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only logs a click event. Position 1 is logged as the gift bag event and other
                // positions as the coupon event, mirroring the adapter order.
                HlxStatisticsHandler.getInstance().addClickInfo(1 == position ?
                        HlxClickConstants.EVENT_CLICK_BENEFITS_GIFT_BAG : HlxClickConstants.EVENT_CLICK_BENEFITS_COUPON);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTvMonthCardTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthCardTopicActivity.startActivity(getContext());
                // Records a click event for the month-card jump from this screen, separate from
                // the one used by the claim screen.
                HlxStatisticsHandler.getInstance().addClickInfo(HlxClickConstants.EVENT_CLICK_MY_GIFT_COUPON_JUMP_MONTH_CARD_PAGE);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even if the state has already been saved, avoiding an exception on
                // late taps.
                dismissAllowingStateLoss();
            }
        });
    }

    private void findViews(View root) {
        mScrollableLayout = root.findViewById(HResources.id("scrollable_layout"));
        mTvMonthCardTips = root.findViewById(HResources.id("tv_month_card_tips"));
        mSlidingIndicator = root.findViewById(HResources.id("pager_sliding_indicator"));
        mVpPager = root.findViewById(HResources.id("vp_pager"));
        mBack = root.findViewById(HResources.id("back"));
        mTvTitle = root.findViewById(HResources.id("tv_title"));
    }

    private void initViews() {

        // White background with 12dp rounded corners. The tip is visible only when the month-card
        // manager reports a banner.
        mTvMonthCardTips.setBackgroundDrawable(
                UtilsBitmap.getStrokeRectDrawable(0, 0, Color.parseColor("#ffffff"),
                        UIHelper.dipToPx(getContext(), 12)));

        if(HlxHuluMonthCardManager.getInstance().hasMonthBanner()) {
            mTvMonthCardTips.setVisibility(View.VISIBLE);
        } else {
            mTvMonthCardTips.setVisibility(View.GONE);
        }

        // The layout is shared with the claim screen, so the title is overwritten here.
        mTvTitle.setText("我的代金券与礼包");
        mSlidingIndicator.setTextSize(UtilsScreen.dipToPx(getContext(), 14));
        mSlidingIndicator.setTextColor(Color.parseColor("#FF969696")); //设置Text的颜色
        mSlidingIndicator.setDividerColor(Color.TRANSPARENT); //去掉Tab的分割线
        mSlidingIndicator.setIndicatorOffset(true);
        mSlidingIndicator.setHalfOfTextLength(true);
        mSlidingIndicator.setIndicatedIsFakeBoldText(true);
        mSlidingIndicator.setUnderlineHeight(0); //设置Tab底部的横线
        mSlidingIndicator.setIndicatorTextColor(true);
        mSlidingIndicator.setIndicatorColorResource(HResources.color("hlx_green_3")); //设置选中的颜色
        mSlidingIndicator.setShouldExpand(true);
        mSlidingIndicator.setIndicatorHeight(UtilsScreen.dipToPx(getContext(), 3));
        mSlidingIndicator.setIndicatorRadius(UtilsScreen.dipToPx(getContext(), 3));
        mSlidingIndicator.setTabPaddingLeftRight(UtilsScreen.dipToPx(getContext(), 35)); //设置每个Tab左右两边的Padding

        // Lets the tab strip act as the drag handle for the scrollable layout.
        mScrollableLayout.setDraggableView(mSlidingIndicator);

        // Position 1 yields the user's gift bags and position 0 the user's coupons. Titles use the
        // same order, and the count is fixed at two.
        mAdapter = new ScrollablePageAdapter(getChildFragmentManager()) {
            @Override
            public ScrollableFragment getItem(int position) {
                return 1 == position ? HlxMyGiftBagFragment.getInstance()
                        : HlxMyGainCouponFragment.getInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return (1 == position ? "我的礼包" : "我的代金劵");
            }
        };
        mVpPager.setAdapter(mAdapter);
        // Sets the starting tab before binding the indicator, so the indicator picks up the
        // already-selected page when it attaches.
        mVpPager.setCurrentItem(mSelectPage);
        mSlidingIndicator.setViewPager(mVpPager);
    }
}
