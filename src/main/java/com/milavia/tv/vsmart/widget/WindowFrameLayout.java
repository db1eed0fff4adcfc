/*
 * A FrameLayout that watches BACK, HOME and MENU key events as they pass through dispatchKeyEvent.
 * For each one it sends message 0 to an optional Handler, then lets normal dispatch run. All key
 * events still reach the children, and their result is returned unchanged.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class WindowFrameLayout extends FrameLayout {
    private Handler mViewHandler;

    public WindowFrameLayout(Context context) {
        super(context);
    }

    public WindowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewHandler(Handler handler) {
        mViewHandler = handler;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Both the down and the up event of a key match here, so one press of BACK sends two
        // messages.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            sendViewMessage();
            result = super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            sendViewMessage();
            result = super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            sendViewMessage();
            result = super.dispatchKeyEvent(event);
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Does nothing until setViewHandler has been called; the message is queued, so the handler
     * runs only after this dispatch has finished.
     */
    private void sendViewMessage() {
        if (mViewHandler != null) {
            Message message = mViewHandler.obtainMessage(0);
            mViewHandler.sendMessage(message);
        }
    }
}
