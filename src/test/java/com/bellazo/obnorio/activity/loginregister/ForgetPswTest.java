/*
 * Walks the forgotten-password flow across three screens: phone entry, code entry with a resend
 * countdown, and a new password. The code is read from the test server, so the real texted code is
 * typed. The reset is proven by logging in with the new password and being refused with the old
 * one. Other tests cover an unregistered phone, a wrong code that is only refused at the final
 * step, and the back key on the new-password screen, which asks before it closes.
 */
package com.bellazo.obnorio.activity.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.bellazo.obnorio.ScreenTestBase;
import com.vallatec.xiaolin.R;

@RunWith(RobolectricTestRunner.class)
public class ForgetPswTest extends ScreenTestBase {

    @Test
    public void passwordIsResetWithTheTextedCodeAndOnlyTheNewOneLogsIn() throws Exception {
        registerAndLogin("13400000001", "小林");
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.textview_notRemeberPsw).performClick();
        Activity phone = launch(nextStarted(login));
        Button sure = (Button) phone.findViewById(R.id.button_surePhoneNumber);
        // The confirm button is disabled while the phone field is still empty.
        assertFalse(sure.isEnabled());
        setText(phone, R.id.edittext_inputPhoneNumber, "13400000001");
        sure.performClick();

        Activity code = launch(nextStarted(phone));
        assertEquals("验证码已发送至：13400000001\n请耐心等待", text(code, R.id.textView_senPhoneNumber));
        Button resend = (Button) code.findViewById(R.id.button_sendagain);
        assertFalse(resend.isEnabled());
        // Waiting for the 119-second label shows that the resend countdown has begun ticking after
        // the code was sent.
        idleUntil("no countdown", () -> resend.getText().toString().equals("119秒后重新发送"));
        // server.lastCode returns the code the test server texted to this number.
        setText(code, R.id.edittext_verficationCode, server.lastCode("13400000001"));
        code.findViewById(R.id.button_register1_sureMessage).performClick();

        Activity newPassword = launch(nextStarted(code));
        Button confirm = (Button) newPassword.findViewById(R.id.button_register2);
        setText(newPassword, R.id.edittext_register2_password, "newpass1");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        idleUntil("password not reset", () -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the new-password screen finishes itself.
        assertTrue(newPassword.isFinishing());

        // A login with the new password goes on to the school screen, while the old PASSWORD must
        // now produce the login_fail toast.
        assertStarted(ChoiceSchoolActivity.class, nextStarted(typeLogin("13400000001", "newpass1")));
        LoginActivity old = typeLogin("13400000001", PASSWORD);
        idleUntil("old password still accepted",
                () -> old.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownPhoneAndWrongCodeAreRefused() throws Exception {
        Activity phone = launch(ForgetPswActivity.class);
        setText(phone, R.id.edittext_inputPhoneNumber, "13400000002");
        phone.findViewById(R.id.button_surePhoneNumber).performClick();
        // The refusal toast arrives only after the server answers, so the test waits for it. No
        // code screen may start.
        idleUntil("unknown phone not refused", () -> "该手机号还未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(phone).getNextStartedActivity());

        // the server that texted the code checks it: a wrong one leaves the password as it was
        registerAndLogin("13400000002", "小林");
        // The phone field still holds the number typed above; the same click is repeated now that
        // the number is registered.
        phone.findViewById(R.id.button_surePhoneNumber).performClick();
        Activity code = launch(nextStarted(phone));
        // Chooses a code that cannot match the texted one: 222222 if the server sent 111111,
        // otherwise 111111.
        setText(code, R.id.edittext_verficationCode, server.lastCode("13400000002").equals("111111") ? "222222" : "111111");
        code.findViewById(R.id.button_register1_sureMessage).performClick();
        Activity newPassword = launch(nextStarted(code));
        setText(newPassword, R.id.edittext_register2_password, "newpass1");
        newPassword.findViewById(R.id.button_register2).performClick();
        idleUntil("wrong code not refused", () -> "修改密码失败！".equals(ShadowToast.getTextOfLatestToast()));
        // This login is the check that the wrong code left the original password working.
        login("13400000002");
    }

    @Test
    public void backKeyOnNewPasswordAsksBeforeLeaving() throws Exception {
        // Opened directly with the username and code extras that the code screen would otherwise
        // pass on.
        Activity newPassword = launch(new Intent(RuntimeEnvironment.getApplication(), ForgetPsw_setpswActivity.class)
                .putExtra("username", "13400000003").putExtra("code", "123456"));
        pressBack(newPassword);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Until a dialog button is pressed, the screen stays open; only the positive button makes
        // it finish.
        assertFalse(newPassword.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("confirmed but not closed", newPassword::isFinishing);
    }
}
