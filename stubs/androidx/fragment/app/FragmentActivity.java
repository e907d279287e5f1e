// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX Fragment): a plain framework Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
