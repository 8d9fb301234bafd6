package com.fenvonia.ao.utils;

import java.util.HashMap;

/**
 * A HashMap whose put ignores a null or empty String value, so a field the server left out does
 * not replace a value already there; lookups of such a key then fall back as for a missing key.
 */
public class CustomHashMap<K, V> extends HashMap<K, V> {

    @Override
    public V put(K key, V value) {
        if (value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0)) {
            return get(key);
        }
        return super.put(key, value);
    }
}
