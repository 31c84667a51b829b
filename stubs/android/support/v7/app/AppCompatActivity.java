/*
 * Stand-in for appcompat-v7's AppCompatActivity. That library is served only as an AAR whose code
 * needs its own merged resources, which this Maven build cannot produce. ImageEditingActivity
 * calls only android.app.Activity's members, so the stand-in adds nothing to Activity.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * This lacks appcompat's support action bar and its check for a Theme.AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
