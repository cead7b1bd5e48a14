/*
 * Panel page with the base layout, back control and a fixed title; getInstance makes a new one.
 */
package com.welvavan.sdk.floatview.dialogfragment;

public class HlxHideFloatFragment extends HlxMainBaseFragment {
    public static HlxHideFloatFragment getInstance() {
        return new HlxHideFloatFragment();
    }

    @Override
    protected String getTitle() {
        return "隐藏浮球";
    }
}
