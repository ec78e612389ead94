package unnamed;

public class Labels {
  /** Starts the console's debug lines. */
  public static final String DEBUG_LABEL = "[debug]";
  /** Stands in the Markdown before "Reasoning...". */
  public static final String REASONING_LABEL = "[thinking]";
}
