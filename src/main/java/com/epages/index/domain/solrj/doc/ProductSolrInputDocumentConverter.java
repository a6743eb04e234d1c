/*
 * Builds one Solr document for a product from three injected sets of appenders. It stamps
 * CREATED_ON, then runs the default-only and all-variations appenders on the default product. Next
 * the all-variations appenders run on each other subproduct's sparse data, then the main-only
 * appenders on the product, then all-variations on the product if it is not the default. Order
 * matters: SingleValuedAppender keeps the first value, so the default product's values win for
 * single-valued fields.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.commons.time.SystemTime;
import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.SubProduct;
import com.epages.solrclient.document.SolrInputDocumentConverter;
import com.google.inject.name.Named;

import java.util.Set;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public class ProductSolrInputDocumentConverter implements SolrInputDocumentConverter<IProduct> {

    private final Set<DocumentAppender> defaultAppenders;

    private final Set<DocumentAppender> allVariationsAppenders;

    private final Set<DocumentAppender> mainAppenders;

    @Inject
    public ProductSolrInputDocumentConverter(@Named("defaultProductOnly") Set<DocumentAppender> defaultAppenders,
            @Named("allVariations") Set<DocumentAppender> allVariationsAppenders,
            @Named("mainProductOnly") Set<DocumentAppender> mainAppenders) {
        this.defaultAppenders = defaultAppenders;
        this.allVariationsAppenders = allVariationsAppenders;
        this.mainAppenders = mainAppenders;
    }

    @Override
    public SolrInputDocument create(IProduct product) {
        SolrInputDocument doc = new SolrInputDocument();
        // Added directly rather than through an appender, so it is always the first field, holding
        // seconds since the epoch.
        doc.addField(SolrFieldNames.CREATED_ON.get(), SystemTime.asSeconds());

        IProduct defaultProduct = product.getDefault();
        append(defaultAppenders, doc, defaultProduct);
        append(allVariationsAppenders, doc, defaultProduct);
        for (SubProduct subProduct : product.getSubProducts()) {
            // Skips the default subproduct because its values were already appended above; this
            // avoids appending it twice.
            if (!subProduct.equals(defaultProduct)) {
                append(allVariationsAppenders, doc, subProduct.getSparseData());
            }
        }
        append(mainAppenders, doc, product);
        // When the product is its own default, it has already passed through these appenders.
        if (!product.equals(defaultProduct)) {
            append(allVariationsAppenders, doc, product);
        }

        return doc;
    }

    /**
     * Runs the appenders in the set's iteration order against the same document.
     */
    private void append(Set<DocumentAppender> appenders, SolrInputDocument doc, IProduct product) {
        for (DocumentAppender appender : appenders) {
            appender.append(doc, product);
        }
    }

}
