/*
 * End-to-end tests that run the keep command in a child JVM on generated exports and compare the
 * written Markdown files exactly. They cover file naming, the rendering rules for each content
 * type and author, and command-line errors with their exit codes. Each test gets a fresh temporary
 * directory as the child's working directory, so the default export folder lands inside it.
 */
package com.martiansoftware.chatkeeper;

import static com.martiansoftware.chatkeeper.Exports.conversation;
import static com.martiansoftware.chatkeeper.Exports.map;
import static com.martiansoftware.chatkeeper.Exports.message;
import static com.martiansoftware.chatkeeper.Exports.run;
import static com.martiansoftware.chatkeeper.Exports.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeepTest {

    @TempDir
    Path dir;

    @Test
    void keepWritesOneMarkdownFilePerConversation() throws Exception {
        // Two conversations share a title and one has none, to test name collisions and the
        // fallback to the id.
        Path zip = Exports.zip(dir, List.of(
                conversation("c1", "Plans: a/b?", message("user", null, "all", text("Hi")),
                        message("assistant", null, "all", text("Hello"))),
                conversation("c2", "Plans: a/b?", message("user", null, "all", text("Again"))),
                conversation("c3", null, message("user", null, "all", text("Untitled")))));

        // No output folder is given, so the files go to export under the working directory, as the
        // printed message confirms.
        Exports.Run keep = run(dir, "keep", zip.toString());

        // The child's output is the failure message, so any error it printed shows in the report.
        assertEquals(0, keep.exitCode(), keep.output());
        assertTrue(keep.output().contains("Kept 3 conversations in " + dir.resolve("export")), keep.output());
        try (Stream<Path> files = Files.list(dir.resolve("export"))) {
            // The characters ':', '/' and '?' each become '_'. The second file with the same title
            // gets ' (2)', and the untitled conversation is named by its id c3.
            assertEquals(Set.of("Plans_ a_b_.md", "Plans_ a_b_ (2).md", "c3.md"),
                    files.map(f -> f.getFileName().toString()).collect(Collectors.toSet()));
        }
        // The heading keeps the raw title; only the file name is changed.
        assertEquals("# Plans: a/b?\n\n**User:**\n\nHi\n\n**Assistant:**\n\nHello\n\n",
                Files.readString(dir.resolve("export/Plans_ a_b_.md")));
        // The null title is replaced by the id in the heading as well.
        assertEquals("# c3\n\n**User:**\n\nUntitled\n\n", Files.readString(dir.resolve("export/c3.md")));

        // conversations.json itself, into the named folder
        Files.writeString(dir.resolve("conversations.json"), Exports.json(List.of(
                conversation("c4", "Alone", message("user", null, "all", text("Solo"))))));
        // A bare conversations.json that is not zipped is also accepted, and the second argument
        // names the output folder relative to the working directory.
        assertEquals(0, run(dir, "keep", "conversations.json", "out").exitCode());
        assertEquals("# Alone\n\n**User:**\n\nSolo\n\n", Files.readString(dir.resolve("out/Alone.md")));
    }

    @Test
    void renderersWriteEachKindOfMessageByItsRules() throws Exception {
        // Several of these leave no trace in the file: the system message, the blank execution
        // output, the dalle.text2im call, the a8km123 JSON text, the browser error and the tool's
        // multimodal text without an image.
        Path zip = Exports.zip(dir, List.of(conversation("r", "Rules",
                message("system", null, "all", text("You are helpful")),
                message("user", null, "all", text("Hello")),
                message("user", null, "all", text("More")),
                message("assistant", null, "python", map("content_type", "code", "language", "python", "text", "print(1)")),
                message("tool", "python", "all", map("content_type", "execution_output", "text", " ")),
                message("tool", "python", "all", map("content_type", "execution_output", "text", "1")),
                message("assistant", null, "dalle.text2im", map("content_type", "code", "text", "{\"prompt\": \"cat\"}")),
                message("tool", "a8km123", "all", text("Step *one*")),
                message("tool", "a8km123", "all", text("{\"step\": 2}")),
                message("tool", "python", "all", text("plain result")),
                message("tool", "file_reader", "user", text("found it")),
                message("tool", "python", "all", map("content_type", "system_error", "text", "boom")),
                message("tool", "browser", "all", map("content_type", "system_error", "text", "hidden")),
                message("assistant", null, "all", map("content_type", "thoughts",
                        "thoughts", List.of(map("summary", "Think", "content", "Deeply")))),
                message("tool", "browser", "all", map("content_type", "tether_quote",
                        "url", "https://example.org/a", "title", "Page", "text", "Quoted")),
                message("assistant", null, "web.run", map("content_type", "code", "text", "news today")),
                message("user", null, "all", map("content_type", "multimodal_text", "parts", List.of(
                        map("content_type", "image_asset_pointer", "asset_pointer", "file-service://f1"), "Look"))),
                message("tool", "python", "all", map("content_type", "multimodal_text", "parts", List.of("no image"))),
                message("assistant", null, "canmore.create_textdoc", map("content_type", "code",
                        "text", "{\"name\": \"Plan\", \"type\": \"document\", \"content\": \"Step 1\"}")),
                message("assistant", null, "canmore.update_textdoc", map("content_type", "code",
                        "text", "{\"updates\": []}"))),
                conversation("s", "Second",
                        message("assistant", null, "canmore.update_textdoc", map("content_type", "code",
                                "text", "{\"updates\": []}")),
                        message("user", null, "all", text("x")))));

        Exports.Run keep = run(dir, "keep", zip.toString());

        assertEquals(0, keep.exitCode(), keep.output());
        // Both user messages share one heading, and tool output, quotes and searches sit under the
        // assistant's heading with none of their own. Markdown characters in tool text are escaped
        // as \*, and the update line reuses the name from the earlier create_textdoc.
        assertEquals("""
                # Rules

                **User:**

                Hello

                More

                **Assistant:**

                ```python
                print(1)
                ```

                ```
                1
                ```

                [thinking] Reasoning...
                Step \\*one\\*

                ```
                plain result
                ```

                > **file_reader:**
                >\s
                > found it

                > **Error:** boom

                > **Think**
                >\s
                > Deeply

                > Quoted

                [Page](https://example.org/a)

                Searched: `news today`

                **User:**

                ![image](file-service://f1)

                Look

                **Assistant:**

                ## Plan

                Step 1

                *Updated the document Plan*

                """, Files.readString(dir.resolve("export/Rules.md")));
        // the canvas forgets its document between conversations
        assertEquals("# Second\n\n**User:**\n\nx\n\n", Files.readString(dir.resolve("export/Second.md")));
    }

    /**
     * Expected exit codes are 0 for help, 2 for an unknown option, and 1 for a missing export or a
     * zip without conversations.json.
     */
    @Test
    void commandLineErrorsEndWithTheirExitCodes() throws Exception {
        Exports.Run help = run(dir, "-h");
        assertEquals(0, help.exitCode());
        assertTrue(help.output().contains("chatkeeper keep <export> [<output folder>]"), help.output());

        Exports.Run wrongOption = run(dir, "--bogus");
        assertEquals(2, wrongOption.exitCode());
        // Only the start is checked, so anything printed after the error line is ignored.
        assertTrue(wrongOption.output().startsWith("Unknown option: '--bogus'"), wrongOption.output());

        Exports.Run missing = run(dir, "keep", "missing.zip");
        assertEquals(1, missing.exitCode());
        // strip() drops the trailing newline so the whole output can be compared exactly.
        assertEquals("No such export: missing.zip", missing.output().strip());

        // The zip's single entry is an empty user.json, so it is a valid archive that lacks
        // conversations.json.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(dir.resolve("other.zip")))) {
            zip.putNextEntry(new ZipEntry("user.json"));
        }
        Exports.Run noConversations = run(dir, "keep", "other.zip");
        assertEquals(1, noConversations.exitCode());
        assertEquals("No conversations.json in other.zip", noConversations.output().strip());
    }
}
