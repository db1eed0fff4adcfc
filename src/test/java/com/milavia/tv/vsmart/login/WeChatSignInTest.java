package com.milavia.tv.vsmart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** WeChat sign-in: WeChat answers through the app's WXEntryActivity; the app logs in with the code it got. */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest {

    @Test
    public void cancelledSignInStaysThenAnsweredCodeLogsTheUserIn() {
        // The flag must cover only the next login: the second sign-in below expects a real code.
        WXAPIFactory.nextLoginCancelled = true;
        LoginActivity cancelled = answerFromWeChat();
        // The cancel's handling must have run before the page and the toast are checked.
        Host.idle();
        assertFalse(cancelled.isFinishing());
        assertEquals(cancelled.getString(R.string.user_auth_canceled), ShadowToast.getTextOfLatestToast());

        LoginActivity login = answerFromWeChat();
        // A successful login finishes the page, so this waits for the login to complete.
        Host.await(login::isFinishing);
        // The last call is the one from the answered sign-in, not the cancelled one.
        List<StandIn.Call> calls = StandIn.get().calls("puser.vendor.example", "/oauth/sdk/weixin");
        String code = calls.get(calls.size() - 1).param("code");
        assertFalse(code.isEmpty());
        // The user server builds the id as "weixin_" plus the code sent, so the logged-in user
        // must carry that code.
        assertEquals("weixin_" + code, FSUser.getInstance().getUserInfo().getUser_id());
    }

    /** Opens the login page and taps WeChat; WeChat's answer reaches the app's WXEntryActivity. */
    private static LoginActivity answerFromWeChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_third_party_weixin).performClick();
        // The tap must start WeChat's answer aimed at WXEntryActivity, or the sign-in never
        // returns.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        return login;
    }
}
