/*
 * Holds an object read by its object id. The id, GUID and parent id are fixed at construction,
 * while the alias and site id can be set later. Typed attributes live in a
 * TypedObjectAttributeMap, which files each value under its runtime class. Every lookup therefore
 * names a value class and finds nothing unless a value of exactly that class was stored. The
 * key-and-value lookups then filter that per-class set by the key's exact runtime class and,
 * optionally, by key name, copying the matches into a new set.
 */
package com.epages.metadata;

import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeMapEntry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.annotation.Transient;

/**
 * 
 * Datenelement, das mit einem eindeutigen Identifikator (Object-Id) eingelesen wird.
 * 
 */
public class Ep6Object implements IEP6Object {

  private final int objectId;
  private final String guid;
  private final int parentId;
  private String alias;
  private int siteId;

  /**
   * Constructor für Elemente ohne Parent
   */
  public Ep6Object(final int newObjectId, final String newGUID) {
    // Parent id 0 marks an object with no parent; while siteId is still its default 0, such an
    // object counts as root.
    this(newObjectId, newGUID, 0);
  }

  /**
   * Constructor mit Parent
   */
  public Ep6Object(final int newObjectId, final String newGUID, final int newParentId) {
    this.objectId = newObjectId;
    this.guid = newGUID;
    this.parentId = newParentId;
  }

  @Override
  public int getObjectId() {
    return objectId;
  }

  @Override
  public String getGuid() {
    return guid;
  }

  @Override
  public int getParentId() {
    return parentId;
  }

  public void setSiteId(final int siteId) {
    this.siteId = siteId;
  }

  @Override
  public int getSiteId() {
    return siteId;
  }

  @Override
  public String getAlias() {
    return alias;
  }

  public void setAlias(final String alias) {
    this.alias = alias;
  }
  
  /**
   * @return true if this object is the root node of it's object hierarchy
   */
  @Override
  public boolean isRoot() {
    // Root means the parent is the site itself: parentId 5 with siteId 5 gives true. siteId
    // defaults to 0, so setSiteId must run before this answer means anything.
    return parentId == siteId;
  }

  @Override
  public String toString() {
    return String.format("Ep6Object [objectId=%s, guid=%s, parentId=%s, alias=%s, siteId=%s]", objectId, guid, parentId, alias, siteId);
  }

  // Attribute
  @Transient
  private final TypedObjectAttributeMap attributes = new TypedObjectAttributeMap();

  public <T> void addAttribute(final AttributeMapEntry<T> attribute) {
    attributes.putTyped(attribute);
  }

  protected <T> void addAttribute(final AttributeKey key, final T t) {
    // The value's runtime class, not T, picks the per-class map the value is filed under.
    attributes.putTyped(new AttributeMapEntry<T>(key, t));
  }

  /**
   * get attribute value
   */
  @Override
  public <T> T getAttribute(final Class<T> clazz, final AttributeKey key) {
    return attributes.getTyped(clazz, key);
  }

  @Override
  public <T> Set<Map.Entry<AttributeKey, T>> getAllAttributes(final Class<T> clazz) {
    return attributes.getAllAttributes(clazz);
  }

  /**
   * get Set of type parameterized entries based on key and val types
   */
  @SuppressWarnings("unchecked")
  @Override
  public <K, V> Set<Map.Entry<K, V>> getAllAttributes(final Class<K> keyClazz, final Class<V> valClazz) {
    final Set<Map.Entry<AttributeKey, V>> entrySet = attributes.getAllAttributes(valClazz);
    final Set<Map.Entry<K, V>> respSet = new HashSet<Map.Entry<K, V>>();
    for (final Map.Entry<AttributeKey, V> entry : entrySet) {
      // This is an exact class match, so a key whose class is a subclass of keyClazz is left out.
      if (keyClazz.equals(entry.getKey().getClass())) {
        respSet.add((Map.Entry<K, V>) entry);
      }

    }
    return respSet;
  }

  /**
   * core types of attributes (i.e. the value type)
   * 
   */
  @Override
  public Set<Class<?>> getAttributeTypes() {
    return attributes.getAttributeTypes();
  }

  /**
   * get Set of type parameterized entries based on key and val types
   */
  @Override
  public <K extends AttributeKey, V> Set<Map.Entry<K, V>> getAllAttributes(final Class<K> keyClazz, final Class<V> valClazz, final String attributeName) {
    final Set<Map.Entry<K, V>> attrSet = getAllAttributes(keyClazz, valClazz);
    // A null or empty name skips filtering. Removal only touches the copied set returned above,
    // never the stored attributes.
    if (StringUtils.isNotEmpty(attributeName)) {
      for (Iterator<Map.Entry<K, V>> it = attrSet.iterator(); it.hasNext();) {
        if (!attributeName.equals(it.next().getKey().getKeyName()))
          it.remove();
      }
    }
    return attrSet;
  }
}
