/*
 * Shows the directory picker on a temporary folder holding one subfolder and one file, opens the
 * subfolder and presses select. It then checks that the single event posted on the default
 * EventBus carries the subfolder's path and the id passed to show.
 */
package com.jrummyapps.android.directorypicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.jrummyapps.android.filepicker.FilePickerIds;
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
public class DirectoryPickerDialogTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  public static class Subscriber {
    final List<DirectoryPickerDialog.DirectorySelectedEvent> events = new ArrayList<>();

    @Subscribe public void onEvent(DirectoryPickerDialog.DirectorySelectedEvent event) {
      events.add(event);
    }
  }

  @Test public void openedFolderIsPostedWhenSelected() throws Exception {
    File sub = tmp.newFolder("sub");
    tmp.newFile("anim.gif");
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Subscriber subscriber = new Subscriber();
    EventBus.getDefault().register(subscriber);
    try {
      DirectoryPickerDialog.show(activity, new LocalFile(tmp.getRoot()), 87);
      // Runs the pending fragment transaction now, so the dialog fragment can be found by its tag
      // right away.
      activity.getFragmentManager().executePendingTransactions();
      Dialog dialog = ((DirectoryPickerDialog) activity.getFragmentManager().findFragmentByTag("DirectoryPickerDialog")).getDialog();
      ListView list = dialog.findViewById(android.R.id.list);

      // Only the folder is listed; a tap opens it.
      assertEquals(1, list.getAdapter().getCount());
      list.performItemClick(null, 0, 0);
      // A count of exactly one means neither the file nor a parent entry is listed, and select
      // then posts for the opened folder rather than for the root.
      dialog.findViewById(FilePickerIds.selectButton).performClick();
      // Idling the main looper runs any work the click posted there before the events are checked.
      shadowOf(Looper.getMainLooper()).idle();

      assertEquals(1, subscriber.events.size());
      assertEquals(sub.getAbsolutePath(), subscriber.events.get(0).directory.path);
      assertEquals(87, subscriber.events.get(0).eventId);
    } finally {
      // Unregistering in finally keeps the process-wide default bus from holding this subscriber
      // into later tests, even when an assertion fails.
      EventBus.getDefault().unregister(subscriber);
    }
  }
}
