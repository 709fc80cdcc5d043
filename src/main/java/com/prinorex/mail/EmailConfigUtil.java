/*
 * Saves an email address and a remember flag in the private "config" SharedPreferences file, and
 * reads them back with fixed defaults when nothing has been saved.
 */
package com.prinorex.mail;

import android.content.Context;
import android.content.SharedPreferences;

public class EmailConfigUtil {

    private final String NAME = "config";
    private final String EMAIL = "email";
    private final String REMEMBER = "remember";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public EmailConfigUtil(Context context) {

        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A single editor is kept and reused. Each setter commits right away, which writes to disk
        // synchronously.
        editor = sp.edit();
    }

    public void setEmail(String email) {

        editor.putString(EMAIL, email).commit();
    }

    public String getEmail() {

        // The default address is returned until setEmail has stored one.
        return sp.getString(EMAIL, "user@example.com");
    }

    public void setRemember(boolean remember) {

        editor.putBoolean(REMEMBER, remember).commit();
    }

    public boolean getRemember() {

        // Returns false until setRemember has been called.
        return sp.getBoolean(REMEMBER, false);
    }

}
