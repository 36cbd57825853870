package com.brabefen.luna.ui.firstRun.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.commons.libextensions.PinEntryView;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.firstRun.LoginActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * On the sign-in screen, the WeChat sign-in result (the SDK's SendAuth response, handed to the
 * app's WeChat callback activity) signs in the account that has that WeChat account linked, from
 * an install it knows, and opens the house list; from a new install, after the phone's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WechatSignInTest {

    @Test
    public void wechatCodeSignsInTheLinkedAccount() throws Exception {
        String userId = StartApp.server().addUser("+12015550177", null, "Wechat-Passw0rd", "Wei", "Linked");
        StartApp.server().trustInstall(userId, Prefs.getInstallID());
        link(userId, "wechat", "wx-code-177");
        Luna.getApp().initToLevel(2); // as the landing page does before it opens a screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(LunaConfig.getConfig().getCurrentUserID());

        // WeChat answers the auth request (state: the screen that sent it) in the app's callback activity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-177";
        resp.state = LoginActivity.class.getSimpleName();
        ((IWXAPIEventHandler) Robolectric.buildActivity(wechatCallbackActivity()).setup().get()).onResp(resp);

        Intent next = awaitStarted(KeychainActivity.class);
        assertNotNull("the sign-in opened nothing", next);
        assertEquals(KeychainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, LunaConfig.getConfig().getCurrentUserID());
        assertNotNull(LunaConfig.getConfig().getAccessToken());
    }

    /**
     * From an install the server does not know, the WeChat sign-in asks for the code the server
     * sends to the linked account's phone (validation/phone); that code (validate/polyauth/phone)
     * signs the account in and opens the house list.
     */
    @Test
    public void wechatFromANewInstallSignsInWithThePhoneCode() throws Exception {
        String userId = StartApp.server().addUser("+12015550178", null, "Wechat-Passw0rd", "Wen", "Newphone");
        link(userId, "wechat", "wx-code-178");
        Luna.getApp().initToLevel(2);
        Robolectric.buildActivity(LoginActivity.class).setup();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-178";
        resp.state = LoginActivity.class.getSimpleName();
        ((IWXAPIEventHandler) Robolectric.buildActivity(wechatCallbackActivity()).setup().get()).onResp(resp);

        Intent asked = awaitStarted(CredentialValidateV2Activity.class);
        assertEquals(CredentialValidateV2Activity.class.getName(), asked.getComponent().getClassName());
        Activity screen = SignedInHouse.follow(Robolectric.buildActivity(CredentialValidateV2Activity.class, asked).setup().get(),
                a -> SignedInHouse.shows(a.getWindow().getDecorView(), a.getString(R.string.phonevalidate_code_sent)));
        String code = StartApp.server().lastCode("+12015550178");
        assertNotNull("a code sent to the account's phone", code);
        assertNotEquals("not signed in before the code", userId, LunaConfig.getConfig().getCurrentUserID());

        ((PinEntryView) screen.findViewById(R.id.credential_validate_textfield)).setText(code);
        Intent next = awaitStarted(KeychainActivity.class);
        assertEquals(KeychainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, LunaConfig.getConfig().getCurrentUserID());
        assertTrue("the code screen left", screen.isFinishing());
    }

    /** The last activity started once the app has started one of the class, within about 60 s. */
    private static Intent awaitStarted(Class<? extends Activity> target) throws Exception {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end
                && (next == null || !target.getName().equals(next.getComponent().getClassName())); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                next = started;
            } else {
                Thread.sleep(50);
            }
        }
        return next;
    }

    /** The activity WeChat calls back into: the app's ".wxapi.WXEntryActivity", as the SDK names it. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> wechatCallbackActivity() throws Exception {
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith(".wxapi.WXEntryActivity")) {
                return (Class<? extends Activity>) Class.forName(info.name);
            }
        }
        throw new AssertionError("no WeChat callback activity in the manifest");
    }

    /** Links a third-party account to the user through the server's own link route (a session exchange's step token). */
    static void link(String userId, String type, String code) throws Exception {
        String accessToken = StartApp.server().accessToken(userId, null);
        JsonObject exchange = new JsonObject();
        exchange.addProperty("identifier", type);
        exchange.addProperty("identifierType", "social");
        String stepToken = JsonParser.parseString(call("POST", "v2/session/exchange", accessToken, null, exchange))
                .getAsJsonObject().get("stepToken").getAsString();
        JsonObject social = new JsonObject();
        social.addProperty("type", type);
        social.addProperty("code", code);
        call("PUT", "v2/users/social", accessToken, stepToken, social);
    }

    private static String call(String method, String path, String accessToken, String stepToken, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", accessToken);
        if (stepToken != null) {
            connection.setRequestProperty("x-step-token", stepToken);
        }
        connection.setRequestProperty("content-type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(method + " " + path, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
