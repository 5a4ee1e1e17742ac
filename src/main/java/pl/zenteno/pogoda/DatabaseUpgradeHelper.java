package pl.zenteno.pogoda;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs schema migrations one version step at a time, loading each step's class by name.
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

	public DatabaseUpgradeHelper(Context context, String name,
								 SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
						  int newVersion) { // i. e. 2, 3
		// Each pass migrates one step, from 2 to 3 and then 3 to 4, so steps run in order and none
		// is skipped.
		for (int originatingDbVersion = oldVersion; originatingDbVersion < newVersion; ++originatingDbVersion) {
			try { // i. e. onUpgrade(db, 2, 3) executes class DbMigrationHelperTo3
				Logger.info("UpgradeHelper ->", "onUpgrade from: " + oldVersion + ", to " + newVersion);
				// The class name ends with the target version, so a jump from 2 to 4 needs both
				// DbMigrationHelperTo3 and DbMigrationHelperTo4.
				DbMigration migrator = (DbMigration) Class.forName("pl.zenteno.android.forum.database.migrations.DbMigrationHelperTo" + (originatingDbVersion + 1)).newInstance();
				Logger.info("UpgradeHelper ->", "class: pl.zenteno.android.forum.database.migrations.DbMigrationHelperTo" + (originatingDbVersion + 1));
				if (migrator != null) {
					migrator.migrate(sqLiteDatabase);
				}
			}
			catch (ClassNotFoundException | ClassCastException | IllegalAccessException | InstantiationException e) {
				e.printStackTrace();
				Logger.error("UpgradeHelper ->", "Could not migrate from schema from schema: " + originatingDbVersion + " to " + (originatingDbVersion + 1));
				// Later steps depend on earlier ones, so the upgrade fails at the first step that
				// fails: the open helper then rolls it back and keeps the old version.
				throw new SQLException("Could not migrate to schema " + (originatingDbVersion + 1), e);
			}
		}
	}
}
