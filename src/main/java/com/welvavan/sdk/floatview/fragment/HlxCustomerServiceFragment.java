/*
 * Panel page showing the base page layout with a fixed title and back control; getInstance makes a
 * new instance each call.
 */
package com.welvavan.sdk.floatview.fragment;

import com.welvavan.sdk.floatview.dialogfragment.HlxMainBaseFragment;

public class HlxCustomerServiceFragment extends HlxMainBaseFragment {
    public static HlxCustomerServiceFragment getInstance() {
        return new HlxCustomerServiceFragment();
    }

    @Override
    protected String getTitle() {
        return "联系客服";
    }
}
