/*
 * Shows an account-related H5 page (registration, password reset, promotion or a default page) in
 * a WebView and reports the outcome to the caller through setResult. The Model named in the
 * launching Intent picks the top bar texts and the base URL, to which app, channel, version and,
 * for PUBLICITY, user credentials are added. The page calls back through the "FunJSBridge" object;
 * each call is posted to the WebView's thread and dispatched by H5Action. For the login action, a
 * page callback name is stored so toLogin can run that JavaScript function with the user info as
 * JSON.
 */
package com.milavia.tv.vsmart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.Utils;
import com.milavia.tv.fsnet.entity.FSUserBaseEntity;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.play.FSBaseEntity;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.login.UserConstants;
import com.milavia.tv.vsmart.login.UserSubscriber;
import com.milavia.tv.vsmart.widget.TopBar;
import com.milavia.tv.vsmart.widget.VipPromptDialog;
import com.obrilor.http.FSHttpException;
import com.obrilor.http.FSHttpParams;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Registered both as its own TopBar listener and as the JavaScript bridge object, so bar taps and
 * page calls all land on this instance.
 */
public class FSUserH5Activity extends BaseActivity implements
		TopBar.OnClickListener {

	private static final String TAG = "FSUserH5Activity";

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Intent bundle key
	// /////////////////////////////////////////////////////////////////////////////////////////////
	private static final String BUNDLE_EXTRA_URL = "extra_url";
	
	/**
	 * Written by the four-argument start; the shorter overloads store empty strings here.
	 */
	private static final String BUNDLE_MID = "mid";
	private static final String BUNDLE_MTYPE = "mtype";


	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Msg data key
	// /////////////////////////////////////////////////////////////////////////////////////////////

	private static final String MSG_DATA_TITLE = "title";

	/**
	 * Carries Model.name into this activity and back out again in the result Intent built by
	 * newIntent.
	 */
	private static final String BUNDLE_MODEL = "model_name";

	/**
	 * Holds the caller's class name; the LOGIN action compares it with LoginActivity to decide
	 * whether to just close.
	 */
	private static final String BUNDLE_CLASS = "last_class_name";

	private static final String URL_PARAMS_VALUE_VERSION_CMB = "1";

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// UI
	// /////////////////////////////////////////////////////////////////////////////////////////////
	/** 顶部导航栏 */
	private TopBar mTopBar;
	private ProgressBar mLoadingProgressView;
	private WebView mWebView;
	private VipPromptDialog mLoadingDialog;
	private VipPromptDialog mPayfailDialog;

	private Model mModel;

	/**
	 * “同盟” URL 中的参数名
	 */
	private final String URL_PARAMS_ALLIANCE = "alliance";

	/**
	 * “应用代码” URL 中的参数名
	 */
	private final String URL_PARAMS_APP_CODE = "app_code";

	/**
	 * “用户 ID” URL 中的参数名
	 */
	private final String URL_PARAMS_USER_ID = "user_id";

	/**
	 * “用户验证” URL 中的参数名
	 */
	private final String URL_PARAMS_TOKEN = "token";

	/**
	 * “视频 ID” URL 中的参数名
	 */
	private final String URL_PARAMS_MID = "mid";

	/**
	 * “内容种类” URL 中的参数名
	 */
	private final String URL_PARAMS_TYPE = "type";

	/**
	 * “版本” URL 中的参数名
	 */
	private final String URL_PARAMS_VERSION = "version";

	/**
	 * “cmb” URL 中的参数名
	 */
	private final String URL_PARAMS_VERSION_CMB = "cmb";

	public static void start(Activity activity, Model model) {
		start(activity, model, "");
	}

	public static void start(Activity activity, Model model, String extraUrl) {
		start(activity, model, "", "", extraUrl);
	}

	public static void start(Activity activity, Model model, String mid,
			String mtype) {
		start(activity, model, mid, mtype, "");
	}
	
	/**
	 * Every overload ends here with empty strings for omitted values; the request code lets the
	 * caller match the result that close sets.
	 */
	public static void start(Activity activity, Model model, String mid,
			String mtype, String extraUrl) {
		
		Intent intent = new Intent(activity, FSUserH5Activity.class);
		// model must not be null, because its name is read here.
		intent.putExtra(BUNDLE_MODEL, model.name);
		intent.putExtra(BUNDLE_MID, mid);
		intent.putExtra(BUNDLE_MTYPE, mtype);
		intent.putExtra(BUNDLE_EXTRA_URL, extraUrl);
		intent.putExtra(BUNDLE_CLASS, activity.getClass().getName());

		activity.startActivityForResult(intent, UserConstants.REQUESTCODE_USERH5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userh5);

		// Runs after setContentView because the top bar and WebView are looked up from that
		// layout.
		init();

	}

	@Override
	protected void onResume() {
		if (mWebView != null) {
			mWebView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		Utils.hideSoftInputWindow(this);

		if (mWebView != null) {
			mWebView.onPause();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// Model.find returns UNKNOWN for a missing or unmatched name, so mModel is never null
		// afterwards, which the switches on it and newIntent rely on.
		mModel = Model.find(getIntent().getStringExtra(BUNDLE_MODEL));

		initView();

	}

	private void initView() {
		initTopBar();
		initWebView();
	}

	private void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.userh5_topbar);

		mTopBar.setCentreText(R.string.registe);
		mTopBar.setRightText(R.string.personal_buy_record);

		mTopBar.setOnClickListener(this);

		// Defaults are the register title and purchase-record right text; SIGNIN and RPASSWORD
		// clear the right text, RPASSWORD and UNKNOWN replace the title, PUBLICITY keeps both
		// defaults.
		switch (mModel) {
		case SIGNIN: {
			mTopBar.setRightText("");
		}
			break;
		case RPASSWORD: {
			mTopBar.setCentreText(R.string.password_find);
			mTopBar.setRightText("");
		}
			break;
		case UNKNOWN: {
			mTopBar.setCentreText(R.string.funshon_vip_center);
		}
			break;
		default: {

		}
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mLoadingProgressView = (ProgressBar) findViewById(R.id.load_progressbar);
		mWebView = (WebView) findViewById(R.id.userh5_content);

		WebSettings ws = mWebView.getSettings();
		// JavaScript has to be on for the page to reach the FunJSBridge interface registered
		// below.
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLoadWithOverviewMode(true);
		ws.setPluginState(WebSettings.PluginState.ON);
		
		// 启用 DOM 存储
		ws.setDomStorageEnabled(true);

		// 对渲染进行提升
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 不阻塞网络图片加载
		ws.setBlockNetworkImage(false);

		// 不保存表单数据
		ws.setSaveFormData(false);

		// 支持缩放
		ws.setSupportZoom(true);

		// 适合当前HTML页面的方式显示，即自动调整Html显示的大小
		ws.setUseWideViewPort(true);

		// 设置支持其编码形式
		ws.setDefaultTextEncodingName("utf-8");

		// 不保存密码
		ws.setSavePassword(false);

		// 设置 USER_AGENT
		ws.setUserAgentString(ws.getUserAgentString() + " obrilorPlayer/"
				+ FSApp.getInstance().getVersion());

		// 设置滚动条的样式
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 初始缩放比例
		mWebView.setInitialScale(100);

		// 设置 Javascript 接口
		mWebView.addJavascriptInterface(this, "FunJSBridge");

		// Both clients share one progress bar: the view client shows and hides it, the chrome
		// client sets its value.
		mWebView.setWebViewClient(new UserH5WebViewClient(mLoadingProgressView));
		mWebView.setWebChromeClient(new UserH5WebChromeClient(this,
				mLoadingProgressView));

		// Loads last so settings, bridge and clients are in place before the first request.
		load();
	}

	private void load() {
		String url = buildUrl();

		// buildUrl returns null when parameter encoding throws FSHttpException, and then nothing
		// is loaded.
		if (!TextUtils.isEmpty(url)) {

			FSLogcat.d(TAG, "load() -- " + url);

			mWebView.loadUrl(url);
		}
	}

	/**
	 * Base is the extra URL when one was given, otherwise the Model's url; app_code, alliance and
	 * version are always added, user_id and token only for PUBLICITY with existing user info.
	 */
	private String buildUrl() {

		FSHttpParams params = FSHttpParams.newParams();
		params.put(URL_PARAMS_APP_CODE, FSAppType.getName());
		params.put(URL_PARAMS_ALLIANCE, FSApp.getInstance().getSid());
		params.put(URL_PARAMS_VERSION, FSApp.getInstance().getVersion());

		switch (mModel) {

		case PUBLICITY: {
			FSUserInfoEntity userInfo = FSUser.getInstance().getUserInfo();
			if (userInfo != null) {
				params.put(URL_PARAMS_USER_ID, userInfo.getUser_id());
				params.put(URL_PARAMS_TOKEN, userInfo.getToken());
			}
		}
			break;
		default: {

		}
			break;
		}

		String url = null;

		try {
			StringBuffer sb = new StringBuffer();
			String extraUrl = getBundleString(BUNDLE_EXTRA_URL);
			
			if (TextUtils.isEmpty(extraUrl)) {
				sb.append(mModel.url);
			} else {
				sb.append(extraUrl);
			}

			// A result of 0 or less covers both "no ?" (-1) and a leading "?". Example:
			// RPASSWORD's url ends in "?" at a positive index, so "&" follows, giving
			// ".../password?&app_code=..."; PUBLICITY's url has none, so "?" is added.
			if (sb.lastIndexOf("?") <= 0) {
				sb.append('?');
			} else {
				sb.append('&');
			}

			sb.append(params.encode());

			url = sb.toString();

		} catch (FSHttpException e) {

		}

		return url;
	}
	/**
	 * Turns a missing extra into an empty string so callers can test or compare it without null
	 * checks.
	 */
	private String getBundleString(String key) {
		String result = getIntent().getStringExtra(key);

		if (TextUtils.isEmpty(result)) {
			result = "";
		}

		return result;
	}

	/**
	 * FS H5 API 基本入口
	 * 
	 * @param action
	 *            Action 字符串
	 */
	@JavascriptInterface
	public void invoke(String action) {
		// Sends an empty payload, so actions that parse JSON get null from parseObject.
		invoke(action, "");
	}

	/**
	 * Bridge methods run on a WebView background thread, so the work is posted to the WebView's
	 * thread before it touches views or finishes the activity.
	 */
	@JavascriptInterface
	public void invoke(String action, String json) {
		FSLogcat.d(TAG, "invoke() " + "action = " + action + "\n" + "json="
				+ json);
		mWebView.post(new ProcessInvokeRunnable(action, json));
	}

	/**
	 * Shape of the JSON sent with registerSuccess; fastjson fills it through these setters.
	 */
	public static class FSUserLoginEntity extends FSUserBaseEntity {

		private static final long serialVersionUID = -450251794857651050L;
		private String user_id;
		private String user_name;
		private String token;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

	/**
	 * 注册成功
	 */
	private void registerSuccess(String json) {
		FSLogcat.d(TAG, "registerSuccess()");
		// Empty or null json gives a null user and closes as a failure without a request;
		// otherwise the full profile is fetched with the id and token, and each callback outcome
		// ends in the boolean overload.
		FSUserLoginEntity user = parseObject(FSUserLoginEntity.class, json);

		if (user == null) {
			registerSuccess(false);
		} else {
			FSUser.getInstance().getRegistUserInfo(user.getUser_id(),
					user.getToken(), new UserSubscriber<FSUserInfoEntity>() {

						@Override
						public void onError(int errorStatusCode, String message) {
							registerSuccess(false);
						}

						@Override
						public void onSuccess(FSUserInfoEntity entity) {
							registerSuccess(true);
						}

						@Override
						public void onFailed(Throwable e) {
							registerSuccess(false);
						}
					});
		}

	}

	/**
	 * True becomes RESULT_FIRST_USER through close, false RESULT_CANCELED, each after a toast.
	 */
	private void registerSuccess(boolean is) {
		FSLogcat.d(TAG, "registerSuccess " + is);

		if (!is) {
			showMsg(R.string.get_userinfo_fail);
		} else {
			showMsg(R.string.register_success);
		}

		close(is);
	}

	/**
	 * Empty or null text returns null without parsing; malformed text goes straight to fastjson,
	 * which throws on it.
	 */
	private <T> T parseObject(Class<T> clazz, String text) {
		T result = null;

		if (!TextUtils.isEmpty(text)) {
			result = JSON.parseObject(text, clazz);
		}

		return result;
	}

	/**
	 * 顶部 bar 点击事件
	 * 
	 * @param seat
	 *            top bar 边上
	 */
	@Override
	public void onClick(TopBar.Seat seat) {
		// LEFT steps back through page history first and finishes only when there is none; RIGHT
		// finishes only in SIGNIN.
		switch (seat) {
		case LEFT: {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
		}
			break;
		case RIGHT: {
			switch (mModel) {
			case SIGNIN: {
				finish();
			}
				break;

			default: {

			}
				break;
			}
		}
			break;
		default: {

		}
			break;
		}
	}

	public void close(boolean result) {
		// Success is signalled with RESULT_FIRST_USER, not RESULT_OK; onActivityResult below
		// checks for the same code when LoginActivity returns.
		setResult(result ? Activity.RESULT_FIRST_USER : Activity.RESULT_CANCELED,
				newIntent(result));
		finish();
	}

	private Intent newIntent(boolean resultStatus) {
		return new Intent().putExtra("result_status", resultStatus)
				.putExtra(BUNDLE_MODEL, mModel.name);
	}

	private void showMsg(int resid) {
		Toast.makeText(this, resid, Toast.LENGTH_LONG).show();
	}

	private void showMsg(String res) {
		Toast.makeText(this, res, Toast.LENGTH_LONG).show();
	}

	/**
	 * 处理中的对话框
	 * 
	 * @return 处理中的对话框
	 */
	public VipPromptDialog getDealingDialog() {
		return mLoadingDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		// Back walks the page history while there is any and consumes the key; otherwise default
		// key handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Only a login that returns RESULT_FIRST_USER with result_status true retries toLogin,
		// which then runs the stored page callback if the user is logged in.
		case UserConstants.REQUESTCODE_LOGIN: {
			// 登录成功
			if (resultCode == RESULT_FIRST_USER) {
				if (data != null) {
					boolean resultStatus = data.getBooleanExtra(
							"result_status", false);

					if (resultStatus) {
						toLogin();
					}
				}
			}
		}
			break;
		default: {

		}
			break;
		}
	}

	/**
	 * Action to page JavaScript callback name; created lazily by putJSMethod and read by toLogin.
	 */
	private HashMap<H5Action, String> mLoadJSMethods;
	/**
	 * Example: method "onLogin" with user info {"user_id":"7"} becomes
	 * javascript:onLogin({"user_id":"7"}), which loadUrl runs as script in the page.
	 */
	private String mLoadJSFormat = "javascript:%1$s(%2$s)";

	public boolean putJSMethod(H5Action action, String method) {
		boolean result = false;

		// A null action or empty method leaves the map untouched and returns false; a later put
		// for the same action replaces the earlier name.
		if (action != null && !TextUtils.isEmpty(method)) {

			if (mLoadJSMethods == null) {
				mLoadJSMethods = new HashMap<H5Action, String>();
			}

			mLoadJSMethods.put(action, method);

			result = mLoadJSMethods.containsKey(action);
		}

		return result;
	}

	/**
	 * name is the value passed in the Intent and matched by find; url is the base page used when
	 * no extra URL is given.
	 */
	public static enum Model {

		RPASSWORD("resetPassword", "重置密码", "http://v.videosite.example/account/password?"),

		SIGNIN("signin", "注册", "http://v.videosite.example/account/reg?"),

		PUBLICITY("publicity", "推广活动", "https://m.videosite.example"),

		UNKNOWN("unKnown", "未知的", "http://m.videosite.example");

		public String name;
		public String desc;
		public String url;

		Model(String name, String desc, String url) {
			this.name = name;
			this.desc = desc;
			this.url = url;
		}

		/**
		 * Linear scan over the constants; a null name matches none and yields UNKNOWN.
		 */
		public static Model find(String name) {
			Model result = UNKNOWN;

			for (Model model : Model.values()) {
				if (model.name.equals(name)) {
					result = model;
					break;
				}
			}

			return result;
		}
	}

	/**
	 * JSON payload of the toPageLogin action; callback names the page function to call with the
	 * user info.
	 */
	public static class Login implements Serializable {

		private String callback;

		public String getCallback() {
			return callback;
		}

		public void setCallback(String callback) {
			this.callback = callback;
		}
	}

	/**
	 * name is the action string the page passes to invoke; unmatched strings map to UNKNOWN, which
	 * the dispatcher ignores.
	 */
	public static enum H5Action {
		REGISTERSUCCESS("registerSuccess", "注册成功", FSUserLoginEntity.class),

		PASSWORDSUCCESS("passwordSuccess", "密码找回成功",
				FSUserLoginEntity.class),

		TOREGISTERPROTOCL("toRegisterProtocol", "调起注册协议",
				FSUserLoginEntity.class),

		LOGIN("toPageLogin", "登录", Login.class),

		CLOSE("close", "关闭", null),

		UNKNOWN("unknown", "未知的操作", FSBaseEntity.class);

		public String name;
		public String desc;
		public Class<?> clazz;

		H5Action(String name, String desc, Class<?> clazz) {
			this.name = name;
			this.desc = desc;
			this.clazz = clazz;
		}

		public static H5Action find(String name) {
			H5Action result = UNKNOWN;

			for (H5Action action : H5Action.values()) {
				if (action.name.equals(name)) {
					result = action;
					break;
				}
			}
			return result;
		}
	}

	public static class UserH5WebChromeClient extends WebChromeClient {

		private Context mContext;
		private ProgressBar mLoadingProgressBar;

		public UserH5WebChromeClient(Context context,
				ProgressBar loadingProgressBar) {
			mContext = context;
			mLoadingProgressBar = loadingProgressBar;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			FSLogcat.d(TAG, "onJsAlert" + "\n" + "url=" + url + "\n"
					+ "message=" + message);

			// Replaces the browser alert with a non-cancelable native dialog; result.confirm is
			// called only from OK, so the page's script waits until it is tapped.
			Dialog dialog = new AlertDialog.Builder(mContext)
					.setTitle(R.string.tip).setMessage(message)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).create();

			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			// Returning true tells the WebView the alert is handled here, so it shows none of its
			// own.
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			FSLogcat.d(TAG, "onJsConfirm" + "\n" + "url=" + url + "\n"
					+ "message=" + message);

			// Confirm and prompt are only logged and keep the default WebView behaviour.
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			FSLogcat.d(TAG, "onJsPrompt" + "\n" + "url=" + url + "\n"
					+ "message=" + message + "\n" + "defaultValue="
					+ defaultValue);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (mLoadingProgressBar != null) {
				// Progress arrives as 0 to 100, matching the setMax(100) done in onPageStarted.
				mLoadingProgressBar.setProgress(newProgress);
			}
		}
	}

	/**
	 * Inner class so it can call the activity's startActivity for external links.
	 */
	public class UserH5WebViewClient extends WebViewClient {

		private ProgressBar mLoadingProgressBar;

		public UserH5WebViewClient(ProgressBar loadingProgressBar) {
			mLoadingProgressBar = loadingProgressBar;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 电话、邮件、地图、QQ 会话等链接交给系统处理
			if (!TextUtils.isEmpty(url)) {
				try {
					// Only these four schemes leave the WebView as ACTION_VIEW intents; if
					// starting one throws, for example with no app to handle it, the error is
					// logged and returning false lets the WebView try the URL itself.
					if (url.startsWith("tel:") || url.startsWith("mailto:")
							|| url.startsWith("geo:")
							|| url.startsWith("mqqwpa:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						startActivity(intent);
						return true;
					}
				} catch (Throwable e) {
					FSLogcat.d(TAG, "open communication", e);
				}
			}

			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (mLoadingProgressBar != null) {
				mLoadingProgressBar.setVisibility(View.VISIBLE);
				mLoadingProgressBar.setMax(100);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			String title = view.getTitle();

			// The bar is hidden only when the finished page has a non-empty title; otherwise it
			// stays visible.
			if (!TextUtils.isEmpty(title)) {
				if (mLoadingProgressBar != null) {

					mLoadingProgressBar.setVisibility(View.GONE);
				}
			}

			super.onPageFinished(view, url);
		}
	}

	class ProcessInvokeRunnable implements Runnable {

		String mAction;
		String mJson;

		public ProcessInvokeRunnable(String action, String json) {
			mAction = action;
			mJson = json;
		}

		@Override
		public void run() {
			// Unknown action strings map to UNKNOWN and fall to the empty default branch.
			H5Action action = H5Action.find(mAction);
			switch (action) {
			case REGISTERSUCCESS: {
				registerSuccess(mJson);
			}
				break;
			case PASSWORDSUCCESS: {
				// A password reset counts as success, so the caller receives RESULT_FIRST_USER.
				showMsg(R.string.password_find_success);
				close(true);
			}
				break;
			case LOGIN: {
				Login login = parseObject(Login.class, mJson);
				String method = "";
				boolean is = false;

				if (login != null) {
					method = login.getCallback();
				}

				// With no callback name and LoginActivity as the caller, the page's login request
				// just closes as cancelled; otherwise the name is stored (an empty one is ignored
				// by putJSMethod) and toLogin runs.
				if (TextUtils.isEmpty(method)) {
					if (TextUtils.equals(getBundleString(BUNDLE_CLASS),
							LoginActivity.class.getName())) {

						is = true;
					}
				}

				if (is) {
					close(false);
				} else {
					putJSMethod(action, method);
					toLogin();
				}
			}
				break;
			case TOREGISTERPROTOCL: {
				// Opens the registration protocol page on top of this activity, which stays open.
				DisclaimerActivity.start(FSUserH5Activity.this);
			}
				break;
			case CLOSE: {
				// Closes with RESULT_CANCELED and result_status false.
				close(false);
			}
				break;
			default: {

			}
				break;
			}
		}
	}

	/**
	 * Needs a stored LOGIN callback; when the user is logged in with profile data it runs that
	 * callback with the profile as JSON, otherwise it starts LoginActivity, whose result returns
	 * through onActivityResult and calls this method again.
	 */
	public void toLogin() {
		if (mLoadJSMethods == null) {
			FSLogcat.d(TAG, "mLoadJSMethods is null");
			return;
		}

		String method = mLoadJSMethods.get(H5Action.LOGIN);

		if (TextUtils.isEmpty(method)) {
			FSLogcat.d(TAG, "method is null");
			return;
		}

		if (FSUser.getInstance().isLogin()
				&& FSUser.getInstance().getUserInfo() != null) {

			mWebView.loadUrl(String.format(mLoadJSFormat, method, JSON
					.toJSONString(FSUser.getInstance().getUserInfo())));
		} else {
			LoginActivity.start(this);
		}
	}

}
