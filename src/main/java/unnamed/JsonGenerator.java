/*
 * Abstract JSON writer API. Callers emit array bounds, nulls and field names as events and can
 * attach the value being written with setCurrentValue. There are two forms of start-array call,
 * one sized and one unsized.
 */
package unnamed;

public abstract class JsonGenerator implements EncodedTarget {
    public abstract void writeStartArray(Object currentValue);

    public abstract void writeStartArrayUnsized(Object currentValue);

    public abstract void writeEndArray();

    public abstract void writeNull();

    public abstract void writeFieldName(String name);

    public abstract void setCurrentValue(Object value);
}
