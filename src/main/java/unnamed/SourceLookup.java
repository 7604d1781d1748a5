package unnamed;

/** Finds the mix-in classes whose annotations are added to a target class. */
public interface SourceLookup {
}
