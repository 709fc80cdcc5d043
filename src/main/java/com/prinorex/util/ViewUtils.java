/*
 * View helpers: a generic findViewById that casts for the caller, and toast shortcuts.
 */
package com.prinorex.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.prinorex.PrinorexApplication;

public class ViewUtils {

    /**
     * The cast is unchecked: a wrong T fails with ClassCastException at the caller's assignment,
     * not here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Uses the application context so no Activity is needed; shows long, while the Context
     * overload shows short.
     */
    public static void showToast(String content) {
        Toast.makeText(PrinorexApplication.getInstance(), content, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource; an unknown id throws Resources.NotFoundException.
     */
    public static void showToast(int resId) {
        PrinorexApplication application = PrinorexApplication.getInstance();
        String content = application.getResources().getString(resId);
        Toast.makeText(application, content, Toast.LENGTH_LONG).show();
    }

}
