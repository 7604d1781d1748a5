package unnamed;

/** A component shared through the container. */
public interface SharedComponent {
}
