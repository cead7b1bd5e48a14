/*
 * A benefits page whose view is a single ListView. Each time the view is created it requests the
 * subclass's getListPath from the server and shows the reply's "list" array, one string per row.
 * canScrollVertically and onFlingOver answer the ScrollableFragment hooks from that list.
 */
package com.welvavan.sdk.floatview.coupongift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.welvavan.sdk.SdkHttp;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollableFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the benefits dialogs: a list, one line an item, loaded from the server.
 */
public abstract class HlxCouponGiftListFragment extends ScrollableFragment {
    private ListView mListView;

    /**
     * The server path of this page's list.
     */
    protected abstract String getListPath();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mListView = (ListView) inflater.inflate(HResources.layout("hlx_fragment_coupon_gift_list"),
                container, false);
        // A new request goes out each time the view is created; with a null error listener, a
        // failed request leaves the list empty.
        SdkHttp.getInstance().get(getListPath(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                List<String> items = new ArrayList<>();
                JSONArray list = json.optJSONArray("list");
                // A missing or non-array "list" gives null and so an empty adapter rather than an
                // exception.
                for (int i = 0; list != null && i < list.length(); i++) {
                    items.add(list.optString(i));
                }
                mListView.setAdapter(new ArrayAdapter<>(mListView.getContext(),
                        android.R.layout.simple_list_item_1, items));
            }
        }, null);
        return mListView;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Before onCreateView has run there is no list, so the page reports that it cannot scroll.
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        mListView.smoothScrollBy(y, (int) duration);
    }
}
