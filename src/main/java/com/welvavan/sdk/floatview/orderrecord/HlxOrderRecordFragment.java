/*
 * Panel page showing the base page layout with a fixed title and back control; getInstance makes a
 * new instance each call.
 */
package com.welvavan.sdk.floatview.orderrecord;

import com.welvavan.sdk.floatview.dialogfragment.HlxMainBaseFragment;

public class HlxOrderRecordFragment extends HlxMainBaseFragment {
    public static HlxOrderRecordFragment getInstance() {
        return new HlxOrderRecordFragment();
    }

    @Override
    protected String getTitle() {
        return "订单记录";
    }
}
