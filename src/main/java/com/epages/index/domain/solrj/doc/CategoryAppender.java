/*
 * Indexes the product's categories, skipping root and invisible ones. For each category it writes
 * the category id, its localized names and keywords, and a facet id. The facet id goes under a
 * field chosen by the category's parent. append drives the loop, and the two private helpers each
 * add one kind of field through the shared multi value appender.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.attribute.entry.LocalizedKey;
import com.epages.product.category.Category;
import com.epages.product.category.CategoryInfoMap;
import com.epages.product.category.CategoryInfoMapImpl;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

/**
 * Appends all category relevant data of the visible non-root categories:
 * <p/>
 * 1) Category Ids of the corresponding model categories CATEGORY-ID 2) localized Category Names and Keywords of the
 * corresponding model categories 3) Category Ids for faceting, keyed by the parent category FACET-CATEGORY_ID 4)
 * ROOT-FACET-CATEGORY_ID for categories whose parent is a root category
 */
public final class CategoryAppender implements DocumentAppender {

    /**
     * Key names recognised in category attributes: Keywords maps to KEYWORDS, while
     * NavigationCaption and Name both map to CATEGORY_NAMES.
     */
    private static final String NAVIGATION_CAPTION_KEYNAME = "NavigationCaption";

    private static final String NAME_KEYNAME = "Name";

    private static final String KEYWORDS_KEYNAME = "Keywords";

    private final DocumentValueAppender appender;

    @Inject
    public CategoryAppender(@Named("multi") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        Collection<Category> categories = product.getCategories();
        // The map is built from the full category list, roots and hidden categories included, so a
        // visible category can still find a parent that is itself filtered out below.
        CategoryInfoMap mapper = new CategoryInfoMapImpl(categories);
        for (Category category : categories) {
            if (!category.isRoot() && category.isVisible()) {
                appender.append(SolrFieldNames.CATEGORY_ID.get(), category.getObjectId(), doc);
                addCategoryLocalizedAttributes(doc, category.getAllAttributes(LocalizedKey.class, String.class));
                addFacetingCategoryIDfield(doc, mapper, category);
            }
        }
    }

    /**
     * Writes each localized category attribute whose key name has a target field, into a field
     * name built from that field and the entry's language; other key names are dropped.
     */
    private void addCategoryLocalizedAttributes(SolrInputDocument doc,
            Set<Map.Entry<LocalizedKey, String>> attributes) {
        for (Map.Entry<LocalizedKey, String> attributeEntry : attributes) {
            LocalizedKey key = attributeEntry.getKey();
            SolrFieldNames fieldName = getKeyField(key.getKeyName());
            if (fieldName != null) {
                appender.append(fieldName.getWithPrefix(key.getLang()), attributeEntry.getValue(), doc);
            }
        }
    }

    /**
     * Returns null for any unrecognised key name, which the caller treats as "skip".
     */
    private static SolrFieldNames getKeyField(String name) {
        if (KEYWORDS_KEYNAME.equals(name)) {
            return SolrFieldNames.KEYWORDS;
        } else if (NAVIGATION_CAPTION_KEYNAME.equals(name) || NAME_KEYNAME.equals(name)) {
            return SolrFieldNames.CATEGORY_NAMES;
        } else {
            return null;
        }
    }

    /**
     * Only categories visible in navigation that have a parent in the map get a facet id, because
     * the facet field name comes from that parent.
     */
    private void addFacetingCategoryIDfield(SolrInputDocument doc, CategoryInfoMap mapper,
            Category category) {

        if (category.isVisibleInNavigation() && mapper.hasParent(category)) {
            Category parent = mapper.getParent(category);
            appender.append(getFacetCategoryFieldName(parent), category.getObjectId(), doc);
        }
    }

    /**
     * A root parent sends all its children into ROOT_FACET_CATEGORY_ID, while a parent with object
     * id 7 puts its child's id into FACET_CATEGORY_ID prefixed with 7.
     */
    private static String getFacetCategoryFieldName(Category parent) {
        return parent.isRoot() ? SolrFieldNames.ROOT_FACET_CATEGORY_ID.get()
                : SolrFieldNames.FACET_CATEGORY_ID.getWithPrefix(parent.getObjectId());
    }

}
