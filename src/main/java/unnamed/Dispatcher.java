package unnamed;

/** The component that dispatches work for a ConfigBinder. */
public interface Dispatcher {
}
