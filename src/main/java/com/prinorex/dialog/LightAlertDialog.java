/*
 * Builds AlertDialogs and AlertDialog.Builders that use the light Holo theme on API 14 and newer
 * and the default theme on older releases. Because the constructors are private, the two static
 * create methods are the only way to get an instance.
 */
package com.prinorex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class LightAlertDialog extends AlertDialog {

    /**
     * Returns the dialog without showing it. The caller sets its content and calls show().
     */
    public static AlertDialog create(Context context) {
        AlertDialog dialog;
        // The themed constructor is taken only from Ice Cream Sandwich on. Older devices get the
        // plain constructor and the platform's default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog = new LightAlertDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            dialog = new LightAlertDialog(context);
        }
        return dialog;
    }

    @SuppressWarnings("deprecation")
    private LightAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    private LightAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {

        /**
         * Applies the same version check as the outer create, for callers that prefer the builder
         * style.
         */
        public static LightAlertDialog.Builder create(Context context) {
            LightAlertDialog.Builder builder;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                builder = new Builder(context, AlertDialog.THEME_HOLO_LIGHT);
            } else {
                builder = new Builder(context);
            }
            return builder;
        }

        @SuppressWarnings("deprecation")
        private Builder(Context context, int theme) {
            super(context, theme);
        }

        private Builder(Context context) {
            super(context);
        }
    }
}
