/*
 * Panel page that lists one privilege string per row. getInstance stores the reply's privileges
 * list in the fragment arguments, and onCreateView fills lv_list inside the base page from them.
 */
package com.welvavan.sdk.floatview.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.login.data.PrivilegeResp;

/**
 * Lists the privileges of the player's VIP level, as the server's reply gave them.
 */
public class HlxPersonPrivilegeFragment extends HlxMainBaseFragment {
    private static final String PARAM_PRIVILEGES = "PARAM_PRIVILEGES";

    public static HlxPersonPrivilegeFragment getInstance(PrivilegeResp model) {
        HlxPersonPrivilegeFragment fragment = new HlxPersonPrivilegeFragment();
        Bundle bundle = new Bundle();
        // Keeping the list in the arguments, unlike in a field, lets the framework restore it when
        // it recreates the fragment.
        bundle.putStringArrayList(PARAM_PRIVILEGES, model.privileges);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The base layout hlx_fragment_page has to contain lv_list; otherwise list is null here
        // and setAdapter fails.
        ListView list = root.findViewById(HResources.id("lv_list"));
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getArguments().getStringArrayList(PARAM_PRIVILEGES)));
        return root;
    }

    @Override
    protected String getTitle() {
        return "会员权益";
    }
}
