/*
 * A category whose isRoot always answers false; construction is left entirely to Category.
 */
package com.epages.product.category;

public class SubCategory extends Category {

    public SubCategory(int objectId, String guid, int parentId) {
        super(objectId, guid, parentId);
    }

    @Override
    public boolean isRoot() {
        return false;
    }
}
