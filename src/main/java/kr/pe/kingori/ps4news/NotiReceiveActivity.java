/*
 * Declares an activity with no overrides, so it behaves as a bare Activity.
 */
package kr.pe.kingori.ps4news;

import android.app.Activity;

public class NotiReceiveActivity extends Activity {

}
