/*
 * Shortens class names for type ids. A value whose class sits in the base type's package is
 * written as a dot followed by the rest of its name; any other class keeps its full name.
 */
package unnamed;

public final class ClassNameFormatter extends TypeIdFormatter {

	public final String packagePrefix;

	public ClassNameFormatter(TypeDescriptor jmsType, TypeInfoFactory typeInfoFactory) {
		super(jmsType, typeInfoFactory);

		final String className = jmsType.rawClass.getName();
		final int lastDot = className.lastIndexOf('.');
		if(lastDot < 0) {
			packagePrefix = ".";
		} else {
			// The prefix keeps the trailing dot, so a base class a.b.C gives a.b. as the prefix.
			packagePrefix = className.substring(0, lastDot+1);
			final String packageName = className.substring(0, lastDot);
		}
	}

	// Names inside the base package keep only the leading dot and the rest of the name.
	@Override
	public final String format(Object value) {
		String componentClassName = value.getClass().getName();
		String prefix = this.packagePrefix;
		if(componentClassName.startsWith(prefix)) {
			// Cutting one character short keeps the dot, so a.b.D with prefix a.b. becomes .D.
			return componentClassName.substring(prefix.length() - 1);
		}

		return componentClassName;
	}
}
