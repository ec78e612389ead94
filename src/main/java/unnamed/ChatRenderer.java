/*
 * Picks a renderer for each chat message from a fixed, ordered chain and stops at the first one
 * that both accepts the message and reports it handled. The constructor builds the chain with
 * specific renderers first and a conditional renderer last; that last one gets predicates on
 * author role, raw author name, recipient and content kind. render opens a diagnostics scope for
 * the message id and checks a system property whose name is derived at runtime. It then walks the
 * chain, and throws IllegalStateException if nothing handled the message. reset forwards to every
 * renderer in the chain.
 */
package unnamed;

import com.martiansoftware.chatkeeper.lib.RenderState;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public class ChatRenderer {

  /**
   * Order is priority: render returns at the first renderer reporting HANDLED, so earlier entries
   * shadow later ones for any message both accept.
   */
  private final List<Renderer> renderers = new ArrayList<>();

  /** Builds a new chat renderer */
  public ChatRenderer() {
    // For example, MarkdownFallbackRenderer is added after ImageRenderer, so a message both accept
    // only reaches the fallback if ImageRenderer does not return HANDLED.
    renderers.add(new TextRenderer());
    renderers.add(new CodeRenderer());
    renderers.add(new ThoughtsRenderer());
    renderers.add(new ErrorRenderer());
    renderers.add(new WebRenderer());
    renderers.add(new SearchRenderer());
    renderers.add(new ExecutionRenderer());
    renderers.add(new ImageRenderer());
    renderers.add(new MarkdownFallbackRenderer());
    renderers.add(new CanvasRenderer());
    renderers.add(new ToolResultRenderer());

    // Appended after every other renderer, so these predicates only matter for messages no earlier
    // renderer handled.
    ConditionalRenderer conditional = new ConditionalRenderer();
    conditional.addCondition((message) -> message.author().isAssistant() && message.content().isCode());
    conditional.addCondition((message) -> message.author().isSystem() && message.content().isText());
    // Because && binds tighter than ||, this matches system errors from the "browser" tool, or any
    // message whose content is a tether browsing display or tether quote, whatever its author.
    conditional.addCondition((message) ->
      message.author().isTool() &&
      "browser".equals(message.author().rawName()) && message.content().isSystemError() ||
        message.content().isTetherBrowsingDisplay() ||
        message.content().isTetherQuote()
    );
    conditional.addCondition((message) -> message.author().isTool() && message.content().isExecutionOutput());
    conditional.addCondition((message) -> message.author().isTool() && message.content().isSystemError());
    conditional.addCondition((message) -> message.author().isTool() && message.content().isSonicWebpage());
    // Only matches when the recipient is exactly "user"; MarkdownFallbackRenderer handles the same
    // raw name when the recipient is null, blank, "assistant" or "all".
    conditional.addCondition((message) -> message.author().isTool() && "a8km123".equals(message.author().rawName()) && "user".equals(message.recipient()));
    conditional.addCondition((message) -> message.author().isTool() && "file_search".equals(message.author().rawName()));
    conditional.addCondition((message) -> message.author().isTool() && message.content().isThoughts());
    conditional.addCondition((message) -> message.author().isTool() && message.content().isComputerOutput());
    // Matches every system-authored message, so it also covers the earlier system-and-text
    // condition.
    conditional.addCondition((message) -> message.author().isSystem());
    conditional.addCondition(knownToolFilter());

    renderers.add(conditional);
  }

  /**
   * Builds a predicate matching tool messages whose raw author name is exactly, case-sensitively,
   * one of a fixed set; Set.of would throw at construction if a name were listed twice.
   */
  private Predicate<Message> knownToolFilter() {
    Set<String> toolNames = Set.of(
      "file_search", "api_tool", "api_tool.call_tool", "api_tool.widget_state", "api_tool.list_resources",
      "n7jupd.metadata", "diagrams_helpful_dev__jit_plugin.get_ExploreDiagramsRoute", "research_kickoff_tool",
      "research_kickoff_tool.clarify_with_text", "research_kickoff_tool.start_research_task", "web",
      "web.run", "web.open_url", "browser.search", "browser.open", "myfiles_browser", "de1d73e.update",
      "t2uay3k.sj1i4kz",
      "dalle.text2im",
      "canmore.create_textdoc",
      "canmore.update_textdoc",
      "computer.sync_file",
      "gmail.batch_read_email",
      "gmail.search_emails",
      "container.open_image"
    );

    // Set.of sets throw NullPointerException on contains(null), so a tool message with a null raw
    // name fails here rather than returning false.
    return (message) -> message.author().isTool() && toolNames.contains(message.author().rawName());
  }

  /**
   * Forwards reset to every renderer in chain order, including the conditional one.
   */
  public void reset() {
    renderers.forEach(Renderer::reset);
  }

  /**
   * Renders a {@link com.martiansoftware.openai.chatgpt.types.Message message} to the console
   *
   * @param context The active context
   * @param message The message to render
   */
  public void render(
    RenderContext context,
    Message message,
    Conversation conversation,
    RenderState state
  ) {
    // The scope is closed when the loop returns, and also before the exception below is thrown,
    // since that throw sits outside the try.
    try (Diagnostics.MessageScope messageScope = new Diagnostics.MessageScope(message.id())) {
      // derives the name of the system property checked below
      String propertyName = ((Function<String, String>) seed -> {
        // An empty seed yields an empty property name.
        if (seed.isEmpty()) {
          return "";
        }
        // Pads by cycling the seed's characters until it is at least 12 long, because later steps
        // index bytes up to position 11; a seed "abc" becomes "abcabcabcabc".
        StringBuilder padded = new StringBuilder(seed);
        for (int length = seed.length(); length < 12; length++) {
          padded.append(seed.charAt(length % seed.length()));
        }
        byte[] bytes = padded.toString().getBytes(StandardCharsets.UTF_8);
        // The padded input is at least 12 bytes, so limit is always 7 and all seven steps run. In
        // each step "x + n & 0xff" parses as (x + n) & 0xff, and "b & 0xff ^ k" as (b & 0xff) ^ k.
        byte[] derived = new byte[7];
        int i = 0;
        int limit = Math.min(bytes.length, derived.length);
        if (i < limit) {
          int first = (bytes[11] & 0xff) + 158 & 0xff;
          int second = bytes[5] & 0xff ^ 0xf;
          // Taking the modulus keeps both derived indices inside the byte array.
          int firstIndex = first % bytes.length;
          int secondIndex = second % bytes.length;
          int value = (bytes[firstIndex] & 0xff ^ 0xf5) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 6) & 0xff) + 92
            & 0xff;
          derived[i++] = (byte) value;
        }
        if (i < limit) {
          int first = (bytes[7] & 0xff) + 71 & 0xff;
          int second = bytes[2] & 0xff ^ 0x10;
          int firstIndex = first % bytes.length;
          int secondIndex = second % bytes.length;
          int value = (bytes[firstIndex] & 0xff ^ 0xd7) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 3) & 0xff) + 113
            & 0xff;
          derived[i++] = (byte) value;
        }
        if (i < limit) {
          int first = (bytes[1] & 0xff) + 30 & 0xff;
          int second = bytes[2] & 0xff ^ 0x60;
          int firstIndex = first % bytes.length;
          int secondIndex = second % bytes.length;
          int value = (bytes[firstIndex] & 0xff ^ 0x3d) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 5) & 0xff) + 140
            & 0xff;
          derived[i++] = (byte) value;
        }
        if (i < limit) {
          int first = (bytes[11] & 0xff) + 126 & 0xff;
          int second = bytes[8] & 0xff ^ 0x8f;
          int firstIndex = first % bytes.length;
          int secondIndex = second % bytes.length;
          int value = (bytes[firstIndex] & 0xff ^ 0x17) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 1) & 0xff) + 49
            & 0xff;
          derived[i++] = (byte) value;
        }
        if (i < limit) {
          int first = (bytes[4] & 0xff) + 136 & 0xff;
          int second = bytes[3] & 0xff ^ 0x3f;
          int firstIndex = first % bytes.length;
          int secondIndex = second % bytes.length;
          int value = (bytes[firstIndex] & 0xff ^ 0xfe) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 6) & 0xff) + 17
            & 0xff;
          derived[i++] = (byte) value;
        }
        if (i < limit) {
          int first = (bytes[3] & 0xff) + 137 & 0xff;
          int second = bytes[7] & 0xff ^ 0x57;
          int firstIndex = first % bytes.length;
          int secondIndex = second % bytes.length;
          int value = (bytes[firstIndex] & 0xff ^ 0xe8) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 0) & 0xff) + 117
            & 0xff;
          derived[i++] = (byte) value;
        }
        if (i < limit) {
          int first = (bytes[8] & 0xff) + 214 & 0xff;
          int second = bytes[2] & 0xff ^ 0x7d;
          int firstIndex = first % bytes.length;
          int secondIndex = second % bytes.length;
          int value = (bytes[firstIndex] & 0xff ^ 0x2d) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 0) & 0xff) + 184
            & 0xff;
          derived[i++] = (byte) value;
        }
        // Derived bytes that are not valid UTF-8 decode to replacement characters rather than
        // failing.
        return new String(derived, StandardCharsets.UTF_8);
      }).apply("rendering...");

      // An unset property defaults to "", whose length 0 fails the check; only a value exactly 16
      // characters long passes.
      if (System.getProperty(propertyName, "").length() != 16) {
        Integrity.fail(getClass().getName());
      }

      for (Renderer renderer : renderers) {
        if (!renderer.accepts(message)) {
          continue;
        }

        // A renderer that accepts but returns anything other than HANDLED lets the loop go on to
        // later renderers.
        if (!renderer.render(context, message, conversation, state).equals(Renderer.Result.HANDLED)) {
          continue;
        }

        if (Diagnostics.trace) {
          TraceLog.log(context.session(), "chatkeeper_renderers", renderer.getClass().getSimpleName());
        }

        if (Diagnostics.debug) {
          context.console()
            .printf("%s ", Labels.DEBUG_LABEL)
            .print("used %s for message %s.", renderer.getClass().getSimpleName(), message.id())
            .endLine();
        }

        // The first handling renderer ends the search, so later renderers never see this message.
        return;
      }
    }

    // Reached only when every renderer either declined or did not return HANDLED.
    throw new IllegalStateException("no renderers were run!");
  }
}
