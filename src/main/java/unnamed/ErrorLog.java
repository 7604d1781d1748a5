package unnamed;

public abstract class ErrorLog extends Errors {
}
