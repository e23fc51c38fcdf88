/*
 * An empty activity with no layout or behaviour of its own.
 */
package com.dralaren.warman.activity;

import android.app.Activity;

public class ActivityScanQR extends Activity {
}
