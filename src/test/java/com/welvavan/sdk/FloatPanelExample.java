/*
 * A Robolectric test that opens the float panel as a game would and writes a PNG of it. It starts
 * a StubServer on stubs/data and can switch the resources to landscape. It then builds a plain
 * Activity to play the game, initializes SdkConfig with the orientation and server url, and
 * launches the panel through HlxMainActivity.startActivity. After about two seconds of waiting it
 * draws the panel's decor view into a bitmap under target; the native graphics mode makes that
 * drawing produce real pixels.
 */
package com.welvavan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welvavan.sdk.floatview.startup.HlxMainActivity;
import com.welvavan.sdk.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the game's part, opens the float panel against the stand-in server and saves
 * a screenshot. Run it with mvn -q test -Dtest=FloatPanelExample [-Dorientation=landscape].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatPanelExample {
    @Test
    public void openFloatPanel() throws Exception {
        StubServer server = new StubServer(new File("stubs/data"));
        // Any value other than "landscape", or none, gives portrait.
        boolean landscape = "landscape".equals(System.getProperty("orientation"));
        if (landscape) {
            // The qualifiers are set before any activity is built, so the resources load in
            // landscape.
            RuntimeEnvironment.setQualifiers("w800dp-h360dp-land");
        }
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().init(game, landscape ? SdkConfig.Oriention.ORIENTATION_LANDSCAPE
                : SdkConfig.Oriention.ORIENTATION_PORTRAIT, server.url());
        HlxMainActivity.startActivity(game);

        // Bring up the activity the game started, then wait for the server's replies.
        Intent started = shadowOf(game).getNextStartedActivity();
        HlxMainActivity panel = Robolectric.buildActivity(HlxMainActivity.class, started).setup().get();
        // 100 rounds of 20 ms real sleep plus 20 ms of looper time give replies from other threads
        // about two seconds to arrive.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        View decor = panel.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/float-panel.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the float panel: " + file.getAbsolutePath());
        server.stop();
    }
}
