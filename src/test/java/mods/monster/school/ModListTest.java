/*
 * Robolectric checks of the mod list. They cover one row per asset mod, the heart toggling the
 * favorite column, and the favorites tab with its unfavorite. They also cover opening the detail
 * from both tabs. The static helpers reach rows through the RecyclerView and read the table
 * directly; DetailTest reuses them.
 */
package mods.monster.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModListTest {

    /** The splash goes on (the test's own call), seeds the database and starts salmon as it does. */
    static salmon openSalmon() throws Exception {
        // The cast fails unless the launcher activity is sandwich.
        sandwich splash = (sandwich) SplashTest.launch();
        splash.stopVideo();
        // Three seconds of looper time let the splash finish and start the next activity;
        // Robolectric only records that intent, so it is replayed here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        salmon activity = Robolectric.buildActivity(salmon.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(salmon activity, int position) {
        // Idling lays out pending adapter changes; findViewHolderForAdapterPosition gives null for
        // a row not laid out, which makes this throw.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.fmf_list_lines);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rowCount(salmon activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Counts adapter items, not laid-out views, so rows off screen are included.
        return ((RecyclerView) activity.findViewById(R.id.fmf_list_lines)).getAdapter().getItemCount();
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.li_header_text)).getText().toString();
    }

    static int heartIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.li_heart_image_lines)).getDrawable()).getCreatedFromResId();
    }

    static int heartInDb(salmon activity, int posOfMod) {
        try (Cursor c = new DatabaseH(activity).getReadableDatabase().rawQuery(
                "SELECT ifItHasTheHeart FROM dbformods WHERE posOfMod = ?", new String[]{String.valueOf(posOfMod)})) {
            // moveToFirst fails when no row has that posOfMod, and getInt then throws.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static JSONArray mods(salmon activity) throws Exception {
        // Decodes mods.json as UTF-8 and returns the psp78d_list array of its first object, whose
        // order is the expected row order.
        return new JSONArray(new String(activity.getAssets().open("mods.json").readAllBytes(), "UTF-8"))
                .getJSONObject(0).getJSONArray("psp78d_list");
    }

    @Test
    public void listShowsEveryModOfTheAsset() throws Exception {
        salmon activity = openSalmon();
        JSONArray mods = mods(activity);
        assertEquals(mods.length(), rowCount(activity));
        for (int i = 0; i < mods.length(); i++) {
            View row = row(activity, i);
            assertEquals(mods.getJSONObject(i).getString("psp78dt3"), name(row));
            assertEquals(mods.getJSONObject(i).getString("psp78dd4"),
                    ((TextView) row.findViewById(R.id.li_description_text)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.li_large_rounded_image)).getDrawable());
            // Freshly seeded rows are all unfavorited.
            assertEquals(R.drawable.brown_h, heartIcon(row));
        }
        // In all-rows mode the red mods button shows in place of the plain one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_mod_button_red).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ma_mod_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_fav_button).getVisibility());
    }

    @Test
    public void heartTogglesFavouriteInDatabaseAndIcon() throws Exception {
        salmon activity = openSalmon();
        row(activity, 1).findViewById(R.id.li_heart_image_lines).performClick();
        // Only posOfMod 1 changes; row 0 staying 0 shows the update touches one row.
        assertEquals(1, heartInDb(activity, 1));
        assertEquals(0, heartInDb(activity, 0));
        assertEquals(R.drawable.red_h, heartIcon(row(activity, 1)));
        row(activity, 1).findViewById(R.id.li_heart_image_lines).performClick();
        assertEquals(0, heartInDb(activity, 1));
        assertEquals(R.drawable.brown_h, heartIcon(row(activity, 1)));
    }

    @Test
    public void favouritesTabListsOnlyFavouritesAndItsHeartRemovesOne() throws Exception {
        salmon activity = openSalmon();
        JSONArray mods = mods(activity);
        row(activity, 1).findViewById(R.id.li_heart_image_lines).performClick();
        row(activity, 2).findViewById(R.id.li_heart_image_lines).performClick();
        // With rows 1 and 2 favorited, the favorites tab shows them as items 0 and 1.
        activity.findViewById(R.id.ma_fav_button).performClick();
        assertEquals(2, rowCount(activity));
        assertEquals(mods.getJSONObject(1).getString("psp78dt3"), name(row(activity, 0)));
        assertEquals(mods.getJSONObject(2).getString("psp78dt3"), name(row(activity, 1)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_fav_button_red).getVisibility());

        // Unfavoriting item 0 clears posOfMod 1, leaves 2 set, and moves the remaining mod up to
        // item 0.
        row(activity, 0).findViewById(R.id.li_heart_image_lines).performClick();
        assertEquals(0, heartInDb(activity, 1));
        assertEquals(1, heartInDb(activity, 2));
        assertEquals(1, rowCount(activity));
        assertEquals(mods.getJSONObject(2).getString("psp78dt3"), name(row(activity, 0)));
    }

    @Test
    public void rowImageOpensDetailOfThatModFromEitherTab() throws Exception {
        salmon activity = openSalmon();
        JSONArray mods = mods(activity);
        // In all-rows mode list position 2 opens mod 2.
        assertNotNull(DetailTest.openDetail(activity, 2));
        assertEquals(mods.getJSONObject(2).getString("psp78dt3"), SplashTest.text(activity, R.id.text_name));

        // Back on the all-rows tab, row 2 is favorited, so the favorites list then holds mod 2
        // alone as item 0.
        activity.startFragment(0);
        row(activity, 2).findViewById(R.id.li_heart_image_lines).performClick();
        activity.findViewById(R.id.ma_fav_button).performClick();
        // Item 0 of the favorites tab must open mod 2, which checks the favoritePositions mapping.
        assertNotNull(DetailTest.openDetail(activity, 0));
        assertEquals(mods.getJSONObject(2).getString("psp78dt3"), SplashTest.text(activity, R.id.text_name));
    }
}
