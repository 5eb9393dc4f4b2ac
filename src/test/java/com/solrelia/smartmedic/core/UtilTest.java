package com.solrelia.smartmedic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesPropertiesInAnExistingListAndReadsThemBack() throws Exception {
        new File(context.getFilesDir().getAbsolutePath() + "versions").createNewFile();
        Util.saveProperties(context, "versions", Collections.singletonMap("pattern", "2026.12"));
        assertEquals("2026.12", Util.loadMap(context, "versions").get("pattern"));
    }

    @Test
    public void savingWithoutAListCreatesIt() {
        Util.saveProperties(context, "missing", Collections.singletonMap("pattern", "2026.12"));
        Map read = Util.loadProperties(context, "missing");
        assertEquals("2026.12", read.get("pattern"));
    }

    @Test
    public void fetchAsksTheServerForTheResourceAndStopsAtTheHiddenDateHeader() throws Exception {
        final List<String> asked = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] body = "zip".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/VACCINE/PAT/";
            try {
                Util.fetchFileViaClient(context, base, "site.zip", "site.zip");
                fail("the Date header's name is hidden, so no header is found");
            } catch (ArrayIndexOutOfBoundsException expected) {
                // the job stops here, after the request
            }
            assertEquals(List.of("GET /VACCINE/PAT/site.zip"), asked);
        } finally {
            server.stop(0);
        }
    }
}
