/*
 * Runs registration end to end and checks a refusal case. The main test picks and crops a head
 * photo, asks for a code, watches the resend countdown, fills the form and registers. It then
 * chooses a school and campus and checks what was stored locally and on the server. The second
 * test covers a phone that is already taken and a wrong code. Two helpers script the photo picker
 * and cropper and fetch the texted code, and both need a RegisterMainActivity.
 */
package com.bellazo.obnorio.activity.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.util.Persistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.vallatec.xiaolin.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterMainActivityTest extends ScreenTestBase {

    @Test
    public void newUserRegistersWithHeadPhotoThenChoosesSchoolAndCampus() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.login_register).performClick();
        // The cast is needed because launching an intent yields a plain Activity, while the
        // helpers take a RegisterMainActivity.
        RegisterMainActivity register = (RegisterMainActivity) launch(nextStarted(login));
        pickHeadPhoto(register);
        String code = sendCode(register, "13500000001");
        Button resend = (Button) register.findViewById(R.id.button_sendagain);
        // idleFor moves the main looper's clock forward. The button is still disabled at 119
        // seconds and enabled by 121, so re-enabling happens in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());

        setText(register, R.id.edittext_verficationCode, code);
        setText(register, R.id.edittext_password, PASSWORD);
        setText(register, R.id.edittext_nickname, "新同学");
        ((RadioButton) register.findViewById(R.id.radio_female)).setChecked(true);
        register.findViewById(R.id.button_logon).performClick();
        Activity school = launch(nextStarted(register));
        assertStarted(ChoiceSchoolActivity.class, school.getIntent());
        // The school 北大 is picked, then the campus at position 1, and the flow ends on the main
        // screen.
        assertStarted(MainFragmentActivity.class, pickCampus(launch(pickSchool(school, "北大")), 1));

        // what the register path stored is what it reads back
        Persistence registering = PersistenceManager.getInstance(school).getRegisterUserPersistence();
        // The register persistence holds both ids as Integers: school 1 and the campus id 2 from
        // the server's data.
        assertEquals(Integer.valueOf(1), registering.get("schoolId", Integer.class));
        assertEquals(Integer.valueOf(2), registering.get("schoolAreaId", Integer.class));
        assertFalse(PersistenceManager.getInstance(school).getAutoLoginPersistence().getAll().toString().contains(PASSWORD));
        User user = login("13500000001");
        assertEquals("新同学", user.getNickname());
        // The female radio button is sent as gender 1.
        assertEquals(Integer.valueOf(1), user.getGender());
        assertEquals(Integer.valueOf(2), user.getSchoolAreaId());
        // A photo URL under the test server's /images/ path shows the cropped head photo was
        // uploaded.
        assertTrue(user.getPhotoUrl().startsWith(server.getBaseUrl() + "/images/"));
    }

    @Test
    public void takenPhoneAndWrongCodeAreRefused() throws Exception {
        registerAndLogin("13500000002", "老同学");
        RegisterMainActivity register = launch(RegisterMainActivity.class);
        pickHeadPhoto(register);
        setText(register, R.id.edittext_phonenum, "13500000002");
        register.findViewById(R.id.button_sendagain).performClick();
        idleUntil("taken phone not refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the send button stays enabled, so no countdown was started.
        assertTrue(register.findViewById(R.id.button_sendagain).isEnabled());

        String code = sendCode(register, "13500000003");
        // Chooses a code guaranteed to differ from the texted one, as in the forgotten-password
        // test.
        setText(register, R.id.edittext_verficationCode, code.equals("111111") ? "222222" : "111111");
        setText(register, R.id.edittext_password, PASSWORD);
        setText(register, R.id.edittext_nickname, "新同学");
        register.findViewById(R.id.button_logon).performClick();
        idleUntil("wrong code not refused", () -> "注册失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code is refused at registration itself, and no next screen is started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /** Picks a local picture and lets the cropper hand back a bitmap, as MainBaseActivity expects. */
    private static void pickHeadPhoto(RegisterMainActivity register) {
        register.findViewById(R.id.add_user_head).performClick();
        // The first dialog item is the local-picture choice, as the GET_CONTENT check below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning a content Uri from the picker makes the screen ask for a crop of that picture.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(register).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries its bitmap in the "data" extra; a tiny 8×8 bitmap is enough to
        // set the image.
        shadowOf(register).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertNotNull(((ImageView) register.findViewById(R.id.add_user_head)).getDrawable());
    }

    /** Asks for a code for the phone; returns the code the server texted to it. */
    private String sendCode(RegisterMainActivity register, String phone) {
        setText(register, R.id.edittext_phonenum, phone);
        register.findViewById(R.id.button_sendagain).performClick();
        idleUntil("code not sent", () -> ("验证码已发送至：" + phone).equals(ShadowToast.getTextOfLatestToast()));
        // A disabled send button after the toast means the resend countdown has started.
        assertFalse(register.findViewById(R.id.button_sendagain).isEnabled());
        return server.lastCode(phone);
    }
}
