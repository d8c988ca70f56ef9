/*
 * Defines the downloads schema and moves Download objects in and out of it through
 * DownloadDatabase.instance. getDownloads turns every row into a Download, and save rewrites a
 * whole row at once. Column names here must match both the ContentValues keys in save and the
 * columns Download(Cursor) reads.
 */
package com.jrummyapps.android.downloader;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.core.android.database.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The "downloads" table of DownloadDatabase: one row per download, keyed by the download id, with
 * the columns that Download(Cursor) reads back.
 */
final class DownloadTable extends DatabaseTable {

  /**
   * DownloadThread looks this table up by the same "downloads" string.
   */
  private static final String NAME = "downloads";

  @Override public String getName() {
    return NAME;
  }

  @Override public String getCreateSql() {
    // ID INTEGER PRIMARY KEY makes ID SQLite's rowid, the key save's replace works on; flags are
    // stored as 0 or 1 integers.
    return "CREATE TABLE " + NAME + " ("
        + "ID INTEGER PRIMARY KEY, "
        + "URL TEXT, "
        + "NAME TEXT, "
        + "FILENAME TEXT, "
        + "DESTINATION_TEMP TEXT, "
        + "DESTINATION_FILE TEXT, "
        + "MD5SUM TEXT, "
        + "REDOWNLOAD INTEGER, "
        + "CONNECTION_TIMEOUT INTEGER, "
        + "READ_TIMEOUT INTEGER, "
        + "MAX_RETRIES INTEGER, "
        + "BUFFER_SIZE INTEGER, "
        + "CANCELLED INTEGER, "
        + "ERROR_CODE INTEGER, "
        + "STATUS INTEGER, "
        + "START_TIME INTEGER, "
        + "END_TIME INTEGER, "
        + "RESUME_ON_BOOT INTEGER, "
        + "NOTIFICATION_VISIBILITY INTEGER)";
  }

  /**
   * Every stored download, in a new list the caller may change.
   */
  List<Download> getDownloads() {
    List<Download> downloads = new ArrayList<>();
    SQLiteDatabase db = DownloadDatabase.instance.getReadableDatabase();
    // No ORDER BY, so rows come back in whatever order SQLite returns; try-with-resources closes
    // the cursor even if a Download constructor throws.
    try (Cursor cursor = db.query(NAME, null, null, null, null, null, null)) {
      while (cursor.moveToNext()) {
        downloads.add(new Download(cursor));
      }
    }
    return downloads;
  }

  /**
   * Writes the download's row, replacing the one stored under the same id.
   */
  void save(Download download) {
    ContentValues values = new ContentValues();
    values.put("ID", download.id);
    values.put("URL", download.url.toString());
    values.put("NAME", download.name);
    values.put("FILENAME", download.filename);
    values.put("DESTINATION_TEMP", download.tempFile.path);
    values.put("DESTINATION_FILE", download.destinationFile.path);
    values.put("MD5SUM", download.md5sum);
    // Booleans go in as 1 or 0 to fit the INTEGER columns.
    values.put("REDOWNLOAD", download.redownload ? 1 : 0);
    values.put("CONNECTION_TIMEOUT", download.connectionTimeout);
    values.put("READ_TIMEOUT", download.readTimeout);
    values.put("MAX_RETRIES", download.maxRetries);
    values.put("BUFFER_SIZE", download.bufferSize);
    values.put("CANCELLED", download.cancelled ? 1 : 0);
    values.put("ERROR_CODE", download.errorCode);
    values.put("STATUS", download.status);
    values.put("START_TIME", download.startTime);
    values.put("END_TIME", download.endTime);
    values.put("RESUME_ON_BOOT", download.resumeOnBoot ? 1 : 0);
    values.put("NOTIFICATION_VISIBILITY", download.notificationVisibility);
    // CONFLICT_REPLACE removes the old row with this ID and inserts the new one, so every column
    // is rewritten on each save.
    DownloadDatabase.instance.getWritableDatabase()
        .insertWithOnConflict(NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }
}
