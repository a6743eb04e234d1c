package com.epages.metadata;

import com.epages.product.attribute.entry.AttributeKey;

import java.util.Map;
import java.util.Set;

/**
 * interface of a EP6 object
 * 
 */
public interface IEP6Object {
  /** @return object id */
  int getObjectId();

  /** @return guid */
  String getGuid();

  /** @return object id of parent object */
  int getParentId();

  /**
   * @return siteId that contains this object. If the object is the site itself, the siteId equals it's object id
   */
  int getSiteId();

  /** @return object alias */
  String getAlias();
  
  /**
   * @return true if this object is the root node of it's object hierarchy
   */
  boolean isRoot();

  /** get attribute value */
  <T> T getAttribute(final Class<T> clazz, final AttributeKey key);

  /** get all attribute entries of the given value type */
  <T> Set<Map.Entry<AttributeKey, T>> getAllAttributes(final Class<T> clazz);

  /** get Set of type parameterized entries based on key and val types */
  <K, V> Set<Map.Entry<K, V>> getAllAttributes(final Class<K> keyClazz, final Class<V> valClazz);

  /** get set of type parameterized entries based on key and val types and attribute name */
  <K extends AttributeKey, V> Set<Map.Entry<K, V>> getAllAttributes(final Class<K> keyClazz, final Class<V> valClazz, final String attributeName);

  /** core types of attributes (i.e. the value type) */
  Set<Class<?>> getAttributeTypes();

}
