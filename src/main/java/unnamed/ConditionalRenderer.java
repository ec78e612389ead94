/*
 * Claims every message that any added condition accepts and writes nothing for it, so later
 * renderers never see those messages.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Silently handles the messages that meet any of its conditions. */
public class ConditionalRenderer extends Renderer {
  private final List<Predicate<Message>> conditions;

  ConditionalRenderer() {
    this(new ArrayList<>());
  }

  /**
   * The predicate captures the same list the field holds, so conditions added later through
   * addCondition apply from the next accepts call. With no conditions, anyMatch is false and
   * nothing is accepted.
   */
  private ConditionalRenderer(List<Predicate<Message>> conditions) {
    super((message) -> conditions.stream().anyMatch(condition -> condition.test(message)));
    this.conditions = conditions;
  }

  void addCondition(Predicate<Message> condition) {
    conditions.add(condition);
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    Log.debug("not rendering");
    return Result.HANDLED;
  }
}
