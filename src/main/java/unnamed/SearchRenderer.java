/*
 * Writes what the assistant sent to the browser, web or web.run recipient as one Searched line
 * under the speaker line.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

/** What the assistant asked a search tool for. */
public class SearchRenderer extends Renderer {
  SearchRenderer() {
    super((message) ->
      message.author().isAssistant() &&
        ("browser".equals(message.recipient()) ||
          "web".equals(message.recipient()) ||
          "web.run".equals(message.recipient())));
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    TextRenderer.writeSpeaker(context, message, state);
    // The stripped text goes in as a format argument, not as the format, so percent signs in it
    // are printed as they are.
    context.printf("Searched: `%s`", message.text().strip()).endLine();
    return Result.HANDLED;
  }
}
