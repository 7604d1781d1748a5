package unnamed;

public abstract class BuilderStack extends Sets {
}
