/*
 * Accumulates text in one builder that callers extend through chained calls, each returning this,
 * and snapshot with build at any point.
 */
package lib.text.core.spans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

/**
 * Builds styled text line by line over a {@link SpannableStringBuilder}.
 */
public class SpannableBuilder {

  private final SpannableStringBuilder builder = new SpannableStringBuilder();

  public SpannableBuilder append(String text) {
    builder.append(text);
    return this;
  }

  public SpannableBuilder newLine() {
    // Nothing trims a trailing newline, so a newLine just before build leaves it in the result.
    builder.append('\n');
    return this;
  }

  /** An immutable copy of the text built so far. */
  public Spanned build() {
    return new SpannedString(builder);
  }
}
