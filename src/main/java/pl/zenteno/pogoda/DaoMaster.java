package pl.zenteno.pogoda;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app database's schema: one table of native ads.
 */
public class DaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public static final String NATIVE_AD_TABLE = "NATIVE_AD";

    /**
     * Creates the schema on a new database; upgrades are left to the subclass.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.info("DaoMaster ->", "Creating tables for schema version " + SCHEMA_VERSION);
            db.execSQL("CREATE TABLE " + NATIVE_AD_TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "PLACEMENT_ID TEXT, TITLE TEXT, DESCRIPTION TEXT, IMAGE_URL TEXT, CLICK_URL TEXT)");
        }
    }
}
