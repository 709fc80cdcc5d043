/*
 * Runs PrinorexApi's account requests and RegisterActivity against a BackendServer started on this
 * machine, with everything the server prints captured in a byte buffer. Direct requests go through
 * call(), which waits on the main looper until the reply handler has an answer. Screen tests build
 * the activity with screen(), type with fill() and press with click(). code() reads back the codes
 * the server printed. Each test uses its own phone number, so the codes and accounts found in the
 * shared buffer belong to that test alone.
 */
package com.prinorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prinorex.api.PrinorexApi;
import com.prinorex.ui.RegisterActivity;
import com.prinorex.util.JsonUtils;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.BackendServer;

/**
 * Account requests (SMS code, registration, login, passwords, version check) against the backend
 * stand-in on this machine, which PrinorexApi reaches through the prinorex.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The server prints into this buffer through an auto-flushing UTF-8 PrintStream, so code() can
     * read every line written so far.
     */
    private static final ByteArrayOutputStream SMS = new ByteArrayOutputStream();
    /**
     * Port 0 lets the server pick a free port when the class loads; networkFailureToasts replaces
     * this server with one on the same port.
     */
    private static BackendServer server = start(0);

    /**
     * The 7 and "2.1" are the version the server reports, as versionInfoReadsIntoBeans checks.
     * Checked exceptions are wrapped in an AssertionError because a static initializer cannot
     * throw them.
     */
    private static BackendServer start(int port) {
        try {
            BackendServer started = new BackendServer(port, 7, "2.1", new PrintStream(SMS, true, "UTF-8"));
            // Set on every start, so PrinorexApi always reaches the port the server actually
            // bound.
            System.setProperty("prinorex.server", "127.0.0.1:" + started.getPort());
            return started;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last code the stand-in sent to the phone. */
    private static String code(String phone) {
        // Matches "SMS to", the phone, a colon, any non-digits and then six digits. For a line
        // "SMS to 13800000002: code 123456" the group is 123456.
        Matcher m = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})").matcher(SMS.toString(StandardCharsets.UTF_8));
        String code = null;
        // The loop keeps the last match, so a code sent later replaces an earlier one; the result
        // is null if no code was sent to that phone.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /**
     * body stays null until an answer arrives, and a failure sets it to "failure", so call() stops
     * waiting on either outcome.
     */
    private static class Reply extends AsyncHttpResponseHandler {
        String body;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            body = new String(responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            body = "failure";
        }
    }

    private interface Call {
        void send(Reply reply);
    }

    /**
     * Sends the request and idles the main looper, where the handler gets its reply, until body is
     * set; idleUntil fails the test after 600 rounds of 25 ms.
     */
    private static String call(Call call) throws InterruptedException {
        Reply reply = new Reply();
        call.send(reply);
        MainLooper.idleUntil(() -> reply.body != null);
        return reply.body;
    }

    /**
     * Builds a RegisterActivity and takes it through create, start and resume.
     */
    private static RegisterActivity screen() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Fills the fields in order and leaves the rest as they are, so fill(a, "13800000001", "1")
     * changes only the phone and code fields.
     */
    private static void fill(RegisterActivity activity, String... texts) {
        int[] ids = {R.id.etLoginName, R.id.etCode, R.id.etPassword, R.id.etSecondPassword};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    /**
     * Clicks the view with this id.
     */
    private static void click(RegisterActivity activity, int id) {
        activity.findViewById(id).performClick();
        // The views' click listener takes no other click until the main thread has run again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendCodeCountsDownOnTheButton() throws Exception {
        RegisterActivity activity = screen();
        Button send = activity.findViewById(R.id.btnSendSms);
        fill(activity, "13800000001");
        assertTrue(send.isEnabled());
        click(activity, R.id.btnSendSms);
        // Waits until the send button shows the countdown text.
        MainLooper.idleUntil(() -> send.getText().toString().contains("秒"));
        assertFalse(send.isEnabled());
        // Typing while it counts down leaves the button off.
        fill(activity, "13800000001", "1");
        assertFalse(send.isEnabled());
        String first = send.getText().toString();
        // Waits for the countdown to take one step and then expects a value from 50 to 59.
        MainLooper.idleUntil(() -> !send.getText().toString().equals(first));
        assertTrue(send.getText().toString().matches("5\\d秒后可重新获取"));
        // The server must have printed a code for this phone.
        assertTrue(code("13800000001") != null);
    }

    @Test
    public void registerWithTheSentCodeClosesTheScreen() throws Exception {
        // "0" is the server's success reply.
        assertEquals("0", call(reply -> PrinorexApi.sendSms("13800000002", reply)));
        RegisterActivity activity = screen();
        fill(activity, "13800000002", code("13800000002"), "secret", "secret");
        assertTrue(activity.findViewById(R.id.btnSubmit).isEnabled());
        // Done on the last password field must be reported as handled.
        assertTrue(activity.onEditorAction(activity.findViewById(R.id.etSecondPassword), EditorInfo.IME_ACTION_DONE, null));
        click(activity, R.id.btnSubmit);
        // A successful registration finishes the screen.
        MainLooper.idleUntil(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The progress dialog was shown while the request ran, and is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The account made through the screen accepts its password.
        assertEquals("0", call(reply -> PrinorexApi.login("13800000002", "secret", reply)));
    }

    @Test
    public void logInRecoverAndChangePassword() throws Exception {
        call(reply -> PrinorexApi.sendSms("13800000003", reply));
        assertEquals("0", call(reply -> PrinorexApi.register("13800000003", "one", code("13800000003"), reply)));
        assertEquals("0", call(reply -> PrinorexApi.login("13800000003", "one", reply)));
        // A wrong password gets "1".
        assertEquals("1", call(reply -> PrinorexApi.login("13800000003", "two", reply)));

        assertEquals("0", call(reply -> PrinorexApi.sendFindSms("13800000003", reply)));
        assertEquals("1", call(reply -> PrinorexApi.findUserPassword("13800000003", "two", "000000", reply)));
        // code() now returns the code sent by sendFindSms, because it is the latest for this
        // phone.
        assertEquals("0", call(reply -> PrinorexApi.findUserPassword("13800000003", "two", code("13800000003"), reply)));
        assertEquals("0", call(reply -> PrinorexApi.login("13800000003", "two", reply)));

        // The old password no longer matches after the reset, so the change is refused.
        assertEquals("1", call(reply -> PrinorexApi.updatePassword("13800000003", "one", "three", reply)));
        assertEquals("0", call(reply -> PrinorexApi.updatePassword("13800000003", "two", "three", reply)));
        assertEquals("0", call(reply -> PrinorexApi.login("13800000003", "three", reply)));
    }

    @Test
    public void versionInfoReadsIntoBeans() throws Exception {
        String json = call(reply -> PrinorexApi.getUpdateInfo(reply));
        Map<?, ?> version = JsonUtils.toBean(Map.class, json.getBytes(StandardCharsets.UTF_8));
        // Passes only if JsonUtils returns the number as an Integer.
        assertEquals(7, version.get("versionCode"));
        assertEquals("2.1", version.get("versionName"));
        // Wrapping the reply in brackets makes it a one-element JSON array.
        assertEquals("2.1", JsonUtils.getList(Map[].class, ("[" + json + "]").getBytes()).get(0).get("versionName"));
        // Null or malformed input gives null rather than an exception.
        assertNull(JsonUtils.getList(Map[].class, null));
        assertNull(JsonUtils.getList(Map[].class, "not json".getBytes()));
        assertNull(JsonUtils.toBean(Map.class, "not json".getBytes()));
    }

    @Test
    public void registerChecksFieldsInOrder() {
        RegisterActivity activity = screen();
        // The toast expected when the first `filled` fields are set. With all four filled, the
        // passwords "secret" and "other" differ, so the last toast reports the mismatch.
        String[] toasts = {"请输入手机号码", "请输入短信验证码", "请输入密码", "请输入确认密码", "两次输入密码不一致"};
        String[] texts = {"13800000004", "123456", "secret", "other"};
        for (int filled = 0; filled < toasts.length; filled++) {
            fill(activity, java.util.Arrays.copyOf(texts, filled));
            // Submit is enabled only once all four fields have text.
            assertEquals(filled == 4, activity.findViewById(R.id.btnSubmit).isEnabled());
            click(activity, R.id.btnSubmit);
            assertEquals(toasts[filled], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerToastsWrongExpiredAndTakenAnswers() throws Exception {
        call(reply -> PrinorexApi.sendSms("13800000005", reply));
        String code = code("13800000005");
        RegisterActivity activity = screen();
        // Picks a six-digit code that cannot equal the real one.
        String wrong = code.equals("111111") ? "222222" : "111111";
        fill(activity, "13800000005", wrong, "secret", "secret");
        click(activity, R.id.btnSubmit);
        MainLooper.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A lifetime of zero makes the code count as expired at once.
        server.setCodeLifetime(0);
        // Only the phone and code change; the password fields keep "secret".
        fill(activity, "13800000005", code);
        click(activity, R.id.btnSubmit);
        MainLooper.idleUntil(() -> "验证码已过期，请重新发送".equals(ShadowToast.getTextOfLatestToast()));
        server.setCodeLifetime(60_000);

        // Registers the number directly, so the screen's next submit finds it taken.
        call(reply -> PrinorexApi.register("13800000005", "secret", code, reply));
        click(activity, R.id.btnSubmit);
        MainLooper.idleUntil(() -> "用户已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void networkFailureToasts() throws Exception {
        RegisterActivity activity = screen();
        fill(activity, "13800000006", "123456", "secret", "secret");
        int port = server.getPort();
        // With the server stopped, sending a code and registering both fail.
        server.stop();
        try {
            click(activity, R.id.btnSendSms);
            click(activity, R.id.btnSubmit);
            MainLooper.idleUntil(() -> ShadowToast.showedToast("网络异常") && ShadowToast.showedToast("注册失败"));
            // After the failure, the send button is usable again.
            assertTrue(activity.findViewById(R.id.btnSendSms).isEnabled());
        } finally {
            // Restarts on the same port, so the prinorex.server setting stays valid for later
            // tests.
            server = start(port);
        }
    }
}
