/*
 * Supplies the name and the CREATE statement that DatabaseOpenHelper uses to create, drop and
 * recreate a table.
 */
package common.core.android.database;

/**
 * A table of a {@link Database}: its name and the statement that creates it.
 */
public abstract class DatabaseTable {

  public abstract String getName();

  /** The CREATE TABLE statement of this table. */
  public abstract String getCreateSql();
}
