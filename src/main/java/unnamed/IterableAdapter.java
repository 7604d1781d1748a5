package unnamed;

import java.util.Iterator;

/**
 * Presents a source as a SequenceSource, where kind decides how iteration works.
 */
public final class IterableAdapter implements SequenceSource {

	public final int kind;
	public final Object source;

	public IterableAdapter(int kind, Object source) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final Iterator iterator() {
		// Kind 0 delegates to an Iterable, kind 1 wraps this adapter, and any other kind reads
		// source as a String.
		switch (kind) {
			case 0:
				return ((Iterable) source).iterator();
			case 1:
				return new AdapterIterator(this);
			// In this case source must be a String, otherwise the cast throws ClassCastException.
			default:
				return new StringIterator((String) source);
		}
	}
}
