package com.lz.loadlocalgame.activity;

/**
 * 与 CommonWebView 相同的网页界面；ClickUtil 的 "WebViewWithoutParams"（如隐私政策页）打开它
 */
public class CommonWebViewWithoutParams extends CommonWebView {
}
