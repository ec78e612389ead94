/*
 * Builds exports in the shape the app reads: nested maps that Jackson turns into JSON, which can
 * be zipped as conversations.json. It also starts Main in a separate JVM with this test's
 * classpath. Tests nest message and text inside conversation, pass the list to zip or json, then
 * hand the path to run or main with the temp folder as working directory.
 */
package com.martiansoftware.chatkeeper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Builds small data exports, and runs Main on them in a child JVM. */
final class Exports {

    /**
     * The child JVM's exit code and everything it printed, with standard error merged in.
     */
    record Run(int exitCode, String output) {
    }

    /** A map from alternating keys and values; values may be null. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // LinkedHashMap keeps fields in the given order and accepts null values, such as the root
        // node's message. An odd argument count throws, because the last key has no value at i +
        // 1.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Map<String, Object> text(String text) {
        return map("content_type", "text", "parts", List.of(text));
    }

    static Map<String, Object> message(String role, String name, String recipient, Map<String, Object> content) {
        return map("author", map("role", role, "name", name), "recipient", recipient, "content", content);
    }

    /** A conversation whose messages follow each other from a root node without a message. */
    @SafeVarargs
    static Map<String, Object> conversation(String id, String title, Map<String, Object>... messages) {
        Map<String, Object> mapping = new LinkedHashMap<>();
        // Each node's parent is the previous node, starting from the root, so the messages form a
        // single chain with empty children lists.
        String parent = id + "-root";
        mapping.put(parent, map("id", parent, "parent", null, "children", List.of(), "message", null));
        for (int i = 0; i < messages.length; i++) {
            String nodeId = id + "-" + i;
            // Copied so that adding the id leaves the caller's map untouched; in a conversation
            // "c1" with two messages, the ids are c1-0 and c1-1.
            Map<String, Object> message = new LinkedHashMap<>(messages[i]);
            message.put("id", nodeId);
            mapping.put(nodeId, map("id", nodeId, "parent", parent, "children", List.of(), "message", message));
            parent = nodeId;
        }
        // current_node ends on the last message's id, or on the root id when no messages are
        // given.
        return map("id", id, "title", title, "create_time", 1.7e9, "mapping", mapping, "current_node", parent);
    }

    static String json(List<Map<String, Object>> conversations) throws IOException {
        return new ObjectMapper().writeValueAsString(conversations);
    }

    /** dir/export.zip holding conversations.json. */
    static Path zip(Path dir, List<Map<String, Object>> conversations) throws IOException {
        Path zip = dir.resolve("export.zip");
        try (OutputStream file = Files.newOutputStream(zip); ZipOutputStream out = new ZipOutputStream(file)) {
            out.putNextEntry(new ZipEntry("conversations.json"));
            out.write(json(conversations).getBytes(StandardCharsets.UTF_8));
        }
        return zip;
    }

    static ProcessBuilder main(Path dir, boolean headless, String... args) {
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=" + headless,
                "-cp", System.getProperty("java.class.path"),
                Main.class.getName()));
        command.addAll(List.of(args));
        // Standard error is merged into standard output, so error text shows up in Run.output.
        return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
    }

    /** Runs Main headless to its end. */
    static Run run(Path dir, String... args) throws IOException, InterruptedException {
        Process process = main(dir, true, args).start();
        // All output is read before waitFor, so a child that fills the pipe buffer is not left
        // waiting for a reader.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Run(process.waitFor(), output);
    }

    private Exports() {
    }
}
