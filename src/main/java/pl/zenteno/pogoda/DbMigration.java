package pl.zenteno.pogoda;

import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step, run by DatabaseUpgradeHelper.
 */
public interface DbMigration {
    void migrate(SQLiteDatabase db);
}
