package unnamed;

/** A library module that can be loaded on demand. */
public final class ModuleInfo {
}
