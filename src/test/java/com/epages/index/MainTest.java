/*
 * Starts the whole server through Main.createServer() on a free port and checks its HTTP API end
 * to end: product indexing endpoints, task resources in JSON and XML, executor, core and logger
 * status, and recovery of tasks left pending in MongoDB. Setup order matters: MongoDB is started
 * and seeded with pending tasks before the server exists, and the Task.* system properties are set
 * before createServer. Each test sends requests through request(), polls the returned task
 * location with waitForEnd() until completedAt is filled, then counts documents in Solr with
 * numFound(), which commits first. All tests share one server, one Solr core and one database.
 */
package com.epages.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.epages.server.EmbeddedServer;
import com.epages.testing.TestServers;
import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server as Main starts it, through HTTP, against the stand-in shop database, the Solr of stubs/solr and
 * mongo-java-server.
 */
public class MainTest {

    /**
     * Shop GUIDs used as resource ids in request paths and bodies and as ShopGUID values in Solr
     * queries.
     */
    private static final String SHOP = "E5000000-0000-4000-8000-000000001000";
    private static final String SECOND_SHOP = "E5000000-0000-4000-8000-000000002000";
    /**
     * Ids of the tasks seeded before the server starts; tasksLeftPendingAreRecoveredAfterTheStart
     * reads them back through /task/{id}.
     */
    private static final ObjectId PENDING = ObjectId.get();
    private static final ObjectId PENDING_UNSYNCHRONIZED = ObjectId.get();

    /**
     * Root URL with the chosen port; request() prefixes it to relative paths and waitForEnd()
     * strips it from Location headers.
     */
    private static String base;
    private static EmbeddedServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // MongoDB must run before leavePendingTask writes to it and before the server connects to
        // it.
        TestServers.startMongoDB();
        // tasks left unfinished by an earlier run of the server
        leavePendingTask(PENDING, "0-1-100");
        // Same task type and shop as the first, differing only in the replication token; the
        // recovery test expects this one to end Rejected rather than Completed.
        leavePendingTask(PENDING_UNSYNCHRONIZED, "0-1-200");
        // Port 0 makes the OS pick a free port; the socket is closed when the try block ends so
        // the server can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("Server.port", String.valueOf(socket.getLocalPort()));
            base = "http://localhost:" + socket.getLocalPort();
        }
        // Short recovery and reschedule timings with a single reschedule keep the recovery test
        // inside waitForEnd's polling window of about ten seconds.
        System.setProperty("Task.recovererDelayInMillis", "100");
        System.setProperty("Task.maxNumReschedules", "1");
        System.setProperty("Task.rescheduleDelayInMillis", "50");
        server = Main.createServer();
        // start() runs on its own thread; setup then polls isStarted() up to 100 times every 100
        // ms, about ten seconds, and goes on even if the server has not started, in which case the
        // first request fails.
        new Thread(server::start).start();
        for (int i = 0; i < 100 && !server.isStarted(); i++) {
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void postShopAnswersAcceptedTaskAndIndexesTheShop() throws Exception {
        // A POST on a shop path with only a replication token is answered 202, with the task URL,
        // ending in 24 hex digits, in both Location and Content-Location.
        final Response response = request("POST", "/product/Store/" + SECOND_SHOP, "{\"replicationToken\":\"0-1-100\"}");
        assertEquals(202, response.status);
        final String location = response.connection.getHeaderField("Location");
        assertTrue(location.matches(base + "/task/[0-9a-f]{24}"));
        assertEquals(location, response.connection.getHeaderField("Content-Location"));
        assertTrue(response.body.contains("CreateShopIndicesTask"));

        assertTrue(waitForEnd(location).contains("\"state\":\"Completed\""));
        assertEquals(1, numFound("ShopGUID:\"" + SECOND_SHOP + "\""));
    }

    @Test
    public void productEndpointsIndexUpdateDeleteAndDrop() throws Exception {
        // Both shops are indexed in one request through indexItems; each test that counts
        // documents indexes first, since other tests may have removed the same shop's documents.
        waitForEnd(request("POST", "/product/Store", "{\"replicationToken\":\"0-1-100\",\"indexItems\":{\"items\":"
                + "[{\"resourceId\":\"" + SHOP + "\"},{\"resourceId\":\"" + SECOND_SHOP + "\"}]}}").location());
        assertEquals(4, numFound("ShopGUID:\"" + SHOP + "\""));
        assertEquals(1, numFound("ShopGUID:\"" + SECOND_SHOP + "\""));

        final String boots = "E5000000-0000-4000-8000-000000001202";
        // Deleting and then updating one product removes and restores only its document, so the
        // MainProductGUID count goes 0 and then 1.
        waitForEnd(request("POST", "/product/Store/" + SHOP + "/delete", items(boots)).location());
        assertEquals(0, numFound("MainProductGUID:\"" + boots + "\""));
        waitForEnd(request("POST", "/product/Store/" + SHOP + "/update", items(boots)).location());
        assertEquals(1, numFound("MainProductGUID:\"" + boots + "\""));

        // DELETE on the shop path removes all of that shop's documents.
        waitForEnd(request("DELETE", "/product/Store/" + SHOP, null).location());
        assertEquals(0, numFound("ShopGUID:\"" + SHOP + "\""));
    }

    @Test
    public void taskIsReadAsJsonAndXmlAndUnknownTaskIsNotFound() throws Exception {
        final String location = request("DELETE", "/product/Store/" + SECOND_SHOP, null).location();
        final String json = waitForEnd(location);
        assertTrue(json.contains("\"type\":\"com.epages.index.service.internal.task.DeleteIndexTask\""));
        // completedAt is rendered in JSON as an ISO-8601 date-time string.
        assertTrue(json.matches(".*\"completedAt\":\"\\d{4}-\\d\\d-\\d\\dT[^\"]+\".*"));

        // The same task read with Accept application/xml shows its state in lower case and a self
        // link to its own URL.
        final String xml = request("GET", location.substring(base.length()), null, "application/xml").body;
        assertTrue(xml.contains("<state>completed</state>"));
        assertTrue(xml.contains("<link href=\"" + location + "\" rel=\"self\""));

        // A fresh ObjectId matches no stored task, so the server answers 404 with a JSON message.
        final Response unknown = request("GET", "/task/" + ObjectId.get(), null);
        assertEquals(404, unknown.status);
        assertEquals("{\"message\":\"task not found\"}", unknown.body);
    }

    @Test
    public void executorCoreAndLoggerStatusAreServed() throws Exception {
        final Response executor = request("GET", "/executor", null);
        assertEquals(200, executor.status);
        // corePoolSize is matched by pattern because its value comes from configuration.
        assertTrue(executor.body.matches(".*\"corePoolSize\":\\d+,.*"));

        assertTrue(request("GET", "/core", null).body.contains("\"name\":\"epages\""));
        final Response core = request("GET", "/core/epages", null, "application/xml");
        assertTrue(core.body.matches(".*<core><name>epages</name>.*<numDocs>\\d+</numDocs>.*"));
        // A core name that does not exist is answered with 404.
        assertEquals(404, request("GET", "/core/no_such_core", null).status);

        final Response logger = request("GET", "/logger/", null, "text/html");
        assertEquals(200, logger.status);
        assertTrue(logger.body.contains("Status messages"));
    }

    @Test
    public void tasksLeftPendingAreRecoveredAfterTheStart() throws Exception {
        // Both seeded tasks end only once the recoverer, with Task.recovererDelayInMillis at 100,
        // has picked them up.
        assertTrue(waitForEnd("/task/" + PENDING).contains("\"state\":\"Completed\""));
        // a recovered task out of synchro is rescheduled until it is rejected
        final String unsynchronized = waitForEnd("/task/" + PENDING_UNSYNCHRONIZED);
        assertTrue(unsynchronized.contains("\"state\":\"Rejected\""));
        assertTrue(unsynchronized.contains("reached max number of reschedules"));
    }

    private static void leavePendingTask(final ObjectId id, final String replicationToken) throws Exception {
        // Opens a short-lived client at the MongoDB.uri address and writes straight into the tasks
        // collection of the epagesj database a Pending task with status, type, createdOn, self
        // link and data fields, so the server finds it as if an earlier run had left it.
        final MongoClient client = new MongoClient(new MongoClientURI(System.getProperty("MongoDB.uri")));
        try {
            client.getDB("epagesj").getCollection("tasks").insert(new BasicDBObject("_id", id)
                    .append("status", "Pending")
                    .append("type", "com.epages.index.service.internal.task.AddProductsToIndexTask")
                    .append("createdOn", new Date())
                    .append("link", new BasicDBObject("rel", "self").append("href", "http://localhost/task/" + id)
                            .append("type", "application/xml"))
                    .append("data", new BasicDBObject("datasourceName", "Store").append("resourceGUID", SECOND_SHOP)
                            .append("replicationToken", replicationToken)
                            .append("resourceIds", "E5000000-0000-4000-8000-000000002201")));
        } finally {
            // Closed in finally so a failed insert does not leave the client open.
            client.close();
        }
    }

    /**
     * Body for indexing, updating or deleting one product by its GUID.
     */
    private static String items(final String guid) {
        return "{\"replicationToken\":\"0-1-100\",\"indexItems\":{\"items\":[{\"resourceId\":\"" + guid + "\"}]}}";
    }

    /**
     * Commits the Solr core first so documents the server just sent are visible, then asks for
     * rows=0 to get only the count, taken from the JSON numFound field; when no count is present
     * the assertion message carries the whole body.
     */
    private static long numFound(final String query) throws Exception {
        final String solr = "http://127.0.0.1:8983/solr/epages/";
        request("GET", solr + "update?commit=true", null);
        final String body = request("GET", solr + "select?rows=0&wt=json&q=" + java.net.URLEncoder.encode(query,
                "UTF-8"), null).body;
        final Matcher matcher = Pattern.compile("\"numFound\":(\\d+)").matcher(body);
        assertTrue(body, matcher.find());
        return Long.parseLong(matcher.group(1));
    }

    private static String waitForEnd(final String location) throws Exception {
        // Accepts either a full Location URL or a relative path such as /task/{id}.
        final String path = location.startsWith(base) ? location.substring(base.length()) : location;
        // Polls up to 200 times 50 ms apart, about ten seconds; a task has ended once its JSON no
        // longer shows completedAt as null, whatever its state.
        for (int i = 0; i < 200; i++) {
            final String task = request("GET", path, null).body;
            if (!task.contains("\"completedAt\":null")) {
                return task;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(location + " did not end");
    }

    private static Response request(final String method, final String path, final String json) throws Exception {
        return request(method, path, json, "application/json");
    }

    private static Response request(final String method, final String path, final String json, final String accept)
            throws Exception {
        // Paths starting with http are used as they are, so numFound can reach Solr directly; any
        // other path goes to the server.
        final HttpURLConnection connection = (HttpURLConnection) new URL(path.startsWith("http") ? path : base + path)
                .openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", accept);
        // A body is sent only when json is non-null, which also marks the request as JSON; GET and
        // DELETE pass null.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        final int status = connection.getResponseCode();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For status 400 and above the body is in the error stream, which can be null when the
        // server sent none; then the body stays empty.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) {
                in.transferTo(body);
            }
        }
        return new Response(connection, status, body.toString("UTF-8"));
    }

    /**
     * Keeps the connection so headers such as Location can still be read after the body has been
     * consumed.
     */
    private static final class Response {
        final HttpURLConnection connection;
        final int status;
        final String body;

        Response(final HttpURLConnection connection, final int status, final String body) {
            this.connection = connection;
            this.status = status;
            this.body = body;
        }

        String location() {
            // Fails with the response body as message unless the status is 202, since only an
            // accepted task has a Location to follow.
            assertEquals(body, 202, status);
            return connection.getHeaderField("Location");
        }
    }
}
