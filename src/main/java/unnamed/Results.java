package unnamed;

public abstract class Results extends ResultUnwrapper {
}
