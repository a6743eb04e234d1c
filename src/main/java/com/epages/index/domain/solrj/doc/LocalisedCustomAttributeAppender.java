/*
 * Indexes localized custom attributes by type. Boolean values are written to their own field, and
 * only when the attribute is a search filter. Float and Integer filter values are also written
 * negated under the field name plus "_INV", so 2.5 gives 2.5 and -2.5. Float, Integer and
 * predefined string values always go into the per-language PREDEFVALUES field, whether or not they
 * are filters. Types that match none of the branches are ignored.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.attribute.entry.CustomAttributeValue;
import com.epages.product.attribute.entry.CustomSearchFilterAttributeType;
import com.epages.product.attribute.entry.LocalizedKey;
import com.google.inject.name.Named;

import java.util.Map;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public class LocalisedCustomAttributeAppender implements DocumentAppender {

    /**
     * Suffix for the negated copy of a numeric value; PriceAppender uses the same suffix.
     */
    private static final String INV_SUFFIX = "_INV";

    private final DocumentValueAppender appender;

    @Inject
    public LocalisedCustomAttributeAppender(@Named("multi") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        for (Map.Entry<LocalizedKey, CustomAttributeValue> entry : product.getAllAttributes(LocalizedKey.class, CustomAttributeValue.class)) {
            CustomAttributeValue value = entry.getValue();
            // Boolean values never reach PREDEFVALUES, and a non-filter Boolean adds nothing at
            // all.
            if (CustomSearchFilterAttributeType.Boolean.equals(value.getType())) {
                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getBooleanValue(), doc);
                }
            } else if (CustomSearchFilterAttributeType.Float.equals(value.getType())) {
                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getDoubleValue(), doc);
                    appender.append(value.getFieldName() + INV_SUFFIX, -value.getDoubleValue(), doc);
                }
                // Written for every Float value, filter or not, into the field for the entry's
                // language.
                appender.append(SolrFieldNames.PREDEFVALUES.getWithPrefix(entry.getKey().getLang()), value.getDoubleValue(), doc);
            } else if (CustomSearchFilterAttributeType.Integer.equals(value.getType())) {
                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getIntegerValue(), doc);
                    appender.append(value.getFieldName() + INV_SUFFIX, -value.getIntegerValue(), doc);
                }
                appender.append(SolrFieldNames.PREDEFVALUES.getWithPrefix(entry.getKey().getLang()), value.getIntegerValue(), doc);
            } else if (CustomSearchFilterAttributeType.PreDefString.equals(value.getType())
                || CustomSearchFilterAttributeType.PreDefLocalizedString.equals(value.getType())) {
                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getValue(), doc);
                }
                appender.append(SolrFieldNames.PREDEFVALUES.getWithPrefix(entry.getKey().getLang()), value.getValue(), doc);
            }
        }
    }

}
