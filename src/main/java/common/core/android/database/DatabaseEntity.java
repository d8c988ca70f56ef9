/*
 * Declares how an entity gives its row id and returns itself with another row id.
 */
package common.core.android.database;

/**
 * A row object of a {@link Database} table, identified by its row id.
 *
 * @param <T> the entity type
 */
public interface DatabaseEntity<T> {

  long getId();

  /** This entity with the given row id. */
  T withId(long id);
}
