/*
 * BiAction that rejects every call by throwing the exception Errors2.unsupported builds for the
 * key; a shared INSTANCE is provided for reuse.
 */
package unnamed;

public final class ThrowingHandler4 implements BiAction {
	
	public static final ThrowingHandler4 INSTANCE = new ThrowingHandler4();
	
	@Override
	public final void accept(Object key, Object value) {
		throw Errors2.unsupported(key);
	}
	
	static {
		Class<FieldProperty> propertyClass = FieldProperty.class;
		// Class initialization nests five FieldProperty property maps, wrapping an innermost
		// ValueFactory(1) with tags 2 to 5, and converts the outermost map with toProperties.
		ClassUtils.toProperties(
				ClassUtils.propertyMap(
						propertyClass, ClassUtils.withTag(
								ClassUtils.propertyMap(
									propertyClass, ClassUtils.withTag(
									ClassUtils.propertyMap(
											propertyClass, ClassUtils.withTag(
												ClassUtils.propertyMap(
														propertyClass, ClassUtils.withTag(
														ClassUtils.propertyMap(
																propertyClass,
																new ValueFactory(1)),
														2)),
												3)),
									4)),
								5))
		);
	}
	
}
