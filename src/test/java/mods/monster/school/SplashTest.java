/*
 * Robolectric checks of the launcher splash screen: its video fragment and subscribe art, and each
 * billing answer. Those answers are no service, unpaid, no price details, a rejected purchase
 * signature and an owned subscription. The checks also cover one-time seeding of the mod table and
 * the policy links. launch resolves the launcher activity from the manifest, and idleUntil polls
 * with real sleeps for work off the main looper. launchWithBilling combines the two, and the other
 * test classes build on these helpers.
 */
package mods.monster.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.BillingServiceStandIn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** The launcher activity from the manifest, started as Android starts it. */
    static AppCompatActivity launch() throws Exception {
        // Restricting the intent to this package keeps resolveActivity from picking another app's
        // launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> type = (Class<? extends AppCompatActivity>) Class.forName(launcher.activityInfo.name);
        AppCompatActivity activity = Robolectric.buildActivity(type, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, while background work (billing, Glide) goes on. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about two seconds, before the assertion below fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // The sleep gives background threads time; idling then runs whatever they posted to
            // the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Launches with the billing stand-in and waits until billing has answered. */
    static AppCompatActivity launchWithBilling() throws Exception {
        AppCompatActivity activity = launch();
        View curtain = activity.findViewById(R.id.zanaveska);
        // Either billing hid the zanaveska view or the activity finished and moved on; both mean
        // billing has answered.
        idleUntil(() -> activity.isFinishing() || curtain.getVisibility() == View.GONE);
        return activity;
    }

    static int rows(Activity activity) {
        // A fresh helper reads what the app has committed to the table.
        return (int) DatabaseUtils.queryNumEntries(new DatabaseH(activity).getReadableDatabase(), DatabaseH.MINES_TABLE_NAME);
    }

    @Test
    public void startShowsVideoFragmentAndSubscribeArt() throws Exception {
        AppCompatActivity activity = launch();
        assertTrue(activity instanceof sandwich);
        // The launcher must be sandwich, holding VideoFragment in uiop.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.uiop) instanceof VideoFragment);
        ImageView button = activity.findViewById(R.id.gifbutton1);
        idleUntil(() -> button.getDrawable() != null);
    }

    @Test
    public void withoutBillingServiceSubscribeShowsBillNs() throws Exception {
        AppCompatActivity activity = launch();
        // No BillingServiceStandIn is installed here, so the subscribe tap gives the bill_ns toast
        // and zanaveska stays visible.
        activity.findViewById(R.id.gifbuttoncontanier).performClick();
        assertEquals(activity.getString(R.string.bill_ns), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zanaveska).getVisibility());
    }

    @Test
    public void unpaidShowsVideoAndPriceOffer() throws Exception {
        BillingServiceStandIn.install(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = launchWithBilling();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vidospizdos));
        assertEquals("android.resource://mods.monster.school/" + R.raw.monster, video.getVideoURIString());
        // The video view only records its URI, so a prepared player is built by hand and passed to
        // the listener to check that it loops and plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("monster"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("monster");
        player.prepare();
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping() && player.isPlaying());
        // The catalogue price is spliced between the resource strings.
        assertEquals(activity.getString(R.string.shorttext1) + "$2.99", text(activity, R.id.podpisota1));
        assertEquals(activity.getString(R.string.texy1) + "$2.99" + activity.getString(R.string.texy2) + "$2.99"
                + activity.getString(R.string.texy3), text(activity, R.id.podpisota2));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutListingDetailsZanochStandsInForThePrice() throws Exception {
        // Clearing the catalogue leaves no price, so the zanoch string takes its place.
        BillingServiceStandIn.install(RuntimeEnvironment.getApplication()).catalogue.clear();
        AppCompatActivity activity = launchWithBilling();
        assertEquals(activity.getString(R.string.shorttext1) + activity.getString(R.string.zanoch), text(activity, R.id.podpisota1));
    }

    @Test
    public void subscribeStartsPurchaseScreenAndABadSignatureShowsBillNs() throws Exception {
        BillingServiceStandIn.install(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = launchWithBilling();
        activity.findViewById(R.id.gifbuttoncontanier).performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        // The purchase flow starts through an IntentSender; sending it records the purchase screen
        // intent on the application.
        request.send();
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BillingServiceStandIn.PURCHASE, screen.getAction());
        assertEquals("best_modmap", screen.getStringExtra("productId"));

        // A well-formed purchase with a signature that fails, so the app must answer with bill_ns
        // and keep the splash open.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("productId", "best_modmap")
                        .put("purchaseToken", "t").put("autoRenewing", true).toString())
                .putExtra("INAPP_DATA_SIGNATURE", "bm90IGEgc2lnbmF0dXJl");
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, result);
        assertEquals(activity.getString(R.string.bill_ns), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void subscribedSkipsPaywallSeedsOnceAndOpensSalmon() throws Exception {
        // An owned subscription skips the paywall: no video fragment, three seeded rows, and
        // salmon started.
        BillingServiceStandIn.install(RuntimeEnvironment.getApplication()).addOwnedSubscription("best_modmap");
        AppCompatActivity activity = launchWithBilling();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.uiop));
        assertEquals(3, rows(activity));
        assertTrue(activity.isFinishing());
        assertEquals(salmon.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second launch must not seed again, so the count stays three.
        AppCompatActivity second = launchWithBilling();
        assertTrue(second.isFinishing());
        assertEquals(3, rows(second));
    }

    /** Hands out a JSON asset whose second row misses its keys while broken is set. */
    @Implements(AssetManager.class)
    public static class ShadowBrokenJson extends ShadowArscAssetManager14 {
        /**
         * Static so the test can switch it between launches from outside the shadow instance.
         */
        static boolean broken;
        @RealObject AssetManager real;

        @Implementation
        protected InputStream open(String fileName) throws IOException {
            // Only JSON assets are replaced; the second list entry is an empty object, so seeding
            // fails on that row.
            if (broken && fileName.endsWith("json")) {
                return new ByteArrayInputStream(("[{\"psp78d_list\":[{\"psp78dt3\":\"a\",\"psp78dd4\":\"b\","
                        + "\"psp78di1\":\"mod1.png\",\"psp78df2\":\"mod1.mcaddon\",\"psp78d_sb\":\"c\"},{}]}]").getBytes());
            }
            // Every other asset comes from the real manager in streaming mode.
            return real.open(fileName, AssetManager.ACCESS_STREAMING);
        }
    }

    @Test
    @Config(shadows = ShadowBrokenJson.class)
    public void aFailedFirstSeedingIsDoneAgainOnTheNextLaunch() throws Exception {
        BillingServiceStandIn.install(RuntimeEnvironment.getApplication()).addOwnedSubscription("best_modmap");
        ShadowBrokenJson.broken = true;
        launchWithBilling();
        // The first launch seeded from the broken JSON; the next one, with the real asset, must
        // reach all three rows, so a partial first seeding is not counted as done.
        ShadowBrokenJson.broken = false;
        assertEquals(3, rows(launchWithBilling()));
    }

    @Test
    public void policyLinksOpenTheirUrls() throws Exception {
        AppCompatActivity activity = launch();
        activity.findViewById(R.id.pptlink).performClick();
        // Each intent is read right after its tap, since getNextStartedActivity removes it from
        // the queue.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.toclink).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(activity.getString(R.string.fhfjdf_privpolicy), policy.getDataString());
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(activity.getString(R.string.fgdjdjs_trmsfuse), terms.getDataString());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
