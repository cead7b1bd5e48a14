/*
 * Panel page with the base layout, back control and a fixed title; getInstance makes a new one
 * each call.
 */
package com.welvavan.sdk.floatview.setting;

import com.welvavan.sdk.floatview.dialogfragment.HlxMainBaseFragment;

public class SettingFragment extends HlxMainBaseFragment {
    public static SettingFragment getInstance() {
        return new SettingFragment();
    }

    @Override
    protected String getTitle() {
        return "设置";
    }
}
