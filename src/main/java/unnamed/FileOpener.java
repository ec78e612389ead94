package unnamed;

import com.martiansoftware.chatkeeper.lib.CmdKeep;
import com.martiansoftware.chatkeeper.lib.EditionCheck;

import java.nio.file.Path;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import picocli.CommandLine;

/** Keeps an export from the window, as keep does from the command line. */
public class FileOpener {

    /** Keeps the export at path, or at the one chosen in a file chooser when path is null. */
    public static void open(Path path) {
        SwingUtilities.invokeLater(() -> {
            Path export = path != null ? path : choose();
            if (export == null) {
                System.out.println("Nothing was kept: no export was chosen.");
                return;
            }
            // Off the event thread, so that the window stays live while it keeps.
            new Thread(() -> keep(export), "keep").start();
        });
    }

    private static Path choose() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Choose a data export (.zip or conversations.json)");
        chooser.setFileFilter(new FileNameExtensionFilter("Data export (.zip, .json)", "zip", "json"));
        return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().toPath() : null;
    }

    private static void keep(Path export) {
        if (AppUpdateInfo.getInstance().isUrlMatchingApp() && !EditionCheck.getInstance().isLicensed()) {
            System.out.println("Nothing was kept: this build is for licensed users only.");
            return;
        }
        CommandLine keep = new CommandLine(new CmdKeep());
        // The command has already said why it stopped; its exit code has nowhere to go here.
        keep.setExecutionExceptionHandler((e, commandLine, parseResult) -> {
            if (e instanceof ErrorHandler.ExitCodeException exit) return exit.getExitCode();
            throw e;
        });
        keep.execute(export.toString());
    }
}
