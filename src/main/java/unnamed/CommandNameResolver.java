package unnamed;

import java.nio.file.Path;
import java.util.Optional;

public class CommandNameResolver {
    /**
     * The file name, without extension, of the native launcher that started the program, which
     * gives its path in jpackage.app-path; empty when started with java -jar.
     */
    public static Optional<String> resolve(String[] args) {
        return Optional.ofNullable(System.getProperty("jpackage.app-path"))
                .map(path -> Path.of(path).getFileName().toString().replaceFirst("\\.[^.]*$", ""));
    }
}
