/*
 * Sign-in screen offering account and password login and third-party auth through the
 * FSAuthWeiXin, FSAuthTencent and FSAuthSina wrappers. Password login and a successful third-party
 * auth both go through loginFunSo, which shows a waiting dialog and calls FSUser.login. An OK
 * entity leads to loginSuccess, which saves the user name, sets RESULT_FIRST_USER with the login
 * state and finishes. Third-party flows return through onActivityResult, which forwards results to
 * the handler held in mAuzLogin. Messages given by resource id are posted to MessageHandler, which
 * holds the activity weakly; onDestroy clears it so later showMsg(int) calls are dropped.
 */
package com.milavia.tv.vsmart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.Utils;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.login.UserConstants;
import com.milavia.tv.vsmart.login.UserException;
import com.milavia.tv.vsmart.login.UserSubscriber;
import com.milavia.tv.vsmart.login.auth.FSAuthLogin;
import com.milavia.tv.vsmart.login.auth.FSAuthSina;
import com.milavia.tv.vsmart.login.auth.FSAuthTencent;
import com.milavia.tv.vsmart.login.auth.FSAuthWeiXin;
import com.milavia.tv.vsmart.widget.TopBar;
import com.milavia.tv.vsmart.widget.VipPromptDialog;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseActivity implements View.OnClickListener, FSAuthLogin.AuthCallback {

	/**
	 * Created in initData and set to null in onDestroy; showMsg(int) does nothing while it is
	 * null.
	 */
	private Handler mHandler;
	/**
	 * TAG
	 */
	public final String TAG = getClass().getSimpleName();
	/**
	 * mUserNameBox
	 */
	private EditText mUserNameBox;
	/**
	 * mPassWordBox
	 */
	private EditText mPassWordBox;
	/**
	 * mLoginButton
	 */
	private Button mLoginButton;
	/**
	 * mAuzLogin
	 */
	private FSAuthLogin<?> mAuzLogin;
	/**
	 * mLoginDialog
	 */
	private VipPromptDialog mLoginDialog;
	/**
	 * mLastUserName
	 */
	private String mLastUserName;

	/**
	 * Time of the last started third-party auth; auth refuses another attempt within AUTH_INTERVAL
	 * (2000 ms) of it.
	 */
	private long mAuthLast = 0l;
	private final long AUTH_INTERVAL = 2000l;

	/**
	 * start the LoginActivity
	 *
	 * @param ctx
	 */
	public static void start(Activity ctx) {
		// Uses a request code so the caller can match the login result; startNoResult gives the
		// caller no result.
		ctx.startActivityForResult(new Intent(ctx, LoginActivity.class), UserConstants.REQUESTCODE_LOGIN);
	}

	/**
	 * start the LoginActivity without result
	 *
	 * @param ctx
	 */
	public static void startNoResult(Activity ctx) {
		ctx.startActivity(new Intent(ctx, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_login);

		initView();
		setListeners();
		initData();
	}

	/**
	 * initView
	 */
	private void initView() {
		mUserNameBox = (EditText) findViewById(R.id.login_name);
		mPassWordBox = (EditText) findViewById(R.id.login_password);
		mLoginButton = (Button) findViewById(R.id.login_button);

		// Name saved by loginSuccess after the last successful login; it is prefilled with the
		// cursor placed at its end.
		mLastUserName = FSPreference.instance().getString(FSPreference.PrefID.PREF_USER_NAME_SUCCESS);
		if (!TextUtils.isEmpty(mLastUserName)) {
			mUserNameBox.setText(mLastUserName);
			mUserNameBox.setSelection(mLastUserName.length());
		}

	}

	private void initData() {
		mHandler = new MessageHandler(this);
	}

	/**
	 * setListeners
	 */
	private void setListeners() {
		mLoginButton.setOnClickListener(this);
		findViewById(R.id.login_forget_password).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_third_party_weixin).setOnClickListener(this);
		findViewById(R.id.login_third_party_weibo).setOnClickListener(this);
		findViewById(R.id.login_third_party_qq).setOnClickListener(this);

		TopBar toobar = (TopBar) findViewById(R.id.common_base_title);
		toobar.setOnClickListener(new TopBar.OnClickListener() {
			@Override
			public void onClick(TopBar.Seat seat) {
				switch (seat) {
					case LEFT:
						Utils.hideSoftInputWindow(LoginActivity.this);
						finish();
						break;
				}
			}
		});
	}

	/**
	 * onClick
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 登录
			case R.id.login_button:
				// Field text is passed untrimmed.
				loginFunSo(FSUser.Model.OBRILOR, mUserNameBox.getText().toString(), mPassWordBox.getText().toString());
				break;
			// 注册
			case R.id.login_register:
				FSUserH5Activity.start(this, FSUserH5Activity.Model.SIGNIN);
				FSLogcat.d(TAG, FSUser.getInstance().isLogin() + "");
				break;
			// 忘记密码
			case R.id.login_forget_password:
				FSUserH5Activity.start(this, FSUserH5Activity.Model.RPASSWORD);
				FSLogcat.d(TAG, FSUser.getInstance().isLogin() + "");
				break;
			// 微信
			case R.id.login_third_party_weixin:
				// The app id is read from application meta-data under the given key.
				auth(FSAuthWeiXin.getInstance(), Utils.findMetaAppString(this, "appid_weixin", true));
				break;
			// QQ
			case R.id.login_third_party_qq:
				auth(FSAuthTencent.getInstance(), Utils.findMetaAppString(this, "appid_tencent", true));
				break;
			// 微博
			case R.id.login_third_party_weibo:
				auth(FSAuthSina.getInstance(), Utils.findMetaAppString(this, "appid_sina", true));
				break;
		}
	}

	/**
	 * auth
	 *
	 * @param login
	 * @param appkey
	 */
	@SuppressWarnings("nls")
	private void auth(FSAuthLogin<?> login, String appkey) {
		// Elapsed time since the last attempt; for example, 700 ms gives (700 + 999) / 1000 = 1 as
		// the number in the waiting message.
		long intv = System.currentTimeMillis() - mAuthLast;
		if (intv < AUTH_INTERVAL) {
			showMsg(getString(R.string.auth_waiting, (int) (intv + 999l) / 1000));
		} else {
			// The timestamp is set before login runs, so an attempt that throws still starts a new
			// wait window.
			mAuthLast = System.currentTimeMillis();
			// Kept so onActivityResult can route returning auth data to the provider that started
			// it.
			mAuzLogin = login;
			try {
				mAuzLogin.login(this, appkey, this);
			} catch (UserException ex) {
				FSLogcat.d(TAG, "auth", ex);
				switch (ex.getCode()) {
					default:
						break;
				}
			}
		}
	}

	/**
	 * loginFunSo
	 *
	 * @param model
	 * @param userid
	 * @param password
	 */
	private void loginFunSo(final FSUser.Model model, String userid, String password) {
		// No dialog or request is started once the activity is finishing.
		if (!isFinishing()) {
			FSLogcat.d(TAG, "login by " + model.name);
			mLoginDialog = new VipPromptDialog(this, VipPromptDialog.VipDialogType.LOGINING);
			mLoginDialog.show();
			FSUser.getInstance().login(model, userid, password, new UserSubscriber<FSUserInfoEntity>() {
				@Override
				public void onError(int errorCode, String msg) {
					FSLogcat.d(TAG, "loginFunSo onError,errorCode:" + errorCode + "msg:" + msg);
					if (mLoginDialog != null) {
						mLoginDialog.dismiss();
					}
					showError(errorCode);
				}

				@Override
				public void onSuccess(FSUserInfoEntity entity) {
					FSLogcat.d(TAG, "loginFunSo onSuccess,entity:" + entity.toString());
					if (mLoginDialog != null) {
						mLoginDialog.dismiss();
					}
					// A delivered entity is not enough: isOK decides, and otherwise its code is
					// shown through showError.
					if (entity.isOK()) {
						loginSuccess();
					} else {
						FSLogcat.e(TAG, "login failed errorcode:" + entity.getCode()+",mgs"+entity.getMsg());
						showError(Integer.valueOf(entity.getCode()));
					}
				}

				@Override
				public void onFailed(Throwable e) {
					if (mLoginDialog != null) {
						mLoginDialog.dismiss();
					}
					FSLogcat.d(TAG, "loginFunSo onFailed,entity:" + e.getMessage());
					showMsg(R.string.error_network);
				}


			});
		}
	}

	private void loginSuccess() {
		showMsg(R.string.vip_login_success);
		// Stores the name field's current text, even when the login came from a third-party auth.
		FSPreference.instance().putString(FSPreference.PrefID.PREF_USER_NAME_SUCCESS, mUserNameBox.getText().toString());
		Intent intent = new Intent().putExtra("result_status", FSUser.getInstance().isLogin());
		// The caller receives RESULT_FIRST_USER with "result_status" holding FSUser's current
		// login state.
		setResult(RESULT_FIRST_USER, intent);
		finish();
	}

	/**
	 * showError
	 *
	 * @param errorCode
	 */
	private void showError(int errorCode) {
		FSLogcat.d(TAG, "loginFunSo showError:" + errorCode);
		// Several codes share one message, and any code not listed here falls to the unknown-error
		// text.
		switch (errorCode) {
			case 1301:    // 该用户已被锁
				showMsg(R.string.login_error_account_lockout);
				break;
			case 1412:    // 账号被锁
				showMsg(R.string.login_error_account_lockout);
				break;
			case 1304:
				showMsg(R.string.login_error_wrong_password);
				break;
			case 1401:
			case 1403:
				showMsg(R.string.login_error_username_not_registered);
				break;
			case 400:    // 该用户已被锁
			case 1008:
				showMsg(R.string.login_error_account_lockout);
				break;
			case 404:
				showMsg(R.string.login_error_account_lockout);
				break;
			case 405:
				showMsg(R.string.login_error_username_not_registered);
				break;
			case 403:
			case 1027:
				showMsg(R.string.login_error_wrong_password);
				break;
			case UserConstants.ERROR_CODE_NOT_INSTALL:
				showMsg(R.string.weixin_not_install);
				break;
			case UserConstants.ERROR_CODE_USER_EMPTY:
				showMsg(R.string.hint_login_obrilor_user);
				break;
			case UserConstants.ERROR_CODE_PASS_EMPTY:
				showMsg(R.string.password_erro);
				break;
			default:
				showMsg(R.string.login_error_unknown);
				break;
		}
	}

	/**
	 * onAuthSuccess
	 *
	 * @param model
	 * @param openId
	 * @param accessToken
	 */
	@Override
	public void onAuthSuccess(FSUser.Model model, String openId, String accessToken) {
		FSLogcat.d(TAG, "userId:" + openId);
		// The openId and access token travel in the user id and password slots of loginFunSo.
		loginFunSo(model, openId, accessToken);
	}

	/**
	 * onAuthException
	 *
	 * @param e
	 */
	@Override
	public void onAuthException(UserException e) {
		// Codes not listed here produce no message.
		switch (e.getCode()) {
			case UserConstants.ERROR_CODE_USER_CANCEL:        // 取消
				showMsg(R.string.user_auth_canceled);
				break;
			case UserConstants.ERROR_CODE_AUTH_DENY:    // 禁止授权
				showMsg(R.string.user_auth_deny);
				break;
			case UserConstants.ERROR_CODE_AUTH_FAILED:
			case UserConstants.ERROR_CODE_SENT_FAILED:    // 授权出错
				showMsg(R.string.user_auth_failed);
				break;
		}
	}

	/**
	 * onActivityResult
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FSLogcat.d(TAG, "requestCode:" + requestCode + ",resultCode" + resultCode);
		switch (requestCode) {
			case UserConstants.REQUESTCODE_USERH5:
				if (resultCode == RESULT_FIRST_USER) {
					onH5Result(data);
				}
				break;
			// These two request codes go to the Tencent SDK only when the current auth is an
			// FSAuthTencent.
			case 11101:
			case 10102:
				if (mAuzLogin != null && mAuzLogin instanceof FSAuthTencent) {
					Tencent.onActivityResultData(requestCode, resultCode, data, (FSAuthTencent) mAuzLogin);
				}
				break;
			default:
				// Any other request code goes to the Sina API entity, but only when the current
				// auth is an FSAuthSina that already has one.
				if (mAuzLogin != null && mAuzLogin.getApiEntity() != null && mAuzLogin instanceof FSAuthSina) {
					((FSAuthSina) mAuzLogin).getApiEntity().authorizeCallBack(requestCode, resultCode, data);
				}
				break;
		}
		// The superclass is called after routing, whichever branch ran.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * onH5Result
	 *
	 * @param data
	 */
	protected void onH5Result(Intent data) {
		// The H5 screen's model comes from the "model_name" extra; only SIGNIN counts as a login,
		// and other models are ignored.
		FSUserH5Activity.Model hModel = FSUserH5Activity.Model.find(data.getStringExtra("model_name"));
		switch (hModel) {
			case SIGNIN:
				loginSuccess();
				break;
		}
	}

	/**
	 * Text messages show at once, while resource-id messages go through the handler.
	 */
	private void showMsg(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showMsg(int resId) {
		// The resource id travels as the message's what field; after onDestroy the handler is null
		// and the message is dropped.
		if(mHandler!=null) mHandler.sendEmptyMessage(resId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler!=null){
			// Pending messages are removed so no toast appears after the activity is destroyed.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	private static class MessageHandler extends Handler {

		/**
		 * A weak reference, so queued messages do not keep a destroyed activity in memory.
		 */
		private WeakReference<Activity> ref;

		MessageHandler(Activity activity) {
			ref = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads back the string resource id that showMsg(int) put into what.
			int resId = (int) msg.what;
			Activity activity = ref.get();
			if (activity != null) {
				Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
