/*
 * Adds a value to a field, keeping any values already there. A value equal to one the field
 * already holds is skipped, and null keys or values are ignored.
 */
package com.epages.index.domain.solrj.doc;

import org.apache.solr.common.SolrInputDocument;

public class MultiValuedAppender implements DocumentValueAppender {

    @Override
    public void append(final String key, final Object value, final SolrInputDocument doc) {
        if ((key != null) && (value != null)) {
            // The equality check uses equals, so Integer 5 and Double 5.0 both count as distinct
            // values.
            if (!doc.containsKey(key) || !doc.getFieldValues(key).contains(value)) {
                doc.addField(key, value);
            }
        }
    }

}
