/*
 * Category that marks the tree's root. It is built from object id, guid and site id without a
 * parent id, and isRoot is always true.
 */
package com.epages.product.category;

public final class RootCategory  extends Category {

    public RootCategory(int objectId, String guid, int siteId) {
        super(objectId, guid);
        setSiteId(siteId);
    }

    @Override
    public boolean isRoot() {
        return true;
    }
}
