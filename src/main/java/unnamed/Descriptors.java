/*
 * kindDescriptor accepts 0 through 4 inclusive. VERIFIER, which is also exposed as verifier,
 * accepts every number.
 */
package unnamed;

import java.util.function.IntPredicate;

/** Enum verifiers of generated messages: whether a number belongs to the enum. */
public abstract class Descriptors {
    public static final IntPredicate kindDescriptor = number -> number >= 0 && number <= 4;
    public static final IntPredicate VERIFIER = number -> true;
    public static final IntPredicate verifier = VERIFIER;
}
