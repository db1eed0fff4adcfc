/*
 * Shows the personal center screen: a user name, avatar and header image that follow the login
 * state, plus rows that open history, favorites, settings and feedback. Views are bound in
 * onCreateView. onActivityCreated then registers the fragment with FSUser, whose login and logout
 * callbacks refresh these views until onDestroyView unregisters it. When a user icon is present,
 * the avatar loads through FSImageLoader. Meanwhile a background thread fetches the same image,
 * scales and crops it to the header's size, and posts it to the main thread through mHandler.
 */
package com.milavia.tv.vsmart.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.Target;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.FeedbackActivity;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.PersonCollectionActivity;
import com.milavia.tv.vsmart.activity.PersonSettingActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.widget.FsBlurView;

public class PersonalFragment extends Fragment implements FSUser.Login {
    private static final String TAG = "PersonalFragment";


    @BindView(R.id.login_icon)
    public ImageView mLoginIcon;
    @BindView(R.id.user_name)
    public TextView mUserName;
    @BindView(R.id.login_header)
    ImageView mLoginHeader;
    @BindView(R.id.transfer_view)
    FsBlurView transferView;
    public Context mContext;
    /**
     * Created on the main thread in onActivityCreated, so runnables posted to it run there. It is
     * nulled in onDestroyView, which makes late background results skip the post.
     */
    private Handler mHandler;

    /**
     * Codes passed to PersonCollectionActivity to distinguish the history list from the favorites
     * list.
     */
    private static final int PERSON_HISTORY = 1;
    private static final int PERSON_COLLECTION = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mHandler = new Handler();
        // mContext and mHandler are set first because the login callback path needs both.
        FSUser.getInstance().register(this);
        initViews();
    }

    private void initViews() {
        // Hides the transfer view only for this one app type name; every other app keeps it
        // visible.
        if (TextUtils.equals(FSAppType.getName(), "aphone_v_popular")) {
            transferView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.user_name)
    public void onClickLogin(View v) {
        // When the user is already logged in, tapping the name does nothing.
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(getActivity());
        }
    }

    @OnClick(R.id.login_icon)
    public void onClickPhoto(View v) {
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(getActivity());
        }
    }

    @OnClick({R.id.layout_watch_history, R.id.layout_favorite, R.id.layout_feedback,
            R.id.layout_setting})
    public void onPeronItemClick(View view) {
        // Each row opens its activity first and then calls finishMainPlaying; ids not listed here
        // are ignored.
        switch (view.getId()) {
            case R.id.layout_watch_history:
                PersonCollectionActivity.start(getActivity(), PERSON_HISTORY);
                finishMainPlaying();
                break;
            case R.id.layout_favorite:
                PersonCollectionActivity.start(getActivity(), PERSON_COLLECTION);
                finishMainPlaying();
                break;
            case R.id.layout_setting:
                PersonSettingActivity.start(getActivity());
                finishMainPlaying();
                break;
            case R.id.layout_feedback:
                FeedbackActivity.start(getActivity());
                finishMainPlaying();
                break;
            default:
                break;
        }
    }

    @Override
    public void login(FSUserInfoEntity fsUserInfo) {
        // A null entity resets the avatar and header to their defaults but leaves the name text as
        // it was; a null nickname likewise keeps the previous name.
        if (fsUserInfo != null) {
            if (fsUserInfo.getNickName() != null) {
                mUserName.setText(fsUserInfo.getNickName());
            }
            // Both the raw icon field and the resolved real icon URL must be present; otherwise
            // the default images are shown.
            if (fsUserInfo.getUser_icon() != null &&
                    !TextUtils.isEmpty(fsUserInfo.getRealIcon())) {
                FSImageLoader.displayPhoto(mContext, fsUserInfo.getRealIcon(), mLoginIcon);
                // The header uses the same URL but goes through downloadImage, which builds a
                // Bitmap off the main thread.
                downloadImage(fsUserInfo.getRealIcon(), mLoginHeader);
            } else {
                mLoginIcon.setImageResource(R.drawable.topic_default_photo);
                mLoginHeader.setBackgroundResource(R.drawable.bg_default_header);
            }
        } else {
            mLoginIcon.setImageResource(R.drawable.topic_default_photo);
            mLoginHeader.setBackgroundResource(R.drawable.bg_default_header);
        }
    }

    @Override
    public void logout() {
        mUserName.setText(R.string.login_hint);
        mLoginIcon.setImageResource(R.drawable.topic_default_photo);
        mLoginHeader.setBackgroundResource(R.drawable.bg_default_header);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops FSUser from calling login or logout on this fragment after its view
        // is gone.
        FSUser.getInstance().unRegister(this);
        if (mHandler != null) {
            // Drops any header image still queued for the main thread.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 从网络地址下载图片并设置为背景
     *
     * @param link 网络地址
     */
    private void downloadImage(final String link, final View view) {
        if (!TextUtils.isEmpty(link)) {
            // Glide's get() blocks until the image is ready, so the load runs on its own thread
            // rather than on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // SIZE_ORIGINAL asks for the image at its full pixel size. Any failure is
                        // only logged, and the header keeps its current background.
                        Bitmap bitmap = Glide.with(mContext).load(link).asBitmap().priority(Priority.IMMEDIATE)
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        if (bitmap != null) {
                            blur(bitmap, view);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 按目标视图大小缩放并裁剪图片后设置为其背景
     */
    private void blur(Bitmap bmp, final View targetView) {
        if (targetView != null) {
            int targetWidth = targetView.getWidth();
            int targetHeight = targetView.getHeight();
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            float scaleX = targetWidth * 1.0f / width;
            float scaleY = targetHeight * 1.0f / height;
            // Taking the larger factor makes the image cover the view on both axes. For a 1080x400
            // view and a 200x100 bitmap, scaleX 5.4 beats scaleY 4, giving 1080x540, and the crop
            // at 0,0 keeps the top 400 rows.
            float scale = Math.max(scaleX, scaleY);
            final Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
            // Scaling and cropping run on the calling background thread; only setting the drawable
            // is posted to the main thread.
            final Bitmap resizedBmp = Bitmap.createBitmap(bmp, 0, 0, targetWidth, targetHeight);
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resizedBmp);
                        targetView.setBackgroundDrawable(bitmapDrawable);
                    }
                });
            }
        }
    }

    /**
     * 关闭主页的播放视频
     */
    private void finishMainPlaying() {
        // The broadcast goes through LocalBroadcastManager, so only receivers in this app process
        // that are registered for this action see it.
        Intent intent = new Intent("com.milavia.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "on_media_play_finshed");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
