/*
 * Shows one item from the database table in large form: its asset image, title, description, a
 * favourite toggle, and a button that copies the item's file out of the assets and hands it to
 * another app. onCreateView opens the database and a cursor over the whole table, moves the cursor
 * to the row number passed in the arguments, and reads every field from that row; onDestroyView
 * closes both. The download button first needs storage permission and goes through
 * downloadOrInstall, which calls installToGame on later presses. The back button hands the stored
 * list mode back to the salmon activity.
 */
package mods.monster.school;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import mods.monster.school.databinding.FragmentModInstallAndLargeImageViewFragmentBinding;

public class ModInstallAndLargeImageViewFragment extends Fragment {
    /**
     * Static so that salmon.onBackPressed can read it without a reference to this fragment. It
     * holds the mode passed to startFragment, 0 or 1 from salmon's buttons, and each opened
     * instance overwrites it.
     */
    static int fromWhatFragItHasBeenStarted;
    private SQLiteDatabase dbSqLite;
    private Cursor cursor;
    private String importedPackName="";
    FragmentModInstallAndLargeImageViewFragmentBinding fragmentLinesListBinding;
    private boolean downloaded=false;
    /**
     * Favourite flag of the shown row, 1 meaning favourite; kept in step with the heart icon and
     * the database column.
     */
    private int ifHeartIsRed=0;
    int receivedItemNumber=0;
    /**
     * Request code matched in onRequestPermissionsResult to tell this request apart.
     */
    public static final int PERMISSION_ID=15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLinesListBinding=DataBindingUtil.inflate(inflater,R.layout.fragment_mod_install_and_large_image_view_fragment,container,false);
        View view=fragmentLinesListBinding.getRoot();
        Bundle bundle=getArguments();
        dbSqLite=new DatabaseH(getActivity()).getWritableDatabase();
        cursor=dbSqLite.query(DatabaseH.MINES_TABLE_NAME,null,null,null,null,null,null);
        if(bundle!=null){
            receivedItemNumber=bundle.getInt(DatabaseH.COLUMN_OF_DICH);
            fromWhatFragItHasBeenStarted=bundle.getInt("from_what_frag_started_many_f_fragment");
            // The cursor covers the table in query order, so the argument is used as a row index;
            // the heart update later uses the same number as the POSITION column value.
            cursor.moveToPosition(receivedItemNumber);
        }
        try {
                AssetManager assetManager=getActivity().getAssets();
                // Image names in the table are relative to the MODS_FOLDER_NAME asset folder; if
                // opening fails, the trace is printed and the image view is left unset.
                InputStream is=assetManager.open(DatabaseH.MODS_FOLDER_NAME+cursor.getString(cursor.getColumnIndex(DatabaseH.NAME_OF_THE_ITEM_IMAGE)));
                Drawable d=Drawable.createFromStream(is,null);
                fragmentLinesListBinding.imageLarge.setImageDrawable(d);
                is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        fragmentLinesListBinding.textName.setText(cursor.getString(cursor.getColumnIndex(DatabaseH.HEADER_OF_THE_ITEM)));
        fragmentLinesListBinding.textMain.setText(cursor.getString(cursor.getColumnIndex(DatabaseH.DESCRIPTION_OF_THE_ITEM)));
        // This name is both the asset that installToGame copies and the name of the copy in the
        // files directory.
        importedPackName=cursor.getString(cursor.getColumnIndex(DatabaseH.NAME_OF_THE_ITEM_FILE));
        ifHeartIsRed=cursor.getInt(cursor.getColumnIndex(DatabaseH.COLUMN_OF_FAVORITES));
        if(ifHeartIsRed==1){
            fragmentLinesListBinding.buttonHeart.setImageResource(R.drawable.ic_red_activated_heart);
        }else{
            fragmentLinesListBinding.buttonHeart.setImageResource(R.drawable.ic_brown_not_activated_heart);
        }
        fragmentLinesListBinding.buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without both permissions a request is made, and the work resumes in
                // onRequestPermissionsResult once it is granted.
                if (!hasStoragePermissions()) {
                    requestStoragePermissions();
                }else{
                downloadOrInstall();
                }
            }
        });
        fragmentLinesListBinding.buttonHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues cv=new ContentValues();
                // Flips the flag, the icon and the stored value together, writing 0 or 1 to the
                // row whose POSITION equals receivedItemNumber.
                if(ifHeartIsRed==1){
                    ifHeartIsRed=0;
                    fragmentLinesListBinding.buttonHeart.setImageResource(R.drawable.ic_brown_not_activated_heart);
                    cv.put(DatabaseH.COLUMN_OF_FAVORITES,0);
                }else {
                    ifHeartIsRed = 1;
                    fragmentLinesListBinding.buttonHeart.setImageResource(R.drawable.ic_red_activated_heart);
                    cv.put(DatabaseH.COLUMN_OF_FAVORITES,1);
                }
                dbSqLite.update(DatabaseH.MINES_TABLE_NAME,cv, DatabaseH.POSITION_OF_THE_ITEM+"= ?",
                        new String[]{String.valueOf(receivedItemNumber)});
                cursor.close();
            }
        });
        fragmentLinesListBinding.buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salmon salmon = (salmon) getActivity();
                // Reopens the list in the mode this fragment was started from, then removes this
                // fragment in a separate transaction.
                salmon.startFragment(fromWhatFragItHasBeenStarted);
                getActivity().getSupportFragmentManager().beginTransaction().remove(ModInstallAndLargeImageViewFragment.this).commit();
            }
        });
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cursor.close();
        dbSqLite.close();
    }
    private boolean hasStoragePermissions(){
        // Both write and read storage must be granted; otherwise the caller requests the two
        // together.
        return ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
    }
    private void requestStoragePermissions(){
        String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(permissions,PERMISSION_ID);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==PERMISSION_ID){
            // Only the first result is checked, which is the write permission in the order
            // requested.
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                final File dirFile= new File(getActivity().getFilesDir(), "");
                dirFile.mkdir();
                downloadOrInstall();
            }
        }
    }
    /**
     * Copies the asset named by importedPackName into the app's private files directory in
     * 1024-byte chunks. It then sends a FileProvider content URI for the copy in an ACTION_VIEW
     * intent so another app can open it. Copy errors are thrown to downloadOrInstall, which shows
     * a toast.
     */
    public void installToGame() throws IOException {
        InputStream inputS;
        OutputStream outputS;
        final File dirFile= new File(getActivity().getFilesDir(), "");
        final File fileToInstall=new File(dirFile.getPath(),importedPackName);
        // The copy is written to fileToInstall, the file that the URI below points at.
        outputS=new FileOutputStream(fileToInstall);
        byte buf[]=new byte[1024];
        int len;
        inputS=getActivity().getAssets().open(DatabaseH.MODS_FOLDER_NAME+importedPackName);

            // read returns -1 at end of stream, which ends the loop.
            while ((len=inputS.read(buf))>0)
            {
                outputS.write(buf,0,len);
            }
            inputS.close();
            outputS.flush();
            outputS.close();

        // The authority must match the provider declared for the app, and the read grant lets the
        // receiving app open the private file through this URI.
        Uri uri=FileProvider.getUriForFile(getActivity(), "mods.monster.school.fileIdpProv", fileToInstall);
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri,"application/octet-stream");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
    private void downloadOrInstall(){
        // downloaded is never reset, so the first press only shows the downloading label for 2000 ms;
        // every later press, even within those 2 seconds, installs.
        if(!downloaded) {
            Handler handler=new Handler();
            fragmentLinesListBinding.textDownload.setText(R.string.now_downloading_text);
            downloaded=true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentLinesListBinding.textDownload.setText(R.string.button_install_text);
                }
            },2000);
        }else
        {
            try {
                // When the package checked by isPresentMaincraft is absent, a store page for it is
                // opened instead; a missing handler or a copy failure shows the not-installed
                // toast.
                if (isPresentMaincraft()){
                        installToGame();
                }else {
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"));
                    startActivity(intent2);
                }
            }catch (ActivityNotFoundException | IOException e){
                Toast.makeText(getActivity(),R.string.not_installed_text,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Scans every application the package manager reports and returns true on an exact
     * package-name match.
     */
    private boolean isPresentMaincraft() {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getActivity().getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals("com.mojang.minecraftpe")) return true;
        }
        return false;
    }
}
