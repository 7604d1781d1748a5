/*
 * Writes a Java Collection, EnumSet, List, Iterable or Iterator as a JSON array, with kind
 * choosing the cast and the element loop in each method. createContextual derives a per-property
 * copy in which the content serializer, type serializer and single-element unwrapping flag are
 * settled. serialize then writes array markers around an element loop, or drops them for an
 * unwrapped one-element container, while serializeWithType hands the wrapper to the type
 * serializer. Each element uses either the fixed valueSerializer or one looked up by its runtime
 * class and remembered in dynamicSerializers, a field rewritten during writes.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class CollectionSerializer extends SerializerBase implements ContextualSerializer {
    // Container handled: 0 Collection, 1 EnumSet, 2 List, 3 Iterable, anything else Iterator
    public int kind;
    /**
     * Declared element type. When null, staticType rests on the constructor flag alone, and
     * createContextual makes no eager lookup.
     */
    public final JavaType elementType;
    public final RequestBuilder typeSerializer;
    public final BeanProperty property;
    /**
     * Fixed serializer for every non-null element. When it is null, each element's serializer is
     * looked up by the element's runtime class.
     */
    public final ValueSerializer valueSerializer;
    /**
     * Grows as new element classes turn up. Each replacement cache returned by a lookup or by
     * withSerializer is stored back here, and every constructor starts it at Lookups.EMPTY, so
     * copies built by createContextual or withTypeSerializer begin without the source's entries.
     */
    public SerializerCache dynamicSerializers;
    /**
     * True when the caller asks for static typing or when the element type's raw class is final,
     * since a final class can have no subclass elements.
     */
    public final boolean staticType;
    /**
     * Per-property override for single-element unwrapping. Null defers to the
     * WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED feature, TRUE unwraps, and any other value keeps the
     * brackets.
     */
    public final Boolean unwrapSingle;

    /**
     * Serializer for a plain Collection, kind 0, with no property bound yet and no unwrap
     * override.
     */
    public CollectionSerializer(JavaType javaType, boolean z, TypeRequestBuilder typeRequestBuilder, ValueSerializer valueSerializer) {
        this(Collection.class, javaType, z, typeRequestBuilder, valueSerializer);
        this.kind = 0;
    }

    public CollectionSerializer(Class<?> cls, JavaType javaType, boolean z, RequestBuilder requestBuilder, ValueSerializer valueSerializer, int i) {
        this(cls, javaType, z, requestBuilder, valueSerializer);
        this.kind = i;
    }

    /**
     * Base constructor. kind is not set here and stays 0 unless the calling constructor assigns
     * it, as both constructors above do right after this call.
     */
    public CollectionSerializer(Class<?> cls, JavaType javaType, boolean z, RequestBuilder requestBuilder, ValueSerializer valueSerializer) {
        super(0, cls);
        this.elementType = javaType;
        this.staticType = z || (javaType != null && Modifier.isFinal(javaType.rawClass.getModifiers()));
        this.typeSerializer = requestBuilder;
        this.property = null;
        this.valueSerializer = valueSerializer;
        this.dynamicSerializers = Lookups.EMPTY;
        this.unwrapSingle = null;
    }

    /**
     * Copy used by createContextual and withTypeSerializer. The element type, the static flag and
     * the handled type come from the source, everything else comes from the arguments, and the
     * dynamic cache restarts empty.
     */
    public CollectionSerializer(CollectionSerializer collectionSerializer, BeanProperty beanProperty, RequestBuilder requestBuilder, ValueSerializer valueSerializer, Boolean bool, int i) {
        super(0, collectionSerializer.handledType);
        this.kind = i;
        this.elementType = collectionSerializer.elementType;
        this.staticType = collectionSerializer.staticType;
        this.typeSerializer = requestBuilder;
        this.property = beanProperty;
        this.valueSerializer = valueSerializer;
        this.dynamicSerializers = Lookups.EMPTY;
        this.unwrapSingle = bool;
    }

    @Override
    public final ValueSerializer createContextual(SerializerProvider serializerProvider, BeanProperty beanProperty) {
        RequestBuilder requestBuilderWithConfig = this.typeSerializer;
        if (requestBuilderWithConfig != null) {
            // A type serializer is re-bound to the property through withConfig. When there is
            // none, null is carried through and compared below.
            requestBuilderWithConfig = requestBuilderWithConfig.withConfig(beanProperty);
        }
        ValueSerializer valueSerializerFindContentSerializer = null;
        if (beanProperty != null) {
            ResultUnwrapper resultUnwrapperUnwrapper = serializerProvider.config.unwrapper();
            AnnotatedMember member = beanProperty.getMember();
            // A serializer attached to the property's member, reported by the config's unwrapper
            // and built by serializerInstance, takes precedence over the one this instance holds.
            if (member != null) {
                Object objUnwrap = resultUnwrapperUnwrapper.unwrap(member);
                if (objUnwrap != null) {
                    valueSerializerFindContentSerializer = serializerProvider.serializerInstance(member, objUnwrap);
                }
            }
        }
        FormatOverrides formatOverridesFindFormatOverrides = SerializerUtils.findFormatOverrides(serializerProvider, beanProperty, this.handledType);
        // The unwrap flag comes from format overrides for this property and handled type. Without
        // overrides it stays null and defers to the global feature when writing.
        Boolean bool = formatOverridesFindFormatOverrides != null ? formatOverridesFindFormatOverrides.getFeature(ConfigFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED) : null;
        ValueSerializer valueSerializer = this.valueSerializer;
        if (valueSerializerFindContentSerializer == null) {
            valueSerializerFindContentSerializer = valueSerializer;
        }
        // The content serializer chosen so far passes through findConvertingSerializer, and its
        // result becomes the copy's element serializer.
        ValueSerializer valueSerializerFindConvertingSerializer = SerializerUtils.findConvertingSerializer(serializerProvider, beanProperty, valueSerializerFindContentSerializer);
        if (valueSerializerFindConvertingSerializer == null) {
            JavaType javaType = this.elementType;
            if (javaType != null) {
                // A contextual serializer is fetched now only under static typing and when the
                // element type reports itself not resolved. Otherwise it stays null, and elements
                // are looked up by class while writing.
                if (this.staticType && !javaType.isResolved()) {
                    valueSerializerFindConvertingSerializer = serializerProvider.findContextualValueSerializer(javaType, beanProperty);
                }
            }
        }
        // When the serializer, property and type serializer are the very objects already held and
        // the unwrap flag is equal, this instance is returned rather than copied, so a repeated
        // call with unchanged inputs allocates nothing.
        if (valueSerializerFindConvertingSerializer == valueSerializer && beanProperty == this.property && requestBuilderWithConfig == this.typeSerializer && Objects.equals(this.unwrapSingle, bool)) {
            return this;
        }
        // Each branch copies the current kind, except that any value above 3 becomes 4. For
        // example, kind 7 yields 4, which every switch in this class still treats as an Iterator.
        switch (this.kind) {
            case 0:
                return new CollectionSerializer(this, beanProperty, requestBuilderWithConfig, valueSerializerFindConvertingSerializer, bool, 0);
            case 1:
                return new CollectionSerializer(this, beanProperty, requestBuilderWithConfig, valueSerializerFindConvertingSerializer, bool, 1);
            case 2:
                return new CollectionSerializer(this, beanProperty, requestBuilderWithConfig, valueSerializerFindConvertingSerializer, bool, 2);
            case 3:
                return new CollectionSerializer(this, beanProperty, requestBuilderWithConfig, valueSerializerFindConvertingSerializer, bool, 3);
            default:
                return new CollectionSerializer(this, beanProperty, requestBuilderWithConfig, valueSerializerFindConvertingSerializer, bool, 4);
        }
    }

    @Override
    public final boolean isEmptyValue(SerializerProvider serializerProvider, Object obj) {
        switch (this.kind) {
            case 0:
                return ((Collection) obj).isEmpty();
            case 1:
                return ((EnumSet) obj).isEmpty();
            case 2:
                return ((List) obj).isEmpty();
            case 3:
                // An Iterable is tested through a fresh iterator. An Iterator is tested in place,
                // so one already advanced to its end counts as empty.
                return !((Iterable) obj).iterator().hasNext();
            default:
                return !((Iterator) obj).hasNext();
        }
    }

    @Override
    public final void serialize(Object obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) {
        Boolean bool = this.unwrapSingle;
        // Example: with unwrapSingle null and the global feature on, a one-element list [5] is
        // written as the bare value 5. With unwrapSingle FALSE it stays [5], and two or more
        // elements always get brackets.
        switch (this.kind) {
            case 0: {
                Collection collection = (Collection) obj;
                if (collection.size() == 1) {
                    if (bool == null && serializerProvider.config.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)) {
                        serializeCollection(collection, jsonGenerator, serializerProvider);
                        return;
                    }
                    if (bool == Boolean.TRUE) {
                        serializeCollection(collection, jsonGenerator, serializerProvider);
                        return;
                    }
                }
                // The container is passed to writeStartArray as the current value. The Iterable
                // and Iterator cases use writeStartArrayUnsized instead, because no size is read
                // from them.
                jsonGenerator.writeStartArray(collection);
                serializeCollection(collection, jsonGenerator, serializerProvider);
                jsonGenerator.writeEndArray();
                return;
            }
            case 1: {
                EnumSet enumSet = (EnumSet) obj;
                if (enumSet.size() == 1) {
                    if (bool == null && serializerProvider.config.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)) {
                        serializeEnumSet(enumSet, jsonGenerator, serializerProvider);
                        return;
                    }
                    if (bool == Boolean.TRUE) {
                        serializeEnumSet(enumSet, jsonGenerator, serializerProvider);
                        return;
                    }
                }
                jsonGenerator.writeStartArray(enumSet);
                serializeEnumSet(enumSet, jsonGenerator, serializerProvider);
                jsonGenerator.writeEndArray();
                return;
            }
            case 2: {
                List list = (List) obj;
                if (list.size() == 1) {
                    if (bool == null && serializerProvider.config.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)) {
                        serializeList(list, jsonGenerator, serializerProvider);
                        return;
                    }
                    if (bool == Boolean.TRUE) {
                        serializeList(list, jsonGenerator, serializerProvider);
                        return;
                    }
                }
                jsonGenerator.writeStartArray(list);
                serializeList(list, jsonGenerator, serializerProvider);
                jsonGenerator.writeEndArray();
                return;
            }
            case 3: {
                Iterable iterable = (Iterable) obj;
                if ((bool == null && serializerProvider.config.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)) || bool == Boolean.TRUE) {
                    // Unwrapping only applies when the iterable holds exactly one element
                    Iterator it;
                    boolean single;
                    // The single-element probe uses its own iterator, and serializeIterable calls
                    // iterator() again, so the Iterable is traversed twice. A null Iterable counts
                    // as not single.
                    if (iterable != null && (it = iterable.iterator()).hasNext()) {
                        it.next();
                        single = !it.hasNext();
                    } else {
                        single = false;
                    }
                    if (single) {
                        serializeIterable(iterable, jsonGenerator, serializerProvider);
                        return;
                    }
                }
                jsonGenerator.writeStartArrayUnsized(iterable);
                serializeIterable(iterable, jsonGenerator, serializerProvider);
                jsonGenerator.writeEndArray();
                return;
            }
            default: {
                // An Iterator is never unwrapped, since learning whether it holds exactly one
                // element would consume that element before writing.
                Iterator iterator = (Iterator) obj;
                jsonGenerator.writeStartArrayUnsized(iterator);
                serializeIterator(iterator, jsonGenerator, serializerProvider);
                jsonGenerator.writeEndArray();
                return;
            }
        }
    }

    @Override
    public final void serializeWithType(Object obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider, RequestBuilder requestBuilder) {
        // The type serializer gets a request for this value as an array start, and decode's result
        // is kept for encode after the elements. This method writes no array markers itself and
        // never unwraps single elements.
        ConfigMessage typeIdInfo = requestBuilder.decode(jsonGenerator, requestBuilder.buildRequest(obj, JsonToken.START_ARRAY));
        jsonGenerator.setCurrentValue(obj);
        switch (this.kind) {
            case 0:
                serializeCollection((Collection) obj, jsonGenerator, serializerProvider);
                break;
            case 1:
                serializeEnumSet((EnumSet) obj, jsonGenerator, serializerProvider);
                break;
            case 2:
                serializeList((List) obj, jsonGenerator, serializerProvider);
                break;
            case 3:
                serializeIterable((Iterable) obj, jsonGenerator, serializerProvider);
                break;
            default:
                serializeIterator((Iterator) obj, jsonGenerator, serializerProvider);
                break;
        }
        // encode runs only after every element is written; an exception from an element leaves the
        // method before it.
        requestBuilder.encode(jsonGenerator, typeIdInfo);
    }

    @Override
    public final SerializerBase withTypeSerializer(RequestBuilder requestBuilder) {
        switch (this.kind) {
            case 0:
                return new CollectionSerializer(this, this.property, requestBuilder, this.valueSerializer, this.unwrapSingle, 0);
            case 1:
                // An EnumSet keeps this instance unchanged, which matches serializeEnumSet, since
                // that loop never uses a type serializer.
                return this;
            case 2:
                return new CollectionSerializer(this, this.property, requestBuilder, this.valueSerializer, this.unwrapSingle, 2);
            case 3:
                return new CollectionSerializer(this, this.property, requestBuilder, this.valueSerializer, this.unwrapSingle, 3);
            default:
                return new CollectionSerializer(this, this.property, requestBuilder, this.valueSerializer, this.unwrapSingle, 4);
        }
    }

    public final ValueSerializer findAndCacheSerializer(SerializerCache serializerCache, JavaType javaType, SerializerProvider serializerProvider) {
        // The lookup returns both a serializer and a cache. A cache that differs from the one
        // passed in replaces dynamicSerializers, and the serializer is returned to the element
        // loop.
        CompleterCallback completerCallbackLookup = serializerCache.lookup(javaType, serializerProvider, this.property);
        SerializerCache serializerCache2 = (SerializerCache) completerCallbackLookup.cache;
        if (serializerCache != serializerCache2) {
            this.dynamicSerializers = serializerCache2;
        }
        return (ValueSerializer) completerCallbackLookup.serializer;
    }

    /**
     * Unlike the Collection and List loops, this one keeps no shared per-class cache and wraps no
     * failure with an element position.
     */
    public void serializeIterable(Iterable<?> iterable, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) {
        Iterator<?> it = iterable.iterator();
        if (it.hasNext()) {
            RequestBuilder requestBuilder2 = this.typeSerializer;
            Class<?> cls2 = null;
            // valueSerializer is always assigned on the first non-null element, because cls2
            // starts null and never equals a real class.
            ValueSerializer valueSerializer = null;
            ValueSerializer valueSerializer2 = this.valueSerializer;
            if (valueSerializer2 == null) {
                do {
                    Object next = it.next();
                    if (next == null) {
                        serializerProvider.writeNull(jsonGenerator);
                    } else {
                        // Reuse the last serializer while consecutive elements share a class
                        Class<?> cls3 = next.getClass();
                        if (cls3 != cls2) {
                            // Example: element classes A, A, B, A cause three lookups, for A, then
                            // B, then A again, because only the previous class is remembered.
                            valueSerializer = serializerProvider.findPrimarySerializer(cls3, this.property);
                            cls2 = cls3;
                        }
                        if (requestBuilder2 == null) {
                            valueSerializer.serialize(next, jsonGenerator, serializerProvider);
                        } else {
                            valueSerializer.serializeWithType(next, jsonGenerator, serializerProvider, requestBuilder2);
                        }
                    }
                } while (it.hasNext());
            } else {
                do {
                    Object next2 = it.next();
                    if (next2 == null) {
                        serializerProvider.writeNull(jsonGenerator);
                    } else if (requestBuilder2 == null) {
                        valueSerializer2.serialize(next2, jsonGenerator, serializerProvider);
                    } else {
                        valueSerializer2.serializeWithType(next2, jsonGenerator, serializerProvider, requestBuilder2);
                    }
                } while (it.hasNext());
            }
        }
    }

    public void serializeCollection(Collection<?> collection, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) {
        JavaType javaType = this.elementType;
        // The whole collection is the generator's current value while its elements are written.
        jsonGenerator.setCurrentValue(collection);
        // i counts elements already handled, nulls included, so a failure is reported at the
        // failing element's position; if the third element fails, the position reported is 2.
        int i = 0;
        RequestBuilder requestBuilder = this.typeSerializer;
        ValueSerializer valueSerializer2 = this.valueSerializer;
        if (valueSerializer2 != null) {
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                try {
                    if (next == null) {
                        serializerProvider.writeNull(jsonGenerator);
                    } else if (requestBuilder == null) {
                        valueSerializer2.serialize(next, jsonGenerator, serializerProvider);
                    } else {
                        valueSerializer2.serializeWithType(next, jsonGenerator, serializerProvider, requestBuilder);
                    }
                } catch (Exception e) {
                    // If wrapAndThrow ever returns, throw null still ends the method with a
                    // NullPointerException rather than going on to the next element.
                    SerializerUtils.wrapAndThrow(serializerProvider, e, collection, i);
                    throw null;
                }
                i++;
            }
        } else {
            Iterator<?> it2 = collection.iterator();
            if (it2.hasNext()) {
                // A local copy of the cache serves the lookups and is refreshed from the field
                // after each miss, so later elements of a newly seen class find the entry just
                // added.
                SerializerCache serializerCache = this.dynamicSerializers;
                try {
                    do {
                        Object next2 = it2.next();
                        if (next2 == null) {
                            serializerProvider.writeNull(jsonGenerator);
                        } else {
                            Class<?> cls = next2.getClass();
                            ValueSerializer valueSerializerFind = serializerCache.find(cls);
                            if (valueSerializerFind == null) {
                                // A statically typed element type is first specialized to the
                                // runtime class and looked up through findAndCacheSerializer.
                                // Otherwise the class alone picks the serializer, which
                                // withSerializer adds to the cache; the field changes only when
                                // withSerializer returns a different cache.
                                if (javaType.isStaticallyTyped()) {
                                    valueSerializerFind = findAndCacheSerializer(serializerCache, serializerProvider.constructSpecializedType(javaType, cls), serializerProvider);
                                } else {
                                    valueSerializerFind = serializerProvider.findValueSerializer(cls, this.property);
                                    SerializerCache serializerCacheWithSerializer = serializerCache.withSerializer(cls, valueSerializerFind);
                                    if (serializerCache != serializerCacheWithSerializer) {
                                        this.dynamicSerializers = serializerCacheWithSerializer;
                                    }
                                }
                                serializerCache = this.dynamicSerializers;
                            }
                            if (requestBuilder == null) {
                                valueSerializerFind.serialize(next2, jsonGenerator, serializerProvider);
                            } else {
                                valueSerializerFind.serializeWithType(next2, jsonGenerator, serializerProvider, requestBuilder);
                            }
                        }
                        i++;
                    } while (it2.hasNext());
                } catch (Exception e2) {
                    SerializerUtils.wrapAndThrow(serializerProvider, e2, collection, i);
                    throw null;
                }
            }
        }
    }

    public void serializeEnumSet(EnumSet<?> enumSet, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) {
        ValueSerializer valueSerializer = this.valueSerializer;
        // An EnumSet holds no nulls, so there is no null branch. With no fixed serializer, one is
        // looked up from the first value's declaring class and reused for every later value.
        for (Enum<?> value : enumSet) {
            if (valueSerializer == null) {
                valueSerializer = serializerProvider.findValueSerializer(value.getDeclaringClass(), this.property);
            }
            valueSerializer.serialize(value, jsonGenerator, serializerProvider);
        }
    }

    public void serializeIterator(Iterator<?> it, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) {
        // An empty iterator writes nothing. Element failures propagate without the position
        // wrapping that serializeCollection and serializeList apply.
        if (it.hasNext()) {
            RequestBuilder requestBuilder = this.typeSerializer;
            ValueSerializer valueSerializer3 = this.valueSerializer;
            if (valueSerializer3 == null) {
                // Per-class cache handling is the same as in serializeCollection, without the
                // position counter.
                SerializerCache serializerCache = this.dynamicSerializers;
                do {
                    Object next = it.next();
                    if (next == null) {
                        serializerProvider.writeNull(jsonGenerator);
                    } else {
                        Class<?> cls = next.getClass();
                        ValueSerializer valueSerializerFind = serializerCache.find(cls);
                        if (valueSerializerFind == null) {
                            JavaType javaType = this.elementType;
                            if (javaType.isStaticallyTyped()) {
                                valueSerializerFind = findAndCacheSerializer(serializerCache, serializerProvider.constructSpecializedType(javaType, cls), serializerProvider);
                            } else {
                                valueSerializerFind = serializerProvider.findValueSerializer(cls, this.property);
                                SerializerCache serializerCacheWithSerializer = serializerCache.withSerializer(cls, valueSerializerFind);
                                if (serializerCache != serializerCacheWithSerializer) {
                                    this.dynamicSerializers = serializerCacheWithSerializer;
                                }
                            }
                            serializerCache = this.dynamicSerializers;
                        }
                        if (requestBuilder == null) {
                            valueSerializerFind.serialize(next, jsonGenerator, serializerProvider);
                        } else {
                            valueSerializerFind.serializeWithType(next, jsonGenerator, serializerProvider, requestBuilder);
                        }
                    }
                } while (it.hasNext());
                return;
            }
            do {
                Object next2 = it.next();
                if (next2 == null) {
                    serializerProvider.writeNull(jsonGenerator);
                } else if (requestBuilder == null) {
                    valueSerializer3.serialize(next2, jsonGenerator, serializerProvider);
                } else {
                    valueSerializer3.serializeWithType(next2, jsonGenerator, serializerProvider, requestBuilder);
                }
            } while (it.hasNext());
        }
    }

    /**
     * Walks the list by index, reading its size once at the start. Three loops cover a fixed
     * serializer, per-class lookup with a type serializer, and per-class lookup without one.
     */
    public void serializeList(List<?> list, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) {
        int i = 0;
        RequestBuilder requestBuilder = this.typeSerializer;
        ValueSerializer valueSerializer2 = this.valueSerializer;
        if (valueSerializer2 != null) {
            int size3 = list.size();
            for (; i < size3; i++) {
                // i is the list index, so a wrapped failure names the exact position; if element 4
                // fails, index 4 is reported.
                Object obj3 = list.get(i);
                try {
                    if (obj3 == null) {
                        serializerProvider.writeNull(jsonGenerator);
                    } else if (requestBuilder == null) {
                        valueSerializer2.serialize(obj3, jsonGenerator, serializerProvider);
                    } else {
                        valueSerializer2.serializeWithType(obj3, jsonGenerator, serializerProvider, requestBuilder);
                    }
                } catch (Exception e3) {
                    SerializerUtils.wrapAndThrow(serializerProvider, e3, list, i);
                    throw null;
                }
            }
            return;
        }
        BeanProperty beanProperty = this.property;
        JavaType javaType = this.elementType;
        // Splitting on requestBuilder keeps the type-serializer test out of the per-element loop.
        // Both lookup loops return at once on an empty list.
        if (requestBuilder != null) {
            int size = list.size();
            if (size == 0) {
                return;
            }
            try {
                SerializerCache serializerCache = this.dynamicSerializers;
                for (; i < size; i++) {
                    Object obj = list.get(i);
                    if (obj == null) {
                        serializerProvider.writeNull(jsonGenerator);
                    } else {
                        Class<?> cls = obj.getClass();
                        ValueSerializer valueSerializerFind = serializerCache.find(cls);
                        if (valueSerializerFind == null) {
                            if (javaType.isStaticallyTyped()) {
                                valueSerializerFind = findAndCacheSerializer(serializerCache, serializerProvider.constructSpecializedType(javaType, cls), serializerProvider);
                            } else {
                                valueSerializerFind = serializerProvider.findValueSerializer(cls, beanProperty);
                                SerializerCache serializerCacheWithSerializer = serializerCache.withSerializer(cls, valueSerializerFind);
                                if (serializerCache != serializerCacheWithSerializer) {
                                    this.dynamicSerializers = serializerCacheWithSerializer;
                                }
                            }
                            serializerCache = this.dynamicSerializers;
                        }
                        // With a type serializer present, every non-null element goes through
                        // serializeWithType.
                        valueSerializerFind.serializeWithType(obj, jsonGenerator, serializerProvider, requestBuilder);
                    }
                }
            } catch (Exception e) {
                SerializerUtils.wrapAndThrow(serializerProvider, e, list, i);
                throw null;
            }
            return;
        }
        // No type serializer: the lookup is the same as above, but each element is written by
        // plain serialize.
        int size2 = list.size();
        if (size2 == 0) {
            return;
        }
        try {
            SerializerCache serializerCache2 = this.dynamicSerializers;
            for (; i < size2; i++) {
                Object obj2 = list.get(i);
                if (obj2 == null) {
                    serializerProvider.writeNull(jsonGenerator);
                } else {
                    Class<?> cls3 = obj2.getClass();
                    ValueSerializer valueSerializerFind2 = serializerCache2.find(cls3);
                    if (valueSerializerFind2 == null) {
                        if (javaType.isStaticallyTyped()) {
                            valueSerializerFind2 = findAndCacheSerializer(serializerCache2, serializerProvider.constructSpecializedType(javaType, cls3), serializerProvider);
                        } else {
                            valueSerializerFind2 = serializerProvider.findValueSerializer(cls3, beanProperty);
                            SerializerCache serializerCacheWithSerializer2 = serializerCache2.withSerializer(cls3, valueSerializerFind2);
                            if (serializerCache2 != serializerCacheWithSerializer2) {
                                this.dynamicSerializers = serializerCacheWithSerializer2;
                            }
                        }
                        serializerCache2 = this.dynamicSerializers;
                    }
                    valueSerializerFind2.serialize(obj2, jsonGenerator, serializerProvider);
                }
            }
        } catch (Exception e2) {
            SerializerUtils.wrapAndThrow(serializerProvider, e2, list, i);
            throw null;
        }
    }
}
