/*
 * Draws the launcher screen to a PNG once billing has answered. After installing
 * BillingServiceStandIn it launches through SplashTest.launchWithBilling and waits for the
 * gifbutton1 image. It then draws the decor view into an ARGB bitmap and writes that bitmap to a
 * file.
 */
package mods.monster.school;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under its host Robolectric (README): the billing stand-in, unpaid, then the
 * launcher activity; writes target/start.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        BillingServiceStandIn.install(RuntimeEnvironment.getApplication());
        View screen = SplashTest.launchWithBilling().getWindow().getDecorView();
        // The image loads in the background; drawing before it arrives would capture an empty
        // button.
        SplashTest.idleUntil(() -> screen.<android.widget.ImageView>findViewById(R.id.gifbutton1).getDrawable() != null);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so a target directory must
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality argument has no effect on lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
