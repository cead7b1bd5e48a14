/*
 * Shows a two-tab dialog for claiming coupons and game gift bags. A scrollable layout wraps a
 * pager whose pages are child fragments. `onCreateView` looks up the views, configures the tab
 * indicator and adapter, then attaches listeners. The listeners route the layout's scroll checks
 * and flings to whichever page is current. The selected tab index is kept in `mPageSelectedIndex`:
 * it is seeded from the arguments, updated on every page change and written to the saved state, so
 * a recreated dialog reopens on the same tab.
 */
package com.welvavan.sdk.floatview.coupongift;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class HlxBenefitsFragment extends HlxMainBaseFragment {

    /**
     * Bundle key used both in the creation arguments and in the saved instance state, so one
     * lookup serves both paths in `onCreate`.
     */
    private static final String PARAM_PAGE_SELECTED_INDEX = "PARAM_PAGE_SELECTED_INDEX";

    private HlxScrollableLayout mScrollableLayout;
    private PagerSlidingIndicator mSlidingIndicator;
    private SelectedViewPager mVpPager;
    private ScrollablePageAdapter mAdapter;
    private View mBack;
    private TextView mTvMonthCardTips;
    /**
     * Pager position of the visible tab: 1 is the gift bag page and any other value is the coupon
     * page.
     */
    private int mPageSelectedIndex = 0;

    /**
     * Build instances through this factory so that `onCreate` finds the arguments bundle it reads
     * on first creation.
     */
    public static HlxBenefitsFragment getInstance(int selectPage) {
        HlxBenefitsFragment fragment = new HlxBenefitsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_PAGE_SELECTED_INDEX, selectPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null saved state means first creation, so the tab comes from the factory arguments.
        // Otherwise the index written by `onSaveInstanceState` wins, so a rotation restores the
        // tab last shown rather than the one first requested.
        if (savedInstanceState==null){
            mPageSelectedIndex = getArguments().getInt(PARAM_PAGE_SELECTED_INDEX, 0);
        }else{
            mPageSelectedIndex = savedInstanceState.getInt(PARAM_PAGE_SELECTED_INDEX, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_PAGE_SELECTED_INDEX, mPageSelectedIndex);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain dialog with the SDK's dialog style resolved by name through `HResources`,
        // so the fragment's view is shown inside that themed window.
        return new Dialog(getActivity(), HResources.style("HLX_Dialog"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(HResources.layout("hlx_fragment_benefits"), container, false);

        // Lookup must come first, because `initViews` and `initListener` both dereference the
        // fields it fills.
        findViews(root);

        initViews();

        initListener();

        return root;
    }

    private void initListener() {
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // The outer layout asks the current page whether it can still scroll in the given
                // direction. Before the adapter exists the answer is false, so the layout keeps
                // the scroll itself.
                return mAdapter != null &&
                        mAdapter.canScrollVertically(mVpPager.getCurrentItem(), direction);
            }
        });

        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Hands leftover fling velocity to the current page so that it continues scrolling
                // there. The cast relies on every adapter page being a `ScrollableFragment`, which
                // `getItem` guarantees.
                if (mAdapter != null) {
                    ((ScrollableFragment) mAdapter.getPosFragment(mVpPager.getCurrentItem()))
                            .onFlingOver(y, duration);
                }
            }
        });
        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // The indicator moves only by the amount scrolled beyond `maxY`. For example,
                // y=250 with maxY=200 gives a 50px shift, while y=150 gives 0. `setTranslationY`
                // only exists from Honeycomb on, hence the version check.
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
                // Recording the position here is what lets `onSaveInstanceState` restore the tab
                // the user last chose.
                mPageSelectedIndex = position;
                // Logs a click event whose type follows the same position mapping as `getItem`: 1
                // is the gift bag, anything else is the coupon.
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
                HlxStatisticsHandler.getInstance().addClickInfo(HlxClickConstants.EVENT_CLICK_GIFT_COUPON_JUMP_MONTH_CARD_PAGE);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses while tolerating a state that has already been saved, so a tap
                // arriving after `onSaveInstanceState` does not throw.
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
    }

    private void initViews() {

        // White rounded background with a 12dp corner radius. Its visibility then depends on
        // whether the month-card manager reports a banner.
        mTvMonthCardTips.setBackgroundDrawable(
                UtilsBitmap.getStrokeRectDrawable(0, 0, Color.parseColor("#ffffff"),
                        UIHelper.dipToPx(getContext(), 12)));

        if(HlxHuluMonthCardManager.getInstance().hasMonthBanner()) {
            mTvMonthCardTips.setVisibility(View.VISIBLE);
        } else {
            mTvMonthCardTips.setVisibility(View.GONE);
        }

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

        // Makes the tab strip the handle the scrollable layout lets the user drag.
        mScrollableLayout.setDraggableView(mSlidingIndicator);

        // Two fixed pages. Position 1 is the gift bag list and position 0 is the coupon list, and
        // the titles follow the same mapping.
        mAdapter = new ScrollablePageAdapter(getChildFragmentManager()) {
            @Override
            public ScrollableFragment getItem(int position) {
                return 1 == position ? HlxGiftBagFragment.getInstance()
                        : HlxGainCouponFragment.getInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return (1 == position ? "领游戏礼包" : "领代金券");
            }
        };
        mVpPager.setAdapter(mAdapter);
        mSlidingIndicator.setViewPager(mVpPager);
        // Runs after the indicator is bound, and with smooth scroll off, so the restored or
        // requested tab appears directly without animating from tab 0.
        mVpPager.setCurrentItem(mPageSelectedIndex, false);
    }
}
