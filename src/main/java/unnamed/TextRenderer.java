package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

/** User and assistant text, under a speaker line whenever the speaker changes. */
public class TextRenderer extends Renderer {
  TextRenderer() {
    super((message) ->
      (message.author().isUser() || message.author().isAssistant()) && message.content().isText());
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    if (message.text().isBlank()) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }
    writeSpeaker(context, message, state);
    context.printf(message.text()).endLine();
    return Result.HANDLED;
  }

  /** Writes a **User:** or **Assistant:** line when the message's speaker is not the last one. */
  static void writeSpeaker(RenderContext context, Message message, RenderState state) {
    if (state.speakerChanged(message.author().role())) {
      context.printf("**%s:**", message.author().isUser() ? "User" : "Assistant").endLine().endLine();
    }
  }
}
