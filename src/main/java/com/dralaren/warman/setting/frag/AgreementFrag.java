/*
 * Fragment that fills its layout with a WebView and loads the user agreement page into it once the
 * host activity has been created.
 */
package com.dralaren.warman.setting.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaren.warman.R;

public class AgreementFrag extends Fragment {

    @BindView(R.id.webView)
    WebView webView;

    public AgreementFrag() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after ButterKnife has bound webView in onCreateView; before that point the field
        // would still be null.
        webView.loadUrl("http://www.vendor.example/copyright/useragreement.html");
        // Set after loadUrl is issued; it makes the WebView use a cached copy, even a stale one,
        // before it goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
