/*
 * Splash screen: shows activity_prime, plays VideoFragment in R.id.uiop, then runs a progress
 * animation that both seeds the database and moves on. The animation is built in onCreate but only
 * starts when stopVideo is called. Its start listener runs createDb, and its end listener opens
 * salmon and closes this screen. createDb fills the mines table from the first JSON file in the
 * assets root, but only when ifDbCreated finds no rows, so later launches skip the import.
 */
package mods.monster.school;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sandwich extends AppCompatActivity {

    /**
     * Created in onCreate, so stopVideo needs onCreate to have run first.
     */
    private ObjectAnimator anim;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime);

        ProgressBar loadingBar = findViewById(R.id.loading);
        // Drives the bar's progress from 0 to 100 over 3000 ms, fast at first and slowing toward
        // the end.
        anim = ObjectAnimator.ofInt(loadingBar, "progress", 0, 100);
        anim.setDuration(3000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Called inside anim.start() on the caller's thread, so the whole import runs
                // before the bar begins to move.
                createDb();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Intent intent = new Intent(sandwich.this, salmon.class);
                startActivity(intent);
                // finish removes the splash screen, so pressing Back in salmon does not return to
                // it.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        startVideo();
    }

    private void startVideo() {

        VideoFragment videoFragment = new VideoFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.uiop, videoFragment).commit();

    }

    public void stopVideo() {
        anim.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing library starts the purchase screen from this activity; VideoFragment hands
        // its result to the billing processor.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void changeStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor and setNavigationBarColor only take effect when the window draws its
        // own system bar backgrounds, which this flag turns on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#3D2E2D"));
        window.setNavigationBarColor(Color.parseColor("#633629"));
    }

    /**
     * True once the database file holds rows; an empty table, left when seeding failed, counts as
     * not created.
     */
    private static boolean ifDbCreated(Context context) {
        // A missing file returns false before the helper is opened.
        File file = context.getDatabasePath(DatabaseH.MINES_DB_FILE_NAME);
        if (!file.exists()) return false;
        DatabaseH db = new DatabaseH(context);
        long rows = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), DatabaseH.MINES_TABLE_NAME);
        // The helper is closed right after counting, before createDb opens its own.
        db.close();
        return rows > 0;
    }

    /**
     * Returns the first name in the asset root listing that ends in json, with or without a dot,
     * such as data.json. Returns an empty string when nothing matches or when listing throws.
     */
    private static String getJsonFileName(Context context) {
        String result = "";
        AssetManager assetManager = context.getAssets();
        try {
            String[] assetsArray = assetManager.list("");
            int it = 0;
            while (it < assetsArray.length) {
                if (assetsArray[it].endsWith("json")) {
                    result = assetsArray[it];
                    break;
                }
                it++;
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void createDb() {
        changeStatusBar(this);
        try {
            if (!ifDbCreated(this)) {
                // The buffer is sized by available() and filled with a single read, then decoded
                // as UTF-8.
                InputStream is = getAssets().open(getJsonFileName(this));
                int size = is.available();
                byte[] buff = new byte[size];
                is.read(buff);
                is.close();
                String jsonFile = new String(buff, StandardCharsets.UTF_8);
                // The file must hold a JSON array whose first object carries the MAIN_ARRAY_NAME
                // array. Any other shape throws JSONException, which is caught below.
                JSONObject obj = new JSONArray(jsonFile).getJSONObject(0);
                JSONArray jA = obj.getJSONArray(DatabaseH.MAIN_ARRAY_NAME);

                DatabaseH db = new DatabaseH(this);
                // One ContentValues is reused for every row. Each column is put again on each
                // pass, so no value carries over from the previous entry.
                ContentValues values = new ContentValues();
                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                // One transaction: an error inside the loop rolls back the rows already inserted.
                sqLiteDatabase.beginTransaction();
                try {
                    for (int i = 0; i < jA.length(); i++) {
                        // Stores the loop index, so the first JSON entry gets position 0 and the
                        // third gets 2, keeping the file's order.
                        values.put(DatabaseH.POSITION_OF_THE_ITEM, i);
                        values.put(DatabaseH.HEADER_OF_THE_ITEM, jA.getJSONObject(i).getString(DatabaseH.HEADER_OF_THE_ITEM));
                        values.put(DatabaseH.DESCRIPTION_OF_THE_ITEM, jA.getJSONObject(i).getString(DatabaseH.DESCRIPTION_OF_THE_ITEM));
                        values.put(DatabaseH.NAME_OF_THE_ITEM_IMAGE, jA.getJSONObject(i).getString(DatabaseH.NAME_OF_THE_ITEM_IMAGE));
                        values.put(DatabaseH.NAME_OF_THE_ITEM_FILE, jA.getJSONObject(i).getString(DatabaseH.NAME_OF_THE_ITEM_FILE));
                        values.put(DatabaseH.COLUMN_OF_FAVORITES, 0); // default value for heart is "0"
                        values.put(DatabaseH.COLUMN_OF_DICH, jA.getJSONObject(i).getString(DatabaseH.COLUMN_OF_DICH));
                        sqLiteDatabase.insert(DatabaseH.MINES_TABLE_NAME, null, values);
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } finally {
                    // Commits only when setTransactionSuccessful was reached. A JSONException from
                    // the loop still passes through here on its way to the outer catch.
                    sqLiteDatabase.endTransaction();
                }
            }
        } catch (IOException | JSONException e) {
            // The table is left empty, so the next launch seeds again.
            e.printStackTrace();
        }
    }
}
