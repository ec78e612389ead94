package unnamed;

/** The --debug and --trace switches, and the message being rendered for debug lines. */
public class Diagnostics {
  public static boolean debug;
  public static boolean trace;

  private static final ThreadLocal<String> currentMessageId = new ThreadLocal<>();

  public static String currentMessageId() {
    return currentMessageId.get();
  }

  /** Makes a message id the current one until closed, then restores the one before. */
  public static class MessageScope implements AutoCloseable {
    private final String previous = currentMessageId.get();

    public MessageScope(String messageId) {
      currentMessageId.set(messageId);
    }

    @Override
    public void close() {
      currentMessageId.set(previous);
    }
  }
}
