/*
 * Shows a message with a cancel button and a confirm button, taking all three texts from the
 * constructor and applying them in onCreate. Pressing confirm calls the callback's conform and
 * dismisses the dialog. Every cancel route goes through the overridden cancel, which calls the
 * callback's cancle and then dismisses: the cancel button, and, through Dialog's own handling, the
 * back key and a touch outside.
 */
package com.milavia.tv.vsmart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavia.tv.vsmart.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; both handlers check for null before calling it.
     */
    private CommonDialogCallBack mCommonDialogCallBack;

    /**
     * Held only until onCreate copies them into the views, so changing them after the dialog is
     * first created has no effect.
     */
    private String mConfromText;
    private String mCancleText;
    private String mContentText;

    TextView mContentTextView;
    Button mCancleButton;
    Button mConformButton;

    public CommonDialog(Context context, CommonDialogCallBack callBack, String contentText, String cancleText, String conformText) {
        super(context);
        mCommonDialogCallBack = callBack;
        mCancleText = cancleText;
        mConfromText = conformText;
        mContentText = contentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the ids cancel, conform and text_content as a Button, a Button
        // and a TextView, or the casts below fail.
        this.setContentView(R.layout.common_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mCancleButton = (Button) findViewById(R.id.cancel);
        mConformButton = (Button) findViewById(R.id.conform);
        mContentTextView = (TextView) findViewById(R.id.text_content);
        mCancleButton.setText(mCancleText);
        mConformButton.setText(mConfromText);
        mContentTextView.setText(mContentText);

        mConformButton.setOnClickListener(this);
        mCancleButton.setOnClickListener(this);

    }


    @Override
    public void cancel() {
        super.cancel();
        if (mCommonDialogCallBack != null) {
            mCommonDialogCallBack.cancle();
        }
        this.dismiss();
    }

    /**
     * The confirm path does not go through cancel, so cancle is never reported for it.
     */
    void onConform() {
        if (mCommonDialogCallBack != null) {
            mCommonDialogCallBack.conform();
        }
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids act; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.conform:
                onConform();
                break;
            default:
                break;
        }
    }

    /**
     * cancle is reported for any cancel, and conform only for the confirm button.
     */
    public interface CommonDialogCallBack {
        void cancle();

        void conform();
    }

}
