/*
 * Splits a product with more than one sub-product into product groups. split first checks
 * isSplittable, then doSplit asks the subclass for a key for each sub-product and puts
 * sub-products that share a key into one group, creating each group the first time its key
 * appears. Each group's default sub-product is picked while its members are being added.
 */
package com.epages.product.splitter;

import com.epages.product.Product;
import com.epages.product.ProductGroup;
import com.epages.product.SubProduct;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public abstract class AbstractProductSplitter<K>
     implements ProductSplitter {

	@Override
	public boolean isSplittable(final Product product) {
		// A product with zero or one sub-product is not splittable.
		return product.getSubProducts().size() > 1;
	}

	@Override
	public Collection<ProductGroup> split(final Product product)
	throws ProductNonSplittableException {
		if (!isSplittable(product)) {
			throw new ProductNonSplittableException(product);
		}
		return doSplit(product);
	}

	private Collection<ProductGroup> doSplit(final Product product) {
		// Keyed by the subclass key, so equal keys (by equals/hashCode) merge into one group.
		final Map<K, ProductGroup> groups = new HashMap<>();
		for (final SubProduct sub : product.getSubProducts()) {
			final K key = createGroupKey(sub);
			final ProductGroup group = getGroup(groups, key, product);
			group.addSubProduct(sub);
			// Runs after each add, so a later sub-product can replace the group's default.
			selectDefaultProduct(product, sub, group);
		}
		// Groups come back in HashMap order, not in sub-product order.
		return groups.values();
	}

	@Nonnull
	protected abstract K createGroupKey(SubProduct sub);

	private ProductGroup getGroup(final Map<K, ProductGroup> results,
			final K key, final Product mainProduct) {
		if (!results.containsKey(key)) {
			// The main product is passed twice to the new group, which is why selectDefaultProduct
			// compares group.getDefault() against the product.
			results.put(key, new ProductGroup(mainProduct, mainProduct));
		}
		return results.get(key);
	}

	private void selectDefaultProduct(final Product product,
			final SubProduct sub, final ProductGroup group) {
		// While the group's default still equals the main product, the current sub-product is
		// taken. After that, only the main product's own default sub-product replaces it.
		if (product.equals(group.getDefault())
				|| product.getDefault().equals(sub)) {
			group.setDefaultSubProduct(sub);
		}
	}
}
