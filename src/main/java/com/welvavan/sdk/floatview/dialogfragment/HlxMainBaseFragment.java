/*
 * Base dialog for the panel's pages. onCreate gives it the untitled HLX_Dialog style, and
 * onCreateView inflates hlx_fragment_page, sets tv_title from getTitle and makes back dismiss the
 * dialog. Subclasses override getTitle and may extend onCreateView to fill the inflated page.
 */
package com.welvavan.sdk.floatview.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavan.sdk.framework.base.HResources;

/**
 * The dialog that the panel's pages extend: by default a page with its title and a back control.
 */
public class HlxMainBaseFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which onCreate
        // precedes.
        setStyle(STYLE_NO_TITLE, HResources.style("HLX_Dialog"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(HResources.layout("hlx_fragment_page"), container, false);
        ((TextView) root.findViewById(HResources.id("tv_title"))).setText(getTitle());
        root.findViewById(HResources.id("back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss avoids the exception a plain dismiss throws once the host's
                // state has been saved.
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    protected String getTitle() {
        return "";
    }
}
