package unnamed;

public abstract class RemoteConfigCache extends MobileConfigCache {
}
