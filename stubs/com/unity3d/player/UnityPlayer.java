// Stand-in for Unity's player: UnitySendMessage hands a message to the game's C# objects. With no
// engine here, each message is logged as one line under the tag "Unity", as
// "gameObject.method(message)", which is what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
