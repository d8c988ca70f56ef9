/*
 * Each run starts a fresh process of the set binary, feeds it one command on stdin, reads stdout
 * to the end and then waits for the exit code. A helper thread drains stderr so neither pipe can
 * stall the child. Failures never throw; they give a CommandResult with exit code -1 and the lines
 * read so far. An instance holds only the binary name, so it can be shared between threads.
 */
package lib.common.android.shell;

import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs commands synchronously in a shell process. {@link #DEFAULT} is the non-root {@code sh}; a
 * root shell is the same with the {@code su} binary.
 */
public class Shell {

  /** The non-root shell. */
  public static final Shell DEFAULT = new Shell("sh");

  private final String binary;

  /** A shell that runs commands with the given shell binary, for example "sh" or "su". */
  public Shell(String binary) {
    this.binary = binary;
  }

  /**
   * Runs the command and waits for it to end. The command is written to the shell's stdin, so it
   * works the same for {@code sh} and {@code su}. Its stdout lines are collected and its stderr is
   * discarded.
   */
  @WorkerThread
  public CommandResult run(String command) {
    List<String> output = new ArrayList<>();
    Process process = null;
    try {
      // The binary is started with no arguments; the command goes in through stdin instead of a -c
      // flag.
      process = new ProcessBuilder(binary).start();
      // Drained on its own thread so a full stderr pipe cannot stall the command.
      Thread stderr = drain(process.getErrorStream());
      OutputStream stdin = process.getOutputStream();
      // The newline ends the line, so the shell executes it.
      stdin.write((command + "\n").getBytes("UTF-8"));
      // Closing stdin sends end of input, so the shell exits after the command. Without it, the
      // readLine loop would never see the end of the stream.
      stdin.close();
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
      String line;
      // Ends only when the process and any child holding stdout have closed it.
      while ((line = reader.readLine()) != null) {
        output.add(line);
      }
      reader.close();
      // Waited for only after stdout is drained, so the child never blocks on a full stdout pipe.
      int exitCode = process.waitFor();
      // Joined so the drain thread has finished before the result is returned.
      stderr.join();
      return new CommandResult(output, exitCode);
    } catch (IOException e) {
      return new CommandResult(output, -1);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return new CommandResult(output, -1);
    } finally {
      if (process != null) {
        // Runs on every path, so a process still running after an exception or an interrupt is
        // killed.
        process.destroy();
      }
    }
  }

  private static Thread drain(final InputStream stream) {
    Thread thread = new Thread(new Runnable() {
      @Override public void run() {
        byte[] buffer = new byte[4096];
        try {
          // The bytes are read only to keep the pipe empty; the loop ends at end of stream or on
          // an error.
          while (stream.read(buffer) != -1) {
            // Discarded.
          }
          stream.close();
        } catch (IOException ignored) {
          // The process ended.
        }
      }
    });
    thread.start();
    return thread;
  }
}
