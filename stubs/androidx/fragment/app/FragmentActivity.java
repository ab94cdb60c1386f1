package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX's FragmentActivity (Google's repository is not reachable here): zxing's
 * IntentIntegrator names it for its support-fragment entry, which this app does not use.
 */
public class FragmentActivity extends Activity {
}
