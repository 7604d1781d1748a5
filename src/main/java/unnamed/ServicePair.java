/*
 * Immutable pair of a source and a target endpoint, exposed through PairBase's getSource and
 * getTarget.
 */
package unnamed;

public final class ServicePair extends PairBase {
	
	public final SourceEndpoint source;
	public final TargetEndpoint target;
	
	@Override
	public final TargetEndpoint getTarget() {
		return target;
	}
	
	@Override
	public final Endpoint getSource() {
		return source;
	}
	
	public ServicePair(SourceEndpoint source, TargetEndpoint target) {
		this.source = source;
		this.target = target;
	}
}
