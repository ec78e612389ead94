package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

import java.util.Map;
import java.util.stream.Collectors;

/** Text with images: the text parts, and a Markdown image for each image part. */
public class ImageRenderer extends Renderer {
  ImageRenderer() {
    super((message) ->
      message.content().isMultiModalText() &&
        (message.author().isUser() || message.author().isAssistant() ||
          message.author().isTool() && message.content().parts().stream().anyMatch(part -> assetPointer(part) != null)));
  }

  /** The image part's asset pointer, or null for a part that is not an image. */
  private static Object assetPointer(Object part) {
    return part instanceof Map<?, ?> map ? map.get("asset_pointer") : null;
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    if (!message.author().isTool()) {
      TextRenderer.writeSpeaker(context, message, state);
    }
    context.printf(message.content().parts().stream()
      .map(part -> part instanceof String text ? text : assetPointer(part) == null ? "" : "![image](" + assetPointer(part) + ")")
      .filter(text -> !text.isBlank())
      .collect(Collectors.joining("\n\n"))).endLine();
    return Result.HANDLED;
  }
}
