/*
 * Renders leftover tool output: tool-authored text, stderr, multimodal text or code addressed to a
 * broadcast recipient. A series of checks suppresses known noise, shows one raw name as reasoning,
 * and wraps anything else in a code fence. Every path returns HANDLED, so once this renderer
 * accepts a message, later renderers in ChatRenderer's chain, including the conditional one, never
 * see it.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

public class MarkdownFallbackRenderer extends Renderer {
  MarkdownFallbackRenderer() {
    super((message) ->
      message.author().isTool() &&
        (message.content().isText() ||
          message.content().isStderr() ||
          message.content().isMultiModalText() ||
          message.content().isCode()) &&
        isBroadcastRecipient(message.recipient())
    );

  }

  /**
   * Treats null, blank, "assistant" or "all" (ignoring case) as addressed to everyone.
   */
  static boolean isBroadcastRecipient(String recipient) {
    return recipient == null ||
      recipient.isBlank() ||
      "assistant".equalsIgnoreCase(recipient) ||
      "all".equalsIgnoreCase(recipient);
  }

  @Override
  public Result render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    // Stderr and multimodal text pass the accept predicate but are then dropped; returning HANDLED
    // still stops the chain.
    if (message.content().isStderr()) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }

    if (message.content().isMultiModalText()) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }

    // Blank bodies and bodies that JsonCheck reports as JSON are dropped.
    if (message.text().isBlank() ||
      new JsonCheck(message.text()).isJson()
    ) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }

    // setting bio, don't render
    if ("bio".equals(message.author().rawName()) &&
      "Model set context updated.".equals(message.text())) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }

    // dalle
    if ("dalle.text2im".equals(message.author().rawName())) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }

    if ("t2uay3k.sj1i4kz".equals(message.author().rawName())) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }

    // Uses realAuthor rather than rawName, and only drops text that starts with the exact
    // search-context prefix.
    if (
      "tool:web.search".equals(message.author().realAuthor()) &&
      message.text().startsWith("Context for search results:")
    ) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }

    if (message.author().isTool() && "api_tool.list_resources".equals(message.author().rawName())) {
      Log.debug("not rendering");
      return Result.HANDLED;
    }

    // This raw name is printed under the reasoning label, with its text escaped by
    // TextUtils.escape first.
    if ("a8km123".equals(message.author().rawName())) {
      context.printf("%s ", Labels.REASONING_LABEL)
        .print("Reasoning...")
        .endLine();
      context.printf(TextUtils.escape(message.content().text()))
        .endLine();
      Log.debug("Rendering reasoning");
      return Result.HANDLED;
    }

    // generic fallback for unhandled tool message
    Log.debug("Rendering markdown by default");
    // Anything that survives the checks above is printed inside a triple-backtick fence.
    context.printf("```")
      .endLine()
      .printf(message.content().text())
      .endLine()
      .printf("```")
      .endLine();
    return Result.HANDLED;
  }
}
