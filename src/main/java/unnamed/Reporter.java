package unnamed;

/** The component a ConfigBinder reports through. */
public interface Reporter {
}
