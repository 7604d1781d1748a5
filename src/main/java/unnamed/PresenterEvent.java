package unnamed;

/** An event for a Presenter. */
public interface PresenterEvent {
}
