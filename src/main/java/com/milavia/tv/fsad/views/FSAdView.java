/*
 * An ad view's contract: it holds an FSAdRequest and follows pause, resume and destroy.
 */
package com.milavia.tv.fsad.views;

import com.milavia.tv.fsad.request.FSAdRequest;

public interface FSAdView {

    FSAdRequest getAdRequest();

    void setAdRequest(FSAdRequest request);

    void pause();

    void resume();

    void destroy();

}
