package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

import java.util.function.Predicate;

/** Writes the messages that its predicate accepts; ChatRenderer tries each in turn. */
public abstract class Renderer {

  /** HANDLED ends the search for a renderer; NOT_HANDLED lets the next accepting renderer try. */
  public enum Result { HANDLED, NOT_HANDLED }

  private final Predicate<Message> filter;

  protected Renderer(Predicate<Message> filter) {
    this.filter = filter;
  }

  public boolean accepts(Message message) {
    return filter.test(message);
  }

  public abstract Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  );

  /** Forgets what was kept across messages; renderers that keep nothing have nothing to do. */
  public void reset() {
  }
}
