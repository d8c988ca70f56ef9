/*
 * Connects a Database to SQLiteOpenHelper: it uses the database's name and version for the file
 * and runs each registered table's CREATE statement when the file is new.
 */
package common.core.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a {@link Database}'s file and creates its registered tables.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

  private final Database database;

  public DatabaseOpenHelper(Context context, Database database) {
    // Name and version are read here, so the Database must return them before its helper is built.
    super(context, database.getName(), null, database.getVersion());
    this.database = database;
  }

  @Override public void onCreate(SQLiteDatabase db) {
    for (DatabaseTable table : database.getTables()) {
      db.execSQL(table.getCreateSql());
    }
  }

  /** Drops the registered tables and creates them anew. */
  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Stored rows in these tables are lost on every version change.
    for (DatabaseTable table : database.getTables()) {
      db.execSQL("DROP TABLE IF EXISTS " + table.getName());
    }
    onCreate(db);
  }
}
