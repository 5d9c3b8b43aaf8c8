package com.pelsavia.FnPS;

import android.util.Log;

/**
 * Writes the program's messages to Android's log.
 */
public class FnPLog {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
