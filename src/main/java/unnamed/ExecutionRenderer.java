/*
 * Writes a tool's execution output inside a code fence with no language.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

/** The output of code that a tool ran, fenced. */
public class ExecutionRenderer extends Renderer {
  ExecutionRenderer() {
    super((message) -> message.author().isTool() && message.content().isExecutionOutput());
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    // Blank output writes nothing and returns NOT_HANDLED, so another accepting renderer, if any,
    // may still take the message.
    if (message.text().isBlank()) {
      return Result.NOT_HANDLED;
    }
    context.printf(TextUtils.fence("", message.text())).endLine();
    return Result.HANDLED;
  }
}
