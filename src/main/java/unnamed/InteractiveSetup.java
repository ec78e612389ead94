package unnamed;

import com.martiansoftware.chatkeeper.Main;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/** The program's window: everything printed to System.out and System.err shows in it. */
public class InteractiveSetup {

    private static final Color[] COLOURS = {
            Color.DARK_GRAY, new Color(205, 49, 49), new Color(13, 188, 121), new Color(229, 229, 16),
            new Color(36, 114, 200), new Color(188, 63, 188), new Color(17, 168, 205), new Color(229, 229, 229)};
    /** An SGR or other CSI sequence, an OSC sequence, or any other two-character escape. */
    private static final Pattern ESCAPE = Pattern.compile("\u001B(?:\\[([\\d;?]*)[ -/]*([@-~])|][^\u0007]*\u0007|.)");

    /** Set on the event thread, which runs every append after it. */
    private static JTextPane area;
    private static SimpleAttributeSet style = new SimpleAttributeSet();

    public static void install() {
        SwingUtilities.invokeLater(() -> {
            area = new JTextPane();
            area.setEditable(false);
            area.setBackground(Color.BLACK);
            area.setForeground(Color.LIGHT_GRAY);
            area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
            JFrame frame = new JFrame(Main.programName);
            frame.setIconImage(IconLoader.loadIcon());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(new JScrollPane(area));
            frame.setSize(900, 560);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
        PrintStream stream = new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                buffer.write(b);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                buffer.write(b, off, len);
            }

            @Override
            public synchronized void flush() {
                String text = buffer.toString(StandardCharsets.UTF_8);
                buffer.reset();
                if (!text.isEmpty()) SwingUtilities.invokeLater(() -> append(text));
            }
        }, true, StandardCharsets.UTF_8);
        System.setOut(stream);
        System.setErr(stream);
    }

    /** Appends text to the window, showing colour and bold codes as such and dropping other escapes. */
    private static void append(String text) {
        StyledDocument document = area.getStyledDocument();
        Matcher escape = ESCAPE.matcher(text);
        int at = 0;
        try {
            while (escape.find()) {
                document.insertString(document.getLength(), text.substring(at, escape.start()), style);
                if ("m".equals(escape.group(2))) applyStyle(escape.group(1));
                at = escape.end();
            }
            document.insertString(document.getLength(), text.substring(at), style);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        area.setCaretPosition(document.getLength());
    }

    private static void applyStyle(String codes) {
        for (String code : codes.split(";", -1)) {
            int n = code.isEmpty() ? 0 : Integer.parseInt(code);
            if (n == 0) style = new SimpleAttributeSet();
            else if (n == 1) StyleConstants.setBold(style, true);
            else if (n == 22) StyleConstants.setBold(style, false);
            else if (n >= 30 && n <= 37) StyleConstants.setForeground(style, COLOURS[n - 30]);
            else if (n >= 90 && n <= 97) StyleConstants.setForeground(style, COLOURS[n - 90].brighter());
            else if (n == 39) style.removeAttribute(StyleConstants.Foreground);
        }
    }
}
