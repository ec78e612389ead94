/*
 * Renders a tether-quote message, whatever its author, as a blockquote of its text, a blank line,
 * then a Markdown link to the page.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

/** A quote from a web page, as a blockquote and a link to the page. */
public class WebRenderer extends Renderer {
  WebRenderer() {
    super((message) -> message.content().isTetherQuote());
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    // A null title falls back to the URL, so the link label then shows the address itself.
    String title = message.content().title() == null ? message.content().url() : message.content().title();
    context.printf(TextUtils.quote(message.text())).endLine()
      .endLine()
      .printf("[%s](%s)", TextUtils.escape(title), message.content().url()).endLine();
    return Result.HANDLED;
  }
}
