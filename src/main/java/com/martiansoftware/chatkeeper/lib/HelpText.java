/*
 * Builds the command-line usage text, with jansi markup for bold, and puts Main.programName into
 * every usage line.
 */
package com.martiansoftware.chatkeeper.lib;

import com.martiansoftware.chatkeeper.Main;

public class HelpText {
    /** The usage text, with jansi markup. */
    public static String getUsage() {
        // %1$s refers to the first argument each time, so the one programName fills all six usage
        // lines; @|bold ...|@ is jansi markup, not literal output.
        return """
                @|bold Usage:|@
                  %1$s
                      Opens the window and asks for an export to keep.
                  %1$s <export>
                      Opens the window and keeps <export>.
                  %1$s @|bold keep|@ <export> [<output folder>] [--debug] [--trace]
                      Keeps each conversation of <export> as a Markdown file in <output folder>
                      (by default a folder beside <export>, named after it).
                  %1$s @|bold -h|@, @|bold --help|@
                      Shows this help.
                  %1$s @|bold -V|@, @|bold --version|@
                      Shows the version.

                <export> is a data export .zip that holds conversations.json, or that file itself.
                """.formatted(Main.programName);
    }
}
