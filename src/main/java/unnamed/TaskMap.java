package unnamed;

import java.util.HashMap;

/** Running tasks by key. */
public final class TaskMap extends HashMap<Object, TaskHandle> {
}
