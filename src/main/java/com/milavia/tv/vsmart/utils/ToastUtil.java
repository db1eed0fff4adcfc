/*
 * Shows short toasts: plain system toasts from text or a string resource, or a centred,
 * custom-styled toast that is throttled. The throttle state is the shared static lastShowMills,
 * which only showC reads and updates.
 */
package com.milavia.tv.vsmart.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.milavia.tv.vsmart.R;

public class ToastUtil {

    /**
     * Time of the last toast shown by showC, in epoch milliseconds; it starts at 0, so the first
     * call shows.
     */
    public static long lastShowMills;

    /**
     * 显示吐丝
     *
     * @param context
     * @param str
     */
    public static void show(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示吐丝
     * 
     * @param context
     * @param resStr
     */
    public static void show(Context context, int resStr) {
        Toast.makeText(context, resStr, Toast.LENGTH_SHORT).show();
    }
    
    
    /**
     * 两秒间操作吐丝
     * 
     * @param context
     * @param resStr
     */
    public static void showC(Context context, int resStr) {
        long currentMills = System.currentTimeMillis();
        // Calls within two seconds of the last shown custom toast are dropped, not queued, and a
        // dropped call does not move the window.
        if (currentMills - lastShowMills < 2000) {
            return;
        }
        lastShowMills = currentMills;
        // The toast's whole view is this TextView, built fresh on every call and styled from app
        // resources.
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.color_f7f7f7));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setMinHeight((int) context.getResources().getDimension(R.dimen.toast_height));
        textView.setPadding(30, 0, 30, 0);
        textView.setBackgroundResource(R.drawable.bg_custom_toast);
        textView.setGravity(Gravity.CENTER);
        textView.setText(resStr);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(textView);
        toast.show();
    }
}
