package com.prinorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import stubs.BackendServer;

/**
 * The README's start: the host's part only. It starts the backend stand-in on this machine, opens
 * the launcher screen of the manifest in Robolectric as a device would, and prints what the screen
 * shows. Each line on standard input plays the user: "etLoginName 13800000000" types into a
 * field, "btnSendSms" clicks a view, "home" presses the toolbar's home, an empty line looks again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Started here, as in the tests, so that the server's and the app's HTTPS share the host's
        // security providers.
        BackendServer server = new BackendServer(0, 1, "1.0", System.out);
        System.setProperty("prinorex.server", "127.0.0.1:" + server.getPort());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = "";
        while (line != null && !activity.isFinishing()) {
            act(activity, line.trim());
            // The device's main thread: let replies and timers that came in be handled.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            StringBuilder screen = new StringBuilder("---- " + activity.getTitle() + " ----\n");
            print(activity.getWindow().getDecorView(), screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                screen.append("[dialog showing]\n");
            }
            screen.append("toast: ").append(ShadowToast.getTextOfLatestToast());
            System.out.println(screen);
            line = in.readLine();
        }
        System.out.println(activity.isFinishing() ? "The screen closed." : "End of input.");
        server.stop();
    }

    private static void act(Activity activity, String line) {
        if (line.equals("home")) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
        } else if (!line.isEmpty()) {
            String[] words = line.split("\\s+", 2);
            View view = activity.findViewById(activity.getResources().getIdentifier(words[0], "id", activity.getPackageName()));
            if (view == null) {
                System.out.println("no view " + words[0]);
            } else if (words.length > 1) {
                ((EditText) view).setText(words[1]);
            } else {
                view.performClick();
            }
        }
    }

    private static void print(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            screen.append(view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "")
                    .append(" [").append(view.getClass().getSimpleName()).append("] \"").append(text.getText())
                    .append(text.getText().length() == 0 && text.getHint() != null ? "\" (" + text.getHint() + ")" : "\"")
                    .append(view.isEnabled() ? "" : " disabled").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
