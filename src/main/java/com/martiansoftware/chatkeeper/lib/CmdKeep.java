/*
 * Reads a data export, either a .zip holding conversations.json or that JSON file itself, into
 * Conversation records with Jackson, then writes each conversation's current branch as one
 * Markdown file in an output folder. call() first sets the global Diagnostics flags, then reads,
 * picks the folder, and for each conversation opens a file, writes a title heading and passes
 * every message to one shared ChatRenderer. A set of used file names lives across the whole run,
 * while each conversation gets a fresh RenderState and a renderer reset. Progress and the final
 * count go to the console; a missing export or missing conversations.json ends the run with exit
 * code 1.
 */
package com.martiansoftware.chatkeeper.lib;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.martiansoftware.openai.chatgpt.types.Conversation;
import com.martiansoftware.openai.chatgpt.types.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import picocli.CommandLine.Command;
import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.Option;
import picocli.CommandLine.Parameters;
import picocli.CommandLine.Spec;

import unnamed.ChatRenderer;
import unnamed.ConsoleOutput;
import unnamed.Diagnostics;
import unnamed.ErrorHandler;
import unnamed.RenderContext;

@Command(name = "keep", mixinStandardHelpOptions = true, version = CmdAll.VERSION,
        description = "Keeps each conversation of a data export as one Markdown file.")
public class CmdKeep implements Callable<Integer> {

    /**
     * Export fields that the records don't declare are ignored instead of failing the whole read.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    /**
     * Injected by picocli; fail() needs it to build its exit-code exception.
     */
    @Spec
    CommandSpec spec;

    @Parameters(index = "0", paramLabel = "<export>",
            description = "A data export .zip that holds conversations.json, or that file itself.")
    Path export;

    /**
     * Optional, so it stays null when omitted and call() derives a folder.
     */
    @Parameters(index = "1", arity = "0..1", paramLabel = "<output folder>",
            description = "Where the Markdown files go; by default a folder beside the export, named after it.")
    Path outputFolder;

    @Option(names = "--debug", description = "Prints which renderer wrote each message.")
    boolean debug;

    @Option(names = "--trace", description = "Prints trace lines to standard error.")
    boolean trace;

    @Override
    public Integer call() throws IOException {
        // Set before anything is rendered so the renderers see them; they are static and stay set
        // after the run.
        Diagnostics.debug = debug;
        Diagnostics.trace = trace;
        List<Conversation> conversations = read();
        String exportName = export.toAbsolutePath().getFileName().toString();
        // The default is a sibling named after the export minus its last extension, e.g.
        // chats.2.zip gives the folder chats.2 beside it.
        Path folder = outputFolder != null ? outputFolder
                : export.toAbsolutePath().resolveSibling(exportName.replaceFirst("\\.[^.]*$", ""));
        Files.createDirectories(folder);

        ConsoleOutput console = ConsoleOutput.getInstance();
        ChatRenderer renderer = new ChatRenderer();
        Set<String> usedNames = new HashSet<>();
        for (Conversation conversation : conversations) {
            // A null or blank title falls back to the conversation id for both the heading and the
            // file name.
            String title = conversation.title() == null || conversation.title().isBlank()
                    ? conversation.id() : conversation.title();
            String fileName = fileName(title, usedNames);
            // Files.newBufferedWriter creates the file or truncates an existing one.
            try (Writer out = Files.newBufferedWriter(folder.resolve(fileName))) {
                RenderContext context = new RenderContext(out, conversation.id(), console);
                // endMessage follows the heading just as it follows each message below.
                context.printf("# ").print(title).endLine();
                context.endMessage();
                renderer.reset();
                // A fresh state per conversation, so the first message always counts as a change
                // of speaker.
                RenderState state = new RenderState();
                for (Message message : conversation.messages()) {
                    renderer.render(context, message, conversation, state);
                    context.endMessage();
                }
            }
            console.printf("@|green kept|@ ").print(fileName).endLine();
        }
        console.printf("@|bold Kept %d conversations in|@ ", conversations.size()).print(folder.toString()).endLine();
        return 0;
    }

    /** The conversations of the export, from the .zip's conversations.json or from the file itself. */
    private List<Conversation> read() throws IOException {
        // Also rejects directories, not just missing paths.
        if (!Files.isRegularFile(export)) {
            throw fail("No such export: " + export);
        }
        TypeReference<List<Conversation>> type = new TypeReference<>() { };
        // Locale.ROOT keeps the .zip check the same under every default locale.
        if (!export.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".zip")) {
            try (InputStream in = Files.newInputStream(export)) {
                return mapper.readValue(in, type);
            }
        }
        try (ZipFile zip = new ZipFile(export.toFile())) {
            // Takes the first entry, in zip order, named conversations.json either at the root or
            // inside any folder.
            ZipEntry entry = zip.stream()
                    .filter(e -> e.getName().equals("conversations.json") || e.getName().endsWith("/conversations.json"))
                    .findFirst()
                    .orElseThrow(() -> fail("No conversations.json in " + export));
            try (InputStream in = zip.getInputStream(entry)) {
                return mapper.readValue(in, type);
            }
        }
    }

    /**
     * Prints the message to standard error and returns, not throws, an exception carrying exit
     * code 1, so callers write throw fail(...).
     */
    private ErrorHandler.ExitCodeException fail(String message) {
        System.err.println(message);
        return new ErrorHandler.ExitCodeException(spec.commandLine(), message, 1);
    }

    /**
     * The title with the characters that file names can't hold replaced, and .md; a name already
     * used in this run gets a number.
     */
    private static String fileName(String title, Set<String> usedNames) {
        // Path separators, characters that are reserved in file names and control characters
        // become underscores, e.g. "a/b: c?" gives "a_b_ c_".
        String base = title.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").strip();
        String name = base + ".md";
        // Names are compared in lower case, so titles Notes, notes and NOTES give Notes.md, notes
        // (2).md and NOTES (3).md; NOTES tries and rejects (2) before taking (3).
        for (int n = 2; !usedNames.add(name.toLowerCase(Locale.ROOT)); n++) {
            name = base + " (" + n + ").md";
        }
        return name;
    }
}
