/*
 * Holds a component together with two sets, visited and pending, which start empty for callers to
 * fill.
 */
package unnamed;

import java.util.HashSet;

public final class DependencyTracker {

	public final HashSet visited = new HashSet();
	public final HashSet pending = new HashSet();
	public final Component component;

	public DependencyTracker(Component component) {
		this.component = component;
	}
}
