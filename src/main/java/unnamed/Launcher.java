package unnamed;

/** The type of the application's single instance, AppContext.instance. */
public class Launcher {
}
