/*
 * Runs one Weibo share as a short-lived activity. startActivity packs the text, video URL and
 * aword into extras. onCreate registers with the Weibo SDK and reads those extras, and the first
 * onResume sends the request. It sends a multi-part message or a video-only message, depending on
 * the API level the client supports. The activity finishes in onResponse when the Weibo client
 * reports a result, or on the next onResume after the user returns without one. The image part
 * comes from the FSShare singleton's bitmap and the video thumbnail from a drawable.
 */
package com.obrilor.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.vsmart.fssharesdk.R;
import com.obrilor.share.FSShare;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WeiBoShareAcitivity extends Activity implements IWeiboHandler.Response{
	private static String TAG = WeiBoShareAcitivity.class.getSimpleName();
	private static final String BUNDLE_TEXT="com.obrilor.share.text";
	private static final String BUNDLE_URL="com.obrilor.share.url";
	private static final String BUNDLE_AWORD="com.obrilor.share.aword";
    /**
     * Separates the first resume, which sends, from the resume after coming back from the Weibo
     * client, which closes the activity.
     */
    private boolean isFirst = true;
    /**
     * These keep their empty defaults if the extras bundle is absent, since init then throws and
     * logs. A bundle that lacks a key sets the field to null.
     */
    private String text="";
    private String url="";
    private String aword="";
    /** 微博分享接口实例 */
    private IWeiboShareAPI  mWeiboShareAPI = null;
    
    /**
     * text can be null here when FSShareView could not format it, and that null then reaches the
     * TextObject.
     */
    public static void startActivity(Context context, String videoUrl,String text,String aword) {
		Intent intent = new Intent(context, WeiBoShareAcitivity.class);
		intent.putExtra(BUNDLE_TEXT, text);
		intent.putExtra(BUNDLE_URL, videoUrl);
		intent.putExtra(BUNDLE_AWORD, aword);
		context.startActivity(intent);
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY"); //mWeiboShareAPI.registerApp() 函数需要在使用 SDK 之前调用
        // If registration fails, the launch intent is never checked for a response, but init still
        // reads the extras.
        boolean flag = mWeiboShareAPI.registerApp();
        if (flag) {
            boolean result=mWeiboShareAPI.handleWeiboResponse(getIntent(), this); //当 Activity 被重新启动时接收来自微博客户端的请求
            System.out.println(result);
        }
        init(); 
    }
    /** 
     * 获取传递进来的参数
     */
    private void init() {
    	try {
    		Intent intent=getIntent();
			Bundle bundle=intent.getExtras();
			text=bundle.getString(BUNDLE_TEXT);
			url=bundle.getString(BUNDLE_URL);
			aword=bundle.getString(BUNDLE_AWORD);
		} catch (Exception e) {
			FSLogcat.e(TAG, "getIntentData error:"+e);
		}
	}

	@Override
    protected void onResume() {
    	super.onResume();
    	if (isFirst) {
			shareToWeiBo();
			isFirst=false;
		}else {
			finish();
		}
    }
    /** 
     * 分享功能
     */
    private void shareToWeiBo() {
		// Empty text and URL are only logged; the request is still built and sent below.
		if (TextUtils.isEmpty(text)&&TextUtils.isEmpty(url)) {
			FSLogcat.e(TAG, "ShareToWeiBo shareParam is null!");
		}
        // 微博客户端不支持分享接口时给出提示
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            sendToWeiBo();
        } else {
            Toast.makeText(this, R.string.weibosdk_not_support_api_hint, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 微博分享
     */
    private void sendToWeiBo() {
    	IWeiboShareAPI weiboShareAPI = mWeiboShareAPI;
        if (weiboShareAPI.isWeiboAppSupportAPI()) {
            int mWeiboVersion = weiboShareAPI.getWeiboAppSupportAPI();
            // 客户端支持的接口版本足够高时分享多条信息，否则只分享视频
            if (mWeiboVersion >= 10351) {
                sendMutiMessage();
            } else {
                sendSigleMessage();
            }
        }
    }
    /**
     * 分享单个视频
     */
    private void sendSigleMessage() {
        // 1. 初始化微博的分享消息
        // 用户可以分享文本、图片、视频、音乐和声音中的一种
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getVideoObj();
        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(this, request);
    }
    /**
     * 分享多条信息（文字、图片、视频）
     */
    private void sendMutiMessage() {
    	
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // The image part may be null when the shared bitmap is missing or recycled, while text and
        // video objects are set on every call.
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj();
        weiboMessage.mediaObject = getVideoObj();
        
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        
        // 3. 发送请求消息到微博，唤起微博分享界面
        try {
			 // Exceptions from sending are printed and otherwise ignored, so the activity stays
			 // open until a later resume or response closes it.
			 mWeiboShareAPI.sendRequest(this, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * 获取分享的文本模板。
     * @return 分享的文本模板
     */
	private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
	/** 
	 * 默认文案
	 */
	@SuppressWarnings("unused")
	private String getDefaultText() {
		String defaultText = getString(R.string.weibo_share_default_text);
		return  defaultText;
	}

	/**
     * 创建多媒体（视频）消息用于分享。
     */
    private VideoObject getVideoObj() {
    	// 创建媒体消息
        VideoObject videoObject = new VideoObject();
        // Each call makes a new GUID for the media object, then attaches the thumbnail, the URL
        // and a fixed duration of 10.
        videoObject.identify = Utility.generateGUID();
        videoObject.title = "";
        // A null or empty aword becomes an empty description.
        videoObject.description = TextUtils.isEmpty(aword) ?"":aword;
        
        // 设置 Bitmap 类型的缩略图到视频对象里
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_template_still_default);
        videoObject.setThumbImage(compressBitmap(bitmap));
        videoObject.actionUrl = url;
        videoObject.duration = 10;
        videoObject.defaultText = "";
        return videoObject;
    }
    /**
     * 创建图片消息对象。
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap  = null;
        Bitmap temp= Bitmap.createBitmap(FSShare.getInstance().getmShareBitmap());
        bitmap = compressBitmap(temp);
		// A null or recycled result drops the image part, so the multi-message carries only text
		// and video.
		if (bitmap == null || bitmap.isRecycled()) {
        	return null;
        }else {
        	imageObject.setImageObject(bitmap);
		}
        return imageObject;
    }
    /**
     * 图片压缩
     */
    private  Bitmap compressBitmap(Bitmap bitmap) {
        // Null input gives null, which getImageObj treats as no image.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = null;
        try {
            output=new ByteArrayOutputStream();
            // Encodes to JPEG at quality 85 into an in-memory stream; the method returns the same
            // bitmap object it was given.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        } catch (Exception e) {
            FSLogcat.e("Weibo.BaseMediaObject", "put thumb failed");
        }finally{
            if (output != null) {
                try {
                	output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    /**
     * @see {@link Activity#onNewIntent}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }
    
    /**
     * 接收微博客户端返回的分享结果。
     */
	@Override
	public void onResponse(BaseResponse baseResp) { 
    	// Codes other than 0, 1 and 2 show no toast, and every path still finishes the activity
    	// after handling the result.
    	switch (baseResp.errCode) {
        case 0: // 分享成功
            Toast.makeText(this, R.string.weibosdk_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case 1: // 分享取消
            Toast.makeText(this, R.string.weibosdk_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2: // 分享失败
            Toast.makeText(this, 
            		getString(R.string.weibosdk_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
        default:
            break;
       }
    	finish();
	}
}
