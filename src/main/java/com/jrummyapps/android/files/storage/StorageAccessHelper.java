/*
 * A process-wide singleton that activities forward their results to; whenever false comes back,
 * the activity handles the result itself.
 */
package com.jrummyapps.android.files.storage;

import android.content.Intent;

/**
 * Takes the activity results of the storage-access grants it asks for (write access to a removable
 * card). It asks for none yet, so no result is its own and every result stays with the activity.
 */
public final class StorageAccessHelper {

  /**
   * Created eagerly with the class, so getInstance never returns null and needs no locking.
   */
  private static final StorageAccessHelper INSTANCE = new StorageAccessHelper();

  private StorageAccessHelper() {
  }

  public static StorageAccessHelper getInstance() {
    return INSTANCE;
  }

  /**
   * Forwarded from Activity.onActivityResult.
   *
   * @return true when the result answered a grant request made here and was consumed.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }
}
