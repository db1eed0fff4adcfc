/*
 * Lets a holder learn that Back was pressed while this field has focus and the soft keyboard may
 * be showing. It does this by posting a message to a Handler given through setViewHandler.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FSEditText extends EditText {

    /**
     * Stays null until setViewHandler is called, and while it is null Back presses are not
     * reported.
     */
    private Handler mViewHandler;

    public FSEditText(Context context) {
        super(context);
    }

    public FSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewHandler(Handler handler){
        this.mViewHandler = handler;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The action is not checked, so one press can send one message for the down event and
        // another for the up event.
        if(keyCode == KeyEvent.KEYCODE_BACK && mViewHandler != null){
            // message 0 notifies the handler that back was pressed while the IME is shown
            Message message = mViewHandler.obtainMessage(0);
            mViewHandler.sendMessage(message);
        }
        // Returning false does not consume the key, so the keyboard and normal Back handling still
        // see it.
        return false;
    }
}
