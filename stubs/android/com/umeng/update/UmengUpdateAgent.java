/*
 * Stand-in for Umeng's update checker (com.umeng.update.UmengUpdateAgent): no update server, so
 * no new version is ever offered and nothing is shown (the app sets no update listener).
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }
}
