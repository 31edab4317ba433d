/*
 * Stand-in for Umeng social's single-sign-on handler type (com.umeng.socialize.sso.UMSsoHandler):
 * MainBaseActivity hands it activity results. The share stand-in signs in to no platform, so no
 * handler is ever returned.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {

    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
