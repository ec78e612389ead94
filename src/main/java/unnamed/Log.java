package unnamed;

public class Log {
  /** With --debug, prints the line and the current message id to standard error. */
  public static void debug(String text) {
    if (Diagnostics.debug) {
      System.err.printf("%s message %s: %s%n", Labels.DEBUG_LABEL, Diagnostics.currentMessageId(), text);
    }
  }
}
