/*
 * Holds only a static initializer that builds a weakly keyed set backed by WeakHashMap.
 */
package unnamed;

import java.util.Collections;
import java.util.WeakHashMap;

public final class WeakSetHolder {

  static {
    Collections.newSetFromMap(new WeakHashMap<>());
  }

}
