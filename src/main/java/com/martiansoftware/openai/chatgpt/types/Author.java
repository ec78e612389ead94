package com.martiansoftware.openai.chatgpt.types;

/** A message's author: its role (user, assistant, system or tool) and, for tools, its name. */
public record Author(String role, String name) {

    public boolean isUser() {
        return "user".equals(role);
    }

    public boolean isAssistant() {
        return "assistant".equals(role);
    }

    public boolean isSystem() {
        return "system".equals(role);
    }

    public boolean isTool() {
        return "tool".equals(role);
    }

    public String rawName() {
        return name;
    }

    /** role:name, e.g. tool:web.search, or the role alone when there is no name. */
    public String realAuthor() {
        return name == null ? role : role + ":" + name;
    }
}
