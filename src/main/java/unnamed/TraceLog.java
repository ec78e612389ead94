package unnamed;

public class TraceLog {
  /** Prints one trace line to standard error. */
  public static void log(String session, String key, String value) {
    System.err.printf("[trace] %s %s=%s%n", session, key, value);
  }
}
