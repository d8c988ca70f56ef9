/*
 * Base of a lazily opened SQLite database. The first call that needs the open helper runs
 * createOpenHelper, where the subclass registers its tables, and the helper later creates those
 * same tables. Tables are kept by name in the order they were registered.
 */
package common.core.android.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A SQLite database built from registered tables. The subclass registers its tables with
 * {@link #addTable} inside {@link #createOpenHelper()}, which runs once, the first time the
 * database or a table is asked for.
 */
public abstract class Database {

  /**
   * Insertion order decides table creation order; adding the same name twice replaces the first
   * table.
   */
  private final Map<String, DatabaseTable> tables = new LinkedHashMap<>();
  private DatabaseOpenHelper openHelper;

  protected abstract DatabaseOpenHelper createOpenHelper();

  /** The database file name. */
  public abstract String getName();

  /** The schema version. */
  public abstract int getVersion();

  protected void addTable(DatabaseTable table) {
    tables.put(table.getName(), table);
  }

  /** The registered table of that name, or null. */
  public DatabaseTable getTable(String name) {
    // Called only for its effect, so the tables are registered before the lookup.
    getOpenHelper();
    return tables.get(name);
  }

  public SQLiteDatabase getReadableDatabase() {
    return getOpenHelper().getReadableDatabase();
  }

  public SQLiteDatabase getWritableDatabase() {
    return getOpenHelper().getWritableDatabase();
  }

  Collection<DatabaseTable> getTables() {
    return tables.values();
  }

  /**
   * Synchronized so that two threads asking at once still create a single helper.
   */
  private synchronized DatabaseOpenHelper getOpenHelper() {
    if (openHelper == null) {
      openHelper = createOpenHelper();
    }
    return openHelper;
  }
}
