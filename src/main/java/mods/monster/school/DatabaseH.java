/*
 * Opens and creates the app's SQLite file holding one table of items, and supplies the table,
 * column and folder names that the fragment uses to read rows and store the favourite flag.
 */
package mods.monster.school;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseH extends SQLiteOpenHelper {
    public static final int VERSION = 1;

    public static final String MODS_FOLDER_NAME="flowers/";

    Context c;

    public static final String MINES_DB_FILE_NAME="dbformods.db";

    public static final String MINES_TABLE_NAME="dbformods";
    public static final String MAIN_ARRAY_NAME = "psp78d_list";
    public static final String POSITION_OF_THE_ITEM="posOfMod";
    public static final String HEADER_OF_THE_ITEM="psp78dt3";
    public static final String DESCRIPTION_OF_THE_ITEM="psp78dd4";
    public static final String NAME_OF_THE_ITEM_IMAGE="psp78di1";
    public static final String NAME_OF_THE_ITEM_FILE="psp78df2";
    public static final String COLUMN_OF_DICH="psp78d_sb";
    public static final String COLUMN_OF_FAVORITES="ifItHasTheHeart";

    /**
     * The context goes to the helper with the file name and VERSION; nothing is opened until
     * getWritableDatabase or getReadableDatabase is called.
     */
    public DatabaseH(Context c) {
        super(c, MINES_DB_FILE_NAME, null, VERSION);
        this.c=c;
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created; builds one table of seven columns,
        // with the position and favourite columns as INTEGER and the rest as TEXT.
        String q="CREATE TABLE "+ MINES_TABLE_NAME+" ("+POSITION_OF_THE_ITEM+" INTEGER , "+HEADER_OF_THE_ITEM+" TEXT , "+
        DESCRIPTION_OF_THE_ITEM+" TEXT , "+ NAME_OF_THE_ITEM_IMAGE+" TEXT , "+ NAME_OF_THE_ITEM_FILE +" TEXT , "+COLUMN_OF_DICH+" TEXT , "
        +COLUMN_OF_FAVORITES+" INTEGER ); ";
        sqLiteDatabase.execSQL(q);
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
