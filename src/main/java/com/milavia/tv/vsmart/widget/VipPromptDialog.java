/*
 * Shows a title-less prompt dialog whose layout and message depend on the VipDialogType passed to
 * the constructor. onCreate picks the content, and only three types set any. show(int) shows the
 * dialog and then closes it on its own after a delay. mOnClickListener closes the dialog first and
 * then passes the click to an OnDialogClickListener registered with setDialogClickListener.
 */
package com.milavia.tv.vsmart.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milavia.tv.vsmart.R;

public class VipPromptDialog extends Dialog {

    /**
     * Read only in onCreate, which Dialog runs when the dialog is first shown, so changing it
     * after that does not change the layout.
     */
    public VipDialogType mVipType;
    private OnDialogClickListener mDialogClickListener;
    private OnDialogFinishListener mOnFinishListener;

    private final int COUNT_DOWN_TIME = 3000;

    public VipPromptDialog(Context context, int theme, VipDialogType type) {
        super(context, theme);
        mVipType = type;
    }

    public VipPromptDialog(Context context, VipDialogType type) {
        super(context, R.style.customdialog);
        mVipType = type;
    }

    public enum VipDialogType {
        AUTHCHECK_FAILED, LOGINING, LOGIN_SUCCESS, PASSWORD_WRONG, PAY_SUCCESS, PAY_FAIL, PAY_FAIL_WEIXIN_AUTH, PAY_FAIL_ALI_WAIT, PAY_FAIL_GENERATE_ODER, PAY_FAIL_NET_ERROR, VERIFY_ORDER_FAIL, DEALING
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        switch (mVipType) {

            // The progress dialog cannot be cancelled, so the back key does not close it and code
            // must call dismiss.
            case LOGINING:
                setContentView(R.layout.vip_progress_text_dialog);
                setCancelable(false);
                ((TextView) findViewById(R.id.vip_progress_hint)).setText(R.string.vip_logining);
                break;
            // PASSWORD_WRONG and LOGIN_SUCCESS share vip_text_dialog and its vip_payfail_hint
            // TextView, and differ only in the string shown.
            case PASSWORD_WRONG:
                setContentView(R.layout.vip_text_dialog);
                ((TextView) findViewById(R.id.vip_payfail_hint)).setText(R.string.vip_password_wrong);
                break;
            case LOGIN_SUCCESS:
                setContentView(R.layout.vip_text_dialog);
                ((TextView) findViewById(R.id.vip_payfail_hint)).setText(R.string.vip_login_success);
                break;

            // Every other type sets no content view, so its window has no layout.
            default:
                break;
        }

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so call this from a thread that has one,
     * normally the main thread; the isShowing check skips dismiss if the dialog was already closed
     * before the delay ran out.
     */
    public void show(int delayMillis) {
        super.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VipPromptDialog.this.isShowing()) {
                    VipPromptDialog.this.dismiss();
                }

            }
        }, delayMillis);

    }


    /**
     * The dialog is dismissed before the listener runs, so the listener sees a closed dialog; a
     * null listener just skips the callback.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (VipPromptDialog.this.isShowing()) {
                VipPromptDialog.this.dismiss();
            }

            if (mDialogClickListener != null) {
                mDialogClickListener.onDialogClick(VipPromptDialog.this, v);
            }

        }
    };

    public void setDialogClickListener(OnDialogClickListener clickListener) {
        mDialogClickListener = clickListener;
    }

    public interface OnDialogClickListener {
        public void onDialogClick(DialogInterface dialog, View view);
    }

    public void setOnDialogFinishListener(OnDialogFinishListener finishListener) {
        mOnFinishListener = finishListener;
    }

    public interface OnDialogFinishListener {
        public void onFinish();
    }
}
