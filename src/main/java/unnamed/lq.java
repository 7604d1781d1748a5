package unnamed;

/** Makes the instance of a component. */
public interface lq {
    Object e(q21 container);
}
