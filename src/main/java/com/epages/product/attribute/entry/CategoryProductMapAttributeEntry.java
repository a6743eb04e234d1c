package com.epages.product.attribute.entry;

/**
 * The value pairs the product's position with the category that position belongs to.
 */
public final class CategoryProductMapAttributeEntry extends AttributeMapEntry<CategoryProductMapAttributeEntry.CategoryAttributeValue> {

    public CategoryProductMapAttributeEntry(AttributeKey key, int position, int categoryId) {
        // The constructor takes the position first, then the category ID, in the same order as
        // CategoryAttributeValue.
        super(key, new CategoryAttributeValue(position, categoryId));
    }


    public static class CategoryAttributeValue{
        private final int categoryId;
        private final int position;

        /**
         * Constructor.
         * @param position position of the product in the category.
         * @param categoryId Category ID
         */
        public CategoryAttributeValue(int position, int categoryId){
            this.position = position;
            this.categoryId = categoryId;
        }


        /**
         * Getter.
         * @return Id of the category
         */
        public int getCategoryId(){
            return categoryId;
        }

        /**
         * Getter
         * @return the position of the product in the category.
         */
        public int getPosition(){
            return this.position;
        }

    }//end of: CategoryAttributeValue

}
