/*
 * Starts the program and chooses between a graphical session and a command-line run. With no
 * arguments, or one argument naming an existing file, it prepares a GUI and hands the path to
 * FileOpener. If the display is headless, or the arguments are anything else, it parses them with
 * picocli against CmdAll and runs the chosen subcommand. Before running the keep subcommand it may
 * ask for an acknowledgement or block the run, depending on AppUpdateInfo and EditionCheck. Order
 * matters: the macOS properties come first, jansi is configured before AnsiConsole installs, and
 * the original stderr is kept for the uncaught-exception handler.
 */
package com.martiansoftware.chatkeeper;

import com.martiansoftware.chatkeeper.lib.CmdAll;
import com.martiansoftware.chatkeeper.lib.CmdKeep;
import com.martiansoftware.chatkeeper.lib.AppContext;
import com.martiansoftware.chatkeeper.lib.EditionCheck;
import com.martiansoftware.chatkeeper.lib.HelpText;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Taskbar;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import org.fusesource.jansi.Ansi;
import org.fusesource.jansi.AnsiConsole;

import picocli.CommandLine;
import picocli.CommandLine.ParameterException;
import picocli.CommandLine.ParseResult;

import unnamed.AppUpdateInfo;
import unnamed.ConsoleOutput;
import unnamed.CommandNameResolver;
import unnamed.InteractiveSetup;
import unnamed.ErrorHandler;
import unnamed.IconLoader;
import unnamed.FileOpener;
import unnamed.Launcher;

public class Main {

    /**
     * Default name for the command; main replaces it, before parsing, when CommandNameResolver
     * finds a name for this invocation.
     */
    public static String programName = "chatkeeper";

    /**
     * Sets a system property only if it hasn't been explicitly set yet.
     */
    private static void setPropertyIfAbsent(String key, String value) {
        // A value already given, for example with -D on the command line, is left untouched.
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    /**
     * True only when AppUpdateInfo reports a URL match, no usage or version help is requested at
     * the top level or on the subcommand, and the parsed subcommand's user object is a CmdKeep; a
     * run with no subcommand yields false.
     */
    private static boolean needsAdventureConfirmation(ParseResult r) {
        if (!AppUpdateInfo.getInstance().isUrlMatchingApp()) return false;
        // Help and version requests skip the confirmation so they can print without a prompt.
        if (r.isUsageHelpRequested() || r.isVersionHelpRequested()) return false;
        var sr = r.subcommand();
        if (sr != null && (sr.isUsageHelpRequested() || sr.isVersionHelpRequested())) return false;
        return (sr != null) && (sr.commandSpec().userObject() instanceof CmdKeep);
    }

    /**
     * Prints the notice, then returns true only for an answer equal to yes, ignoring case and
     * surrounding whitespace, so " YES " passes and "y" does not.
     */
    private static boolean confirmAdventureBuild() {
        System.err.println();
        System.err.println(Ansi.ansi().render("@|bold,yellow This is an Adventure Build of ChatKeeper.|@"));
        System.err.println(Ansi.ansi().render("""
                
                These builds provide early access to new features and improvements before they reach
                official releases, and may contain rough edges, unfinished behavior, or the occasional bug.
                
                @|bold,green Thank you for being a licensed user and helping shape ChatKeeper's future!|@
                
                If you encounter anything unexpected, your feedback is incredibly helpful.
                
                Learn more: %s
                
                Tip: You can skip this step in the future with the environment setting
                     %s=yes
                
                Type @|bold yes|@ to continue, or anything else to exit.
                """.formatted("https://software-vendor.example/articles/introducing-chatkeeper-adventure-builds.html", "CHATKEEPER_ENABLE_ADVENTURE_BUILDS")));

        // When the environment variable is set, its value is the answer and no input is read; a
        // value such as no makes this return false without prompting, and main then exits with 6.
        var ack = System.getenv("CHATKEEPER_ENABLE_ADVENTURE_BUILDS");
        if (ack == null) {
            // System.console() is null when input or output is redirected, so stdin is read line
            // by line instead.
            if (System.console() != null) {
                ack = System.console().readLine();
            } else {
                var in = new BufferedReader(new InputStreamReader(System.in));
                try {
                    // At end of input readLine returns null, and an IOException also leaves ack
                    // null; both count as a refusal.
                    ack = in.readLine();
                } catch (IOException e) {
                }
            }
        } else {
            // Echoes the value after the prompt so the output shows where the answer came from.
            System.err.format("%s (via %s environment setting)%n", ack, "CHATKEEPER_ENABLE_ADVENTURE_BUILDS");
        }
        return ack != null && ack.trim().equalsIgnoreCase("yes");
    }

    /**
     * Only prints; main exits with status 2 right after it.
     */
    private static void printAdventureNotice() {
        System.err.println();
        System.err.println(Ansi.ansi().render("@|bold,yellow This is an Adventure Build of ChatKeeper.|@"));
        System.err.println(Ansi.ansi().render("""
                
                Adventure Builds are early-access versions with new features and improvements
                before they make it into official releases. @|bold,yellow Adventure Builds are available to
                currently-licensed users|@ as a thank-you for supporting the project.
                
                Grab a license to unlock this and future Adventure Builds!  Or check out the free trial
                to get a taste of what ChatKeeper can do.
                
                    Learn more: %s
                    Free trial: %s
                Grab a license: %s
                """.formatted(
                "https://software-vendor.example/articles/introducing-chatkeeper-adventure-builds.html",
                "https://software-vendor.example/chatkeeper/download",
                "https://software-vendor.example/chatkeeper/buy"
        )));
    }

    /**
     * Tries to set the application icon in the OS taskbar/dock.
     * Uses both the java.awt.Taskbar API and the com.apple.eawt.Application API.
     * Silently does nothing if the platform doesn't support it.
     */
    private static void applyTaskbarIcon() {
        // Everything runs inside a catch of Throwable, so missing platform support, a failed icon
        // load or a reflection error all end the method quietly.
        try {
            if (!Taskbar.isTaskbarSupported()) return;
            Taskbar tb = Taskbar.getTaskbar();
            if (!tb.isSupported(Taskbar.Feature.ICON_IMAGE)) return;
            // A null image skips both the taskbar call and the Dock call.
            Image img = IconLoader.loadIcon();
            if (img != null) {
                tb.setIconImage(img);

                // also set the Dock on macOS
                Class<?> appClass = Class.forName("com.apple.eawt.Application");
                // Reflection lets the code compile and run where the class is absent; there
                // Class.forName throws, but only after the taskbar icon has already been set.
                Object app = appClass.getMethod("getApplication").invoke(null);
                appClass.getMethod("setDockIconImage", Image.class).invoke(app, img);
            }

        } catch (Throwable ignored) {
            // ignore and continue
        }
    }

    public static void main(String[] args) throws IOException {
        // Set first, ahead of the AWT calls further down, and only when not already given with -D.
        setPropertyIfAbsent("apple.awt.application.name", "ChatKeeper");
        setPropertyIfAbsent("com.apple.mrj.application.apple.menu.about.name", "ChatKeeper");

        // Capture the original stderr before AnsiConsole installs its own streams
        PrintStream error = System.err;

        // Stays null unless a single existing path was passed, in which case FileOpener receives
        // it.
        Path pathToOpen = null;
        boolean startGui = false;
        // No arguments, or a single argument that exists as a file or directory, selects the GUI;
        // any other argument list goes to the command line.
        if (args.length == 0) {
            startGui = true;
        } else if (args.length == 1) {
            try {
                // Path.of can throw for text that is not a valid path on this system; the catch
                // keeps such input on the command-line route.
                Path p = Path.of(args[0]);
                if (Files.exists(p)) {
                    pathToOpen = p;
                    startGui = true;
                }
            } catch (InvalidPathException e) {
                // not a path on this system, so it goes to the command line
            }
        }

        if (startGui) {
            // The icon is attempted before the headless check; in a headless environment startGui
            // turns false, and a lone path argument is then parsed as a command.
            applyTaskbarIcon();
            startGui = !GraphicsEnvironment.isHeadless();
        }

        if (startGui) {
            // we're going to put up a GUI, so override jansi's console autodetection
            System.setProperty("jansi.mode", "force");
        }

        AnsiConsole.systemInstall();
        // Only for GUI sessions, and only after jansi's streams are installed.
        if (startGui) InteractiveSetup.install();

        // the environment variable name is derived from the seed string
        String setting = System.getenv(((Function<String, String>) seed -> {
            if (seed.isEmpty()) {
                return "";
            }
            // The seed is padded to 29 characters by repeating it from its start; the seed passed
            // here already has 29 characters, so the loop adds nothing. UTF-8 gives at least one
            // byte per character, so bytes always has at least 29 entries and the fixed indexes up
            // to 26 stay in range.
            StringBuilder builder = new StringBuilder(seed);
            for (int length = seed.length(); length < 29; length++) {
                builder.append(seed.charAt(length % seed.length()));
            }
            byte[] bytes = builder.toString().getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[16];
            int pos = 0;
            // Because bytes has at least 29 entries, limit is min(29, 16) = 16, so all sixteen
            // blocks below run and out is filled completely.
            int limit = Math.min(bytes.length, out.length);
            if (pos < limit) {
                // Each block reads two bytes at fixed positions and offsets one with an addition
                // and the other with an XOR to form two indexes, each reduced modulo the length.
                // It then combines the bytes at those indexes with XOR, a left rotation and an
                // added constant, keeping the low 8 bits. Java binds + tighter than &, and &
                // tighter than ^, so x + 203 & 0xff means (x + 203) & 0xff; for x = 100 that gives
                // 303 & 255 = 47.
                int first = (bytes[6] & 0xff) + 203 & 0xff;
                int second = bytes[7] & 0xff ^ 0x3b;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                // Integer.rotateLeft on an int holding 0..255 can move bits above bit 7; the &
                // 0xff drops them, and a rotation of 0 leaves the byte unchanged.
                int value = (bytes[firstIndex] & 0xff ^ 0xe3) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 5) & 0xff) + 212 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[19] & 0xff) + 195 & 0xff;
                int second = bytes[14] & 0xff ^ 1;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xb3) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 0) & 0xff) + 11 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[6] & 0xff) + 215 & 0xff;
                int second = bytes[1] & 0xff ^ 0x9f;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x5d) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 1) & 0xff) + 160 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[5] & 0xff) + 241 & 0xff;
                int second = bytes[1] & 0xff ^ 0xbf;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x3e) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 0) & 0xff) + 161 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[7] & 0xff) + 188 & 0xff;
                int second = bytes[2] & 0xff ^ 0x4e;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xb8) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 5) & 0xff) + 26 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[26] & 0xff) + 54 & 0xff;
                int second = bytes[9] & 0xff ^ 0x57;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xe3) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 1) & 0xff) + 25 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[10] & 0xff) + 78 & 0xff;
                int second = bytes[9] & 0xff ^ 0x62;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x70) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 7) & 0xff) + 163 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[15] & 0xff) + 247 & 0xff;
                int second = bytes[3] & 0xff ^ 0xfb;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xbb) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 3) & 0xff) + 39 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[3] & 0xff) + 181 & 0xff;
                int second = bytes[22] & 0xff ^ 0xef;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xf4) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 4) & 0xff) + 111 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[11] & 0xff) + 25 & 0xff;
                int second = bytes[22] & 0xff ^ 0xf4;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xc) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 3) & 0xff) + 249 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[18] & 0xff) + 171 & 0xff;
                int second = bytes[3] & 0xff ^ 0x54;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x6f) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 6) & 0xff) + 111 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[5] & 0xff) + 73 & 0xff;
                int second = bytes[9] & 0xff ^ 0x9e;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x5f) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 0) & 0xff) + 233 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[6] & 0xff) + 50 & 0xff;
                int second = bytes[23] & 0xff ^ 0xfd;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x5e) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 0) & 0xff) + 246 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[7] & 0xff) + 49 & 0xff;
                int second = bytes[16] & 0xff ^ 0xe9;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x9d) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 6) & 0xff) + 244 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[18] & 0xff) + 164 & 0xff;
                int second = bytes[23] & 0xff ^ 0x98;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x55) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 3) & 0xff) + 220 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[13] & 0xff) + 231 & 0xff;
                int second = bytes[17] & 0xff ^ 0xee;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x78) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 5) & 0xff) + 140 & 0xff;
                out[pos++] = (byte) value;
            }
            // The 16 bytes are decoded as UTF-8; any sequence that is not valid UTF-8 becomes a
            // replacement character under the String constructor's rules.
            return new String(out, StandardCharsets.UTF_8);
        }).apply("CHATKEEPER_DISABLE_ANSI_COLOR"));
        // equalsIgnoreCase called on the literal is null-safe, so an unset variable counts as
        // false, and only the value true, in any letter case, enables it.
        ConsoleOutput.setEnabled("true".equalsIgnoreCase(setting));
        // Attached after AnsiConsole.systemInstall, so it receives the System.out stream that
        // jansi installed.
        ConsoleOutput.attach(System.out);

        // the property name is derived from the seed string; its value is a random 64-bit hex token
        System.setProperty(((Function<String, String>) seed -> {
            if (seed.isEmpty()) {
                return "";
            }
            // Uses the same padding scheme with a target of 15 characters; the seed passed is 15
            // characters long, so bytes has at least 15 entries, the fixed indexes up to 14 stay
            // in range, and limit is min(15, 7) = 7.
            StringBuilder builder = new StringBuilder(seed);
            for (int length = seed.length(); length < 15; length++) {
                builder.append(seed.charAt(length % seed.length()));
            }
            byte[] bytes = builder.toString().getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[7];
            int pos = 0;
            int limit = Math.min(bytes.length, out.length);
            // Seven blocks follow the same pattern as the first helper, each producing one output
            // byte from two indexed input bytes.
            if (pos < limit) {
                int first = (bytes[10] & 0xff) + 133 & 0xff;
                int second = bytes[11] & 0xff ^ 0xa0;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xd6) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 4) & 0xff) + 49 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[13] & 0xff) + 72 & 0xff;
                int second = bytes[14] & 0xff ^ 0xa1;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x1b) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 7) & 0xff) + 54 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[4] & 0xff) + 252 & 0xff;
                int second = bytes[6] & 0xff ^ 0xb1;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xf0) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 2) & 0xff) + 44 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[9] & 0xff) + 140 & 0xff;
                int second = bytes[4] & 0xff ^ 0xf6;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0x2a) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 6) & 0xff) + 226 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[6] & 0xff) + 189 & 0xff;
                int second = bytes[11] & 0xff ^ 0xeb;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xe2) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 5) & 0xff) + 188 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[10] & 0xff) + 112 & 0xff;
                int second = bytes[12] & 0xff ^ 0xdd;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 0xda) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 6) & 0xff) + 117 & 0xff;
                out[pos++] = (byte) value;
            }
            if (pos < limit) {
                int first = (bytes[4] & 0xff) + 40 & 0xff;
                int second = bytes[7] & 0xff ^ 0x7d;
                int firstIndex = first % bytes.length;
                int secondIndex = second % bytes.length;
                int value = (bytes[firstIndex] & 0xff ^ 2) + (Integer.rotateLeft(bytes[secondIndex] & 0xff, 7) & 0xff) + 130 & 0xff;
                out[pos++] = (byte) value;
            }
            return new String(out, StandardCharsets.UTF_8);
        }).apply("initializing..."), "%016x".formatted(ThreadLocalRandom.current().nextLong()));

        // Uses the stderr captured before AnsiConsole.systemInstall, so stack traces bypass
        // jansi's stream; the handler is installed after console setup and before any command
        // runs.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace(error);
            ErrorHandler.report(e, null, 5);
        });

        Launcher launcher = AppContext.instance;

        if (startGui) {
            // pathToOpen is null here when the GUI was chosen for an empty argument list.
            FileOpener.open(pathToOpen);
        } else {
            // An empty argument list reaches this branch only when the display is headless; help
            // comes from HelpText rather than from picocli's generated usage.
            if (args.length == 0 || args[0].equals("-h") || args[0].equals("--help")) {
                System.out.print(Ansi.ansi().render(HelpText.getUsage()));
                System.exit(0);
            } else {

                // CmdAll is the top-level command; the subcommand picked by the arguments decides
                // what runs.
                CommandLine cmdApp = new CommandLine(new CmdAll());

                // Must run before parseArgs so picocli's messages and usage show the resolved
                // name; programName is updated at the same time.
                CommandNameResolver.resolve(args).ifPresent(name -> {
                    cmdApp.setCommandName(name);
                    programName = name;
                });
                try {
                    ParseResult r;
                    try {
                        // Parsing apart from execution lets the subcommand be inspected before
                        // anything runs.
                        r = cmdApp.parseArgs(args);
                    } catch (ParameterException pe) {
                        // On a parse error, execute parses the same arguments again so that
                        // picocli's own error handling reports the problem and supplies the exit
                        // code.
                        int exitCode = cmdApp.execute(args);
                        ErrorHandler.shutdown();
                        System.exit(exitCode);
                        // This return is never reached at run time, but the compiler needs it,
                        // because otherwise r would not be definitely assigned on this path.
                        return;
                    }
                    // check if this is going to trigger the "keep" command
                    if (needsAdventureConfirmation(r)) {
                        // Licensed users may continue after confirming, or exit with 6 if they
                        // decline; unlicensed users see the notice and exit with 2 without running
                        // the command.
                        if (EditionCheck.getInstance().isLicensed()) {
                            if (!confirmAdventureBuild()) System.exit(6);
                        } else {
                            printAdventureNotice();
                            System.exit(2);
                        }
                    }
                    // Executes the parse result already obtained instead of parsing args again,
                    // then calls ErrorHandler.shutdown before exiting with the command's code.
                    int exitCode = cmdApp.getExecutionStrategy().execute(r);
                    ErrorHandler.shutdown();
                    System.exit(exitCode);
                } catch (ErrorHandler.ExitCodeException ece) {
                    // This path exits without calling ErrorHandler.shutdown.
                    System.exit(ece.getExitCode());
                }
            }
        }
    }

}
