/*
 * Empty common base for fragment-hosting activities; it adds nothing to FragmentActivity.
 */
package com.milavia.tv.vsmart.activity.base;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
