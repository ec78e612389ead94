/*
 * Unit tests of how the chatgpt types parse with Jackson: which messages a conversation yields,
 * how content text is assembled, and how an author's name is formed.
 */
package com.martiansoftware.openai.chatgpt.types;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConversationTest {

    /**
     * Unknown fields are ignored, so the test JSON can leave out everything except the fields
     * under test.
     */
    private final ObjectMapper mapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    @Test
    void messagesFollowTheCurrentBranchFromTheRoot() throws Exception {
        // root -> a -> (b1 | hidden -> c), with the current node on the second branch
        Conversation conversation = mapper.readValue("""
                {"id": "x", "title": "t", "current_node": "c", "mapping": {
                  "c": {"id": "c", "parent": "hidden", "children": [], "message": {"id": "c"}},
                  "b1": {"id": "b1", "parent": "a", "children": [], "message": {"id": "b1"}},
                  "hidden": {"id": "hidden", "parent": "a", "children": ["c"], "message": null},
                  "a": {"id": "a", "parent": "root", "children": ["b1", "hidden"], "message": {"id": "a"}},
                  "root": {"id": "root", "parent": null, "children": ["a"]}}}
                """, Conversation.class);

        // Only the branch leading to current_node counts, so b1 is skipped. The message-less
        // hidden node and the root are left out, and the order runs from root to leaf even though
        // the mapping lists c first.
        assertEquals(List.of("a", "c"), conversation.messages().stream().map(Message::id).toList());
    }

    @Test
    void contentTextComesFromPartsTextOrThoughts() throws Exception {
        // Parts win over text, non-string parts such as asset pointers are dropped, and the
        // remaining parts are joined with newlines.
        assertEquals("one\ntwo", content("{\"parts\": [\"one\", {\"asset_pointer\": \"p\"}, \"two\"], \"text\": \"no\"}").text());
        assertEquals("code", content("{\"content_type\": \"code\", \"text\": \"code\"}").text());
        assertEquals("a\nb", content("{\"thoughts\": [{\"summary\": \"s\", \"content\": \"a\"}, {\"content\": \"b\"}]}").text());
        // Content with none of these fields yields the empty string.
        assertEquals("", content("{\"content_type\": \"tether_browsing_display\"}").text());
    }

    @Test
    void realAuthorJoinsRoleAndName() {
        assertEquals("tool:web.search", new Author("tool", "web.search").realAuthor());
        // A null name leaves the role alone, with no colon.
        assertEquals("user", new Author("user", null).realAuthor());
    }

    private Content content(String json) throws Exception {
        return mapper.readValue(json, Content.class);
    }
}
