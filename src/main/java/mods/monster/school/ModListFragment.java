/*
 * Shows the mod table in a RecyclerView and handles the two taps on each row. onCreateView opens a
 * writable database, reads the mode from the arguments and calls createQuery. createQuery walks
 * one cursor over the whole table and fills rModels, the list handed to the adapter. Tapping the
 * image replaces this fragment with ModInstallAndLargeImageViewFragment and passes it a table row
 * index. Tapping the heart writes the favorites column back and updates rModels and the adapter.
 * The cursor and the database stay open for those taps until onDestroyView closes them.
 */
package mods.monster.school;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mods.monster.school.lists.CreateListAdapter;
import mods.monster.school.lists.LineClickListener;
import mods.monster.school.lists.ModListModel;

/**
 * Lists rows from the table: every row when startedFragment is 0, only favorites when it is 1.
 */
public class ModListFragment extends Fragment implements LineClickListener {
    /**
     * Opened in onCreateView and closed in onDestroyView; both click handlers use it in between.
     */
    private SQLiteDatabase dbSqLite;
    /**
     * Spans the whole table in query order and stays open until onDestroyView.
     */
    private Cursor cursor;
    CreateListAdapter createListAdapter;
    /**
     * Mode read from the arguments: 1 loads only favorites, and any other value takes the all-rows
     * branch.
     */
    int startedFragment=0;
    /**
     * Filled by createQuery in cursor order; the click handlers change it in place and then notify
     * createListAdapter.
     */
    private ArrayList<ModListModel.RModel> rModels=new ArrayList<>();
    //database row positions of the items shown in favorites mode
    ArrayList<Integer> favoritePositions=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_many_functionalling, container, false);

        RecyclerView listOfLines=view.findViewById(R.id.fmf_list_lines);
        listOfLines.setLayoutManager(new LinearLayoutManager(getContext()));
        createListAdapter=new CreateListAdapter(getContext(),rModels,this);
        listOfLines.setAdapter(createListAdapter);

        // Writable because auxiliaryClick updates the favorites column through this same
        // connection.
        dbSqLite=new DatabaseH(getActivity()).getWritableDatabase();
        Bundle bundle=getArguments();
        if(bundle!=null) {
            // A missing key gives 0, the all-rows mode.
            startedFragment = bundle.getInt(DatabaseH.MAIN_ARRAY_NAME);
        }
        // Must run after startedFragment is read, since the mode decides which rows are loaded.
        createQuery();
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor is non-null here because onCreateView always calls createQuery before
        // returning.
        cursor.close();
        dbSqLite.close();
    }
    private void createQuery(){
        // All columns, with no selection and no ORDER BY; favorites are filtered in Java below,
        // not in SQL.
        cursor=dbSqLite.query(DatabaseH.MINES_TABLE_NAME,null,null,null,null,null,null);
        int header_of_the_item=cursor.getColumnIndex(DatabaseH.HEADER_OF_THE_ITEM);
        int description_of_the_item=cursor.getColumnIndex(DatabaseH.DESCRIPTION_OF_THE_ITEM);
        int image_name_of_the_item=cursor.getColumnIndex(DatabaseH.NAME_OF_THE_ITEM_IMAGE);
        // getColumnIndex gives -1 for an absent column; the four indexes are looked up once and
        // reused for every row.
        int favorites=cursor.getColumnIndex(DatabaseH.COLUMN_OF_FAVORITES);
        // index counts every cursor row, not just favorites, so favoritePositions holds cursor
        // positions.
        // Example: favorites at rows 1 and 3 give two list items and favoritePositions [1, 3].
        int index=0;
        // moveToNext starts before the first row, so an empty table leaves rModels empty.
        while (cursor.moveToNext()){
            if(startedFragment==1){
                if(cursor.getInt(favorites)==1) {
                    ModListModel.RModel model = new ModListModel.RModel();
                    model.setPinNameInRModel(cursor.getString(header_of_the_item));
                    model.setPinDescrInRModel(cursor.getString(description_of_the_item));
                    model.setPinRoundedImgInRModel(cursor.getString(image_name_of_the_item));
                    // Always 1 in this branch, so every favorites item starts with the active
                    // heart.
                    model.setPinStringsHeartInRModel(cursor.getInt(favorites));
                    rModels.add(model);
                    favoritePositions.add(index);
                }
                index++;
            }else {
                ModListModel.RModel model = new ModListModel.RModel();
                model.setPinNameInRModel(cursor.getString(header_of_the_item));
                model.setPinDescrInRModel(cursor.getString(description_of_the_item));
                model.setPinRoundedImgInRModel(cursor.getString(image_name_of_the_item));
                model.setPinStringsHeartInRModel(cursor.getInt(favorites));
                rModels.add(model);
            }
        }

    }
    @Override
    public void mainClick(int position) {
        // A new detail fragment on each tap; it learns its row only from the arguments set below.
        Fragment f=new ModInstallAndLargeImageViewFragment();
        FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
        // salmon.onBackPressed finds the detail fragment by this tag.
        transaction.replace(R.id.fragments_in_main_activity,f,DatabaseH.NAME_OF_THE_ITEM_IMAGE);
        Bundle bundle=new Bundle();
        if(startedFragment==1){
            // The detail fragment moves its cursor to this row index: clicking item 1 with
            // favoritePositions [1, 3] opens row 3.
            bundle.putInt(DatabaseH.COLUMN_OF_DICH,favoritePositions.get(position));
            // Records the opening mode: 1 for favorites.
            bundle.putInt("from_what_frag_started_many_f_fragment", 1);
        }else {
            // In all-rows mode the adapter position already equals the cursor row, so no mapping
            // is needed.
            bundle.putInt(DatabaseH.COLUMN_OF_DICH,position);
            bundle.putInt("from_what_frag_started_many_f_fragment",0);
        }
        // Arguments are set before commit so the new fragment has them when it is created.
        f.setArguments(bundle);
        // commit is asynchronous: the swap happens on a later main-loop pass, which is why the
        // tests idle the looper after a tap.
        transaction.commit();
    }
    @Override
    public void auxiliaryClick(int position) {
        ContentValues values=new ContentValues();
        // posOfMod is matched against the cursor position, so each row's posOfMod must equal its
        // place in query order.
        if(startedFragment==1) {
            cursor.moveToPosition(favoritePositions.get(position));
            // Removes the item from the shown list; the matching favoritePositions entry stays
            // until after the update so both lists shrink together.
            rModels.remove(position);
            values.put(DatabaseH.COLUMN_OF_FAVORITES, 0);
            // Reads the position before it is removed below; swapping the two lines would update the
            // wrong row.
            dbSqLite.update(DatabaseH.MINES_TABLE_NAME, values, DatabaseH.POSITION_OF_THE_ITEM + "= ?", new String[]{String.valueOf(favoritePositions.get(position))});
            // Keeps favoritePositions aligned with rModels, so later taps still map to the right
            // rows.
            favoritePositions.remove(position);
            // Positions after the removed item shift, hence a full refresh.
            createListAdapter.notifyDataSetChanged();
        }else {
            cursor.moveToPosition(position);
            // Flips the in-memory value and writes the same new value to the table, so list and
            // database agree; a row holding 0 becomes 1 in both.
            if (rModels.get(position).getPinStringsHeartInRModel() == 1) {
                rModels.get(position).setPinStringsHeartInRModel(0);
                values.put(DatabaseH.COLUMN_OF_FAVORITES, 0);
            } else {
                rModels.get(position).setPinStringsHeartInRModel(1);
                values.put(DatabaseH.COLUMN_OF_FAVORITES, 1);
            }
            // Example: tapping the heart of item 2 updates the row whose posOfMod is 2.
            dbSqLite.update(DatabaseH.MINES_TABLE_NAME, values, DatabaseH.POSITION_OF_THE_ITEM + "= ?", new String[]{String.valueOf(position)});
            // Nothing moved, so refreshing the single item is enough.
            createListAdapter.notifyItemChanged(position);
        }
    }
}
