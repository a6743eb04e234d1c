/*
 * Implements core administration against Solr's core admin API, finding the admin or writer server
 * for each core through the server lookup. Status queries fetch one STATUS response per core, tag
 * it with the core's identifier, and turn each non-empty status entry into a CoreInfo collected in
 * CoreInfos. Create and drop take a fresh request builder from the provider, while swap and rename
 * build raw admin requests. All four go through execute, which turns transport errors and non-zero
 * statuses into SolrException. Optimize merges segments only when a core is above the configured
 * segment threshold.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.SolrServerLookup;
import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.core.CoreInfo;
import com.epages.solrclient.core.CoreInfos;
import com.epages.solrclient.core.CoreService;
import com.epages.solrclient.core.SolrCoreConfiguration;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.request.CoreAdminRequest;
import org.apache.solr.client.solrj.response.CoreAdminResponse;
import org.apache.solr.client.solrj.response.UpdateResponse;
import org.apache.solr.common.SolrException;
import org.apache.solr.common.params.CoreAdminParams;
import org.apache.solr.common.util.NamedList;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class CoreServiceImpl implements CoreService {

    /**
     * Key under which each status response carries its CoreIdentifier; getCoreAdminResponse writes
     * it and obtainValidCoreInfos reads it back.
     */
    private static final String CORE_IDENTIFIER = "coreIdentifier";
    private static final Logger log = LoggerFactory.getLogger(CoreServiceImpl.class);

    private final SolrCoreConfiguration solrCoreConfiguration;
    private final Provider<CoreAdminRequestBuilder> requestBuilderProvider;
    private final SolrServerLookup serverLookup;

    @Inject
    public CoreServiceImpl(final SolrCoreConfiguration solrCoreConfiguration, final SolrServerLookup serverLookup,
            Provider<CoreAdminRequestBuilder> requestBuilder) {
        this.solrCoreConfiguration = solrCoreConfiguration;
        this.serverLookup = serverLookup;
        this.requestBuilderProvider = requestBuilder;
    }

    @Override
    public CoreInfos getCores() {
        List<CoreAdminResponse> response = getCoreAdminResponse();
        return obtainValidCoreInfos(response);
    }

    @Override
    public CoreInfos getCores(final String name) {
        return getCores(name, null);
    }

    @Override
    public CoreInfos getCores(final String name, final String group) {
        CoreIdentifier coreIdentifier = new CoreIdentifier(name, group);
        return getCoreInfos(coreIdentifier);
    }

    private CoreInfos getCoreInfos(CoreIdentifier coreIdentifier) {
        CoreAdminResponse response = getCoreAdminResponse(coreIdentifier);
        // Wraps the single response in a list so one-core and all-cores queries share the same
        // parsing path.
        return obtainValidCoreInfos(Arrays.asList(response));
    }

    private CoreAdminResponse getCoreAdminResponse(CoreIdentifier core) {
        SolrServer server = serverLookup.getAdminServer(core);
        return getCoreAdminResponse(core, server);
    }

    private List<CoreAdminResponse> getCoreAdminResponse() {
        List<CoreAdminResponse> responses = new LinkedList<>();
        // Sends one STATUS request per entry the lookup returns, in its iteration order; a single
        // failing server aborts the whole listing with a SolrException.
        for (Map.Entry<CoreIdentifier, SolrServer> entry : serverLookup.getAllAdminServer()) {
            responses.add(getCoreAdminResponse(entry.getKey(), entry.getValue()));
        }
        return responses;
    }

    private CoreAdminResponse getCoreAdminResponse(CoreIdentifier core, SolrServer server) {
        try {
            CoreAdminResponse response = CoreAdminRequest.getStatus(core.getCorename(), server);
            // keep the identifier with the response so the status can be mapped back to its core
            response.getResponse().add(CORE_IDENTIFIER, core);
            return response;
        } catch (SolrServerException e) {
            // Unwraps to the root cause so the SolrException carries the underlying error rather
            // than the SolrJ wrapper; an IOException is wrapped as it is.
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause());
        } catch (IOException e) {
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e);
        }
    }

    private CoreInfos obtainValidCoreInfos(List<CoreAdminResponse> responses) {
        CoreInfos infos = new CoreInfos();
        for (CoreAdminResponse response : responses) {
            // Entries with an empty status list are skipped, so a response whose entries are all
            // empty adds nothing, and exist then reports false.
            final Iterator<Map.Entry<String, NamedList<Object>>> iter = response.getCoreStatus().iterator();
            while (iter.hasNext()) {
                final Map.Entry<String, NamedList<Object>> entry = iter.next();
                final NamedList<Object> result = entry.getValue();
                if (result.size() > 0) {
                    // Every entry from one response gets the same identifier, the one the request
                    // was sent for.
                    CoreIdentifier core = (CoreIdentifier) response.getResponse().get(CORE_IDENTIFIER);
                    infos.add(buildCoreInfoFromResult(core, result));
                }
            }
        }
        return infos;
    }

    private CoreInfo buildCoreInfoFromResult(CoreIdentifier core, final NamedList<Object> result) {
        CoreInfo coreInfo = new CoreInfo(core);
        setCoreInfoProperties(coreInfo, result);
        return coreInfo;
    }

    private void setCoreInfoProperties(final CoreInfo coreInfo, final NamedList<Object> result) {
        coreInfo.setStartTime(getTimeStampFrom(result.get("startTime")));
        coreInfo.setUpTime((Long) result.get("uptime"));

        // The casts expect an index section holding these exact types; a missing section leaves
        // indexInfo null and the next line throws NullPointerException, and a value of another
        // type throws ClassCastException.
        final NamedList<Object> indexInfo = (NamedList<Object>) result.get("index");
        coreInfo.setNumDocs((Integer) indexInfo.get("numDocs"));
        coreInfo.setMaxDoc((Integer) indexInfo.get("maxDoc"));
        coreInfo.setVersion((Long) indexInfo.get("version"));
        coreInfo.setSegmentCount((Integer) indexInfo.get("segmentCount"));
        coreInfo.setCurrent((Boolean) indexInfo.get("current"));
        coreInfo.setHasDeletions((Boolean) indexInfo.get("hasDeletions"));
    }

    private DateTime getTimeStampFrom(final Object value) {
        // Keeps the same millisecond instant but pins the zone to UTC; a missing startTime stays
        // null instead of failing the cast.
        return value != null ? new DateTime(((Date) value).getTime(), DateTimeZone.UTC) : null;
    }

    @Override
    public boolean exist(final CoreIdentifier core) {
        // Runs a full STATUS query for the core and reports whether any non-empty status entry
        // came back.
        CoreInfos coreInfos = getCoreInfos(core);
        return exist(coreInfos);
    }

    public boolean exist(CoreInfos coreInfos) {
        return !coreInfos.isEmpty();
    }

    @Override
    public boolean create(final CoreIdentifier core) {
        // Takes a new builder from the provider on each call, so no builder is shared between
        // create and drop requests.
        final CoreAdminRequest request = requestBuilderProvider.get().withCore(core).create();
        final boolean result = execute(request, core);
        // This is reached only after execute returns, and execute throws on any failure, so result
        // is always true here.
        log.info("created core {}", core.getCorename());
        return result;
    }

    @Override
    public boolean drop(final CoreIdentifier core) {
        final CoreAdminRequest request = requestBuilderProvider.get().withCore(core).drop();
        final boolean result = execute(request, core);
        log.info("dropped core {}", core.getCorename());
        return result;
    }

    @Override
    public boolean swap(CoreIdentifier core, CoreIdentifier coreTmp) {
        // SWAP exchanges the names of the two cores; the request goes to the admin server found
        // for core, not coreTmp.
        final CoreAdminRequest request = new CoreAdminRequest();
        request.setCoreName(core.getCorename());
        request.setOtherCoreName(coreTmp.getCorename());
        request.setAction(CoreAdminParams.CoreAdminAction.SWAP);
        return execute(request, core);
    }

    @Override
    public boolean renameFromTo(CoreIdentifier coreTmp, CoreIdentifier core) {
        // RENAME gives coreTmp the name of core; the admin server is looked up for the target
        // identifier core.
        CoreAdminRequest request = new CoreAdminRequest();
        request.setCoreName(coreTmp.getCorename());
        request.setOtherCoreName(core.getCorename());
        request.setAction(CoreAdminParams.CoreAdminAction.RENAME);
        return execute(request, core);
    }

    @Override
    public void optimize(CoreInfo core) throws SolrServerException, IOException {
        SolrServer server = serverLookup.getWriter(core.getCoreIdentifier());
        // With the defaults (threshold 20, divider 2), 25 segments exceeds 20, so maxNumSegments
        // is 25 / 2 = 12 by integer division. A core with exactly 20 segments is left alone
        // because the test is strictly greater-than.
        if (core.getSegmentCount() > solrCoreConfiguration.getAutoOptimizeAfterReachingSegmentCount()) {
            int maxNumSegments = core.getSegmentCount() / solrCoreConfiguration.getSegmentsDivider();
            // The two true flags make the call wait for the flush and for the new searcher while
            // segments are merged down to at most maxNumSegments.
            final UpdateResponse resp = server.optimize(true, true, maxNumSegments);

            // Status 0 means success; unlike execute, a non-zero status here is only logged and
            // not thrown.
            if (resp.getStatus() == 0) {
                log.info("core {} optimized", core.getCoreIdentifier().getCorename());
            } else {
                log.error("core {} failed optimization", core.getCoreIdentifier().getCorename());
            }
        } else {
            log.info("core {} does not need optimization", core.getCoreIdentifier().getCorename());
        }
    }

    private boolean execute(final CoreAdminRequest request, CoreIdentifier core) {
        CoreAdminResponse response = null;
        try {
            response = request.process(serverLookup.getAdminServer(core));
        } catch (SolrServerException e) {
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause());
        } catch (IOException e) {
            // Uses the cause of the IOException when it has one, otherwise the exception itself.
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getCause() == null ? e : e.getCause());
        }
        // A non-zero status becomes a SolrException whose error code is mapped from that status by
        // getErrorCode.
        if (response.getStatus() != 0) {
            throw new SolrException(SolrException.ErrorCode.getErrorCode(response.getStatus()),
                "Core admin request failure");
        }
        // Each path that does not throw returns true, so every boolean that create, drop, swap and
        // rename return is true.
        return true;
    }
}
