/*
 * Stand-in for the phone: starts the backend stand-in, launches the app under Robolectric from its
 * launcher (MainAplication, StartActivity), lets the splash pass, follows it to the screen it opens
 * and writes that screen to target/screen.png. Run by the README's start command; not a test.
 */
package org.obnorio.phone;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.server.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bellazo.obnorio.activity.start.StartActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneLauncher {

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("phone.serverPort", 0));
        System.setProperty("obnorio.server", server.getBaseUrl());
        try {
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(start).getNextStartedActivity();
            }
            Activity screen = next == null ? start : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Reached " + screen.getClass().getName() + "; screen written to target/screen.png");
        } finally {
            server.stop();
        }
    }
}
