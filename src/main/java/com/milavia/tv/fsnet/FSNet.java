/*
 * Singleton entry point that sets up the shared network configuration and then fetches a value
 * named uc in the background. init passes the cache root, app info, device id and MAC to
 * FSNetConfig, which fills the common parameter maps, and then starts an asynchronous request
 * through POV5. A non-empty uc from the response is saved to preferences and written into
 * FSNetConfig's maps on the main thread, so requests built after that carry the new value.
 */
package com.milavia.tv.fsnet;

import android.content.Context;
import android.text.TextUtils;

import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.entity.CRStrategyEntity;
import com.milavia.tv.fsnet.rest.POV5;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 配置信息
 */
public class FSNet {

    private static FSNet _instance = null;

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static FSNet instance() {
        if (_instance == null) {
            synchronized (FSNet.class) {
                if (_instance == null) {
                    _instance = new FSNet();
                }
            }
        }
        return _instance;
    }

    /**
     * Private, so instance() is the only way to get an FSNet.
     */
    private FSNet() {

    }

    /**
     * 初始化接口
     */
    public void init(Context ctx, String cacheRoot, FSAppInfo appInfo, String fudid, String mac) {
        // Must run before getUC so the shared maps already hold their base values; until the
        // request succeeds, uc comes from the stored preference.
        FSNetConfig.init(cacheRoot, appInfo, fudid, mac);
        getUC();
    }

    private void getUC() {
        POV5.instance().getPoV5Config(false)
                .subscribeOn(Schedulers.io())
                .map(new Func1<CRStrategyEntity, String>() {
                             @Override
                             public String call(CRStrategyEntity crStrategyEntity) {
                                 if (crStrategyEntity != null) {
                                     if (!TextUtils.isEmpty(crStrategyEntity.getUc())) {
                                         return crStrategyEntity.getUc();
                                     }
                                 }
                                 return null;
                             }
                         }
                )
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        if (TextUtils.isEmpty(s)) {
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the uc read from preferences in init stays in
                        // use.
                        FSLogcat.e("get uc cause error:", e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        // Persisting first lets the next init start with this uc; updateUC then
                        // refreshes the in-memory maps for the current run.
                        FSPreference.instance().putString(FSPreference.PrefID.PREF_UC, s);
                        FSNetConfig.updateUC(s);
                    }
                });
    }

}
