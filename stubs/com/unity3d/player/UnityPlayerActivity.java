// Stand-in for Unity's player activity: the engine can't run here, so this is a plain Activity
// that SdkActivity extends.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
