/*
 * Shows a premium upgrade prompt. Cancel, on the neutral button, just closes it, while Upgrade
 * posts PurchaseState.AdLoadedEvent on the default EventBus and leaves the handling to its
 * subscribers. It keeps no state and reads no arguments.
 */
package com.jrummyapps.bootanimations.reboot;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.utils.PurchaseState;

import org.greenrobot.eventbus.EventBus;

public class PremiumDialog extends DialogFragment {

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.premium)
        .setMessage(R.string.upgrade_to_unlock)
        .setNeutralButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            EventBus.getDefault().post(new PurchaseState.AdLoadedEvent());
          }
        })
        .create();
  }
}
