/*
 * Checks NetManager against a local JDK HttpServer that echoes each request back in the response
 * body. setUp binds the server to a free port, stores the base URL and initialises NetManager.
 * State set on NetManager (global headers, global params, device id) is cleared in tearDown so it
 * cannot reach the next test. The tests cover how global and per-request headers and params merge,
 * the three kinds of body, the string shortcuts, failure reporting, and the device id header.
 */
package com.welnodor.sdk.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Headers;
import unnamed.Params;
import unnamed.Request;
import unnamed.Response2;
import unnamed.ServiceParams;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {
    private HttpServer server;
    private String host;
    private Context context;
    private NetManager net;

    /** Echoes method, path with query, the X- headers and the body; /missing answers 404. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back after start to
        // build host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            StringBuilder echo = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // Only headers starting with "X-" are echoed, sorted by name, one per line as "name:
            // value". The JDK server normalises header names to an upper-case first letter and
            // lower case after that, which is why X-App is echoed as X-app.
            exchange.getRequestHeaders().keySet().stream().filter(k -> k.startsWith("X-")).sorted()
                    .forEach(k -> echo.append("\n").append(k).append(": ").append(exchange.getRequestHeaders().getFirst(k)));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // A body line is added only for a non-empty body, prefixed with the request's
            // Content-Type, so GET echoes never have one.
            if (body.size() > 0) {
                echo.append("\n").append(exchange.getRequestHeaders().getFirst("Content-Type"))
                        .append(": ").append(body.toString(StandardCharsets.UTF_8));
            }
            byte[] out = echo.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Echo", "yes");
            // The path /missing answers 404 and every other path answers 200, with a body of fixed
            // length.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        context = RuntimeEnvironment.getApplication();
        net = NetManager.getInstance().init(context, "test");
    }

    @After
    public void tearDown() {
        // NetManager outlives the test, so its globals are reset to null before the server stops.
        net.setGlobalHeader(null).setGlobalParams(null).setDeviceId(null);
        server.stop(0);
    }

    @Test
    public void getSendsGlobalAndRequestHeadersAndParams() {
        // The request's X-Lang fr and unit=f override the global X-Lang en and unit=c. key comes
        // only from the globals, and city only from the request.
        net.setGlobalHeader(new Headers().add("X-App", "weather").add("X-Lang", "en"))
                .setGlobalParams(new Params().add("key", "k1").add("unit", "c"));
        Request request = new Request().setHost(host).setServiceParams(new ServiceParams("/weather"))
                .setHeaders(new Headers().add("X-Lang", "fr")).setParams(new Params().add("unit", "f").add("city", "Paris"));

        Response2 response = net.request(context, request);

        // The query is key=k1&unit=f&city=Paris: global params come first, the overridden unit
        // stays in its place, and the request-only city is appended. The echoed headers are
        // sorted: X-app, then X-lang with the request's value.
        assertEquals("GET /weather?key=k1&unit=f&city=Paris\nX-app: weather\nX-lang: fr", response.getBody().string());
        // The response also exposes the params that were sent.
        assertEquals("Paris", response.getParams().get("city"));
    }

    @Test
    public void postSendsTextBytesAndFileBodies() throws Exception {
        File file = File.createTempFile("body", ".txt");
        Files.write(file.toPath(), "from a file".getBytes(StandardCharsets.UTF_8));
        RequestBodyFactory factory = RequestBodyFactory.getInstance();

        // Three POSTs to /post use the same factory and differ only in the body type.
        String text = net.request(context, new Request().setHost(host + "/post").setMethod("POST")
                .setBody(factory.createRequestBody("text/plain").setBody("hello"))).getBody().string();
        String bytes = net.request(context, new Request().setHost(host + "/post").setMethod("POST")
                .setBody(factory.createRequestBody("application/octet-stream").setBody(new byte[]{'a', 'b'}))).getBody().string();
        String fromFile = net.request(context, new Request().setHost(host + "/post").setMethod("POST")
                .setBody(factory.createRequestBody("text/plain").setBody(file))).getBody().string();

        // A String body gets "; charset=utf-8" added to its media type, while byte and file bodies
        // keep the type as given.
        assertEquals("POST /post\ntext/plain; charset=utf-8: hello", text);
        assertEquals("POST /post\napplication/octet-stream: ab", bytes);
        assertEquals("POST /post\ntext/plain: from a file", fromFile);
    }

    @Test
    public void fastRequestStringGivesTheBodyOrEmpty() throws Exception {
        // The base host is joined with the service path and the params; null headers add nothing.
        assertEquals("GET /news?page=2", net.fastRequestString(context, host, new ServiceParams("/news"), null,
                new Params().add("page", "2")));
        // The server still sends a body with its 404, so an empty result means failures are turned
        // into "" rather than the error body.
        assertEquals("", net.fastRequestString(context, host, new ServiceParams("/missing"), null, null));

        // The latch needs both onStart and onSuccess. onFailure does nothing, so a failure shows
        // up as the 10-second await timing out.
        CountDownLatch done = new CountDownLatch(2);
        AtomicReference<String> result = new AtomicReference<>();
        net.fastRequestStringAsync(context, host, new ServiceParams("/news"), null, null, new NetManager.ResultCallback<String>() {
            @Override
            public void onStart(Context c) {
                done.countDown();
            }

            @Override
            public void onSuccess(Context c, String body) {
                result.set(body);
                done.countDown();
            }

            @Override
            public void onFailure(Context c, String body) {
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("GET /news", result.get());
    }

    @Test
    public void requestAsyncReportsCodeHeadersAndBody() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> failure = new AtomicReference<>();
        // /missing answers 404, so the callback goes to onFailure, which still carries the code,
        // headers and body.
        net.requestAsync(context, new Request().setHost(host).setServiceParams(new ServiceParams("/missing")),
                new NetManager.ResultCallback<Response2>() {
                    @Override
                    public void onStart(Context c) {
                    }

                    @Override
                    public void onSuccess(Context c, Response2 response) {
                    }

                    @Override
                    public void onFailure(Context c, Response2 response) {
                        // The server sent X-Echo, and the lower-case key still finds it in the
                        // response headers.
                        failure.set(response.getCode() + " " + response.getHeader().get("x-echo") + " " + response.getBody().string());
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("404 yes GET /missing", failure.get());

        // Nothing listens on port 1 here. The connection failure comes back as a response with
        // code -1 instead of an exception.
        Response2 unreachable = net.request(context, new Request().setHost("http://127.0.0.1:1"));
        assertEquals(-1, unreachable.getCode());
        assertFalse(unreachable.isSuccessful());
    }

    @Test
    public void deviceIdIsSentWithRequests() {
        net.setDeviceId("device-42");

        assertEquals("device-42", net.getDeviceId());
        // The device id is sent as an X- header and echoed in the server's normalised case. Path /
        // with no params echoes as "GET /".
        assertEquals("GET /\nX-device-id: device-42", net.fastRequestString(context, host, new ServiceParams("/"), null, null));
    }
}
