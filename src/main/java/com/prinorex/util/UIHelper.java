/*
 * Shows the message as a short toast in the given context.
 */
package com.prinorex.util;

import android.content.Context;
import android.widget.Toast;

public class UIHelper {

    public static void toastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
