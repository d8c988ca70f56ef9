/*
 * Checks that FileNameDialog validates the name as it is typed. A name containing a slash disables
 * OK and shows the invalid-name error on the TextInputLayout. Typing a valid name re-enables OK.
 */
package com.jrummyapps.bootanimations.reboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.valdaza.apps.boot.animations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileNameDialogTest {

  @Test public void nameWithASlashKeepsOkDisabled() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // The dialog is opened with "bootanimation.zip" as its starting name.
    FileNameDialog.showFileNameDialog(activity, "bootanimation.zip");
    activity.getFragmentManager().executePendingTransactions();
    AlertDialog dialog = (AlertDialog) ((FileNameDialog) activity.getFragmentManager().findFragmentByTag("FileNameDialog")).getDialog();
    EditText input = dialog.findViewById(R.id.edittext);
    Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

    // setText fires the field's listeners at once, so the button state can be checked with no
    // looper idle.
    input.setText("boot/animation.zip");
    assertFalse(ok.isEnabled());
    assertEquals(activity.getString(R.string.please_enter_valid_filename),
        String.valueOf(((TextInputLayout) dialog.findViewById(R.id.textinputlayout)).getError()));

    // The same dialog must recover as soon as the slash is gone.
    input.setText("animation.zip");
    assertTrue(ok.isEnabled());
  }
}
