/*
 * Reads a shop's main products from a data source, maps their custom search filter attributes and
 * writes them, split where applicable, to a buffered Solr document stream for one core.
 * addAllProducts uses a selector that takes every item plus a new attribute mapper.
 * addSelectedProducts uses a selector over the requested product GUIDs plus the mapping stored for
 * the index. Both run through addProductsToIndex, which resolves the shop id, opens a reader,
 * saves the category map and loops until the selector is done. It then flushes, warns about GUIDs
 * that were not found and saves the attribute mapping. Failures are logged and rethrown as
 * unchecked exceptions.
 */
package com.epages.index.service;

import com.epages.dao.DAOFactory;
import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.internal.AllItemSelector;
import com.epages.index.service.internal.Ep6ObjectItemSelector;
import com.epages.metadata.IEP6Object;
import com.epages.metadata.MetadataDAO;
import com.epages.product.IProduct;
import com.epages.product.Product;
import com.epages.product.attribute.AttributeMapper;
import com.epages.product.attribute.AttributeMapperImpl;
import com.epages.product.attribute.AttributeService;
import com.epages.product.category.CategoryInfoMap;
import com.epages.product.category.CategoryService;
import com.epages.product.reader.MainProductReader;
import com.epages.product.reader.MainProductReaderFactory;
import com.epages.product.splitter.ProductSplitter;
import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.document.DocumentBufferedOutputStream;
import com.epages.solrclient.document.DocumentBufferedOutputStreamFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrServerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * Synchronous solr adapter service.
 */
public class ProductAddServiceImpl implements ProductAddService {

    private static final Logger log = LoggerFactory.getLogger(ProductAddServiceImpl.class);

    private final DAOFactory<MetadataDAO> metadataDAOFactory;

    private final MainProductReaderFactory productReaderFactory;

    private final DocumentBufferedOutputStreamFactory<IProduct> documentOutputStreamFactory;

    private final CategoryService categoryService;

    private final AttributeService attributeService;

    private final ProductSplitter splitter;

    @Inject
    public ProductAddServiceImpl(DAOFactory<MetadataDAO> metadataDAOFactory,
            MainProductReaderFactory productReaderFactory,
            DocumentBufferedOutputStreamFactory<IProduct> documentOutputStreamFactory,
            CategoryService categoryService,
            AttributeService attributeService,
            ProductSplitter splitter) {
        this.metadataDAOFactory = metadataDAOFactory;
        this.productReaderFactory = productReaderFactory;
        this.documentOutputStreamFactory = documentOutputStreamFactory;
        this.categoryService = categoryService;
        this.attributeService = attributeService;
        this.splitter = splitter;

    }

    /**
     * @return true if addition was successful
     */
    @Override
    public boolean addAllProducts(CoreIdentifier coreIdentifier, Index index) {
        // Uses a new AttributeMapperImpl here, where the selected-products path loads the index's
        // stored mapping.
        return addProductsToIndex(coreIdentifier, index,
                new AllItemSelector<>(),
                new AttributeMapperImpl());
    }

    /**
     * @return true if addition was successful
     */
    @Override
    public boolean addSelectedProducts(CoreIdentifier coreIdentifier, Index index, List<IndexItem> indexData) {
        // The set drops duplicate GUIDs: items with ids A, B, A give {A, B}. Items A, A collapse
        // to one pending GUID, which narrows the reader query to that single product.
        Set<String> productGuids = new HashSet<>();
        for (IndexItem indexItem : indexData) {
            productGuids.add(indexItem.getResourceId());
        }
        return addProductsToIndex(coreIdentifier, index,
                new Ep6ObjectItemSelector(productGuids),
                attributeService.get(index));
    }

    /**
     * @return true if addition was successful
     */
    private boolean addProductsToIndex(CoreIdentifier coreIdentifier, Index index,
            ItemSelector<IEP6Object, String> selector,
            AttributeMapper attributeMap) {

        // A new stream is created for each call and is not shared between runs.
        DocumentBufferedOutputStream<IProduct> documentOutputStream = documentOutputStreamFactory.create(coreIdentifier);

        // Runs before the try block, so a failed shop or product id lookup throws
        // IllegalArgumentException without logFailure being called.
        ProductReaderPreparedStatementSetter shopIdSetter = getPreparedStatementSetter(index,
                selector);
        MainProductReader mainProductReader = productReaderFactory.create(index.getDatasourceName(), shopIdSetter);
        // the reader is opened here and closed explicitly in the finally block
        mainProductReader.open(null);

        try {
            // The category map is saved before any product is read, so it stays saved even if
            // indexing later fails or is interrupted.
            CategoryInfoMap categorymap = mainProductReader.getShopCategoryMap();
            categoryService.save(index, categorymap);

            // The do-while reads at least one product before asking the selector whether it is
            // done.
            do {
                // On interruption this returns false without flushing, so buffered documents are
                // not sent; the finally block still closes the reader.
                if (isExecutorShuttingDown()) {
                    return false;
                }
                Product product = mainProductReader.read();

                // A product is marked selected only after its documents reach the stream, so a
                // failure while adding leaves it unselected.
                if (selector.isSelectable(product)) {
                    attributeMap.mapCustomSearchFilterAttributes(product);
                    product.setShopGUID(index.getResourceGUID());
                    addToOutputStream(documentOutputStream, product);
                    selector.select(product);
                }

            } while (!selector.isDone());

            documentOutputStream.flush();
            if (selector.hasPendings()) {
                logWarningPendingDocs(index, selector);
            }

            // The mapping is saved only after the flush succeeded, and not on interruption or
            // failure.
            attributeService.save(index, attributeMap);

            return true;
        } catch (RuntimeException e) {
            logFailure(index);
            throw e;
        } catch (Exception e) {
            logFailure(index);
            throw new RuntimeException(e);
        } finally {
            mainProductReader.close();
        }
    }

    private void addToOutputStream(DocumentBufferedOutputStream<IProduct> documentOutputStream,
            Product product) throws SolrServerException, IOException {
        // A splittable product is added as each of its split parts, never as itself; any other
        // product is added as one document.
        if (splitter.isSplittable(product)) {
            for (IProduct splitProduct : splitter.split(product)) {
                documentOutputStream.add(splitProduct);
            }
        } else {
            documentOutputStream.add(product);
        }
    }

    private boolean isExecutorShuttingDown() {
        // isInterrupted does not clear the flag, so the interrupt stays visible to the executor
        // running this task.
        if (Thread.currentThread().isInterrupted()) {
            log.warn("Interrupted: executor is shutting down");
            return true;
        }
        return false;
    }

    private int getShopId(MetadataDAO metadataDAO, String shopGUID) {
        return getObjectId(metadataDAO, shopGUID);
    }

    private int getProductId(MetadataDAO metadataDAO, String productGUID) {
        return getObjectId(metadataDAO, productGUID);
    }

    /**
     * Shop and product GUIDs resolve through the same lookup; data access errors become
     * IllegalArgumentException carrying the GUID.
     */
    private int getObjectId(MetadataDAO metadataDAO, String guid) {
        try {
            return metadataDAO.getObjectId(guid);
        } catch (DataAccessException e) {
            throw new IllegalArgumentException("error looking objectId for guid: " + guid, e);
        }
    }

    /**
     * Creates a statement setter for the shop of the index. If exactly one product GUID is
     * pending, the setter is restricted to that product as well.
     */
    private ProductReaderPreparedStatementSetter getPreparedStatementSetter(Index index,
            ItemSelector<IEP6Object, String> selector) {

        MetadataDAO metadataDAO = metadataDAOFactory.create(index.getDatasourceName());

        int shopId = this.getShopId(metadataDAO, index.getResourceGUID());

        // Called before any product is selected, so the pendings still hold every requested GUID.
        // Exactly one narrows the query to shop and product; zero or several read the whole shop
        // and rely on the selector to filter.
        if (selector.getPendings().size() == 1) {
            String productGUID = selector.getPendings().iterator().next();
            return new ProductReaderPreparedStatementSetter(shopId, this.getProductId(metadataDAO, productGUID));
        }
        return new ProductReaderPreparedStatementSetter(shopId);
    }

    private void logFailure(Index index) {
        // Two placeholders join as datasourceName_resourceGUID in the message.
        Object[] args = { index.getDatasourceName(), index.getResourceGUID() };
        log.error("failed to add products to index {}_{}", args);
    }

    private void logWarningPendingDocs(Index index, ItemSelector<IEP6Object, String> selector) {
        Object[] args = { selector.getPendings(), index.getDatasourceName(), index.getResourceGUID() };
        // Lists every GUID still pending after the loop; those products were requested but never
        // read, and the run still reports success.
        log.warn("could not find productid(s): {} while indexing {}_{}", args);

    }
}
