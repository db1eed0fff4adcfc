/*
 * Lets the user choose how many downloads may run at once, "0", "5" or "10", stored as a string
 * under the simultaneous-download preference. onCreate binds the views and hooks the three rows to
 * onClick. onResume reads the stored count and shows the check image that belongs to it. Choosing
 * a row updates the images, saves the count, posts a DownloadNumMeanwhileUpdate event with the
 * count as an int on the default EventBus, and closes the screen. The back image only closes it.
 */
package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;

import org.greenrobot.eventbus.EventBus;

public class SettingNubActivity extends BaseFragmentActivity implements View.OnClickListener {
    @BindView(R.id.title_view)
    TextView mTitle;
    @BindView(R.id.left_img)
    ImageView mBackView;
    @BindView(R.id.right_img)
    ImageView mDeleteView;
    @BindView(R.id.setting_download_low)
    RelativeLayout mSettingLow;
    @BindView(R.id.setting_download_def)
    RelativeLayout mSettingDef;
    @BindView(R.id.setting_download_high)
    RelativeLayout mSettingHigh;
    @BindView(R.id.play_def_img)
    ImageView mDefImg;
    @BindView(R.id.play_nor_img)
    ImageView mNorImg;
    @BindView(R.id.play_high_img)
    ImageView mHighImg;
    /**
     * Count last read in onResume, still in the string form stored in preferences.
     */
    String numOfDownloadMeanWhile;

    /**
     * The options are held as strings because that is how they are stored; onClick parses them
     * with Integer.valueOf when posting, so "5" becomes 5.
     */
    private String LOW_NUMBER = "0";
    private String DEF_NUMBER = "5";
    private String HIGH_NUMBER = "10";

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingNubActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nub_setting);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        numOfDownloadMeanWhile = FSPreference.instance().getString(FSPreference.PrefID.PREF_NUM_OF_DOWNLOAD_MEANWHILE);
        // The check images reuse the play ids: "0" shows mDefImg, "5" shows mNorImg and "10" shows
        // mHighImg; a null or other value matches none.
        if (TextUtils.equals(numOfDownloadMeanWhile, LOW_NUMBER)) {
            mDefImg.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(numOfDownloadMeanWhile, DEF_NUMBER)) {
            mNorImg.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(numOfDownloadMeanWhile, HIGH_NUMBER)) {
            mHighImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mTitle.setText(R.string.settings);
        // The right image is hidden because this screen has no delete action.
        mDeleteView.setVisibility(View.GONE);

        mSettingLow.setOnClickListener(this);
        mSettingDef.setOnClickListener(this);
        mSettingHigh.setOnClickListener(this);
    }

    @OnClick({R.id.left_img})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_download_low:
                // clearTag is keyed by the image rows' play ids, not the download row ids, so each
                // download row passes the play id of the image it owns; here mDefImg stays and the
                // other two are hidden.
                clearTag(R.id.setting_play_def);
                setSelectChoice(LOW_NUMBER);
                mDefImg.setVisibility(View.VISIBLE);
                // Posts the parsed number to EventBus subscribers; for this row the event carries
                // 0.
                updateDownloadNum(Integer.valueOf(LOW_NUMBER));
                finish();
                break;
            case R.id.setting_download_def:
                clearTag(R.id.setting_play_nor);
                setSelectChoice(DEF_NUMBER);
                mNorImg.setVisibility(View.VISIBLE);
                updateDownloadNum(Integer.valueOf(DEF_NUMBER));
                finish();
                break;
            case R.id.setting_download_high:
                clearTag(R.id.setting_play_high);
                setSelectChoice(HIGH_NUMBER);
                mHighImg.setVisibility(View.VISIBLE);
                updateDownloadNum(Integer.valueOf(HIGH_NUMBER));
                finish();
                break;
            case R.id.left_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the count string as given in the preference that onResume reads back.
     */
    public void setSelectChoice(String code) {
        FSPreference.instance().putString(FSPreference.PrefID.PREF_NUM_OF_DOWNLOAD_MEANWHILE, code);
    }

    /**
     * Given a play row id, hides the images of the other two rows; any other id, including the
     * download row ids, changes nothing.
     */
    public void clearTag(int id) {
        switch (id) {
            case R.id.setting_play_def:
                mNorImg.setVisibility(View.GONE);
                mHighImg.setVisibility(View.GONE);
                break;
            case R.id.setting_play_nor:
                mDefImg.setVisibility(View.GONE);
                mHighImg.setVisibility(View.GONE);
                break;
            case R.id.setting_play_high:
                mDefImg.setVisibility(View.GONE);
                mNorImg.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Every exit goes through here, so each one plays the left-in, right-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }

    /**
     * Each row branch in onClick calls this before finish, so the event is posted while this
     * activity is still running.
     */
    private void updateDownloadNum(int numOfDownloadMeanWhile) {
        EventBus.getDefault().post(new AutoDownloadCtl.DownloadNumMeanwhileUpdate(numOfDownloadMeanWhile));
    }
}
