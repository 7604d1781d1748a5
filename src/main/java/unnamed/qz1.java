package unnamed;

public interface qz1 extends ProxyType {
}
