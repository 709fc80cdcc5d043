/*
 * Stand-in for the support library's (appcompat-v7) activity base, which is served only as an AAR
 * with resources of its own. The action bar calls hand on to the platform's Activity.setActionBar
 * and getActionBar; the theme must have no window action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
