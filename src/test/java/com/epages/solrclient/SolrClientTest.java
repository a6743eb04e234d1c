/*
 * Exercises the Solr client against a running Solr through a Guice injector built from the
 * configuration, server, executor, client and core plugins. Before each test the default core from
 * CoreLookup is emptied and committed, so every count starts at zero; after each test any extra
 * cores are dropped and the optimizer threshold is cleared. Tests cover updates with plain,
 * faceted and grouped queries and deletes, the buffered document stream and its batch flushing,
 * creating, swapping, renaming and dropping cores, the segment-based optimizer and the core
 * resource.
 */
package com.epages.solrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.epages.configuration.ConfigurationPlugin;
import com.epages.executor.internal.ExecutorPlugin;
import com.epages.server.inject.ServerPlugin;
import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.core.CoreInfo;
import com.epages.solrclient.core.CoreInfos;
import com.epages.solrclient.core.CoreLookup;
import com.epages.solrclient.core.CoreService;
import com.epages.solrclient.core.internal.CoreOptimizer;
import com.epages.solrclient.core.internal.CorePlugin;
import com.epages.solrclient.core.internal.CoreResource;
import com.epages.solrclient.document.DocumentBufferedOutputStream;
import com.epages.solrclient.document.DocumentBufferedOutputStreamFactory;
import com.epages.solrclient.document.DocumentBufferedOutputStreamImpl;
import com.epages.solrclient.document.SolrInputDocumentConverter;
import com.epages.solrclient.internal.SolrClientPlugin;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.GroupCommand;
import org.apache.solr.common.SolrInputDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the Solr that stubs/solr/run.sh starts (SolrClient.masterUrl).
 */
public class SolrClientTest {

    /**
     * Extra core names that tests create or rename to; dropSecondCores removes them so a failed
     * test does not leave them for the next one.
     */
    private static final CoreIdentifier SECOND = new CoreIdentifier("epages_second");
    private static final CoreIdentifier RENAMED = new CoreIdentifier("epages_renamed");

    private Injector injector;
    private SolrClient client;
    private CoreIdentifier core;
    private CoreService coreService;

    @Before
    public void createInjector() throws Exception {
        injector = Guice.createInjector(new ConfigurationPlugin(), new ServerPlugin(), new ExecutorPlugin(),
                new SolrClientPlugin(), new CorePlugin(), new AbstractModule() {
                    @Override
                    protected void configure() {
                        // as IndexPlugin binds the stream of products
                        install(new FactoryModuleBuilder().implement(
                                new TypeLiteral<DocumentBufferedOutputStream<String>>() {},
                                new TypeLiteral<DocumentBufferedOutputStreamImpl<String>>() {})
                                .build(new TypeLiteral<DocumentBufferedOutputStreamFactory<String>>() {}));
                        // Turns each String added to the stream into a document with that string
                        // as ProductGUID and Alias a.
                        bind(new TypeLiteral<SolrInputDocumentConverter<String>>() {}).toInstance(id -> doc(id, "a"));
                    }
                });
        client = injector.getInstance(SolrClient.class);
        coreService = injector.getInstance(CoreService.class);
        // Default core that every test writes to and counts in.
        core = injector.getInstance(CoreLookup.class).get();
        // Emptying and committing first means counts asserted later see only this test's
        // documents.
        client.deleteByQuery(core, "*:*");
        client.commit(core);
    }

    @After
    public void dropSecondCores() {
        for (CoreIdentifier extra : Arrays.asList(SECOND, RENAMED)) {
            // Checked first since only some tests create these cores.
            if (coreService.exist(extra)) {
                coreService.drop(extra);
            }
        }
        // Cleared so the threshold set by the optimizer test does not reach other tests.
        System.clearProperty("Solr.autoOptimizeAfterReachingSegments");
    }

    @Test
    public void updatedDocumentsAreFoundAndDeleted() throws Exception {
        client.update(core, doc("p1", "red"), doc("p2", "red"), doc("p3", "blue"));
        client.commit(core);

        assertEquals(3, client.query(core, new SolrQuery("*:*")).getResults().getNumFound());
        // Facet values come sorted by count, so red with two documents is first.
        final List<FacetField> facets = client.facetedQuery(core,
                new SolrQuery("*:*").setFacet(true).addFacetField("Alias"));
        assertEquals("red", facets.get(0).getValues().get(0).getName());
        assertEquals(2, facets.get(0).getValues().get(0).getCount());
        final SolrQuery grouped = new SolrQuery("*:*");
        grouped.set("group", true);
        grouped.set("group.field", "Alias");
        // Grouping on Alias gives two groups, red and blue.
        final List<GroupCommand> groups = client.groupQuery(core, grouped);
        assertEquals(2, groups.get(0).getValues().size());

        // Deleting p1 by id and p3 by query leaves only p2.
        client.delete(core, "p1");
        client.deleteByQuery(core, "Alias:blue");
        client.commit(core);
        assertEquals("p2", client.query(core, new SolrQuery("*:*")).getResults().get(0).get("ProductGUID"));
        assertEquals(1, client.query(core, new SolrQuery("*:*")).getResults().getNumFound());
    }

    @Test
    public void bufferedStreamFlushesEveryBatchAndOnFlush() throws Exception {
        // Changed for this test only and cleared again in finally.
        System.setProperty("SolrClient.commitWithinMs", "-1");
        try {
            final DocumentBufferedOutputStream<String> stream = injector
                    .getInstance(new com.google.inject.Key<DocumentBufferedOutputStreamFactory<String>>() {})
                    .create(core);
            // With a batch size of, say, 100, adding 101 documents sends one full batch of 100 by
            // itself and keeps the last one buffered; after the commit below numDocs is 100, and
            // after flush and commit it is 101.
            final int batchSize = injector.getInstance(SolrClientConfiguration.class).getDocumentBatchSize();
            for (int i = 0; i < batchSize + 1; i++) {
                stream.add("d" + i);
            }
            client.commit(core);
            assertEquals(batchSize, numDocs());

            stream.flush();
            stream.commit();
            assertEquals(batchSize + 1, numDocs());
        } finally {
            System.clearProperty("SolrClient.commitWithinMs");
        }
    }

    @Test
    public void coreServiceReportsCreatesSwapsRenamesAndDropsCores() throws Exception {
        client.update(core, doc("p1", "red"));
        client.commit(core);
        // One document after one commit gives one segment.
        final CoreInfo info = coreService.getCores(core.getCorename()).unwrap().get(0);
        assertEquals(Integer.valueOf(1), info.getNumDocs());
        assertEquals(1, info.getSegmentCount());
        assertTrue(coreService.exist(core));
        assertFalse(coreService.exist(SECOND));

        assertTrue(coreService.create(SECOND));
        assertTrue(coreService.exist(SECOND));
        client.update(SECOND, doc("s1", "red"), doc("s2", "red"));
        client.commit(SECOND);

        // Swapping exchanges the cores behind the two names, so the default name shows SECOND's
        // two documents; swapping back shows its own one again.
        coreService.swap(core, SECOND);
        assertEquals(2, numDocs());
        coreService.swap(core, SECOND);
        assertEquals(1, numDocs());

        // After renaming, the old name no longer exists and the new name holds its two documents.
        coreService.renameFromTo(SECOND, RENAMED);
        assertFalse(coreService.exist(SECOND));
        assertEquals(Integer.valueOf(2), coreService.getCores(RENAMED.getCorename()).unwrap().get(0).getNumDocs());
        coreService.drop(RENAMED);
        assertFalse(coreService.exist(RENAMED));
    }

    @Test
    public void optimizerMergesOnlyCoresPastTheSegmentLimit() throws Exception {
        // Committing after each single-document update gives one segment per commit, three in all.
        for (int i = 0; i < 3; i++) {
            client.update(core, doc("p" + i, "red"));
            client.commit(core);
        }
        assertEquals(3, segmentCount());

        // The optimizer merges only when the segment count is above the limit: 3 segments with a
        // limit of 3 stay 3, with a limit of 2 they become one. The property is set before each
        // run so that run sees the new limit.
        System.setProperty("Solr.autoOptimizeAfterReachingSegments", "3");
        injector.getInstance(CoreOptimizer.class).run();
        assertEquals(3, segmentCount());

        System.setProperty("Solr.autoOptimizeAfterReachingSegments", "2");
        injector.getInstance(CoreOptimizer.class).run();
        assertEquals(1, segmentCount());
    }

    @Test
    public void coreResourceAnswersCoreInfosAndNotFound() throws Exception {
        // The resource is called directly here, without HTTP.
        final CoreResource resource = injector.getInstance(CoreResource.class);
        final CoreInfos all = resource.getCoreInfos();
        assertTrue(all.unwrap().stream().anyMatch(info -> info.getName().equals(core.getCorename())));

        // The named lookup returns a JAX-RS Response holding one CoreInfo, or 404 for a name with
        // no core.
        final Response one = resource.getCoreInfos(core.getCorename());
        assertEquals(200, one.getStatus());
        assertEquals(core.getCorename(), ((CoreInfo) one.getEntity()).getName());
        assertEquals(404, resource.getCoreInfos("no_such_core").getStatus());
    }

    /**
     * Reads the count from the core status of the default core rather than from a query.
     */
    private int numDocs() {
        return coreService.getCores(core.getCorename()).unwrap().get(0).getNumDocs();
    }

    private int segmentCount() {
        return coreService.getCores(core.getCorename()).unwrap().get(0).getSegmentCount();
    }

    /**
     * Documents carry only ProductGUID and Alias; Alias is the field the tests facet, group and
     * delete by.
     */
    private static SolrInputDocument doc(final String id, final String color) {
        final SolrInputDocument doc = new SolrInputDocument();
        doc.addField("ProductGUID", id);
        doc.addField("Alias", color);
        return doc;
    }
}
