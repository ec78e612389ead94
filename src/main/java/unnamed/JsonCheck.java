package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Parses a text as JSON, once. */
public class JsonCheck {
  private static final ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);
  private final JsonNode node;

  public JsonCheck(String text) {
    JsonNode parsed;
    try {
      parsed = mapper.readTree(text.trim());
    } catch (JsonProcessingException e) {
      parsed = null;
    }
    node = parsed;
  }

  /** True when the trimmed text is a JSON object or array. */
  public boolean isJson() {
    return node != null && (node.isObject() || node.isArray());
  }

  /** The parsed text; meaningful when isJson(). */
  public JsonNode node() {
    return node;
  }
}
