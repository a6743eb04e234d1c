package com.epages.product.category;

import com.epages.metadata.Ep6Object;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.AttributeMapEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Object that represents a Category with its attributes and the link to its
 * parent category (tree structure).
 * 
 */
public abstract class Category extends Ep6Object {

    /**
     * Attribute aliases for the display name lookup. They must match the aliases selected by
     * LocalizedCategoryAttributeReader.
     */
    private static final String NAVIGATION_CAPTION = "NavigationCaption";
    private static final String NAME = "Name";

    private boolean visibleInNavigation;
    private boolean visible;
    /**
     * Order among siblings. CategoryNavigableMapImpl sorts by this value and breaks ties by object
     * id.
     */
    private int position;

    /* cache of <lang,displayName> */
    private Map<String, String> displayName = new HashMap<>();

    /**
     * Parentless constructor, used by RootCategory.
     */
    protected Category(int objectId, String guid) {
        super(objectId, guid);
    }

    public Category(int categoryId, String guid, int parentId) {
        super(categoryId, guid, parentId);
    }

    public boolean isVisibleInNavigation() {
        return visibleInNavigation;
    }

    public void setVisibleInNavigation(boolean visibleInNavigation) {
        this.visibleInNavigation = visibleInNavigation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getDisplayName(String lang) {
        // Returns the cached value only for languages already set up by initDisplayNames. Other
        // languages are computed on every call and not stored.
        return hasToInitLocalizedName(lang) ? doGetDisplayName(lang) : displayName.get(lang);
    }

    private boolean hasToInitLocalizedName(String lang) {
        return !displayName.containsKey(lang);
    }

    /**
     * Computes displayName. Ordered by priority:<br/>
     * <ol>
     * <li>1st 'NavigationCaption',</li>
     * <li>2nd: 'Name'</li> otherwise alias
     * 
     * attributes have to be initialized beforehand. If neither attribute is
     * found, this method returns the alias.
     * 
     * @param lang
     * @return a String representing localized display name of the category.
     */
    private String doGetDisplayName(String lang) {
        // first try Navigation Caption
        String categoryDisplayName = getAttribute(String.class, new AttributeKeyBuilder(getObjectId(), NAVIGATION_CAPTION).localised(lang).build());

        if (categoryDisplayName != null) {
            return categoryDisplayName;
        }
        // not found now search for 'Name'
        categoryDisplayName = getAttribute(String.class, new AttributeKeyBuilder(getObjectId(), NAME).localised(lang).build());

        if (categoryDisplayName != null) {
            return categoryDisplayName;
        }
        // fall back to the alias when neither Name nor Navigation Caption was found

        return getAlias();

    }

    /**
     * Initializes all display names that are not set;
     */
    public void initDisplayNames(Set<String> langs) {
        for (String lang : langs) {
            // Languages already cached are kept as they are. Attributes must be loaded before this
            // runs, otherwise the alias fallback is cached for that language.
            if (hasToInitLocalizedName(lang)) {
                displayName.put(lang, doGetDisplayName(lang));
            }
        }

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns true if the given attribute is attached to this category.
     */
    public <T> boolean  isMyAttribute(AttributeMapEntry<T> attribute) {
        // Matches on the object id in the attribute key. A null attribute gives false.
        return attribute != null && attribute.getKey().getObjectId() == getObjectId();
    }

}
