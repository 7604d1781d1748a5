package unnamed;

public abstract class ErrorHelpers extends Errors2 {
}
