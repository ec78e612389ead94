package unnamed;

import org.fusesource.jansi.Ansi;

import java.io.PrintStream;

/** The console writer: progress lines with jansi's @|...|@ markup. */
public class ConsoleOutput {

    private static final ConsoleOutput instance = new ConsoleOutput();
    private static PrintStream out = System.out;
    /** True leaves the colour out; Main passes the setting that disables ANSI colour. */
    private static boolean enabled;

    public static ConsoleOutput getInstance() {
        return instance;
    }

    public static void attach(PrintStream stream) {
        out = stream;
    }

    public static void setEnabled(boolean enabled) {
        ConsoleOutput.enabled = enabled;
    }

    /** Writes the format with its markup rendered, filled with args when there are any. */
    public ConsoleOutput printf(String format, Object... args) {
        return print(Ansi.ansi().render(format).toString(), args);
    }

    /** Writes the format filled with args, or as it is when there are none. */
    public ConsoleOutput print(String format, Object... args) {
        String text = args.length == 0 ? format : String.format(format, args);
        out.print(enabled ? text.replaceAll("\u001B\\[[\\d;]*m", "") : text);
        return this;
    }

    public ConsoleOutput endLine() {
        out.println();
        out.flush();
        return this;
    }

    public void flush() {
        out.flush();
    }
}
