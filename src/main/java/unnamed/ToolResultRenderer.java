package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

/** A tool's text addressed to someone in particular, as a blockquote headed by the tool's name. */
public class ToolResultRenderer extends Renderer {
  ToolResultRenderer() {
    super((message) ->
      message.author().isTool() &&
        message.content().isText() &&
        !MarkdownFallbackRenderer.isBroadcastRecipient(message.recipient()));
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    context.printf(TextUtils.quote("**" + message.author().rawName() + ":**\n\n" + message.text())).endLine();
    return Result.HANDLED;
  }
}
