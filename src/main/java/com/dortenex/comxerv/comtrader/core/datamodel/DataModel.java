/*
 * Holds the entities of one type by their key.
 */
package com.dortenex.comxerv.comtrader.core.datamodel;

import java.util.HashMap;
import java.util.Map;

public class DataModel<K, V> {

    private final Map<K, V> entities = new HashMap<>();

    public void put(final K key, final V value) {
        this.entities.put(key, value);
    }

    public V get(final K key) {
        return this.entities.get(key);
    }
}
