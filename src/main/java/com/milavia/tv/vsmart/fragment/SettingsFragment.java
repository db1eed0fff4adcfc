/*
 * Shows and saves the app settings: onCreateView inflates the layout, binds the views, then wires
 * listeners, loads stored values into the two toggles, and onResume reads the cache options.
 * Toggle changes are written to preferences and announced by broadcast, with the cache toggle
 * going through a confirmation dialog when the device is not on Wi-Fi. Taps on the rows are routed
 * through onClick to other activities or to confirmation dialogs for clearing the cache and
 * logging out. The push setting lives in its own SharedPreferences file, while the download
 * settings go through FSPreference.
 */
package com.milavia.tv.vsmart.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogger;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSPlayUtil;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.AboutActivity;
import com.milavia.tv.vsmart.activity.FeedbackActivity;
import com.milavia.tv.vsmart.activity.SettingCacheActivity;
import com.milavia.tv.vsmart.activity.SettingNubActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.DataCleanManager;
import com.milavia.tv.vsmart.widget.ToggleButton;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SettingsFragment";

    @BindView(R.id.setting_notify) ToggleButton mSettingNotify;
    @BindView(R.id.setting_cache) ToggleButton mSettingCache;
    @BindView(R.id.setting_about) RelativeLayout mSettingAbout;
    @BindView(R.id.setting_feedback) RelativeLayout mSettingFeedback;
    @BindView(R.id.cache_choice_text) TextView mCacheChoiceText;
    @BindView(R.id.setting_clear) RelativeLayout mSettingClear;
    @BindView(R.id.cache_choice_container) RelativeLayout mCacheChoiceContainer;
    @BindView(R.id.setting_download_count) RelativeLayout mSettingDownloadCount;
    @BindView(R.id.cache_download_nub) TextView mCacheDownloadNub;
    @BindView(R.id.logout) TextView logoutText;
    @BindView(R.id.left_img) ImageView leftImg;

    /**
     * Opened in updateUI; the notify toggle listener writes through it, so updateUI must have run
     * before the user can toggle.
     */
    private SharedPreferences.Editor mPushMessageEditor;
    private SharedPreferences mPushMessagePreference;
    /**
     * Preference key for the push-message switch, stored in the file named by PREF_FS_PUSH_APHONE.
     */
    public static final String RECEIVE_PUSH_MESSAGE_APHONE = "receive_push_message_aphone";
    public static final String PREF_FS_PUSH_APHONE = "fs_pref_push_aphone";

    /**
     * Host activity, captured in onCreateView and used for preferences, broadcasts, dialogs and
     * activity starts.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        // Binding must come before initView and updateUI, both of which dereference the bound
        // fields and would hit null otherwise.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        initView();
        updateUI();
        initDownloadPath();
        return view;
    }

    private void initView() {

        // b set means downloads only on Wi-Fi. Clearing it while not on Wi-Fi asks for
        // confirmation first; every other case saves and broadcasts at once, e.g. switching it on
        // over mobile data or off while on Wi-Fi.
        mSettingCache.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                if (FSDevice.Network.getType(mContext) != FSDevice.Network.Type.WIFI && b == false) {
                    showContinueDownloadDialog(b);
                } else {
                    updateDownloadNetType(b);
                    FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI, b);
                }
            }
        });
        mSettingNotify.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isNotificationOn) {
                // commit writes synchronously, so the stored value is in place before the
                // broadcast goes out.
                mPushMessageEditor.putBoolean(RECEIVE_PUSH_MESSAGE_APHONE, isNotificationOn);
                mPushMessageEditor.commit();
                updateReceiveNotifition(isNotificationOn);
            }
        });
        mSettingAbout.setOnClickListener(this);
        mSettingFeedback.setOnClickListener(this);
        mCacheChoiceContainer.setOnClickListener(this);
        mSettingClear.setOnClickListener(this);
        mSettingDownloadCount.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        // The logout entry is only made visible here, when a user is logged in; otherwise it keeps
        // the visibility the layout gives it.
        if (FSUser.getInstance().isLogin()) {
            logoutText.setVisibility(View.VISIBLE);
        }
        leftImg.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so values changed on a screen opened from here
        // show when the user comes back; the stored definition code is turned into a display name
        // first.
        mCacheChoiceText.setText(FSPlayUtil.getNameByCode(FSPreference.instance().getString(FSPreference.PrefID.PREF_DOWNLOAD_DEFAULT_DEFINITION)));
        mCacheDownloadNub.setText(FSPreference.instance().getString(FSPreference.PrefID.PREF_NUM_OF_DOWNLOAD_MEANWHILE));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 读取本地配置信息更新UI
     */
    private void updateUI() {
        // Above API level 10 MODE_MULTI_PROCESS is added, which makes the platform reload the file
        // so writes from other processes are seen.
        if (Build.VERSION.SDK_INT > 10) {
            mPushMessagePreference = mContext.getSharedPreferences(PREF_FS_PUSH_APHONE, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE);
        } else {
            mPushMessagePreference = mContext.getSharedPreferences(PREF_FS_PUSH_APHONE, Context.MODE_WORLD_READABLE);
        }
        mPushMessageEditor = mPushMessagePreference.edit();
        // With no stored value the push switch counts as on.
        boolean isPush = mPushMessagePreference.getBoolean(RECEIVE_PUSH_MESSAGE_APHONE, true);
        if (isPush)
            mSettingNotify.setToggleOn(false);
        else
            mSettingNotify.setToggleOff(false);
        // Wi-Fi-only download flag from the app-wide preferences; it sets the cache toggle's
        // starting state.
        boolean isDownLoad = FSPreference.instance().getBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI);
        if (isDownLoad)
            mSettingCache.setToggleOn(false);
        else
            mSettingCache.setToggleOff(false);
    }

    private void initDownloadPath() {
    }

    /**
     * Sends the new setting in the isDownloadOnlyWifi extra under the DOWNLOADONLYWIFI action;
     * both callers reach it only once the change is accepted.
     */
    private void updateDownloadNetType(boolean isDownloadOnlyWifi) {
        Intent intent = new Intent();
        intent.setAction("com.obrilor.video.DOWNLOADONLYWIFI");
        intent.putExtra("isDownloadOnlyWifi", isDownloadOnlyWifi);
        mContext.sendBroadcast(intent);
    }

    private void updateDownloadNum(int numOfDownloadMeanWhile) {
        Intent intent = new Intent();
        intent.setAction("action.download.num.update");
        intent.putExtra("downloadNum", numOfDownloadMeanWhile);
        mContext.sendBroadcast(intent);
    }

    /**
     * Broadcasts the push switch state in the showNotification extra after it has been committed.
     */
    private void updateReceiveNotifition(boolean showNotification) {
        Intent intent = new Intent();
        intent.setAction("action.receive.notification.update");
        intent.putExtra("showNotification", showNotification);
        mContext.sendBroadcast(intent);
    }

    /**
     * isChecked is the value the cache toggle was switched to; only the positive button stores and
     * broadcasts it, while the negative button and back key just close the dialog.
     */
    private void showContinueDownloadDialog(final boolean isChecked) {
        AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
        AlertDialog dialog = null;
        customBuilder.setTitle(R.string.tip)
                .setMessage(R.string.wireless_tip)
                .setPositiveButton(R.string.continue_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //则继续下载，并开关关闭。
                        updateDownloadNetType(isChecked);
                        FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI, isChecked);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.pause_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Only the first back key event is handled, so a held key does not repeat
                        // the dismiss; returning false leaves the event to the default handling as
                        // well.
                        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                            //返回键点击，则对话框消失（系统自带返回）
                            dialogInterface.dismiss();
                        }
                        //继续向上传递事件
                        return false;
                    }
                });
        if (dialog == null) {
            dialog = customBuilder.create();
        }
        dialog.show();
    }

    private void showDownloadSelectDialog() {
    }

    private void showDownloadNumSelectDialog() {
    }


    /**
     * Asks before wiping the cache; only the OK branch calls DataCleanManager, and both branches
     * log the choice as an action.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.tip))
                .setMessage(getText(R.string.download_clean_confirm))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The dialog is closed first, and the success toast is shown once
                        // clearAllCache returns.
                        dialog.dismiss();
                        DataCleanManager.clearAllCache(mContext);
                        Toast.makeText(mContext, R.string.clean_cache_success, Toast.LENGTH_SHORT).show();
                        FSLogger.instance().logi(FSLogger.LT.ACTION, "设置->" + getString(R.string.clean_cache) + "->" + getString(R.string.clean_cache) + "->" + getString(R.string.ok));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FSLogger.instance().logi(FSLogger.LT.ACTION, "设置->" + "->" + getString(R.string.clean_cache) + "->" + getString(R.string.clean_cache) + "->" + getString(R.string.cancel));
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * On confirm, logs the user out and hides the logout entry, matching the visibility rule
     * applied in initView.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.tip))
                .setMessage(getText(R.string.person_logout_confirm))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        FSUser.getInstance().logout();
                        logoutText.setVisibility(View.GONE);
                        Toast.makeText(mContext, R.string.tip_logout, Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Routes taps by view id: the back image finishes the host activity, the cache, count,
     * feedback and about rows open other activities with a right-in, left-out transition, and the
     * clear and logout rows open confirmation dialogs.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_img:
                getActivity().finish();
                break;
            case R.id.cache_choice_container:
                SettingCacheActivity.start(mContext);
                // overridePendingTransition is called right after the start so the animation
                // applies to that launch.
                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                break;
            case R.id.setting_download_count:
                SettingNubActivity.start(mContext);
                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                break;
            case R.id.setting_clear:
                showClearCacheDialog();
                break;
            case R.id.setting_feedback:
                FeedbackActivity.start(getActivity());
                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                break;
            case R.id.setting_about:
                AboutActivity.start(getActivity());
                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }
}
