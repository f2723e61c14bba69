/*
 * Builds a bottom share popup from a JSON array of labels, together with the text to share.
 * setShareData must run before showPopup, which parses the stored config and adds one TextView per
 * entry to the item row, each with zero width and weight 1 so they share the width equally. Every
 * entry, whatever its label, opens the same system share chooser with the stored text and then
 * dismisses the popup. A separate cancel view only dismisses it.
 */
package com.lz.loadlocalgame.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lz.loadlocalgame.R;
import com.lz.loadlocalgame.utils.ScreenUtils;
import com.lz.loadlocalgame.utils.ShareSdk.MyShareSdkUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 网页的分享面板：底部弹出，config（JSON 数组）里每一项一个入口，外加取消
 */
public class WebSharePop {
    /**
     * Replaced by each showPopup; the click handlers read it when tapped, so they dismiss the
     * popup shown last.
     */
    public PopupWindow popWindow;
    private Activity mActivity;
    private String mStringShareData;
    private String mStringConfig;

    public WebSharePop(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The activity is replaced too, so the popup and the chooser attach to the activity passed
     * last.
     */
    public void setShareData(Activity activity, String shareData, String config) {
        this.mActivity = activity;
        this.mStringShareData = shareData;
        this.mStringConfig = config;
    }

    public void showPopup() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_web_share, null);
        LinearLayout ll_share_items = view.findViewById(R.id.ll_share_items);
        TextView tv_share_cancel = view.findViewById(R.id.tv_share_cancel);
        // 16 dp converted to pixels, used as the top and bottom padding of each entry.
        int padding = ScreenUtils.dp2px(mActivity, 16);
        try {
            // If the config is not a JSON array, it is logged and the row stays empty, leaving
            // only cancel.
            JSONArray items = new JSONArray(mStringConfig);
            for (int i = 0; i < items.length(); i++) {
                TextView item = new TextView(mActivity);
                // optString turns entries that are not strings into text, e.g. 3 becomes "3".
                item.setText(items.optString(i));
                item.setTextColor(Color.parseColor("#333333"));
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, padding, 0, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyShareSdkUtil.share(mActivity, mStringShareData);
                        popWindow.dismiss();
                    }
                });
                ll_share_items.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Focusable with a transparent background, so touches outside and the back key can close
        // it.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(true);
        // Full width, attached to the bottom edge of the activity's window.
        popWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
