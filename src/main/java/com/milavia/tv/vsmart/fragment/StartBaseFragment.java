/*
 * Handles the jump to StartActivity: when an AUTO_JUMP message reaches the handler, it records how
 * the app was started, reports installed apps, opens StartActivity and finishes the host activity.
 * The context comes from onAttach and the activity from onActivityCreated, so the jump relies on
 * both having run; onDestroy drops pending messages so no jump fires after the fragment is gone.
 */
package com.milavia.tv.vsmart.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.activity.StartActivity;
import com.milavia.tv.vsmart.utils.FSSoftwareReport;

public class StartBaseFragment extends Fragment {

    protected final int AUTO_JUMP = 0;//自动跳转消息

    private Context mContext;
    private Activity mActivity;
    FSSoftwareReport appReporter;

    /**
     * Created with the default Handler constructor, so it runs on the looper of the thread that
     * creates the fragment.
     */
    ProcessHander mProcessHander = new ProcessHander();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

    }

    @Override
    public void onDestroy() {
        mProcessHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected class ProcessHander extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Clears any other queued AUTO_JUMP so duplicate sends cannot launch StartActivity
            // twice.
            removeMessages(AUTO_JUMP);
            switch (msg.what) {
                case AUTO_JUMP:
                    FSLogcat.i("FSAd", "去主页");
                    ifIsPullUp();
                    reportInstallApp();
                    StartActivity.start(mContext);
                    mActivity.finish();
                    break;
            }

        }
    }

    /**
     * 判断是否是PullUp启动，如果是，记录strap数据
     */
    private void ifIsPullUp() {
        // Any failure here, such as a matching scheme with no data URI, is caught so the jump
        // still proceeds.
        try {
            Intent intent = getActivity().getIntent();
            // An empty scheme counts as a normal boot; a scheme of fsv or fsv plus the app type
            // reports a pull-up boot only if the path contains pullUp, and any other scheme
            // reports nothing.
            if (!TextUtils.isEmpty(intent.getScheme())) {
                if (intent.getScheme().equals("fsv") || intent.getScheme().equals("fsv" + FSAppType.getVmis_app())) {
                    Uri uri = intent.getData();
                    if (uri.getPath().contains("pullUp")) {
                        //1表示PullUp启动
                        reportMStationPullUpBoot();
                    }
                }
            } else {
                reportBoot();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * m站点击图标记录starp
     */
    private void reportMStationPullUpBoot() {
        // The third argument is the elapsed milliseconds since STAT.mStartTime as a string, e.g. a
        // start at 1000 and now 3500 gives "2500".
        STAT.instance().reportStrap("1", "yes", "" + (System.currentTimeMillis() - STAT.mStartTime), "1", getActivity());
        STAT.mBootComplete = true;

    }
    /**
     * 普通boot
     */
    private void reportBoot(){
        STAT.instance().reportStrap("0", "yes", "" + (System.currentTimeMillis() - STAT.mStartTime), "1", getActivity());
        STAT.mBootComplete = true;
    }

    /**
     * 上报安装的应用
     */
    private void reportInstallApp() {
        appReporter = new FSSoftwareReport();
        appReporter.startFindAndReport(FSVPlusApp.mFSVPlusApp);
    }
}
