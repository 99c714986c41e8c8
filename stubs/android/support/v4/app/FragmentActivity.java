// Stands in for the support library's FragmentActivity; only here so that javac can weigh Glide's with(...) overloads.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
