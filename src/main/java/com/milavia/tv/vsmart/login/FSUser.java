/*
 * Holds the signed-in user for the app. login and getRegistUserInfo fetch a user entity from PUSER
 * on an IO thread; on success each caches it in memory, saves it as JSON in FSPreference under
 * PREF_USER_INFO, and calls login on every registered Login listener. verifyUserInfoEntity reloads
 * that entity from the preference, and isLogin and autoLogin use it to decide whether
 * requestLoginStatus syncs the token with the server, throttled after a token refresh. logout
 * clears the preference and the in-memory state and calls logout on the listeners. init loads the
 * saved user so that getUserInfo and register see it before any login.
 */
package com.milavia.tv.vsmart.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDigest;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.rest.PUSER;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

import java.util.HashSet;
import java.util.Iterator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FSUser {

	private static final String TAG = FSUser.class.getSimpleName();

	public enum Model {
		OBRILOR("obrilor"), TENCENT("qq"), WEIXIN("weixin"), SINA("sina"), NONE("none");
		public String name;

		Model(String name) {
			this.name = name;
		}

		/**
		 * Maps a stored name such as "qq" back to its constant; any unmatched name, including
		 * null, yields NONE.
		 */
		public static Model find(String name) {
			for (Model model : values()) {
				if (model.name.equals(name)) {
					return model;
				}
			}
			return NONE;
		}
	}


	public interface Login {
		void login(FSUserInfoEntity userinfo);

		void logout();
	}

	private static FSUser mInstance;

	/**
	 * Listeners told of login and logout; being a set, registering the same listener twice keeps
	 * one entry.
	 */
	private HashSet<Login> mLogins = new HashSet<Login>();

	private FSUserInfoEntity mInfoEntity;

	/**
	 * Time of the last state sync that returned a new token; 0 means none yet, so the next sync is
	 * never throttled.
	 */
	private long mLastRequestStateMills;

	/**
	 * Token from the latest auth or registration, put on the user entity when the follow-up
	 * user-info response arrives.
	 */
	private String token;

	public static FSUser getInstance() {
		if (mInstance != null) {
			return mInstance;
		}
		synchronized (FSUser.class) {
			mInstance = new FSUser();
		}
		return mInstance;
	}

	/**
	 * 从缓存读取用户信息
	 * 
	 * 
	 */
	public void init() {
		try {
			String strUser = FSPreference.instance().getString(FSPreference.PrefID.PREF_USER_INFO);
			mInfoEntity = JSON.parseObject(strUser, FSUserInfoEntity.class);
		} catch (Exception e) {
			FSLogcat.d(TAG, "initUserInfo", e);
		}
	}

	/**
	 * The finally block runs even for a listener that is already registered, so a late or repeated
	 * registration still receives the cached user at once if there is one.
	 */
	public void register(Login login) {
		try {
			if (mLogins.contains(login)) {
				return;
			}
			mLogins.add(login);
		} finally {
			if ((login != null) && (mInfoEntity != null)) {
				login.login(mInfoEntity);
			}
		}
	}

	public void unRegister(Login login) {
		if (mLogins.contains(login)) {
			mLogins.remove(login);
		}
	}

	public void autoLogin() {
		requestLoginStatus();
	}

	/**
	 * 用户登录
	 * 
	 * @param name
	 * @param pass
	 * @param outerSubscriber
	 */
	public void login(final Model model, String name, String pass, final UserSubscriber<FSUserInfoEntity> outerSubscriber) {
		// Without a subscriber the call does nothing, since every result is delivered only through
		// it.
		if (outerSubscriber == null) {
			return;
		}

		if (TextUtils.isEmpty(name)) {
			outerSubscriber.onError(UserConstants.ERROR_CODE_USER_EMPTY, "userid is empty");
			return;
		}

		if (TextUtils.isEmpty(pass)) {
			outerSubscriber.onError(UserConstants.ERROR_CODE_PASS_EMPTY, "password is empty");
			return;
		}

		// Wraps the caller's subscriber so a successful result is cached, given the saved token
		// for OBRILOR, persisted and broadcast to listeners before the caller hears of it.
		final UserSubscriber<FSUserInfoEntity> innerSubscriber = new UserSubscriber<FSUserInfoEntity>() {
			@Override
			public void onSuccess(FSUserInfoEntity userInfoEntity) {
				mInfoEntity = userInfoEntity;
				if(model == Model.OBRILOR){
					if(!TextUtils.isEmpty(token)){
						mInfoEntity.setToken(token);
					}
				}
				FSPreference.instance().putString(FSPreference.PrefID.PREF_USER_INFO, JSON.toJSONString(userInfoEntity));
				FSUser.this.notify(true);
				outerSubscriber.onSuccess(userInfoEntity);
			}

			@Override
			public void onFailed(Throwable throwable) {
				outerSubscriber.onFailed(throwable);
			}

			@Override
            public void onError(int errorCode, String message) {
				outerSubscriber.onError(errorCode, message);
            }
		};

		switch (model) {
		case OBRILOR:
			// The password is not sent: the request carries md5 of the first 15 characters of
			// sha1(pass) followed by the Unix time in seconds, plus that same seconds value as a
			// separate argument.
			long timeStamp = System.currentTimeMillis() / 1000;
			String sha1 = FSDigest.sha1(pass);
			if (TextUtils.isEmpty(sha1)) {
				innerSubscriber.onError(UserConstants.ERROR_CODE_ENCRYPT_CIPHERTEXT_NULL,"sha-1 ciphertext is null");
				return;
			}

			String md5 = FSDigest.md5(sha1.substring(0, 15) + timeStamp);
			if (TextUtils.isEmpty(md5)) {
				innerSubscriber.onError(UserConstants.ERROR_CODE_ENCRYPT_CIPHERTEXT_NULL,"md5 ciphertext is null");
				return;
			}
			
			PUSER.instance().authObrilor(name, md5, String.valueOf(timeStamp))
			.flatMap(new Func1<FSUserInfoEntity, Observable<FSUserInfoEntity>>() {

		        @Override
		        public Observable<FSUserInfoEntity> call(FSUserInfoEntity authObrilor) {

		        	Observable<FSUserInfoEntity> userInfo = null;
		        	// Only an OK auth response continues; its token is kept in the field because
		        	// the user-info response fetched next is stored with that token.
		        	if (authObrilor != null && authObrilor.isOK()) {
		        		FSLogcat.d(TAG, "authObrilor success " + authObrilor.toString());
		        		token = authObrilor.getToken();
		        		userInfo = PUSER.instance().getUserInfo(authObrilor.getUser_id(), authObrilor.getToken());
					}else{
						return authFailed(authObrilor, innerSubscriber);
					}
		        	return userInfo;
		        }

		    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(innerSubscriber);
			break;
		case TENCENT:			
			PUSER.instance().authTecent(name, pass, innerSubscriber);
			break;
		case WEIXIN:			
			PUSER.instance().authWeiXin(name, pass, innerSubscriber);
			break;
		case SINA:			
			PUSER.instance().authSina(name, pass, innerSubscriber);
			break;
		// NONE and unknown models start no request, so the subscriber gets no callback at all.
		case NONE:			
		default:
			break;
		}
	

	}
	
	public void getRegistUserInfo(String name, final String tocken, final UserSubscriber<FSUserInfoEntity> outerSubscriber) {
		if (outerSubscriber == null) {
			return;
		}
		if (TextUtils.isEmpty(tocken)) {
			outerSubscriber.onError(UserConstants.ERROR_CODE_TOCKEN_EMPTY, "password is empty");
			return;
		}
		// Stored before the request so the success handler can put it on the returned entity.
		token = tocken;
		final UserSubscriber<FSUserInfoEntity> innerSubscriber = new UserSubscriber<FSUserInfoEntity>() {
					@Override
					public void onSuccess(FSUserInfoEntity userInfoEntity) {
						mInfoEntity = userInfoEntity;
						mInfoEntity.setToken(token);
						FSPreference.instance().putString(FSPreference.PrefID.PREF_USER_INFO,JSON.toJSONString(userInfoEntity));
						FSUser.this.notify(true);
						outerSubscriber.onSuccess(userInfoEntity);
					}

					@Override
					public void onFailed(Throwable throwable) {
						outerSubscriber.onFailed(throwable);
					}

					@Override
					public void onError(int errorCode, String message) {
						outerSubscriber.onError(errorCode, message);
					}
				};

		PUSER.instance().getUserInfo(name, tocken)
				.flatMap(new Func1<FSUserInfoEntity, Observable<FSUserInfoEntity>>() {

					@Override
					public Observable<FSUserInfoEntity> call(FSUserInfoEntity authObrilor) {

						Observable<FSUserInfoEntity> userInfo = null;
						if (authObrilor != null) {
							FSLogcat.d(TAG, "authObrilor success " + authObrilor.toString());
							// The first lookup used the passed name; this one repeats it with the
							// user_id the server returned, and its result is what reaches
							// innerSubscriber.
							userInfo = PUSER.instance().getUserInfo(authObrilor.getUser_id(), tocken);
						} else {
							return authFailed(authObrilor, innerSubscriber);
						}
						return userInfo;
					}

				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(innerSubscriber);
	}

	/**
	 * Turns a failed auth response into the stream's outcome: a numeric code such as "1002" goes
	 * to subscriber.onError(1002, ...) and an empty Observable ends the chain with no item, while
	 * a null entity or non-numeric code (Integer.parseInt throws on both) becomes an error
	 * Observable carrying the code in its message.
	 */
	private Observable<FSUserInfoEntity> authFailed(FSUserInfoEntity entity, UserSubscriber<FSUserInfoEntity> subscriber) {
		String code = entity == null ? null : entity.getCode();
		FSLogcat.d(TAG, "authObrilor fail ,errocode:" + code);
		int errorCode;
		try {
			errorCode = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return Observable.error(new IllegalStateException("server return error, code:" + code));
		}
		subscriber.onError(errorCode, "server return error");
		return Observable.empty();
	}

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// Checking also reloads the entity from preferences, and a valid user triggers a throttled
		// token sync with the server.
		boolean verified = verifyUserInfoEntity();
		if (verified) {
			FSLogcat.d(TAG, "isLogin.verified ,requestLoginStatus");
			requestLoginStatus();
		}
		return verified;
	}

	/**
	 * 向服务器同步登录状态
	 */
	private void requestLoginStatus() {
		// Incomplete saved data is wiped so later checks start from an empty preference.
		boolean isLogin = verifyUserInfoEntity();
		if (!isLogin) {
			FSPreference.instance().putString(FSPreference.PrefID.PREF_USER_INFO, "");
		} else {
			// With the 1800000 ms interval, a call 20 minutes after the last token refresh is
			// skipped and one 31 minutes after goes out; failed syncs and those without a new
			// token leave the timestamp unchanged, so they start no window.
			if ((System.currentTimeMillis() - mLastRequestStateMills) < UserConstants.MIN_REQUEST_STATE_INTEVAL) {
				FSLogcat.e(TAG, "request user login state too frequency, ignore");
				return;
			}

			PUSER.instance().getUserState(mInfoEntity.getUser_id(), mInfoEntity.getToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new FSSubscriber<FSUserInfoEntity>() {

						@Override
						public void onSuccess(FSUserInfoEntity userStateEntity) {
							FSLogcat.e(TAG, "getUserState success ：" + userStateEntity);
							if (!TextUtils.isEmpty(userStateEntity.getNew_token())) {
								mLastRequestStateMills = System.currentTimeMillis();
								// The entity may have been cleared by logout while the request was
								// in flight.
								if (mInfoEntity != null) {
									mInfoEntity.setToken(userStateEntity.getNew_token());
									FSPreference.instance().putString(FSPreference.PrefID.PREF_USER_INFO, JSON.toJSONString(mInfoEntity));									
								}
							}
						}

						@Override
						public void onFailed(Throwable throwable) {
							FSLogcat.e(TAG, "getUserState cause error ：" + throwable.getMessage());
						}
					});
		}
	}

	/**
	 * 验证用户数据的完整性
	 * 
	 * @return
	 */
	private boolean verifyUserInfoEntity() {
		// Each run replaces mInfoEntity with whatever the preference holds; a user counts as
		// logged in only when both token and user_id are non-empty.
		boolean isLogin = false;
		String strUser = FSPreference.instance().getString(FSPreference.PrefID.PREF_USER_INFO);
		if (TextUtils.isEmpty(strUser)) {
			isLogin = false;
		} else {
			mInfoEntity = JSON.parseObject(strUser, FSUserInfoEntity.class);
			if(mInfoEntity != null && !TextUtils.isEmpty(mInfoEntity.getToken()) && !TextUtils.isEmpty(mInfoEntity.getUser_id())){
				isLogin = true;
			}
		}
		return isLogin;
	}

	/**
	 * 退出
	 * 
	 */
	public void logout() {

		FSPreference.instance().putString(FSPreference.PrefID.PREF_USER_INFO, "");

		mInfoEntity = null;
		token = null;
		// Reset so the first state sync after the next login is not throttled.
		mLastRequestStateMills = 0;

		notify(false);
	}

	/**
	 * 返回用户数据
	 * 
	 * @return
	 */
	public FSUserInfoEntity getUserInfo() {
		// Null before init or login and after logout.
		return mInfoEntity;
	}

	/**
	 * 通知用户登录状态改变
	 * 
	 * @param isLogin
	 */
	private void notify(boolean isLogin) {
		if ((mLogins != null) && !mLogins.isEmpty()) {
			Iterator<Login> iterator = mLogins.iterator();
			while (iterator.hasNext()) {
				Login item = (Login) iterator.next();
				// Listeners receive the entity as cached at the moment of the broadcast.
				if (isLogin == true) {
					item.login(mInfoEntity);
				} else {
					item.logout();
				}
			}
		}
	}

}
