/*
 * Immutable pair returned by Shell.run. The output list is kept as given and holds whatever was
 * read before any failure.
 */
package lib.common.android.shell;

import java.util.List;

/**
 * What a shell command printed on stdout, and its exit code.
 */
public class CommandResult {

  /** The lines the command wrote to stdout. */
  public final List<String> output;
  /** The exit code; -1 when the shell could not be run. */
  public final int exitCode;

  public CommandResult(List<String> output, int exitCode) {
    this.output = output;
    this.exitCode = exitCode;
  }

  /** True when the command exited with code 0. */
  public boolean isSuccessful() {
    // The -1 used when the shell could not run therefore counts as a failure too.
    return exitCode == 0;
  }
}
