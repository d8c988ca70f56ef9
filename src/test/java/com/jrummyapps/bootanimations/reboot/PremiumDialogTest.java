/*
 * Checks that pressing OK on PremiumDialog posts exactly one PurchaseState.AdLoadedEvent on the
 * default EventBus. A test subscriber counts the events. It is unregistered in finally, because
 * the default bus is shared across the whole process.
 */
package com.jrummyapps.bootanimations.reboot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jrummyapps.bootanimations.utils.PurchaseState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumDialogTest {

  public static class Subscriber {
    int upgrades;

    @Subscribe public void onEvent(PurchaseState.AdLoadedEvent event) {
      upgrades++;
    }
  }

  @Test public void upgradePostsTheUpgradeRequest() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Subscriber subscriber = new Subscriber();
    EventBus.getDefault().register(subscriber);
    try {
      PremiumDialog dialog = new PremiumDialog();
      // The dialog is shown under the tag "PremiumFeatureDialog", and pending transactions are run
      // so that its AlertDialog exists.
      dialog.show(activity.getFragmentManager(), "PremiumFeatureDialog");
      activity.getFragmentManager().executePendingTransactions();

      ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // Idling runs anything the click posted before the count is read.
      shadowOf(Looper.getMainLooper()).idle();

      // Exactly one event is expected; zero or a duplicate post both fail.
      assertEquals(1, subscriber.upgrades);
    } finally {
      EventBus.getDefault().unregister(subscriber);
    }
  }
}
