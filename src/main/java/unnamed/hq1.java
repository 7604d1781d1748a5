package unnamed;

public abstract class hq1 extends AbstractSetBase {
}
