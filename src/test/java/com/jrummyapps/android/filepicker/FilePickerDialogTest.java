/*
 * Shows the file picker on a temporary folder with one subfolder and one GIF, waits for the
 * listing, taps the GIF and presses select. It then checks that the FileSelectedEvent on the
 * default EventBus carries the file's path and the id 6845 given to show.
 */
package com.jrummyapps.android.filepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jrummyapps.android.files.LocalFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePickerDialogTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  public static class Subscriber {
    final List<FilePickerDialog.FileSelectedEvent> events = new ArrayList<>();

    @Subscribe public void onEvent(FilePickerDialog.FileSelectedEvent event) {
      events.add(event);
    }
  }

  @Test public void chosenFileComesBackUnderTheCallersId() throws Exception {
    tmp.newFolder("sub");
    File gif = tmp.newFile("anim.gif");
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Subscriber subscriber = new Subscriber();
    EventBus.getDefault().register(subscriber);
    try {
      FilePickerDialog.show(activity, new LocalFile(tmp.getRoot()), 6845);
      // Executes the show transaction at once, so the fragment can be found by its tag.
      activity.getFragmentManager().executePendingTransactions();
      Dialog dialog = ((FilePickerDialog) activity.getFragmentManager().findFragmentByTag("FilePickerDialog")).getDialog();
      ListView list = dialog.findViewById(android.R.id.list);
      // "..", "sub" and "anim.gif" are listed on a worker thread.
      for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
        Thread.sleep(10);
        // Each pass sleeps 10 ms, then idles the main looper so results posted back from the
        // worker reach the adapter; 500 passes cap the wait at about 5 seconds.
        shadowOf(Looper.getMainLooper()).idle();
      }
      ListAdapter adapter = list.getAdapter();
      // The GIF is located by name rather than by an assumed sort order.
      int position = 0;
      while (!((LocalFile) adapter.getItem(position)).getName().equals("anim.gif")) position++;

      list.performItemClick(null, position, position);
      dialog.findViewById(FilePickerIds.selectButton).performClick();
      // Idles so that anything the select button posted runs before the checks.
      shadowOf(Looper.getMainLooper()).idle();

      assertEquals(1, subscriber.events.size());
      assertEquals(6845, subscriber.events.get(0).eventId);
      assertEquals(gif.getAbsolutePath(), subscriber.events.get(0).file.path);
    } finally {
      // Unregistered in finally, so a failed assertion does not leave this subscriber on the
      // shared bus.
      EventBus.getDefault().unregister(subscriber);
    }
  }
}
