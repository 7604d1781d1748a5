package unnamed;

public interface gq1 extends ProxyType {
}
