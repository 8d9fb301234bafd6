/*
 * Builds Jackson ObjectMappers whose collections survive bad elements. createObjectMapper
 * registers a module whose deserializer modifier replaces the deserializer of every collection
 * type with SkippingCollectionDeserializer. That deserializer reads the whole array as a tree,
 * then reads each element against the collection's content type and keeps only the elements that
 * succeed. getFactory hands out one shared factory, and each createObjectMapper call returns a
 * new, separately configured mapper.
 */
package com.fenvonia.ao.io;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Makes ObjectMappers for replies with long lists of items, such as history pages: an item that
 * cannot be read is left out of its list instead of failing the whole reply. Unknown keys are
 * ignored.
 */
public class JacksonNonBlockingObjectMapperFactory {

    /**
     * The factory keeps no state, so a single instance serves every caller.
     */
    private static final JacksonNonBlockingObjectMapperFactory FACTORY = new JacksonNonBlockingObjectMapperFactory();

    public static JacksonNonBlockingObjectMapperFactory getFactory() {
        return FACTORY;
    }

    public ObjectMapper createObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        // Without this, a reply carrying a key that the model class lacks would fail as a whole.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        SimpleModule module = new SimpleModule();
        module.setDeserializerModifier(new BeanDeserializerModifier() {
            @Override
            public JsonDeserializer<?> modifyCollectionDeserializer(DeserializationConfig config, CollectionType type,
                                                                    BeanDescription beanDesc,
                                                                    JsonDeserializer<?> deserializer) {
                // The deserializer Jackson proposed is not used; elements are read through the
                // parser's codec by content type instead.
                return new SkippingCollectionDeserializer(type);
            }
        });
        mapper.registerModule(module);
        return mapper;
    }

    /**
     * Reads a JSON array element by element and drops the elements that fail to read.
     */
    private static class SkippingCollectionDeserializer extends StdDeserializer<Collection<Object>> {

        private final CollectionType mType;

        SkippingCollectionDeserializer(CollectionType type) {
            super(type);
            mType = type;
        }

        @Override
        public Collection<Object> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            Collection<Object> result = newCollection(ctxt);
            ObjectCodec codec = p.getCodec();
            // The whole array is read into memory first, so a failing element has already been
            // consumed and cannot leave the parser stopped in the middle of the array.
            JsonNode array = codec.readTree(p);
            for (JsonNode element : array) {
                try {
                    JsonParser elementParser = codec.treeAsTokens(element);
                    // Moves the new parser onto the element's first token, where readValue expects
                    // to start.
                    elementParser.nextToken();
                    // Each element is read with the collection's declared element type; a failure
                    // throws before add, so no part of a bad element is added.
                    result.add(codec.readValue(elementParser, mType.getContentType()));
                } catch (JsonProcessingException e) {
                    // The element is left out; the rest of the list is still read.
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        private Collection<Object> newCollection(DeserializationContext ctxt) throws IOException {
            Class<?> raw = mType.getRawClass();
            // Interfaces and abstract classes cannot be created by reflection, so these get an
            // ArrayList.
            if (raw.isInterface() || java.lang.reflect.Modifier.isAbstract(raw.getModifiers())) {
                return new ArrayList<>();
            }
            try {
                // A concrete collection class is created through its no-argument constructor.
                return (Collection<Object>) raw.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // Hands the failure to Jackson's instantiation-problem handling, which throws
                // unless a registered handler supplies an instance.
                return (Collection<Object>) ctxt.handleInstantiationProblem(raw, null, e);
            }
        }
    }
}
