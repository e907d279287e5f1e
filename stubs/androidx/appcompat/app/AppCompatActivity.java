// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat): the framework Activity with the support action bar call.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** Puts the toolbar up as the action bar; the window's theme must have no action bar of its own. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
