package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/** Where one conversation's Markdown goes, and what the renderers know of the run. */
public class RenderContext {
  private final Writer out;
  private final String session;
  private final ConsoleOutput console;
  private boolean written;

  public RenderContext(Writer out, String session, ConsoleOutput console) {
    this.out = out;
    this.session = session;
    this.console = console;
  }

  /** Writes the format filled with args; with no args the text is written as it is. */
  public RenderContext printf(String format, Object... args) {
    try {
      out.write(args.length == 0 ? format : String.format(format, args));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    written = true;
    return this;
  }

  public RenderContext print(String format, Object... args) {
    return printf(format, args);
  }

  public RenderContext endLine() {
    return printf("\n");
  }

  /** Ends a message with a blank line when it wrote anything, so each message is its own block. */
  public void endMessage() {
    if (written) endLine();
    written = false;
  }

  /** The conversation's id. */
  public String session() {
    return session;
  }

  public ConsoleOutput console() {
    return console;
  }
}
