/*
 * Generates sample zips if they are absent and starts CatalogServer over them with the keystore
 * named by catalog.server.keystore. It then builds an activity from an intent assembled from
 * system properties. After running the main looper for the chosen time, it draws the window's
 * decor view into a PNG and walks the view tree to print the visible texts. The server is stopped
 * in a finally block, so a failure while showing the screen does not leave it running.
 */
package com.jrummyapps.bootanimations.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.CatalogServer;
import server.SampleZips;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the Robolectric host, the way the README's start command runs it: MainApp,
 * then the manifest's launcher activity or the screen given with -Dscreen=<activity class> (with
 * -Ddata=<file> as its intent data and string extras with -Dextra.<name>=<value>). It
 * lets the app run for -Dseconds (default 10), saves a screenshot of the window to
 * target/screen.png and prints the texts on screen. The catalogue server stand-in serves the
 * sample zips in target/server/zips (made on the first run) meanwhile. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppRun {

  @Test public void run() throws Exception {
    File zips = new File("target/server/zips");
    // Only a run that finds no directory generates the zips. Later runs reuse what is there, so
    // deleting the directory is what makes them regenerate.
    if (!zips.isDirectory()) {
      SampleZips.main(new String[] {zips.getPath()});
    }
    CatalogServer catalog = new CatalogServer(zips);
    catalog.start(new File(System.getProperty("catalog.server.keystore")), "changeit".toCharArray());
    try {
      show();
    } finally {
      catalog.stop();
    }
  }

  private void show() throws Exception {
    String screen = System.getProperty("screen", "");
    Intent intent;
    // An empty screen property selects the package's launcher intent. Otherwise the class is
    // loaded by name into an explicit intent, and a wrong name throws ClassNotFoundException.
    if (screen.isEmpty()) {
      String pkg = RuntimeEnvironment.getApplication().getPackageName();
      intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
    } else {
      intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
    }
    if (System.getProperty("data") != null) {
      // The path is made absolute before the file URI is built, so a relative -Ddata value still
      // names a full path.
      intent.setData(android.net.Uri.fromFile(new File(System.getProperty("data")).getAbsoluteFile()));
    }
    for (String key : System.getProperties().stringPropertyNames()) {
      if (key.startsWith("extra.")) {
        // substring(6) strips the "extra." prefix, so -Dextra.title=Hi becomes the string extra
        // "title" with value "Hi". Every extra is added as a String.
        intent.putExtra(key.substring(6), System.getProperty(key));
      }
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
    // Background work (the catalogue, thumbnails) runs on real threads and posts to the main looper
    for (long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 10); System.currentTimeMillis() < end; ) {
      Thread.sleep(100);
      shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    View root = activity.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size. At the configured w411dp-h731dp-xxhdpi, 3x
    // density gives at most about 1233 by 2193 pixels.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: " + activityClass.getName() + " -> target/screen.png");
    printTexts(root);
  }

  private static void printTexts(View view) {
    // Invisible and gone views are skipped together with their whole subtree, so texts under a
    // hidden parent are not printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Empty texts are left out. Subclasses of TextView, such as buttons, are printed too.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
