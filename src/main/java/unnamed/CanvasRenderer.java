/*
 * Renders the assistant's canvas calls. A create message becomes a heading with the document's
 * name, followed by its content. Each later update becomes a one-line note naming that document,
 * which render keeps in a field until reset.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

import com.fasterxml.jackson.databind.JsonNode;

/** Documents that the assistant creates and updates on its canvas. */
public class CanvasRenderer extends Renderer {
  /** The name of the document last created in this conversation. */
  private String document;

  CanvasRenderer() {
    super((message) ->
      message.author().isAssistant() &&
        ("canmore.create_textdoc".equals(message.recipient()) ||
          "canmore.update_textdoc".equals(message.recipient())));
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    JsonCheck json = new JsonCheck(message.text());
    // Text that is not a JSON object or array returns NOT_HANDLED, leaving the message to the next
    // accepting renderer.
    if (!json.isJson()) {
      return Result.NOT_HANDLED;
    }
    JsonNode node = json.node();
    if ("canmore.create_textdoc".equals(message.recipient())) {
      // A missing name reads as an empty string, and the name is kept so later update messages can
      // mention it.
      document = node.path("name").asText();
      TextRenderer.writeSpeaker(context, message, state);
      context.printf("## ").print(document).endLine().endLine().printf(node.path("content").asText()).endLine();
      return Result.HANDLED;
    }
    // An update with no create seen since construction or the last reset has no name to show, so
    // other renderers get it.
    if (document == null) {
      return Result.NOT_HANDLED;
    }
    TextRenderer.writeSpeaker(context, message, state);
    context.printf("*Updated the document ").print(TextUtils.escape(document)).print("*").endLine();
    return Result.HANDLED;
  }

  @Override
  public void reset() {
    document = null;
  }
}
