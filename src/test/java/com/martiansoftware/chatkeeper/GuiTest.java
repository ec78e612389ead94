/*
 * Starts Main with a display and the export zip as its only argument. It polls for
 * export/Window.md to become non-empty and checks its Markdown. The window process is killed in
 * every case, even when the assertion fails.
 */
package com.martiansoftware.chatkeeper;

import static com.martiansoftware.chatkeeper.Exports.conversation;
import static com.martiansoftware.chatkeeper.Exports.message;
import static com.martiansoftware.chatkeeper.Exports.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuiTest {

    @Test
    void windowKeepsTheExportGivenAsItsOnlyArgument(@TempDir Path dir) throws Exception {
        // Skipped rather than failed when no X display is set.
        assumeTrue(System.getenv("DISPLAY") != null, "needs a display: run under xvfb-run");
        Path zip = Exports.zip(dir, List.of(conversation("g", "Window", message("user", null, "all", text("Hi")))));
        Path kept = dir.resolve("export/Window.md");

        Process window = Exports.main(dir, false, zip.toString()).redirectOutput(dir.resolve("out.txt").toFile()).start();
        try {
            // 300 tries of 100 ms give about 30 seconds; the size check avoids reading a file that
            // exists but is still empty.
            for (int i = 0; i < 300 && !(Files.exists(kept) && Files.size(kept) > 0); i++) Thread.sleep(100);
            assertEquals("# Window\n\n**User:**\n\nHi\n\n", Files.readString(kept));
        } finally {
            window.destroyForcibly().waitFor();
        }
    }
}
