/*
 * Gathers the search-filter attributes of a product and its variants into sets held per language.
 * mapCustomSearchFilterAttributes reads the product itself and then the sparse record of each
 * sub-product, and keeps only single and multi-select custom values flagged as search filters.
 * Each kept value passes through add, which finds or creates its language's set. If an equal
 * attribute already exists in that set, add appends the value and position to it; otherwise it
 * inserts the value's attribute object.
 */
package com.epages.product.attribute;

import com.epages.product.Product;
import com.epages.product.SubProduct;
import com.epages.product.attribute.entry.CustomAttributeValue;
import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.attribute.entry.LocalizedKey;
import com.epages.product.attribute.entry.MultiSelectCustomAttributeValue;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Keeps a separate set of search filter attributes per language.
 */
@NotThreadSafe
public class AttributeMapperImpl implements AttributeMapper {

	/**
	 * Language code to attribute set; sets are created lazily by addNewSet on the first value in a
	 * language.
	 */
	private final Map<String, Set<CustomSearchFilterAttribute>> map = new HashMap<>();

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Set<CustomSearchFilterAttribute> getAttributes(String lang) {
		// An unknown language gets an immutable empty set, while a known one gets the live
		// internal set.
		return map.containsKey(lang) ? map.get(lang) : Collections.<CustomSearchFilterAttribute>emptySet();
	}

	@Override
	public void mapCustomSearchFilterAttributes(Product product) {
		doMapCustomSearchFilterAttributes(product);

		for (SubProduct subProduct : product.getSubProducts()) {
			// Only each variant's sparse record is read, so attributes it inherits from the main
			// product are not collected a second time.
			doMapCustomSearchFilterAttributes(subProduct.getSparseData());
		}
	}

	private void doMapCustomSearchFilterAttributes(Product product) {
		Preconditions.checkArgument(product != null);

		for (Map.Entry<LocalizedKey, CustomAttributeValue> entry : product.getAllAttributes(LocalizedKey.class, CustomAttributeValue.class)) {
			if (entry.getValue().isSearchFilter()) {
				add(entry.getValue());
			}
		}

		for(Map.Entry<LocalizedKey, MultiSelectCustomAttributeValue> entry : product.getAllAttributes(LocalizedKey.class, MultiSelectCustomAttributeValue.class)) {
			// Each value of a multi-select entry is checked and added on its own.
			for(CustomAttributeValue value : entry.getValue()) {
				if (value.isSearchFilter()) {
					add(value);
				}
			}
		}
	}

	@Override
	public void add(CustomAttributeValue value) {
		add(getAttributeSet(value.getLang()), value);
	}

	private Set<CustomSearchFilterAttribute> getAttributeSet(String lang) {
		return map.containsKey(lang) ? map.get(lang) : addNewSet(lang);
	}

	private Set<CustomSearchFilterAttribute> addNewSet(String lang) {
		Set<CustomSearchFilterAttribute> attributeSet = new HashSet<>();
		map.put(lang, attributeSet);
		return attributeSet;
	}

	private void add(Set<CustomSearchFilterAttribute> attributeSet, CustomAttributeValue value) {
		// Scans with equals instead of calling contains so that the existing instance can be
		// extended: if a set already holds attribute A and a value for A arrives, the value and
		// position are added to that A.
		for (CustomSearchFilterAttribute attribute : attributeSet) {
			if (attribute.equals(value.getAttribute())) {
				// A matching value with a null value leaves the existing attribute unchanged.
				if (value.getValue() != null) {
					attribute.addAttributeValue(value.getValue(), value.getPosition());
				}
				return;
			}
		}
		// No equal attribute exists yet, so the value's attribute object is inserted as is.
		attributeSet.add(value.getAttribute());
	}

}
