/*
 * Empty common base for plain activities; it adds nothing to Activity.
 */
package com.milavia.tv.vsmart.activity.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
