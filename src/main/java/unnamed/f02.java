package unnamed;

public interface f02 extends MessageLiteOrBuilder {
}
