/*
 * Panel page with the base layout, back control and a fixed title; getInstance makes a new one.
 */
package com.welvavan.sdk.floatview.dialogfragment;

public class HlxNoticeBoardFragment extends HlxMainBaseFragment {
    public static HlxNoticeBoardFragment getInstance() {
        return new HlxNoticeBoardFragment();
    }

    @Override
    protected String getTitle() {
        return "公告消息";
    }
}
