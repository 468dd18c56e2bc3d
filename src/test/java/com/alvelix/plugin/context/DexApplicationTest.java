/*
 * Runs a local HTTP server with four paths and hands downloads from it to
 * DexApplication.instance.addDownLoad, then waits on a latch that the download's listener counts
 * down. The tests check three things: a successful download is written to the app's private file;
 * an error status or a reply without a length leaves no file; and a second request for a URL
 * already in progress is never sent. The /slow path blocks on the release latch so that this
 * overlap can be arranged.
 */
package com.alvelix.plugin.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvelix.plugin.Engine;
import com.alvelix.plugin.item.DownLoadItem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DexApplicationTest extends Engine {
    /**
     * Bound to port 0 so the system picks a free port; each test instance gets its own server,
     * which stopServer shuts down.
     */
    private final HttpServer server = serve();
    /**
     * Holds every /slow reply until the test counts it down, or for at most 10 seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Counts the requests that reached /slow, which proves a dropped duplicate never hit the
     * network.
     */
    private final AtomicInteger slowRequests = new AtomicInteger();

    private HttpServer serve() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/file", exchange -> reply(exchange, 200, 5));
            server.createContext("/missing", exchange -> reply(exchange, 404, 5));
            // A length of 0 makes HttpServer send a chunked body with no Content-Length.
            server.createContext("/unsized", exchange -> reply(exchange, 200, 0));
            server.createContext("/slow", exchange -> {
                slowRequests.incrementAndGet();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the server thread can still see it.
                    Thread.currentThread().interrupt();
                }
                reply(exchange, 200, 5);
            });
            server.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends "hello" with that length; 0 sends it chunked, with no length. */
    private static void reply(HttpExchange exchange, int code, long length) throws java.io.IOException {
        exchange.sendResponseHeaders(code, length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write("hello".getBytes());
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Starts a download and returns a latch that its listener releases. The outcome goes into
     * result[0] because a lambda cannot assign a local variable.
     */
    private CountDownLatch download(String path, boolean[] result) {
        CountDownLatch done = new CountDownLatch(1);
        DownLoadItem item = new DownLoadItem();
        item.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        item.filename = "download.txt";
        item.listener = success -> {
            result[0] = success;
            done.countDown();
        };
        DexApplication.instance.addDownLoad(item);
        return done;
    }

    private boolean downloaded(String path) throws Exception {
        boolean[] result = new boolean[1];
        // Fails the test if the listener is not called within 10 seconds.
        assertTrue(download(path, result).await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void aDownloadLandsInThePrivateFile() throws Exception {
        assertTrue(downloaded("/file"));
        assertEquals("hello", new String(Files.readAllBytes(DexApplication.instance.getFileStreamPath("download.txt").toPath())));
    }

    @Test
    public void aFailedOrUnsizedDownloadLeavesNoFile() throws Exception {
        File file = DexApplication.instance.getFileStreamPath("download.txt");
        assertFalse(downloaded("/missing"));
        assertFalse(file.exists());
        // A 200 reply with no length also counts as a failure.
        assertFalse(downloaded("/unsized"));
        assertFalse(file.exists());
    }

    @Test
    public void theSameUrlWhileOneRunsIsDropped() throws Exception {
        boolean[] first = new boolean[1];
        CountDownLatch firstDone = download("/slow", first);
        // Queued while the first request is still waiting on release, so it shares its URL with a
        // running download.
        CountDownLatch secondDone = download("/slow", new boolean[1]);
        release.countDown();
        assertTrue(firstDone.await(10, TimeUnit.SECONDS));
        assertTrue(first[0]);
        // The second listener is never called, and the server saw only one request.
        assertFalse(secondDone.await(300, TimeUnit.MILLISECONDS));
        assertEquals(1, slowRequests.get());
    }
}
