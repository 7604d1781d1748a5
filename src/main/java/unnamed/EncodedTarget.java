package unnamed;

/** What type ids are written to. */
public interface EncodedTarget {
}
