package unnamed;

public interface rs0 extends BiAction {
}
