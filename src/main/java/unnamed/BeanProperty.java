package unnamed;

/**
 * A RequestConfig that can also hand back an AnnotatedMember.
 */
public interface BeanProperty extends RequestConfig {
    AnnotatedMember getMember();
}
