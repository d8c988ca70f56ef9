/*
 * Builds a mailto intent carrying the subject and body both in the URI query and in the standard
 * extras, then launches it and reports whether any app took it.
 */
package support.email.compose.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Opens the user's email app on a support message.
 */
public final class EmailHelper {

  private EmailHelper() {
  }

  /**
   * Starts an email composer addressed to {@code to}, with the subject set and the purchases listed
   * in the body, one a line. Runs as a new task, so any context works.
   *
   * @return false when no email app can handle it.
   */
  public static boolean sendEmail(Context context, String to, String subject, List<String> purchases) {
    // The body opens with blank lines above the purchase list, and an empty list leaves only that
    // header.
    StringBuilder body = new StringBuilder("\n\n\nPurchases:\n");
    for (String purchase : purchases) {
      body.append(purchase).append('\n');
    }
    // Subject and body are percent-encoded, so "Help me" becomes Help%20me, while the address is
    // inserted as given.
    Uri uri = Uri.parse("mailto:" + to
        + "?subject=" + Uri.encode(subject)
        + "&body=" + Uri.encode(body.toString()));
    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
    // The same values also go into the extras, for apps that read extras rather than the mailto
    // query.
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, body.toString());
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }
}
