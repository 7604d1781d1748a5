package unnamed;

public interface Provider2 {
    Result provide(RequestInfo request, int attempt);
}
