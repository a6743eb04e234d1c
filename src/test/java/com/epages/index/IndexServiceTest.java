/*
 * Integration tests for indexing a shop's products into a Solr core. One injector built from all
 * the plugins serves the whole class; its coordinator starts once before the tests and stops after
 * them. The core is emptied before each test. Each test creates, adds, deletes or drops index
 * content through the index, task and Solr services. It then checks the documents found by shop
 * GUID, the stored categories and search filter attributes, or the reports of asynchronous tasks.
 * The query helper commits before it searches, so documents written by any earlier call are
 * visible.
 */
package com.epages.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.epages.commons.Synchronizer;
import com.epages.configuration.ConfigurationPlugin;
import com.epages.dao.DAOFactory;
import com.epages.datasource.DataSourcePlugin;
import com.epages.executor.internal.ExecutorPlugin;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.inject.IndexPlugin;
import com.epages.index.service.IndexService;
import com.epages.index.service.IndexTaskService;
import com.epages.index.service.internal.DeleteProductsFromIndex;
import com.epages.metadata.MetadataDaoPlugin;
import com.epages.mongodb.MongoPlugin;
import com.epages.product.attribute.AttributePlugin;
import com.epages.product.attribute.AttributeService;
import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.category.CategoryInfoMap;
import com.epages.product.category.CategoryPlugin;
import com.epages.product.category.CategoryService;
import com.epages.product.reader.ProductReaderPlugin;
import com.epages.product.splitter.ProductSplitterPlugin;
import com.epages.product.tax.TaxPlugin;
import com.epages.server.inject.ServerPlugin;
import com.epages.server.shutdown.Coordinator;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.core.internal.CorePlugin;
import com.epages.solrclient.internal.SolrClientPlugin;
import com.epages.task.api.Task;
import com.epages.task.api.TaskService;
import com.epages.task.api.TaskStatus;
import com.epages.task.internal.TaskPlugin;
import com.epages.testing.TestServers;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.eclipse.jetty.util.component.LifeCycle;
import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against the stand-in shop database (stubs/shopdb), the Solr of stubs/solr and mongo-java-server.
 */
public class IndexServiceTest {

    /**
     * GUIDs of the shops and products the tests expect in the shop database. The first shop yields
     * four documents, the second shop one.
     */
    private static final String SHOP = "E5000000-0000-4000-8000-000000001000";
    private static final String SECOND_SHOP = "E5000000-0000-4000-8000-000000002000";
    private static final String JACKET = "E5000000-0000-4000-8000-000000001201";
    private static final String BOOTS = "E5000000-0000-4000-8000-000000001202";
    private static final String SCARF = "E5000000-0000-4000-8000-000000001203";
    /**
     * Every index lands in this one core, and the tests tell shops apart by the ShopGUID field.
     */
    private static final CoreIdentifier CORE = new CoreIdentifier("epages");

    private static Injector injector;
    private static LifeCycle coordinator;
    private static IndexService indexService;
    private static SolrClient solr;

    @BeforeClass
    public static void createInjector() throws Exception {
        // MongoDB is started before the injector that uses it is built.
        TestServers.startMongoDB();
        injector = Guice.createInjector(new ConfigurationPlugin(), new ServerPlugin(), new ExecutorPlugin(),
                new MongoPlugin(), new TaskPlugin(), new SolrClientPlugin(), new CorePlugin(), new DataSourcePlugin(),
                new MetadataDaoPlugin(), new TaxPlugin(), new CategoryPlugin(), new AttributePlugin(),
                new ProductReaderPlugin(), new ProductSplitterPlugin(), new IndexPlugin());
        // Started once here and stopped in stopCoordinator, so it spans every test in the class,
        // including those that wait for tasks to end.
        coordinator = injector.getInstance(Key.get(LifeCycle.class, Coordinator.class));
        coordinator.start();
        indexService = injector.getInstance(IndexService.class);
        solr = injector.getInstance(SolrClient.class);
    }

    @AfterClass
    public static void stopCoordinator() throws Exception {
        coordinator.stop();
    }

    @Before
    public void emptyIndex() throws Exception {
        // Removes the documents of every shop, not just one, and commits, so each test starts from
        // an empty core.
        solr.deleteByQuery(CORE, "*:*");
        solr.commit(CORE);
    }

    @Test
    public void createIndexesEveryProductOfTheShopAndStoresItsCategoriesAndFilters() throws Exception {
        final Index index = new Index("Store", SHOP);
        // create reports success with true.
        assertTrue(indexService.create(index));

        final SolrDocumentList docs = docs(SHOP);
        // the jacket's variations have two images: two documents; boots and scarf one each
        assertEquals(4, docs.size());
        assertEquals(2, docs.stream().filter(doc -> JACKET.equals(doc.get("MainProductGUID"))).count());
        final SolrDocument boots = doc(docs, BOOTS);
        assertEquals(SHOP, boots.get("ShopGUID"));
        // CreatedOn holds whole seconds; the deleteBefore test multiplies it by 1000 to build a
        // DateTime.
        assertTrue((Long) boots.get("CreatedOn") > 0);
        assertEquals(1202, boots.get("ProductID"));
        assertEquals("Stiefel", boots.get("Name_de"));
        assertEquals(Arrays.asList("Sturdy leather boots"), boots.get("Description_en"));
        assertEquals(50.0, boots.get("ListPrice_EUR"));
        // Derived prices are compared with a tolerance of 0.001. Here the plain EUR list price is
        // 50.0, and the _511 field holds 59.5.
        assertEquals(59.5, (Double) boots.get("ListPrice_EUR_511"), 0.001);
        assertEquals(72.0, (Double) boots.get("ListPrice_USD_512"), 0.001);
        assertEquals(Arrays.asList(1120), boots.get("CategoryID"));
        assertEquals(Arrays.asList("Shoes"), boots.get("CategoryNames_en"));
        assertEquals(Arrays.asList("Acme"), boots.get("Manufacturer"));
        assertEquals(Arrays.asList("BOOT-1"), boots.get("ManufacturerSKU"));
        assertEquals(Arrays.asList("4006381333931"), boots.get("UPCEAN"));
        assertEquals(Arrays.asList("Leather"), boots.get("Custom"));
        // multi-select values keep the database's row order
        assertEquals(new HashSet<>(Arrays.asList("Breathable", "Lightweight")), new HashSet<>((List<?>)
                boots.get(CustomSearchFilterAttribute.composeFieldName(
                        com.epages.product.attribute.entry.CustomSearchFilterAttributeType.PreDefMultiString, "en", "Features"))));
        assertEquals("http://localhost/WebRoot/Store/Shops/DemoShop/E500/0000/0000/4000/8000/0000/0000/1202/boots_xs.jpg",
                boots.get("ImageThumbnail"));
        final SolrDocument red = doc(docs, "E5000000-0000-4000-8000-000000001211");
        // Aliases and category ids are compared as sets, so their order in the document does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("Jacket-red", "Jacket-red-XL", "Jacket")), new HashSet<>((List<?>) red.get("Aliases")));
        assertEquals(new HashSet<>(Arrays.asList(1111, 1110)), new HashSet<>((List<?>) red.get("CategoryID")));
        // The field named after category 1110 lists 1111, the other of this product's two
        // categories.
        assertEquals(Arrays.asList(1111), red.get("FacetCategoryID_1110"));
        // a variation's own price comes first, the main product's are the others; red has none of its own
        assertEquals(100.0, red.get("ListPrice_EUR"));
        assertEquals(120.0, red.get("ListPrice_USD"));
        final SolrDocument blue = doc(docs, "E5000000-0000-4000-8000-000000001212");
        // Blue has its own EUR price, 110.0, which takes the place of the main product's 100.0.
        // Its USD price, 120.0, is still the main product's.
        assertEquals(110.0, blue.get("ListPrice_EUR"));
        assertEquals(130.9, (Double) blue.get("ListPrice_EUR_511"), 0.001);
        assertEquals(120.0, blue.get("ListPrice_USD"));
        for (String lang : Arrays.asList("en", "de")) {
            // The multi-select values are written once per used language, for both en and de.
            assertEquals(new HashSet<>(Arrays.asList("Breathable", "Lightweight")), new HashSet<>((List<?>) blue.get(
                    CustomSearchFilterAttribute.composeFieldName(
                            com.epages.product.attribute.entry.CustomSearchFilterAttributeType.PreDefMultiString, lang, "Features"))));
        }

        final CategoryInfoMap categories = injector.getInstance(CategoryService.class).get(index);
        // The index stores four categories, with display names per language and paths that resolve
        // by category id.
        assertEquals(4, categories.getCategories().size());
        assertEquals("All clothes", categories.getDisplayName("1110", "en"));
        assertEquals("Jacken", categories.getPath(1111).get(0).getDisplayName("de"));
        final Set<String> filters = new HashSet<>();
        for (CustomSearchFilterAttribute filter : injector.getInstance(AttributeService.class).get(index).getAttributes("de")) {
            filters.add(filter.getName());
        }
        // The filter names for de must match this set exactly, in any order.
        assertEquals(new HashSet<>(Arrays.asList("Color", "Style", "Features", "Waterproof", "Weight")), filters);
    }

    @Test
    public void deleteBeforeRemovesOnlyOlderDocumentsOfTheShop() throws Exception {
        indexService.create(new Index("Store", SHOP));
        indexService.create(new Index("Store", SECOND_SHOP));
        solr.commit(CORE);
        // The checks below hold because all four documents of the shop carry this same second.
        final long createdOn = (Long) docs(SHOP).get(0).get("CreatedOn");

        // A cut-off equal to the creation second removes nothing: only documents created strictly
        // before the cut-off are deleted.
        indexService.deleteBefore(new Index("Store", SHOP), new DateTime(createdOn * 1000));
        solr.commit(CORE);
        assertEquals(4, docs(SHOP).size());

        // One second later, all four documents are older and are deleted. The second shop's
        // document is outside the given index and stays.
        indexService.deleteBefore(new Index("Store", SHOP), new DateTime((createdOn + 1) * 1000));
        solr.commit(CORE);
        assertEquals(0, docs(SHOP).size());
        assertEquals(1, docs(SECOND_SHOP).size());
    }

    @Test
    public void addProductsIndexesOnlyTheGivenProducts() throws Exception {
        final Index index = new Index("Store", SHOP);
        indexService.addProducts(index, items(BOOTS));
        // Only the boots are indexed, not the rest of the shop.
        assertEquals(Arrays.asList(BOOTS), productGuids(SHOP));

        // a GUID not in the shop stays pending, the others are indexed
        indexService.addProducts(index, items(SCARF, "E5000000-0000-4000-8000-00000000FFFF"));
        // Documents are sorted by ProductGUID, so BOOTS comes before SCARF.
        assertEquals(Arrays.asList(BOOTS, SCARF), productGuids(SHOP));

        // one product alone reads its variations too: the jacket's two images give two documents
        indexService.addProducts(index, items(JACKET));
        final SolrDocumentList docs = docs(SHOP);
        final String images = "http://localhost/WebRoot/Store/Shops/DemoShop/E500/0000/0000/4000/8000/0000/0000/1201/";
        // Each variation document carries its own thumbnail rather than the main product's.
        assertEquals(images + "jacket_red_xs.jpg", doc(docs, "E5000000-0000-4000-8000-000000001211").get("ImageThumbnail"));
        assertEquals(images + "jacket_blue_xs.jpg", doc(docs, "E5000000-0000-4000-8000-000000001212").get("ImageThumbnail"));
    }

    @Test
    public void deleteProductsRemovesTheDocumentsOfTheMainProducts() throws Exception {
        final Index index = new Index("Store", SHOP);
        indexService.create(index);
        // Deleting by main product GUID also removes the jacket's two variation documents, so four
        // documents shrink to one.
        injector.getInstance(DeleteProductsFromIndex.class).delete(index, items(JACKET, SCARF));
        assertEquals(Arrays.asList(BOOTS), productGuids(SHOP));
    }

    @Test
    public void dropTaskDeletesDocumentsCategoriesAndAttributes() throws Exception {
        final Index index = new Index("Store", SHOP);
        indexService.create(index);
        // The drop runs as a task; waitForEnd polls until it ends before the checks run.
        final Task task = injector.getInstance(IndexTaskService.class).drop(index, null);
        assertEquals(TaskStatus.Completed, waitForEnd(task).getStatus());

        assertEquals(0, docs(SHOP).size());
        assertTrue(injector.getInstance(CategoryService.class).get(index).getCategories().isEmpty());
        assertTrue(injector.getInstance(AttributeService.class).get(index).isEmpty());
    }

    @Test
    public void synchronizerComparesTheReplicationPositionWithTheDatabase() {
        final Synchronizer synchronizer = injector.getInstance(Key.get(new TypeLiteral<DAOFactory<Synchronizer>>() {}))
                .create("Store");
        // A blank position counts as in synchro.
        assertTrue(synchronizer.isInSynchro(" "));
        // stubs/shopdb/store.sql sets the applied position 0-1-100
        assertTrue(synchronizer.isInSynchro("0-1-100"));
        // A position past the applied one is not in synchro.
        assertFalse(synchronizer.isInSynchro("0-1-200"));
    }

    @Test
    public void createShopIndicesTaskReportsEveryShop() throws Exception {
        final IndexTaskService tasks = injector.getInstance(IndexTaskService.class);
        // Both shops are indexed: two completed reports and no failures. The index carries no shop
        // GUID because the shops come as items.
        final Task done = waitForEnd(tasks.createIndexForShops(new Index("Store", null, "0-1-100"),
                items(SHOP, SECOND_SHOP), null));
        assertEquals(TaskStatus.Completed, done.getStatus());
        assertEquals(2, done.getReports().getCompleted());
        assertEquals(0, done.getReports().getFailures());
        assertEquals(1, docs(SECOND_SHOP).size());

        final String unknown = "E5000000-0000-4000-8000-00000000FFFF";
        // With one unknown GUID, the task ends in Error. The counts are 2 completed and 1 failure,
        // and the first report names the unknown GUID in its failure cause.
        final Task failed = waitForEnd(tasks.createIndexForShops(new Index("Store", null, "0-1-100"),
                items(unknown, SECOND_SHOP), null));
        assertEquals(TaskStatus.Error, failed.getStatus());
        assertEquals(2, failed.getReports().getCompleted());
        assertEquals(1, failed.getReports().getFailures());
        assertEquals(unknown, failed.getReports().getReports().get(0).getFailureCause().getResourceGUID());
    }

    /**
     * Wraps each GUID in an IndexItem, keeping the given order.
     */
    private static List<IndexItem> items(final String... guids) {
        final List<IndexItem> items = new ArrayList<>();
        for (String guid : guids) {
            items.add(new IndexItem(guid));
        }
        return items;
    }

    /**
     * Commits first so that documents from earlier calls are searchable. Returns at most 100
     * documents of the shop, sorted by ProductGUID so list positions are stable.
     */
    private static SolrDocumentList docs(final String shop) {
        solr.commit(CORE);
        return solr.query(CORE, new SolrQuery("ShopGUID:\"" + shop + "\"").setRows(100).addSort("ProductGUID",
                SolrQuery.ORDER.asc)).getResults();
    }

    /**
     * The ProductGUIDs of the shop's documents in that sorted order; variation documents show
     * their own GUIDs.
     */
    private static List<Object> productGuids(final String shop) {
        final List<Object> guids = new ArrayList<>();
        for (SolrDocument doc : docs(shop)) {
            guids.add(doc.get("ProductGUID"));
        }
        return guids;
    }

    private static SolrDocument doc(final SolrDocumentList docs, final String productGuid) {
        // Optional.get throws NoSuchElementException when no document has the GUID, which fails
        // the test.
        return docs.stream().filter(doc -> productGuid.equals(doc.get("ProductGUID"))).findFirst().get();
    }

    /**
     * Polls the stored task up to 200 times, 50 ms apart, for about ten seconds of sleep in all.
     * It returns the stored copy as soon as its completion time is set, and otherwise fails with
     * an AssertionError.
     */
    private static Task waitForEnd(final Task task) throws InterruptedException {
        final TaskService taskService = injector.getInstance(TaskService.class);
        for (int i = 0; i < 200; i++) {
            final Task stored = taskService.getTask(task.getId());
            if (stored.getCompletedAt() != null) {
                return stored;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("task " + task.getId() + " did not end");
    }
}
