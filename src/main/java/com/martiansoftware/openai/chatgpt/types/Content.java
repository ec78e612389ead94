package com.martiansoftware.openai.chatgpt.types;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * A message's content. Which fields are set depends on content_type: text and multimodal_text hold
 * parts; code, execution_output and system_error hold text; thoughts hold a list of thoughts;
 * tether_quote holds text, url and title.
 */
public record Content(@JsonProperty("content_type") String contentType, List<Object> parts, String text,
                      String language, List<Thought> thoughts, String url, String title) {

    public record Thought(String summary, String content) {
    }

    public boolean isText() {
        return "text".equals(contentType);
    }

    public boolean isCode() {
        return "code".equals(contentType);
    }

    public boolean isSystemError() {
        return "system_error".equals(contentType);
    }

    public boolean isTetherBrowsingDisplay() {
        return "tether_browsing_display".equals(contentType);
    }

    public boolean isTetherQuote() {
        return "tether_quote".equals(contentType);
    }

    public boolean isExecutionOutput() {
        return "execution_output".equals(contentType);
    }

    public boolean isSonicWebpage() {
        return "sonic_webpage".equals(contentType);
    }

    public boolean isThoughts() {
        return "thoughts".equals(contentType);
    }

    public boolean isComputerOutput() {
        return "computer_output".equals(contentType);
    }

    public boolean isStderr() {
        return "stderr".equals(contentType);
    }

    public boolean isMultiModalText() {
        return "multimodal_text".equals(contentType);
    }

    /**
     * Never null: the string parts joined by newlines, else the text field, else the thoughts'
     * contents joined, else "".
     */
    public String text() {
        if (parts != null) {
            return parts.stream().filter(String.class::isInstance).map(String.class::cast)
                    .collect(Collectors.joining("\n"));
        }
        if (text != null) return text;
        if (thoughts != null) {
            return thoughts.stream().map(Thought::content).filter(Objects::nonNull)
                    .collect(Collectors.joining("\n"));
        }
        return "";
    }
}
