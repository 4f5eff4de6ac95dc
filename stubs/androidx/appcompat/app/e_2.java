package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the app's compatibility activity base class, whose library is not served under
 * this name. It is a plain android.app.Activity and adds nothing.
 */
public class e_2 extends Activity {
}
