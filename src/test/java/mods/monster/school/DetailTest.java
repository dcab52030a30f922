/*
 * Robolectric checks of the mod detail screen reached from the list. They cover what it shows
 * through data binding and its own heart button. They also cover going back to the tab it was
 * opened from and the two presses of the download button. The static helpers build on
 * ModListTest.openSalmon, so each case starts from a seeded table in the salmon activity.
 */
package mods.monster.school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import mods.monster.school.databinding.FragmentModInstallAndLargeImageViewFragmentBindingImpl;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The image tap makes ModListFragment replace itself; idling lets that transaction commit
     * before the lookup by tag, which would otherwise give null.
     */
    static ModInstallAndLargeImageViewFragment openDetail(salmon activity, int row) {
        ModListTest.row(activity, row).findViewById(R.id.li_large_rounded_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ModInstallAndLargeImageViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DatabaseH.NAME_OF_THE_ITEM_IMAGE);
    }

    /**
     * Gives the resource id the detail heart drawable was built from, so checks compare ids rather
     * than images.
     */
    static int heartIcon(salmon activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.button_heart)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsTheModAndItsHeartThroughDataBinding() throws Exception {
        salmon activity = ModListTest.openSalmon();
        JSONArray mods = ModListTest.mods(activity);
        // Favoriting row 1 from the list first makes the red heart below show that the detail
        // reflects the stored value.
        ModListTest.row(activity, 1).findViewById(R.id.li_heart_image_lines).performClick();
        ModInstallAndLargeImageViewFragment detail = openDetail(activity, 1);
        // The binding must be the data binding implementation and the same object DataBindingUtil
        // finds on the fragment's view.
        assertTrue(detail.fragmentLinesListBinding instanceof FragmentModInstallAndLargeImageViewFragmentBindingImpl);
        assertSame(detail.fragmentLinesListBinding, DataBindingUtil.getBinding(detail.getView()));
        // List row 1 matches asset object 1, since rows are seeded in asset order.
        assertEquals(mods.getJSONObject(1).getString("psp78dt3"), SplashTest.text(activity, R.id.text_name));
        assertEquals(mods.getJSONObject(1).getString("psp78dd4"), SplashTest.text(activity, R.id.text_main));
        assertNotNull(((ImageView) activity.findViewById(R.id.image_large)).getDrawable());
        assertEquals(R.drawable.ic_red_activated_heart, heartIcon(activity));
    }

    @Test
    public void detailHeartFlipsFavouriteInDatabaseAndIcon() throws Exception {
        salmon activity = ModListTest.openSalmon();
        // Row 2 starts unfavorited, so two presses cover both directions and end where they began.
        openDetail(activity, 2);
        assertEquals(R.drawable.ic_brown_not_activated_heart, heartIcon(activity));
        activity.findViewById(R.id.button_heart).performClick();
        // heartInDb takes posOfMod, which equals the list row in all-rows mode.
        assertEquals(1, ModListTest.heartInDb(activity, 2));
        assertEquals(R.drawable.ic_red_activated_heart, heartIcon(activity));
        activity.findViewById(R.id.button_heart).performClick();
        assertEquals(0, ModListTest.heartInDb(activity, 2));
        assertEquals(R.drawable.ic_brown_not_activated_heart, heartIcon(activity));
    }

    @Test
    public void backButtonAndBackKeyReturnToTheOpeningTab() throws Exception {
        salmon activity = ModListTest.openSalmon();
        // First pass: opened from the all-rows tab, the on-screen back button must return to tab
        // 0.
        openDetail(activity, 0);
        activity.findViewById(R.id.button_back).performClick();
        assertListOfTab(activity, 0);

        // Second pass: favoriting row 0 and switching tabs makes it the only favorites item, so
        // the hardware back key must return to tab 1.
        ModListTest.row(activity, 0).findViewById(R.id.li_heart_image_lines).performClick();
        activity.findViewById(R.id.ma_fav_button).performClick();
        openDetail(activity, 0);
        // Down and up are both sent, as a real key press produces them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertListOfTab(activity, 1);
    }

    static void assertListOfTab(salmon activity, int tab) {
        // Idling runs pending fragment transactions; then the detail tag must be gone and the
        // container must hold a ModListFragment in the given mode, or the cast throws.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DatabaseH.NAME_OF_THE_ITEM_IMAGE));
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragments_in_main_activity);
        assertEquals(tab, ((ModListFragment) list).startedFragment);
    }

    /** Opens the detail of the first mod, grants the storage permissions it asks for, and presses download twice. */
    static salmon downloadTwice(boolean gameInstalled) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installing a package with the game's name decides which branch the second press takes.
        if (gameInstalled) {
            PackageInfo game = new PackageInfo();
            game.packageName = "com.mojang.minecraftpe";
            game.applicationInfo = new ApplicationInfo();
            game.applicationInfo.packageName = game.packageName;
            shadowOf(app.getPackageManager()).installPackage(game);
        }
        salmon activity = ModListTest.openSalmon();
        openDetail(activity, 0);
        activity.findViewById(R.id.button_download).performClick();
        // The first press only asks for the two storage permissions; Robolectric records the
        // request without answering, so the grant and the result callback are done here by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                asked.requestedPermissions);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TextView label = activity.findViewById(R.id.text_download);
        assertEquals(activity.getString(R.string.now_downloading_text), label.getText().toString());
        // The label turns to the install text only after main-looper time passes; idling for two
        // seconds runs that delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.button_install_text), label.getText().toString());
        // The second press acts on the downloaded mod; the callers check what it started.
        activity.findViewById(R.id.button_download).performClick();
        return activity;
    }

    @Test
    public void downloadWithGameCopiesModAndHandsItToTheGame() throws Exception {
        salmon activity = downloadTwice(true);
        // The mod asset must be copied byte for byte into the app's files directory under its own
        // name.
        File copy = new File(activity.getFilesDir(), "mod1.mcaddon");
        assertArrayEquals(activity.getAssets().open("flowers/mod1.mcaddon").readAllBytes(), Files.readAllBytes(copy.toPath()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The mod goes out as a content URI of the app's own authority, with read permission
        // granted, not as a file path.
        assertEquals("content", view.getData().getScheme());
        assertEquals("mods.monster.school.fileIdpProv", view.getData().getAuthority());
        assertEquals("application/octet-stream", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void downloadWithoutGameOpensStorePageOrToastsWhenNothingTakesIt() throws Exception {
        salmon activity = downloadTwice(false);
        // Without the game, the second press opens the game's store page.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"), store.getData());

        // With checkActivities on, starting an intent nothing resolves throws, so the third press
        // takes the not-installed toast path.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.button_download).performClick();
        assertEquals(activity.getString(R.string.not_installed_text), ShadowToast.getTextOfLatestToast());
    }
}
