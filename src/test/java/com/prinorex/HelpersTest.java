/*
 * Each test creates a plain Activity and calls one helper directly, then checks what it stored,
 * built, showed or passed on. Settings are read back through a new object. Share requests are
 * caught by a lambda. Dialogs are checked for showing, the task's steps are recorded with their
 * threads, and toasts are read through ShadowToast.
 */
package com.prinorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinorex.adapter.PrinorexTask;
import com.prinorex.dialog.LightAlertDialog;
import com.prinorex.mail.EmailConfigUtil;
import com.prinorex.util.ShareUtil;
import com.prinorex.util.ViewUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.umeng.message.proguard.T;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The helpers around the app: email settings, sharing, the light dialog, the background task and
 * the view utilities.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void emailAddressAndChoiceOutliveTheInstance() {
        EmailConfigUtil config = new EmailConfigUtil(activity);
        assertEquals("user@example.com", config.getEmail());
        // Remember starts out false.
        assertFalse(config.getRemember());
        config.setEmail("amy@school.cn");
        config.setRemember(true);
        // A second object on the application context sees the values set through the first, so
        // they outlive the object that set them.
        EmailConfigUtil again = new EmailConfigUtil(RuntimeEnvironment.getApplication());
        assertEquals("amy@school.cn", again.getEmail());
        assertTrue(again.getRemember());
    }

    @Test
    public void shareBuildsContentAndSendsToTheChosenScene() {
        // Both share builders must give the same title, text, link and a loaded image.
        BaseShareContent[] contents = {ShareUtil.getWeiXinShare(activity), ShareUtil.getWeiXinCircleShare(activity)};
        for (BaseShareContent content : contents) {
            assertEquals("回想错题本：分分钟搞定错题", content.getTitle());
            assertTrue(content.getShareContent().startsWith("错题整理太辛苦"));
            assertEquals("http://203.0.113.10:8080/wx/wx.html", content.getTargetUrl());
            assertNotNull(content.getShareImage().getBitmap());
        }

        List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();
        // The lambda receives each request the helper builds, so the list records the friends
        // request first and the circle request second.
        ShareUtil.sendToFriends(req -> sent.add(req));
        ShareUtil.sendToFriendsCircle(req -> sent.add(req));
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        for (SendMessageToWX.Req req : sent) {
            assertEquals("回想错题本：分分钟搞定错题", req.message.title);
            assertEquals(contents[0].getShareContent(), req.message.description);
            assertEquals(contents[0].getTargetUrl(), req.message.mediaObject.webpageUrl);
            // The transaction string starts with "webpage".
            assertTrue(req.transaction.startsWith("webpage"));
        }
    }

    @Test
    public void lightAlertDialogsShow() {
        AlertDialog dialog = LightAlertDialog.create(activity);
        // create hands back a LightAlertDialog, not a plain AlertDialog.
        assertTrue(dialog instanceof LightAlertDialog);
        dialog.setMessage("删除这道错题？");
        dialog.show();
        assertTrue(dialog.isShowing());
        // The Builder path must also produce a dialog that shows.
        AlertDialog built = LightAlertDialog.Builder.create(activity).setMessage("删除这道错题？").show();
        assertTrue(built.isShowing());
    }

    @Test
    public void taskRunsItsStepsOnTheRightThreads() throws Exception {
        Thread main = Thread.currentThread();
        List<String> steps = new ArrayList<String>();
        // onStart and onFinish are expected on the test's main thread and onProcess on another
        // thread. The recorded order also proves start ran before process and process before
        // finish.
        new PrinorexTask() {
            @Override
            public void onStart() {
                steps.add("start " + (Thread.currentThread() == main));
            }

            @Override
            public void onProcess() {
                steps.add("process " + (Thread.currentThread() == main));
            }

            @Override
            public void onFinish() {
                steps.add("finish " + (Thread.currentThread() == main));
            }

            @Override
            public void onSuccess(List<T> result) {
            }
        }.execute();
        // Waits for all three steps.
        MainLooper.idleUntil(() -> steps.size() == 3);
        assertEquals("[start true, process false, finish true]", steps.toString());
    }

    @Test
    public void toastsAndViewLookup() {
        ViewUtils.showToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The overload without a context shows a long toast, while the one taking a context shows
        // a short one.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        ViewUtils.showToast(activity, "已删除");
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // A string resource id is shown as its text.
        ViewUtils.showToast(R.string.remarks);
        assertEquals("备注", ShadowToast.getTextOfLatestToast());

        LinearLayout parent = new LinearLayout(activity);
        TextView child = new TextView(activity);
        // Any positive id works here; the lookup must return the same child without a cast.
        child.setId(7);
        parent.addView(child);
        TextView found = ViewUtils.findViewById(parent, 7);
        assertSame(child, found);
    }
}
