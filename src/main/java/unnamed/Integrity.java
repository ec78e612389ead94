package unnamed;

public class Integrity {
  /** Refuses to go on: the named class was used without Main starting the program. */
  public static void fail(String className) {
    throw new IllegalStateException(className + ": the program was not started by its Main");
  }
}
