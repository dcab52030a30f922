/*
 * Main activity that hosts the list fragment and two tab buttons, each drawn as a plain layout and
 * a red layout. startFragment puts a fresh ModListFragment into the container with the chosen mode
 * and swaps which layouts are visible. The detail fragment calls startFragment again when going
 * back. System bar colours are set once in onCreate.
 */
package mods.monster.school;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class salmon extends AppCompatActivity {
    RelativeLayout favButton;
    RelativeLayout modButton;
    RelativeLayout favButtonRed;
    RelativeLayout modButtonRed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        modButton=findViewById(R.id.ma_mod_button);
        favButton=findViewById(R.id.ma_fav_button);
        favButtonRed=findViewById(R.id.ma_fav_button_red);
        modButtonRed=findViewById(R.id.ma_mod_button_red);
        changeStatusBar(this);
        // Click listeners go only on the plain layouts, so the red one shown for the active tab
        // does not react to taps.
        modButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(0);
            }
        });
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(1);
            }
        });
        startFragment(0);
    }
    public static void  changeStatusBar(Activity activity){
        Window window=activity.getWindow();
        // Without this flag the window does not draw its own bar backgrounds, and the colours set
        // below are not applied.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#DFA579"));
        //block of changing navigation bar color
        window.setNavigationBarColor(Color.parseColor("#D4BFB6"));
    }
    public void startFragment(int pos){
        Fragment f=new ModListFragment();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragments_in_main_activity,f);
        Bundle bundle=new Bundle();
        // The mode reaches the list fragment under the MAIN_ARRAY_NAME key.
        bundle.putInt(DatabaseH.MAIN_ARRAY_NAME,pos);
        f.setArguments(bundle);
        transaction.commit();
        // Mode 0 shows the red mod layout and the plain favourites layout; any other value shows
        // the opposite pair.
        if(pos==0){
            favButtonRed.setVisibility(View.GONE);
            modButton.setVisibility(View.GONE);
            modButtonRed.setVisibility(View.VISIBLE);
            favButton.setVisibility(View.VISIBLE);
        }else {
            favButtonRed.setVisibility(View.VISIBLE);
            modButton.setVisibility(View.VISIBLE);
            favButton.setVisibility(View.GONE);
            modButtonRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        //the detail fragment is tagged with NAME_OF_THE_ITEM_IMAGE; if it is shown, go back to the list it was opened from
        Fragment f=getSupportFragmentManager().findFragmentByTag(DatabaseH.NAME_OF_THE_ITEM_IMAGE);
        if(f==null){
            super.onBackPressed();
        }else {
            // Reuses the static mode the detail fragment stored when it was opened.
            startFragment(ModInstallAndLargeImageViewFragment.fromWhatFragItHasBeenStarted);
        }
    }
}
