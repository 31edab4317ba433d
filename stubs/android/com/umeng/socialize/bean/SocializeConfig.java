/*
 * Stand-in for Umeng social's configuration (com.umeng.socialize.bean.SocializeConfig): the share
 * stand-in signs in to no platform, so there is no sign-on handler for any request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
