/*
 * Checks that the running application is the one getInstance returns, and that the manifest's
 * launcher intent opens RegisterActivity with its action bar and login field.
 */
package com.prinorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import com.prinorex.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensRegisterScreenWithItsViewsBound() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, PrinorexApplication.getInstance());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.prinorex");
        assertEquals(RegisterActivity.class.getName(), launch.getComponent().getClassName());
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, launch).setup().get();

        assertNotNull(activity.getActionBar());
        assertNotNull(activity.findViewById(R.id.etLoginName));
        // Both buttons start disabled while the fields are empty.
        assertFalse(activity.findViewById(R.id.btnSendSms).isEnabled());
        assertFalse(activity.findViewById(R.id.btnSubmit).isEnabled());
    }
}
