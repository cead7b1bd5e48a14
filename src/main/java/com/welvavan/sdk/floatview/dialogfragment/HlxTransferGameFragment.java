/*
 * Panel page with the base layout, back control and a fixed title; getInstance makes a new one.
 */
package com.welvavan.sdk.floatview.dialogfragment;

public class HlxTransferGameFragment extends HlxMainBaseFragment {
    public static HlxTransferGameFragment getInstance() {
        return new HlxTransferGameFragment();
    }

    @Override
    protected String getTitle() {
        return "转游方案";
    }
}
