/*
 * Writes a tool's system error, except the browser's, as a blockquote that starts with a bold
 * Error label.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

/** A tool's error, other than the browser's, as a blockquote. */
public class ErrorRenderer extends Renderer {
  ErrorRenderer() {
    super((message) ->
      message.author().isTool() &&
        !"browser".equals(message.author().rawName()) &&
        message.content().isSystemError());
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    // No speaker line is written, and quote prefixes every line, so a two-line error becomes two
    // quoted lines.
    context.printf(TextUtils.quote("**Error:** " + message.text())).endLine();
    return Result.HANDLED;
  }
}
