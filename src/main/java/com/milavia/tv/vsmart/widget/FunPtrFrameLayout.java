/*
 * A PtrFrameLayout that installs a FunPtrHeader as its pull-to-refresh header. Whichever
 * constructor is used, the header is registered both as the header view and as a UI handler, so it
 * is shown and also receives the pull and refresh callbacks. Callers can reach it through
 * getHeader.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FunPtrFrameLayout extends PtrFrameLayout {

    private FunPtrHeader mPtrClassicHeader;

    public FunPtrFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public FunPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FunPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new FunPtrHeader(getContext());
        // Setting the header view alone would not deliver callbacks. The addPtrUIHandler call is
        // what drives the header's spinner.
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public FunPtrHeader getHeader() {
        return mPtrClassicHeader;
    }

    public void setmHeaderPandding(int top) {
        // Sets only the top padding. Left, right and bottom padding are reset to 0.
        mPtrClassicHeader.setPadding(0, top, 0, 0);
    }

}
