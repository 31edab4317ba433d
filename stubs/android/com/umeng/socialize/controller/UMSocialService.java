/*
 * Stand-in for Umeng's social share service (com.umeng.socialize.controller.UMSocialService): the
 * share board is Android's own share chooser (ACTION_SEND with the share text).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String text) {
        shareContent = text;
    }

    /** Opens the chooser of apps that can share the text set by setShareContent. */
    public void openShare(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareContent);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
