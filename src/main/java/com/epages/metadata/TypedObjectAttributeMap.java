package com.epages.metadata;

import com.epages.product.attribute.entry.AttributeHashMap;
import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeMapEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * 
 * helper class for hierarchy maps (key with several levels and value can be typed: process in a type unsafe manner but put and get in type safety).
 * 
 * 
 */
final class TypedObjectAttributeMap {

  public TypedObjectAttributeMap() {}

  private Map<Class<?>, AttributeHashMap<?>> typedAttributeMaps = new HashMap<Class<?>, AttributeHashMap<?>>();

  /**
   * get the parameterized typed AttributeHashMap for given value clazz otherwise null
   * 
   * @param clazz
   * @param key
   * @return attribute value
   */
  @Nullable
  public <T> T getTyped(final Class<T> clazz, final AttributeKey key) {
    // Returns null both when no map exists for the class and when the key is absent from it.
    return !typedAttributeMaps.containsKey(clazz) ? null : this.getTypedAttributeMap(clazz).get(key);
  }

  /**
   * puts an object for given entry - replacing old attribute value
   * 
   * @param entry
   * @return attribute value
   */
  @SuppressWarnings("unchecked")
  public <T> T putTyped(final AttributeMapEntry<T> entry) {

    // Keyed by the value's runtime class, not its declared type, so a subclass value goes into its
    // own map. A null value fails here with a NullPointerException.
    final Class<T> valueType = (Class<T>) entry.getValue().getClass();
    final AttributeHashMap<T> attributeMap = this.createAndGetTypedMapIfMissing(valueType);
    
    // Returns the value previously stored under the key, or whatever AttributeHashMap.put returns
    // when there was none.
    return attributeMap.put(entry.getKey(), entry.getValue());
  }

  /**
   * get or create and return the typed attribute map for given value clazz
   * 
   * @param clazz
   */
  @SuppressWarnings("unchecked")
  private <T> AttributeHashMap<T> createAndGetTypedMapIfMissing(final Class<T> clazz) {
    if (!typedAttributeMaps.containsKey(clazz)) {
      typedAttributeMaps.put(clazz, new AttributeHashMap<T>());
    }
    return this.getTypedAttributeMap(clazz);
  }

  /**
   * @return core types of attributes
   */
  public Set<Class<?>> getAttributeTypes() {
    // Live key set: it changes as types are added, and removing from it drops whole typed maps.
    return typedAttributeMaps.keySet();
  }

  /**
   * 
   * @param clazz
   * @return Set of attribute key value pairs of given values type
   */
  @SuppressWarnings("unchecked")
  public <T> Set<Map.Entry<AttributeKey, T>> getAllAttributes(final Class<T> clazz) {
    // Returns an empty set, not null, for a type never stored.
    if (!typedAttributeMaps.containsKey(clazz)) {
      return Collections.emptySet();
    }
    return this.getTypedAttributeMap(clazz).entrySet();
  }

  /**
   * get the parameterized typed AttributeHashMap for given value clazz
   * 
   * @param clazz
   */
  @SuppressWarnings("unchecked")
  private <T> AttributeHashMap<T> getTypedAttributeMap(Class<T> clazz) {
    // Unchecked cast. It holds because every map is created and filled only under its own value
    // class.
    return (AttributeHashMap<T>) typedAttributeMaps.get(clazz);
  }

  @Override
  public String toString() {
    return "TypedObjectAttributeMap " + typedAttributeMaps.toString() + "]";
  }

}
