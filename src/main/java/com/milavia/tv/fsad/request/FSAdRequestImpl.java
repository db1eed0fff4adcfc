/*
 * Fetches the ads for one ad spot and either hands them to a listener or builds the spot's view
 * inside a container. request() reads the deliver URL from preferences, sets state to
 * STATE_DELIVERING and starts a fresh subscriber. On success the subscriber keeps only the first
 * entity's ad list, sorts it, and passes it to FSAdUtils. It then calls onDeliver when no
 * container was given; otherwise it creates the view and links it back to this object. The shared
 * state field moves through the FSAdConstant STATE_* values and decides what stop() reports.
 * clear() resets it to 0.
 */
package com.milavia.tv.fsad.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.das.FSAdDas;
import com.milavia.tv.fsad.net.dasimpl.FSAdDasImpl;
import com.milavia.tv.fsad.net.entity.FSAdEntity;
import com.milavia.tv.fsad.net.entity.FSAdSpot;
import com.milavia.tv.fsad.utils.FSAdConstant;
import com.milavia.tv.fsad.utils.FSAdOxeyeReport;
import com.milavia.tv.fsad.utils.FSAdUtils;
import com.milavia.tv.fsad.views.FSAdView;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;

import java.lang.reflect.Constructor;
import java.util.List;

public class FSAdRequestImpl implements FSAdRequest {

    private FSAdSpot mFSAdSpot;
    private FSAdEntity mFsAdEntity;
    private List<FSAdEntity.AD> mAds;
    private FSAdDas mFsAdDas;
    private FSAdSubscriber<List<FSAdEntity>> mSubscriber;

    private FSAdView mFsAdView;
    private ViewGroup mAttachedView;
    private FSAdLoadListener mListener;
    /**
     * One of the FSAdConstant STATE_* values, or 0 after clear(). It is written by request(), by
     * the subscriber, and by the ad view through setState().
     */
    private int state;
    /**
     * Start time of the last request(), used to compute the elapsed milliseconds sent with each
     * DELIVER report.
     */
    private long requestTime;

    private FSAdRequestImpl() {
    }

    /**
     * With no container, successful ads go to loadListener.onDeliver instead of being shown.
     */
    public FSAdRequestImpl(FSAdSpot spot, FSAdLoadListener FSAdLoadListener) {
        this(spot, FSAdLoadListener, null);
    }

    public FSAdRequestImpl(FSAdSpot spot, FSAdLoadListener loadListener, ViewGroup attachView) {
        mFSAdSpot = spot;
        mAttachedView = attachView;
        mListener = loadListener;
        mFsAdDas = new FSAdDasImpl();
    }

    @Override
    public FSAdSpot getAdSpot() {
        return mFSAdSpot;
    }

    @Override
    public List<FSAdEntity.AD> getAds() {
        return mAds;
    }

    @Override
    public void request() {
        request(0);
    }

    @Override
    public void request(int count) {
        if (mFSAdSpot == null) {
            FSLogcat.i("FSAd", "adspot is null");
            return;
        }
        String url = null;
        // The deliver URL is the preference value stored under the spot's prefId. A null prefId or
        // an empty value skips the request and leaves state unchanged.
        if (mFSAdSpot.getPrefId() != null && !TextUtils.isEmpty((url = FSPreference.instance().getString(mFSAdSpot.getPrefId())))) {
            FSLogcat.i("FSAd", "request " + mFSAdSpot + System.currentTimeMillis());
            // State and start time are set before the subscriber is built, so a superseded request
            // is measured and reported against this request's values.
            state = FSAdConstant.STATE_DELIVERING;
            requestTime = System.currentTimeMillis();
            initDeliverSubscriber(count);
            mFsAdDas.deliver(url, null, mSubscriber);
        } else {
            FSLogcat.i("FSAd", "request url is null");
        }
    }

    /**
     * Replaces any earlier subscriber, so only the latest request can deliver results. It builds
     * the callbacks that act on the response.
     */
    private void initDeliverSubscriber(final int count) {
        if (mSubscriber != null) {
            FSLogcat.i("FSAd", "unsubscribe last deliver");

            // Called from request(), state is already STATE_DELIVERING here. A cancel report is
            // sent only when the previous subscriber was still subscribed.
            if (!mSubscriber.isUnsubscribed() && state == FSAdConstant.STATE_DELIVERING) {
                FSAdOxeyeReport.report(FSAdOxeyeReport.Code.DELIVER, mFSAdSpot.getAdSpotName(), FSAdOxeyeReport.VALUE_AD_NULL_ID, System.currentTimeMillis() - requestTime, false, FSAdOxeyeReport.VALUE_ERROR_CANNEL);
            }
            mSubscriber.unsubscribe();
        }
        mSubscriber = new FSAdSubscriber<List<FSAdEntity>>() {
            @Override
            public void onSuccess(List<FSAdEntity> entities) {
                FSLogcat.i("FSAd", "request deliver success " + System.currentTimeMillis());
                // With neither a listener nor a container there is nowhere to send ads. State
                // stays STATE_DELIVERING.
                if (mAttachedView == null && mListener == null) {
                    FSLogcat.e("FSAd", "mAttachedView == null && mListener == null");
                    return;
                }
                state = FSAdConstant.STATE_DELIVERED;
                // A null or empty response stops with AD_DELIVER_AD_EMPTY. State is
                // STATE_DELIVERED, so a listener gets onError(2, 1001).
                if (entities == null || entities.isEmpty()) {
                    FSLogcat.e("FSAd", "ad list is empty");
                    stop(FSAdConstant.AD_DELIVER_AD_EMPTY);
                    return;
                }
                if (entities.get(0).getAd_list() == null || entities.get(0).getAd_list().isEmpty()) {
                    FSLogcat.e("FSAd", "ad list is empty");
                    FSAdOxeyeReport.report(FSAdOxeyeReport.Code.DELIVER, mFSAdSpot.getAdSpotName(), FSAdOxeyeReport.VALUE_AD_NULL_ID, System.currentTimeMillis() - requestTime, false, "entity is null");
                    stop(FSAdConstant.AD_DELIVER_AD_EMPTY);
                    return;
                }
                // Only the first entity's ad list is used; later entities are ignored.
                FSAdEntity entity = entities.get(0);
                List<FSAdEntity.AD> alist = entity.getAd_list();

                FSLogcat.i("FSAd", String.valueOf(mFSAdSpot) + " deliver return success before:" +
                        alist.toString());

                FSAdOxeyeReport.report(FSAdOxeyeReport.Code.DELIVER, mFSAdSpot.getAdSpotName(), FSAdOxeyeReport.VALUE_AD_NULL_ID, System.currentTimeMillis() - requestTime, true, "0");
                FSAdUtils.sortAdList(alist);
                // Any return value of getRealAds is unused. mAds is alist as left by the sort and
                // this call, limited according to count (0 from request()).
                FSAdUtils.getRealAds(mFSAdSpot, entity.getAp(), alist, count);
                mAds = alist;

                FSLogcat.i("FSAd", String.valueOf(mFSAdSpot) + " deliver return success after:" +
                        alist.toString());

                // The listener hears onDeliver only when there is no container. With a container
                // the ads go to show() instead.
                if (mAttachedView == null && mListener != null) {
                    mListener.onDeliver(alist);
                } else if (mAttachedView != null) {
                    show(alist);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                FSLogcat.e("FSAd", String.valueOf(mFSAdSpot) + " request deliver fail", e);
                // Failures are reported and stopped only while still delivering. A stopped or
                // destroyed request (state 0) just logs. The listener gets onError(1, 1002).
                if (state == FSAdConstant.STATE_DELIVERING) {
                    FSAdOxeyeReport.report(FSAdOxeyeReport.Code.DELIVER, mFSAdSpot.getAdSpotName(), FSAdOxeyeReport.VALUE_AD_NULL_ID, System.currentTimeMillis() - requestTime, false, e.getMessage());
                    stop(FSAdConstant.AD_DELIVER_NET_ERROR);
                } else {
                    FSLogcat.i("FSAd", "fail:state:" + state);
                }
            }
        };
    }

    @Override
    public void pause() {
        if (mFsAdView != null && mFSAdSpot != null) {
            FSLogcat.i("FSAd", mFSAdSpot + " pause");
            mFsAdView.pause();
        }
    }

    @Override
    public void resume() {
        if (mFsAdView != null && mFSAdSpot != null) {
            FSLogcat.i("FSAd", mFSAdSpot + " resume");
            mFsAdView.resume();
        }
    }

    private void show(List<FSAdEntity.AD> list) {
        FSLogcat.i("FSAd", mFSAdSpot + "show begin:" + System.currentTimeMillis());
        // A null view (bad class or failed construction) adds nothing to the container.
        View view = getAdView();
        if (view != null) {
            mAttachedView.addView(view);
            mFsAdView = (FSAdView) view;
            // Gives the view this request so it can call setState, onShow and stop.
            mFsAdView.setAdRequest(this);
        }
        FSLogcat.i("FSAd", mFSAdSpot + "show finish" + System.currentTimeMillis());
    }

    private View getAdView() {
        View v = null;
        Class clazz = mFSAdSpot.getAdView();
        if (clazz != null) {
            boolean findFSADViewInterface = false;
            // getInterfaces lists only interfaces the class itself declares. A view inheriting
            // FSAdView from a superclass is rejected.
            Class inf[] = clazz.getInterfaces();
            for (Class cls : inf) {
                if (cls.getName().equals(FSAdView.class.getName())) {
                    findFSADViewInterface = true;
                    break;
                }
            }
            if (!findFSADViewInterface) {
                FSLogcat.e("FSAd", "FSAdSpot 's view must implements FSAdView interface!");
                return v;
            }
            try {
                // The view class needs a (Context, AttributeSet) constructor. It is called with
                // the container's context and a null attribute set.
                Constructor cons = clazz.getDeclaredConstructor(new Class[]{Context.class, AttributeSet.class});
                v = (View) cons.newInstance(mAttachedView.getContext(), null);
            } catch (Throwable e) {
                FSLogcat.e("FSAd", "view create fail" + e.getMessage());
            }
            FSLogcat.i("FSAd", mFSAdSpot + "create view finish:" + (v != null ? v.getClass().getSimpleName() : null));
        } else {
            FSLogcat.e("FSAd", "FSAdSpot must have FSAdView constructor param");
        }
        return v;
    }

    @Override
    public void stop(int code) {
        if (mListener != null) {
            // onComplete is sent when state is STATE_SHOW_COMPLETE or the code is AD_USER_CLOSE.
            // Otherwise onError gets the current state, for example stop(1004) while showing gives
            // onError(4, 1004).
            if (FSAdConstant.STATE_SHOW_COMPLETE != state && FSAdConstant.AD_USER_CLOSE != code) {
                mListener.onError(state, code);
            } else {
                mListener.onComplete();
            }
        }
        // Clearing runs after the listener call, so the listener still sees state and mAds.
        clear();
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onShow() {
        if (mListener != null) {
            mListener.onShow();
        }
    }

    /**
     * After destroy, request() returns at the null-spot check and pause/resume do nothing.
     */
    @Override
    public void destroy() {
        clear();
        mListener = null;
        mAttachedView = null;
        mFSAdSpot = null;
    }

    private void clear() {
        if (mAttachedView != null) {
            mAttachedView.removeAllViews();
        }
        mFsAdView = null;
        mFsAdEntity = null;
        // mAds is the same list handed to onDeliver, so clearing it also empties the listener's
        // copy.
        if (mAds != null) {
            mAds.clear();
            mAds = null;
        }
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.unsubscribe();
        }
        // Resetting to 0 makes a late onFailed from the old subscriber only log.
        state = 0;
    }
}
