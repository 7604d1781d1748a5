/*
 * A stateless BiAction whose accept always throws the error from Errors2.unsupported, and a static
 * block that registers property bindings when the class loads.
 */
package unnamed;

public final class ThrowingHandler2 implements BiAction {
   public static final ThrowingHandler2 INSTANCE = new ThrowingHandler2();

   // Registers the nested type bindings when the class is loaded.
   static {
      ClassUtils.toProperties(ClassUtils.propertyMap(HandlerTarget.class, ClassUtils.withTag(ClassUtils.propertyMap(HandlerTarget.class, ClassUtils.withTag(ClassUtils.propertyMap(HandlerTarget.class, new HandlerSeed(1)), 2)), 3)));
   }

   @Override
   public final void accept(Object first, Object second) {
      // The second argument is ignored.
      throw Errors2.unsupported(first);
   }
}
