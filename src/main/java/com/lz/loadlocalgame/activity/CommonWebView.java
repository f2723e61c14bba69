/*
 * Shows the page whose address arrives as the intent's "url" extra, in a WebView with JavaScript
 * and file access turned on. Links starting with "ldjsbridge" are not loaded; they go to the
 * LDJSService instead. After every page load the service is first told the page finished and then
 * fires its ready event. The activity acts as the bridge's host through getActivity and
 * getContext.
 */
package com.lz.loadlocalgame.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lz.loadlocalgame.R;
import com.lz.loadlocalgame.utils.JsBridge.LDJSActivityInterface;
import com.lz.loadlocalgame.utils.JsBridge.LDJSService;

/**
 * 通用网页：显示 intent 里 "url" 的页面，带返回按钮，页面可通过 JS 桥（H5GameBridge）调用原生
 */
public class CommonWebView extends BaseActivity implements LDJSActivityInterface {
    private WebView mWebView;
    private TextView mTextBack;
    protected LDJSService jsBridgeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        mWebView = findViewById(R.id.web_common);
        mTextBack = findViewById(R.id.tv_back);
        mTextBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating to the bridge address.
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                jsBridgeService.onWebPageFinished();
                jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
            }
        });
        // Assigned before loadUrl, so the client callbacks above, which only run once loading
        // starts, never see a null service.
        jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 页面要求隐藏返回按钮
     */
    public void hideBackBtn() {
        mTextBack.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // Gives the bridge the application context rather than this activity.
        return getApplicationContext();
    }
}
