package unnamed;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class IconLoader {
    /** The program's icon, or null when it can't be read. */
    public static Image loadIcon() {
        try (InputStream in = IconLoader.class.getResourceAsStream("/chatkeeper-icon.png")) {
            return in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            return null;
        }
    }
}
