/*
 * Fences the code that the assistant addressed to python, with the content's language as the
 * fence's info string.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

/** Code that the assistant sent to python, fenced in its language. */
public class CodeRenderer extends Renderer {
  CodeRenderer() {
    super((message) -> message.author().isAssistant() && message.content().isCode());
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    // The predicate accepts code for any recipient, but only python is written here; NOT_HANDLED
    // lets the next accepting renderer take the rest.
    if (!"python".equals(message.recipient())) {
      return Result.NOT_HANDLED;
    }
    TextRenderer.writeSpeaker(context, message, state);
    context.printf(TextUtils.fence(message.content().language(), message.text())).endLine();
    return Result.HANDLED;
  }
}
