package com.martiansoftware.chatkeeper.lib;

/** What the renderers remember from one message of a conversation to the next. */
public class RenderState {
    private String lastAuthor;

    /** Records the author of the message being written, and tells whether it is not the last one. */
    public boolean speakerChanged(String author) {
        boolean changed = !author.equals(lastAuthor);
        lastAuthor = author;
        return changed;
    }
}
