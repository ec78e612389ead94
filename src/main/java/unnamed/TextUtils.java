package unnamed;

public class TextUtils {
  /** Backslash-escapes Markdown's characters, so the text shows as written outside a code fence. */
  public static String escape(String text) {
    return text.replaceAll("([\\\\`*_\\[\\]<>#|~])", "\\\\$1")
      .replaceAll("(?m)^(\\s*)([-+=])", "$1\\\\$2")
      .replaceAll("(?m)^(\\s*\\d+)([.)])", "$1\\\\$2");
  }

  /** The text as a blockquote. */
  public static String quote(String text) {
    return "> " + text.replace("\n", "\n> ");
  }

  /** The text in a fenced code block, with the info string after the opening fence. */
  public static String fence(String info, String text) {
    return "```" + (info == null ? "" : info) + "\n" + text + "\n```";
  }
}
