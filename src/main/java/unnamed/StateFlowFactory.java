package unnamed;

public abstract class StateFlowFactory {
    /** The value a new state flow starts with. */
    public static TunnelUiState create() {
        return DefaultStates.initial();
    }
}
