/*
 * Starts the stub HTTP server once for the whole class with port 0 and checks its answers over
 * plain HttpURLConnection. Every request goes through get, which requires HTTP 200 and a JSON body
 * whose own code field is also 200. The tests compare the voice list with stubs/server/data.json,
 * check the paging of one pack and the WAV served at a clip's url, and check the ad-operation
 * answer on both of its paths.
 */
package com.ralveza.vcs.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StubServerTest {

    /**
     * Shared by all tests in the class: it is set in startServer before any test runs and stopped
     * in stopServer after the last one.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The paths passed here have no leading slash, so they rely on baseUrl ending with one.
     */
    private static JsonObject get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The body is decoded as UTF-8 and must be a JSON object. The app-level code field is
            // checked apart from the HTTP status.
            JsonObject result = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(200, result.get("code").getAsInt());
            return result;
        }
    }

    @Test
    public void voiceListHasTheCategoriesOfTheDataFile() throws Exception {
        JsonArray expected;
        // The path is relative, so the test only finds the file when run from the project root.
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            expected = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("categories");
        }
        JsonArray categories = get("resourceManage/app/voice/list?deviceNum=d1&size=20").getAsJsonArray("data");
        assertEquals(expected.size(), categories.size());
        // Categories are compared by index, so order matters. Only the first pack of each category
        // is checked in detail, and get(0) fails for a category with no packs.
        for (int i = 0; i < expected.size(); i++) {
            JsonObject want = expected.get(i).getAsJsonObject();
            JsonObject got = categories.get(i).getAsJsonObject();
            assertEquals(want.get("name"), got.get("name"));
            assertEquals(want.getAsJsonArray("packs").size(), got.getAsJsonArray("appVoicePackages").size());
            JsonObject pack = got.getAsJsonArray("appVoicePackages").get(0).getAsJsonObject();
            assertEquals(want.getAsJsonArray("packs").get(0).getAsJsonObject().get("id"), pack.get("id"));
            // The served contentCount must equal the number of clips listed for that pack in the
            // data file.
            assertEquals(want.getAsJsonArray("packs").get(0).getAsJsonObject().getAsJsonArray("clips").size(),
                    pack.get("contentCount").getAsInt());
        }
    }

    @Test
    public void packContentsArePagedAndTheClipAudioIsServed() throws Exception {
        // Pack 101 has 4 clips. With size 3 that gives totalPage 2, and page 2 holds only the
        // fourth clip, id 1004, with more set to false.
        JsonObject page2 = get("resourceManage/app/voice/content/list?id=101&deviceNum=d1&page=2&size=3").getAsJsonObject("data");
        assertEquals(4, page2.getAsJsonObject("pageInfo").get("totalNum").getAsInt());
        assertEquals(2, page2.getAsJsonObject("pageInfo").get("totalPage").getAsInt());
        assertFalse(page2.getAsJsonObject("pageInfo").get("more").getAsBoolean());
        JsonArray content = page2.getAsJsonArray("content");
        assertEquals(1, content.size());
        JsonObject clip = content.get(0).getAsJsonObject();
        assertEquals(1004, clip.get("id").getAsInt());

        // The clip url is absolute, so it is fetched as is rather than through baseUrl.
        HttpURLConnection c = (HttpURLConnection) new URL(clip.get("url").getAsString()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("audio/wav", c.getContentType());
        // A canonical WAV header is 44 bytes, so a longer body must carry some sample data.
        assertTrue(c.getContentLength() > 44);
        try (InputStream in = c.getInputStream()) {
            byte[] wav = in.readAllBytes();
            assertEquals(c.getContentLength(), wav.length);
            // A WAV file begins with "RIFF" at offset 0 and "WAVE" at offset 8. Bytes 4 to 7 hold
            // the chunk size.
            assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
            assertEquals("WAVE", new String(wav, 8, 4, StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void adOpSwitchesAreServedOnBothPaths() throws Exception {
        // Both paths must give the same answer, so each is run through the same checks.
        for (String path : new String[]{"product-config/app/ad_op/info", "api/app/ad_op/info"}) {
            JsonObject data = get(path + "?packetSha=x&versionNum=1&channel=c&deviceNum=d1&startTime=0").getAsJsonObject("data");
            assertEquals("ONLINE", data.get("appStatus").getAsString());
            boolean found = false;
            // The |= keeps scanning every entry; the test passes if any operation is
            // use_guide_page.
            for (var op : data.getAsJsonArray("adOpList")) {
                found |= "use_guide_page".equals(op.getAsJsonObject().get("operation").getAsString());
            }
            assertTrue(found);
        }
    }
}
