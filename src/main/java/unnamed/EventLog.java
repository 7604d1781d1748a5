package unnamed;

import java.util.concurrent.ExecutorService;

public abstract class EventLog extends Logger2 {
    public static final ExecutorService EXECUTOR = logExecutor;
}
