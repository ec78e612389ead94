package unnamed;

import org.fusesource.jansi.AnsiConsole;

import picocli.CommandLine;

public class ErrorHandler {

    /**
     * Ends a command with an exit code. It is picocli's ExecutionException, so that picocli passes
     * it on as itself instead of wrapping it.
     */
    public static class ExitCodeException extends CommandLine.ExecutionException {
        private final int exitCode;

        public ExitCodeException(CommandLine commandLine, String message, int exitCode) {
            super(commandLine, message);
            this.exitCode = exitCode;
        }

        public int getExitCode() {
            return exitCode;
        }
    }

    /** Prints a one-line error to standard error, shuts down and exits with the code. */
    public static void report(Throwable t, String context, int exitCode) {
        System.err.println(context == null ? "Error: " + t : "Error " + context + ": " + t);
        shutdown();
        System.exit(exitCode);
    }

    public static void shutdown() {
        ConsoleOutput.getInstance().flush();
        AnsiConsole.systemUninstall();
    }
}
