/*
 * A lazily created singleton that owns one OkHttpClient and a Handler on the main looper. init()
 * should run first: until it does, the android id and user agent stay empty strings.
 * postFormRequest builds a form body, adds the android id, rewrites the address through resolveUrl
 * and sends it asynchronously. The success and failure results are both posted to the main thread
 * before they reach the DataCallBack. GameActionUpLoadUtil and other callers share this one
 * instance.
 */
package com.lz.loadlocalgame.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：okhttp 表单 POST，结果回到主线程。
 * 系统属性 app.server 设置时，以 https://app.example 开头的地址改发到它（本机的替身服务器）。
 */
public class HttpUtil {
    private static final String SERVER = "https://app.example";

    private static HttpUtil instance;

    private OkHttpClient mOkHttpClient;
    private Handler mHandler;
    /**
     * Because of this default, requests sent before init() still carry an "androidid" field, with
     * an empty value.
     */
    private String mStringAndroidid = "";
    private String mStringUserAgent = "";

    private HttpUtil() {
        mOkHttpClient = new OkHttpClient();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * 保存 android id 和默认 UserAgent
     */
    public void init(Context context) {
        try {
            // Each read has its own try block, so a failure to get the id does not stop the user
            // agent from being captured.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                mStringAndroidid = androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String userAgent = WebSettings.getDefaultUserAgent(context);
            if (userAgent != null) {
                mStringUserAgent = userAgent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getmStringAndroidid() {
        return mStringAndroidid;
    }

    public void setWebViewUserAgent(WebView webView) {
        // If init() has not stored a user agent, the WebView's own user agent is left unchanged.
        if (!TextUtils.isEmpty(mStringUserAgent)) {
            webView.getSettings().setUserAgentString(mStringUserAgent);
        }
    }

    /**
     * app.server 设置时把 https://app.example 换成它，否则原样返回
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty("app.server");
        // url must not be null. For example, if app.server is "X" and url is SERVER followed by
        // "/a/b", the result is "X/a/b". Addresses with any other prefix are returned unchanged.
        if (!TextUtils.isEmpty(server) && url.startsWith(SERVER)) {
            return server + url.substring(SERVER.length());
        }
        return url;
    }

    /**
     * 表单 POST，每个请求都带上 androidid；callBack 可以为 null
     */
    public void postFormRequest(Context context, String url, HashMap<String, String> params, String tag, final DataCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        // This is added after the caller's params, so a caller-supplied "androidid" key makes the
        // field appear twice in the body.
        builder.add("androidid", mStringAndroidid);
        final Request request = new Request.Builder()
                .url(resolveUrl(url))
                .tag(tag)
                .post(builder.build())
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status is turned into an IOException with the message "HTTP
                    // <code>" (for example "HTTP 404") and goes down the failure path. The body is
                    // not read in that case.
                    if (!response.isSuccessful()) {
                        deliverFailure(request, new IOException("HTTP " + response.code()), callBack);
                        return;
                    }
                    // The body is read on OkHttp's worker thread; only the resulting string is
                    // handed to the main thread.
                    final String result = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack == null) {
                                return;
                            }
                            // An exception thrown by requestSuccess is printed here and is not
                            // passed on to requestFailure.
                            try {
                                callBack.requestSuccess(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(request, e, callBack);
                } finally {
                    // Closing in finally releases the response on the failure, success and
                    // read-error paths alike.
                    response.close();
                }
            }
        });
    }

    /**
     * Transport errors, bad statuses and body read errors all come through here, so requestFailure
     * always runs on the main thread. A null callback is skipped.
     */
    private void deliverFailure(final Request request, final IOException e, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.requestFailure(request, e);
                }
            }
        });
    }

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }
}
