package com.martiansoftware.openai.chatgpt.types;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One conversation of conversations.json: its messages are the nodes of {@code mapping}, linked to
 * their parents, and {@code current_node} is the last message of the branch that was kept.
 */
public record Conversation(String id, String title, Map<String, Node> mapping,
                           @JsonProperty("current_node") String currentNode) {

    public record Node(String id, String parent, List<String> children, Message message) {
    }

    /**
     * The messages of the current branch in order: from current_node up the parent links to the
     * root, reversed, skipping nodes without a message.
     */
    public List<Message> messages() {
        List<Message> result = new ArrayList<>();
        Node node = currentNode == null ? null : mapping.get(currentNode);
        while (node != null) {
            if (node.message() != null) result.add(node.message());
            node = node.parent() == null ? null : mapping.get(node.parent());
        }
        Collections.reverse(result);
        return result;
    }
}
