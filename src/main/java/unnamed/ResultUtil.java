package unnamed;

public abstract class ResultUtil extends ResultUnwrapper {
}
