/*
 * Owns a DatabaseUpgradeHelper for the "pogoda-db" file and uses it to clear or replace the rows
 * of the native-ad table. Each method opens the writable database itself and closes the helper in
 * finally. Calls therefore need no setup and leave no connection open between them.
 */
package pl.zenteno.pogoda;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Keeps the native ads of the last ad answer in the app's database.
 */
public class ResourceHelper {

    public static final String DB_NAME = "pogoda-db";

    public final DatabaseUpgradeHelper dbHelper;

    public ResourceHelper(Context context) {
        dbHelper = new DatabaseUpgradeHelper(context, DB_NAME, null);
    }

    public void deleteAll() {
        try {
            dbHelper.getWritableDatabase().delete(DaoMaster.NATIVE_AD_TABLE, null, null);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Replaces the stored ads with the given ones, in one transaction.
     */
    public void saveAll(List<NativeAd> ads) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and the inserts share one transaction. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old ads stay. An empty list
        // only clears the table.
        db.beginTransaction();
        try {
            db.delete(DaoMaster.NATIVE_AD_TABLE, null, null);
            for (NativeAd ad : ads) {
                ContentValues values = new ContentValues();
                values.put("PLACEMENT_ID", ad.placementId);
                values.put("TITLE", ad.title);
                values.put("DESCRIPTION", ad.description);
                values.put("IMAGE_URL", ad.imageUrl);
                values.put("CLICK_URL", ad.clickUrl);
                db.insert(DaoMaster.NATIVE_AD_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            dbHelper.close();
        }
    }
}
