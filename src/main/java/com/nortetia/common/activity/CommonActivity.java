package com.nortetia.common.activity;

import android.app.Activity;

/**
 * Base of the account screens (splash, login, register, pay ...); each sets its own layout.
 */
public class CommonActivity extends Activity {
}
