/*
 * Shows a WebView whose page follows the checked tab of a RadioGroup, each tab mapped to one
 * address from ApiEndpoints.serverUrl. The ring's manual is loaded at start, because the group's
 * listener only fires when the checked button changes.
 */
package com.dralaren.warman.zyactivity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.data.network.ApiEndpoints;

/**
 * User manual (说明书): the instruction pages of the ring, the warmer, far infrared and the test
 * report, one per tab, in a WebView under the toolbar.
 */
public class ShuoMsAcitivity extends BaseToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_manual);
        setBackEnabled(true);
        WebView webView = (WebView) findViewById(R.id.webView_shuoming);
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_shuoming);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_shuoming_warm:
                    webView.loadUrl(ApiEndpoints.serverUrl(ApiEndpoints.WARM_HELPER_URL));
                    break;
                case R.id.rb_shuoming_fir:
                    webView.loadUrl(ApiEndpoints.serverUrl(ApiEndpoints.FIR_URL));
                    break;
                case R.id.rb_shuoming_report:
                    webView.loadUrl(ApiEndpoints.serverUrl(ApiEndpoints.INTEGRATION_REPORT_URL));
                    break;
                // The ring's tab and any other id load the ring's manual.
                default:
                    webView.loadUrl(ApiEndpoints.serverUrl(ApiEndpoints.SMART_BRACELET_BOOK_URL));
                    break;
            }
        });
        webView.loadUrl(ApiEndpoints.serverUrl(ApiEndpoints.SMART_BRACELET_BOOK_URL));
    }

    @Override
    protected int getLayoutId() {
        // The layout has to hold webView_shuoming and rg_shuoming with the three tab ids matched
        // above.
        return R.layout.zy_shuoming;
    }
}
