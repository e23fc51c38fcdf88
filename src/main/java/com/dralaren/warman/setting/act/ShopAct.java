/*
 * Shows a web page inside the app. start puts the address into the launching intent. onCreate lets
 * the base activity inflate activity_shop and set up the toolbar, then reads the address back,
 * configures the WebView and loads the page.
 */
package com.dralaren.warman.setting.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;

/**
 * Shows the shop page (or the page given by start) in a WebView under the toolbar.
 */
public class ShopAct extends BaseToolActivity{

    /**
     * onCreate reads the url extra written here; passing a null url loads the default home page.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ShopAct.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop);
        setBackEnabled(true);
        WebView webView= (WebView) findViewById(R.id.webView_shop);
        // Started from the My page without a url: the shop's home page.
        String url = getIntent().getStringExtra("url");
        // findViewById returns null if the layout lacks webView_shop; the screen then shows only
        // the toolbar.
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            // A cached copy is used whenever one exists, even a stale one; the network is asked
            // only for pages not in the cache.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.loadUrl(url != null ? url : "https://www.shop.example/app/en/auto/homepage.html");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser app.
            webView.setWebViewClient(new WebViewClient());
            // The back key steps back through the shop's pages before it leaves the screen.
            webView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                // With no page history left, the key is not consumed, so the activity handles back
                // and the screen closes.
                return false;
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }
}
