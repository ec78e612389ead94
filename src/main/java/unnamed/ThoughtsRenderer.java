/*
 * Writes each of the assistant's thoughts as its own blockquote, separated by blank lines, with a
 * bold summary above the content when there is one.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

import java.util.Objects;
import java.util.stream.Collectors;

/** The assistant's thoughts, each its summary and content as a blockquote. */
public class ThoughtsRenderer extends Renderer {
  ThoughtsRenderer() {
    super((message) -> message.author().isAssistant() && message.content().isThoughts());
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    // A null or empty thought list writes nothing but still returns HANDLED, so no later renderer
    // outputs the message.
    if (message.content().thoughts() == null || message.content().thoughts().isEmpty()) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }
    TextRenderer.writeSpeaker(context, message, state);
    // A null content becomes an empty string. For example, summary S and content C give
    // "**S**\n\nC", which quote turns into "> **S**", "> " and "> C", because it prefixes every
    // line.
    context.printf(message.content().thoughts().stream()
      .map(thought -> TextUtils.quote(
        (thought.summary() == null ? "" : "**" + thought.summary() + "**\n\n") + Objects.toString(thought.content(), "")))
      .collect(Collectors.joining("\n\n"))).endLine();
    return Result.HANDLED;
  }
}
