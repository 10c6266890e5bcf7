// Stand-in for the support library's AppCompatActivity: setSupportActionBar hands the toolbar to the
// framework's setActionBar (the theme has no window action bar).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
