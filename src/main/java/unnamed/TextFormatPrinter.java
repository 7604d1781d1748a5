/*
 * Prints a message as indented text-format lines by reflecting over the accessors its class
 * declares. printMessage sorts those methods into setters, has-methods and getters, walks the
 * getters in name order, and passes each list, map or present field to appendField, then adds
 * extensions and unknown fields. appendField writes one snake_case line per value, recursing into
 * list elements, map entries and nested messages at two more spaces of indent. appendIndent writes
 * that indent from a fixed 80-space buffer.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes a readable, indented dump of a message by reflecting over its accessor methods.
 */
public abstract class TextFormatPrinter {
    /**
     * Eighty spaces, filled by the static block, that indentation chunks are copied from.
     */
    public static final char[] SPACES;

    /**
     * Lists and maps repeat the same name for each element, so a three-item list prints three
     * lines, and each map entry prints as a nested block with key and value fields.
     */
    public static void appendField(final StringBuilder sb, final int indent, final String name, final Object value) {
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                appendField(sb, indent, name, item);
            }
        } else if (value instanceof Map) {
            for (Object entry : ((Map<?, ?>) value).entrySet()) {
                appendField(sb, indent, name, entry);
            }
        } else {
            sb.append('\n');
            appendIndent(indent, sb);
            String fieldName = name;
            // Example: userName becomes user_name, and each capital in an acronym gets its own
            // underscore, so URL becomes u_r_l; an empty name is written unchanged.
            if (!name.isEmpty()) {
                // camelCase -> snake_case
                final StringBuilder snakeName = new StringBuilder();
                snakeName.append(Character.toLowerCase(name.charAt(0)));
                for (int pos = 1; pos < name.length(); pos++) {
                    final char ch = name.charAt(pos);
                    if (Character.isUpperCase(ch)) {
                        snakeName.append("_");
                    }
                    snakeName.append(Character.toLowerCase(ch));
                }
                fieldName = snakeName.toString();
            }

            sb.append(fieldName);
            // Strings are encoded with the shared charset and then escaped as bytes, so they print
            // the same way as byte data.
            if (value instanceof String) {
                sb.append(": \"");
                final byte[] bytes = ((String) value).getBytes(TextEncoding.CHARSET);
                sb.append(TextEscaper.escape(new LiteralByteData(bytes)));
                sb.append('"');
            } else if (value instanceof ByteData) {
                sb.append(": \"").append(TextEscaper.escape((ByteData) value)).append('"');
            } else if (value instanceof GeneratedMessageLite) {
                sb.append(" {");
                printMessage((GeneratedMessageLite) value, sb, indent + 2);
                sb.append("\n");
                appendIndent(indent, sb);
                sb.append("}");
            } else if (value instanceof Map.Entry) {
                final int innerIndent = indent + 2;
                sb.append(" {");
                final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
                appendField(sb, innerIndent, "key", entry.getKey());
                appendField(sb, innerIndent, "value", entry.getValue());
                sb.append("\n");
                appendIndent(indent, sb);
                sb.append("}");
            } else {
                sb.append(": ").append(value);
            }
        }
    }

    /**
     * Writes the indent in chunks of at most 80 spaces; 170, for example, writes 80, 80 and 10,
     * and zero or a negative value writes nothing.
     */
    public static void appendIndent(int indent, final StringBuilder sb) {
        while (indent > 0) {
            int count = 80;
            if (indent <= 80) {
                count = indent;
            }

            sb.append(SPACES, 0, count);
            indent -= count;
        }
    }

    public static void printMessage(final GeneratedMessageLite msg, final StringBuilder sb, final int indent) {
        final HashSet<String> setters = new HashSet<>();
        final HashMap<String, Method> hasMethods = new HashMap<>();
        // TreeMap sorts getters by name, so fields print in alphabetical order of their getters,
        // not in declaration order.
        final TreeMap<String, Method> getters = new TreeMap<>();
        final Method[] declaredMethods = msg.getClass().getDeclaredMethods();

        for (final Method method : declaredMethods) {
            // Only instance methods declared by this class count, so inherited accessors are
            // ignored; setters may have any visibility and parameters, while has and get methods
            // must be public with no parameters.
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    setters.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hasMethods.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        getters.put(method.getName(), method);
                    }
                }
            }
        }

        for (final Map.Entry<String, Method> entry : getters.entrySet()) {
            final String field = entry.getKey().substring(3);
            // Example: getTagsList returning List gives the field TagsList, printed under Tags and
            // so as tags; OrBuilderList views and a bare List name are not treated as lists.
            if (field.endsWith("List") && !field.endsWith("OrBuilderList") && !field.equals("List")) {
                final Method listGetter = entry.getValue();
                if (listGetter != null && listGetter.getReturnType().equals(List.class)) {
                    appendField(sb, indent, field.substring(0, field.length() - 4), GeneratedMessageLite.invokeOrDie(listGetter, msg));
                    continue;
                }
            }

            // Map getters must also be public and not deprecated; getLabelsMap, for example,
            // prints under labels.
            if (field.endsWith("Map") && !field.equals("Map")) {
                final Method mapGetter = entry.getValue();
                if (mapGetter != null && mapGetter.getReturnType().equals(Map.class)
                        && !mapGetter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(mapGetter.getModifiers())) {
                    appendField(sb, indent, field.substring(0, field.length() - 3), GeneratedMessageLite.invokeOrDie(mapGetter, msg));
                    continue;
                }
            }

            // Only fields with a setter; skip the "...Bytes" twin of a string field.
            if (setters.contains("set".concat(field))
                    && (!field.endsWith("Bytes") || !getters.containsKey("get".concat(field.substring(0, field.length() - 5))))) {
                final Method getter = entry.getValue();
                final Method hasMethod = hasMethods.get("has".concat(field));
                if (getter != null) {
                    final Object fieldValue = GeneratedMessageLite.invokeOrDie(getter, msg);
                    if (hasMethod == null) {
                        // Without a has-method, fields holding their default value are skipped.
                        final boolean isDefault;
                        if (fieldValue instanceof Boolean) {
                            isDefault = !(Boolean) fieldValue;
                        } else if (fieldValue instanceof Integer) {
                            isDefault = (Integer) fieldValue == 0;
                        } else if (fieldValue instanceof Float) {
                            // Raw bit comparison makes only positive zero a default, so -0.0 is
                            // still printed.
                            isDefault = Float.floatToRawIntBits((Float) fieldValue) == 0;
                        } else if (fieldValue instanceof Double) {
                            isDefault = Double.doubleToRawLongBits((Double) fieldValue) == 0L;
                        } else if (fieldValue instanceof String) {
                            isDefault = fieldValue.equals("");
                        } else if (fieldValue instanceof ByteData) {
                            isDefault = fieldValue.equals(ByteData.EMPTY);
                        } else if (fieldValue instanceof MessageBase) {
                            // Op 6 asks a message for its default instance, and the field is
                            // skipped only when it is that same object.
                            isDefault = fieldValue == (GeneratedMessageLite) ((GeneratedMessageLite) fieldValue).dynamicMethod(6, null);
                        } else {
                            // Enums at ordinal 0 count as default; a value of any other type, such
                            // as Long, is always printed.
                            isDefault = fieldValue instanceof Enum && ((Enum<?>) fieldValue).ordinal() == 0;
                        }
                        if (isDefault) {
                            continue;
                        }
                    } else if (!(Boolean) GeneratedMessageLite.invokeOrDie(hasMethod, msg)) {
                        continue;
                    }
                    appendField(sb, indent, field, fieldValue);
                }
            }
        }

        if (msg instanceof ExtensibleMessage) {
            final Iterator<?> iterator = ((ExtensibleMessage) msg).extensions.entries();
            while (iterator.hasNext()) {
                final Map.Entry<?, ?> extension = (Map.Entry<?, ?>) iterator.next();
                // Each extension is printed under a name that Errors2.join builds from the bracket
                // strings and the extension's number.
                appendField(sb, indent, Errors2.join("[", ((Number) extension.getKey()).intValue(), "]"), extension.getValue());
            }
        }

        final UnknownFields unknownFields = msg.unknownFields;
        if (unknownFields != null) {
            // Unknown fields print in their stored order, each named by its number; tag 26, for
            // example, gives field 3.
            for (int pos = 0; pos < unknownFields.count; pos++) {
                // Field number is the tag without its three wire-type bits.
                appendField(sb, indent, String.valueOf(unknownFields.tags[pos] >>> 3), unknownFields.values[pos]);
            }
        }
    }

    static {
        // Runs once at class load; the size of 80 matches the chunk cap in appendIndent.
        final char[] spaces = new char[80];
        SPACES = spaces;
        Arrays.fill(spaces, ' ');
    }
}
