/*
 * Holds one shared Picasso instance, built when the enum is first used, that can also load images
 * stored inside zip files.
 */
package com.jrummyapps.bootanimations.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.RequestHandler;

import lib.core.android.app.AppContext;

import java.io.IOException;
import java.util.zip.ZipFile;

public enum PicassoHolder {

  INSTANCE;

  public final Picasso picasso;

  PicassoHolder() {
    picasso = new Picasso.Builder(AppContext.getContext())
        .addRequestHandler(new ZipEntryRequestHandler())
        .build();
  }

  public static class ZipEntryRequestHandler extends RequestHandler {

    @Override public boolean canHandleRequest(Request data) {
      // Claims only URIs whose scheme is zipentry; all others go to Picasso's default handlers.
      return data.uri != null && TextUtils.equals(data.uri.getScheme(), "zipentry");
    }

    @Override public Result load(Request request, int networkPolicy) throws IOException {
      // The URI is split on colons into scheme, zip path and entry path:
      // zipentry:/data/a.zip:part0/000000.jpg gives /data/a.zip and part0/000000.jpg.
      String[] split = request.uri.toString().split(":");
      String zipFilePath = split[1];
      String entryPath = split[2];
      ZipFile zipFile = new ZipFile(zipFilePath);
      try {
        Bitmap bitmap = BitmapFactory.decodeStream(zipFile.getInputStream(zipFile.getEntry(entryPath)));
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
      } finally {
        // The zip is closed in every case, after decodeStream has read the entry.
        zipFile.close();
      }
    }
  }

  public RequestCreator load(String url) {
    return picasso.load(url);
  }
}
