/*
 * Lets the user pick one of three definition codes, "tv", "dvd" or "hd", stored under the download
 * default-definition preference. onCreate inflates the layout, binds the views and hooks the three
 * rows to this activity's onClick. onResume reads the stored code and shows the check image of the
 * matching row. Tapping a row hides the other two images, saves the new code, shows its own image
 * and closes the screen. The back image only closes it.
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

public class SettingCacheActivity extends BaseFragmentActivity implements View.OnClickListener {
    @BindView(R.id.title_view)
    TextView mTitle;
    @BindView(R.id.left_img)
    ImageView mBackView;
    @BindView(R.id.right_img)
    ImageView mDeleteView;
    @BindView(R.id.setting_play_def)
    RelativeLayout mSettingDef;
    @BindView(R.id.setting_play_nor)
    RelativeLayout mSettingNor;
    @BindView(R.id.setting_play_high)
    RelativeLayout mSettingHigh;
    @BindView(R.id.play_def_img)
    ImageView mDefImg;
    @BindView(R.id.play_nor_img)
    ImageView mNorImg;
    @BindView(R.id.play_high_img)
    ImageView mHighImg;
    /**
     * Code last read from preferences in onResume; a null or unknown value matches no row, so none
     * of the three images is changed.
     */
    String code;

    /**
     * Starts the screen with no extras, so all of its state comes from preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingCacheActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_setting);
        // Binding has to happen before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        code = FSPreference.instance().getString(FSPreference.PrefID.PREF_DOWNLOAD_DEFAULT_DEFINITION);
        // TextUtils.equals accepts null, so an unset preference simply matches none of the three
        // codes.
        if (TextUtils.equals(code, "tv")) {
            mDefImg.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(code, "dvd")) {
            mNorImg.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(code, "hd")) {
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
        // The shared title bar's right image is hidden because this screen offers no delete
        // action.
        mDeleteView.setVisibility(View.GONE);

        mSettingDef.setOnClickListener(this);
        mSettingNor.setOnClickListener(this);
        mSettingHigh.setOnClickListener(this);
    }

    /**
     * The back image reaches this method through the binder's debounced listener, and the three
     * rows reach it through the listeners set in initView.
     */
    @OnClick({R.id.left_img})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_play_def:
                // Hiding the other rows' images first leaves only the chosen one visible, even
                // though finish follows right after.
                clearTag(R.id.setting_play_def);
                setSelectChoice("tv");
                mDefImg.setVisibility(View.VISIBLE);
                finish();
                break;
            case R.id.setting_play_nor:
                clearTag(R.id.setting_play_nor);
                setSelectChoice("dvd");
                mNorImg.setVisibility(View.VISIBLE);
                finish();
                break;
            case R.id.setting_play_high:
                clearTag(R.id.setting_play_high);
                setSelectChoice("hd");
                mHighImg.setVisibility(View.VISIBLE);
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
     * Writes straight to the preference that onResume reads; whatever string is passed is stored
     * as given.
     */
    public void setSelectChoice(String code) {
        FSPreference.instance().putString(FSPreference.PrefID.PREF_DOWNLOAD_DEFAULT_DEFINITION, code);
    }

    /**
     * Given a row id, hides the images of the other two rows; any other id changes nothing.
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
     * Every exit from this screen passes through here, so each one plays the left-in, right-out
     * transition instead of the default.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }
}
