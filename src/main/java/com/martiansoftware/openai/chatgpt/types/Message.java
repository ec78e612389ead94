package com.martiansoftware.openai.chatgpt.types;

/** One message: who wrote it, what it holds, and to whom it was addressed. */
public record Message(String id, Author author, Content content, String recipient) {

    /** The content's text, never null. */
    public String text() {
        return content.text();
    }
}
