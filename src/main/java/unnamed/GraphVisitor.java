package unnamed;

/**
 * Abstract contract for comparing values, thread nodes and link nodes under a shared state, for
 * moving a reference between nodes, and for telling a node about a thread.
 */
public abstract class GraphVisitor {

	public abstract boolean isValueEqual(SharedState asJavaScript, Object left, Object right);

	public abstract boolean isNodeEqual(SharedState asJavaScript,
										ThreadNode left,
										ThreadNode right);

	public abstract void transferRef(ThreadNode source, ThreadNode target);

	public abstract boolean isStructurallyEqual(SharedState asJavaScript,
												LinkNode left,
												LinkNode right);

	public abstract void notifyThread(ThreadNode node, Thread thread);
}
