/*
 * Stand-in for Umeng feedback's agent (com.umeng.fb.FeedbackAgent): there is no feedback server,
 * so sync finds no replies to fetch.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }
}
