/*
 * Writes one InferenceStats record to a DataEncoder as three named fields, whose descriptors are
 * built once when the class loads. accept casts both of its arguments, so any other value or
 * output type raises ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class InferenceEventEncoder
implements Encoder {
    public static final InferenceEventEncoder INSTANCE = new InferenceEventEncoder();
    public static final EncodedField LOG_EVENT_KEY;
    public static final EncodedField EVENT_COUNT_KEY;
    public static final EncodedField INFERENCE_DURATION_KEY;

    static {
        // Each field name is paired with its numeric tag: logEventKey 1, eventCount 2,
        // inferenceDurationStats 3; every call to accept shares these descriptors.
        HashMap map = ClassUtils.propertyMap(ProxyType.class, new FieldTag(1));
        LOG_EVENT_KEY = new EncodedField("logEventKey", ClassUtils.toProperties(map));
        HashMap map2 = ClassUtils.propertyMap(ProxyType.class, new FieldTag(2));
        EVENT_COUNT_KEY = new EncodedField("eventCount", ClassUtils.toProperties(map2));
        HashMap map3 = ClassUtils.propertyMap(ProxyType.class, new FieldTag(3));
        INFERENCE_DURATION_KEY = new EncodedField("inferenceDurationStats", ClassUtils.toProperties(map3));
    }

    @Override
    public final void accept(Object value, Object output) throws IOException {
        InferenceStats inferenceStats = (InferenceStats)value;
        DataEncoder dataEncoder = (DataEncoder)output;
        // Fields are written in a fixed order; an IOException from add propagates and leaves the
        // later fields unwritten.
        dataEncoder.add(LOG_EVENT_KEY, inferenceStats.logEventKey);
        dataEncoder.add(EVENT_COUNT_KEY, inferenceStats.eventCount);
        dataEncoder.add(INFERENCE_DURATION_KEY, inferenceStats.inferenceDurationStats);
    }
}
