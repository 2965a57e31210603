/*
 * Checks the WeChat callback activities: a login answer signs the user in, an answer while the
 * bind screen waits attaches WeChat to the signed-in account, and a pay answer is reported to the
 * server. Each test builds the SDK's response and sends it through the SDK's own MMessageActV2
 * channel via answer. It then builds the entry activity from the Intent that channel started. A
 * fresh server is started before each test, and its recorded reports are read afterwards. waitFor
 * idles the main looper until the entry's background work finishes.
 */
package com.prilaria.cam.scanner.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.login.LoginBindPhoneActivity;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;

/** WeChat's part is played by handing its answer to the entry activity as the SDK delivers it. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Kept in a field because the pay test counts the reports this server has received.
        server = StandInServer.start(0);
    }

    /** Runs the main looper until done holds (10 s at most). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // 200 rounds of 50 ms make the 10 s. The final assertTrue makes a timeout fail here
        // instead of at a later assertion.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** Starts entry with WeChat's answer, built by the SDK's own channel as the WeChat app sends it. */
    public static <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts the target through the application context, so the started Intent is read
        // from the application's shadow, not an activity's.
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    void signInByDevice() throws Exception {
        // Signs in through AboutActivity's login and waits until the session is cached, so a token
        // exists before any WeChat answer arrives.
        Robolectric.buildActivity(AboutActivity.class).setup().get().login();
        waitFor(() -> UserResultData.isLogin());
    }

    @Test
    public void loginAnswerSignsInAndOpensTheVipOffer() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        WXEntryActivity entry = answer(WXEntryActivity.class, resp);

        // The entry finishes once the code has been handled. The cached user must then show a "wx"
        // login, and a non-VIP user is sent on to the VIP offer.
        waitFor(() -> entry.isFinishing());
        UserResultData.User user = UserResultData.getUserFromCache(app);
        assertEquals("wx", user.loginType);
        assertTrue(user.nickname.startsWith("WeChat "));
        assertFalse(UserResultData.isVip(app));
        assertEquals(LibVipActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answerInBindModeBindsWeChatToTheSignedInAccount() throws Exception {
        signInByDevice();
        // Kept so the test can show that binding leaves the session alone: the token must be
        // unchanged after the answer.
        String token = UserResultData.getToken(app);
        // the bind screen's request went out (the WeChat app is not here to take it)
        LoginBindPhoneActivity.bindMode = true;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-2";
        WXEntryActivity entry = answer(WXEntryActivity.class, resp);

        waitFor(() -> entry.isFinishing());
        assertFalse(LoginBindPhoneActivity.bindMode);
        assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertEquals(token, UserResultData.getToken(app));
        assertEquals("wx", UserResultData.getUserFromCache(app).loginType);
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void paidAnswerIsReportedAndTheVipScreenAsksTheServer() throws Exception {
        signInByDevice();
        ActivityController<LibVipActivity> vip = Robolectric.buildActivity(LibVipActivity.class).setup();
        // The reports already recorded are counted first, so the pay report is the one at index
        // reports.
        int reports = server.reports.size();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity entry = answer(WXPayEntryActivity.class, resp);

        // Finishing and the toast are checked without waiting, because they happen as the entry is
        // set up. Only the report needs the wait below.
        assertTrue(entry.isFinishing());
        assertEquals(app.getString(R.string.pay_ok), ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.reports.size() > reports);
        JSONObject report = server.reports.get(reports);
        assertEquals("zjz_pay_result", report.getString("event"));
        assertEquals(1, report.getInt("result"));

        // back on the VIP screen the account is read again: the stand-in's account is not VIP
        UserResultData.uploadUser(app, "before", "");
        // Pausing and resuming the VIP screen triggers the re-read. The fetched account is not
        // VIP, so the screen must stay open.
        vip.pause().resume();
        waitFor(() -> "".equals(UserResultData.getUserFromCache(app).nickname));
        assertFalse(UserResultData.isVip(app));
        assertFalse(vip.get().isFinishing());
    }
}
