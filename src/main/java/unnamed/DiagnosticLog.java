package unnamed;

public abstract class DiagnosticLog extends Logger2 {
}
