package com.dralaren.warman.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;

/**
 * Shows the shop page in a WebView under a toolbar whose colour follows the stored sex flag.
 */
public class ActivityShop extends ToolbarActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        initToolBar(R.id.toolbar_shop,R.string.shop);
        WebView webView= (WebView) findViewById(R.id.webView_shop);

        // The stored Boolean is unboxed at the if below. The male background is applied only when
        // it is true; otherwise the layout's default stays.
        Boolean isMale=new UserPrefs(this).getBoolean("UserInfo","sex");
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar_shop);
        assert toolbar != null;
        toolbar.setTitle(R.string.shop);
        if (isMale) {
            toolbar.setBackgroundResource(R.color.bg_male_actionBar);
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this,webView));
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even if expired, and
            // goes to the network only otherwise.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.loadUrl("https://www.shop.example/app/en/auto/homepage.html");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // A wide viewport together with overview mode makes the page open zoomed out to the
            // screen width.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setWebViewClient(new ShopWebViewClient(this));
            webView.setOnKeyListener(new ShopKeyListener(this,webView));
        }
    }


}
