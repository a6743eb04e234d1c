/*
 * Indexes each product price under a key built from LIST_PRICE, the currency code and, for gross
 * prices only, the tax area id. The key for EUR gross in area 3 is "<LIST_PRICE>_EUR_3". A second
 * field with "_INV" appended holds the negated amount. One StringBuilder is reused for all keys.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.tax.Price;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public final class PriceAppender implements DocumentAppender {

    /**
     * Initial builder capacity only; longer keys still work because the builder grows.
     */
    private static final int ESTIMATED_KEY_LENGTH = 40;

    private static final String INV_SUFFIX = "_INV";

    private final DocumentValueAppender appender;

    @Inject
    public PriceAppender(@Named("single") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        StringBuilder key = new StringBuilder(ESTIMATED_KEY_LENGTH);
        for (Price price : product.getPrices()) {
            // Needed because the "_INV" append below leaves the builder holding the previous key.
            key.setLength(0);
            key.append(SolrFieldNames.LIST_PRICE.get()).append('_');
            key.append(price.getMoney().getCurrencyCode());
            if (price.isGrossPrice()) {
                key.append('_').append(price.getTaxAreaId());
            }

            appender.append(key.toString(), price.getAmount(), doc);
            // Add the negated amount under the same key with the inverted suffix
            appender.append(key.append(INV_SUFFIX).toString(), price.getNegatedAmount(), doc);
        }
    }

}
