/*
 * Tests WeatherProvider.fetchWeatherFromServer, which fetches a weather page and cuts its "var
 * name = {...};" script blocks into one JSONObject. The first test uses the bundled places with
 * language "vi" and checks the four blocks and the localized labels. cut serves a chosen body from
 * a local HttpServer by pointing WeatherUrls.currentWeatherUrl at it for one call. That isolates
 * the cutting rules: where a block ends, what a bad block does, a marker at position 0, and a 404.
 */
package gmc.weather.forecast.free;

import app.weather.data.WeatherProvider;
import app.weather.db.LocationResult;
import app.weather.db.WeatherUrls;
import app.weather.forecast.core.db.CurrentLocation;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WeatherPageTest extends AppTest {

    @Test
    public void currentAndDailyPagesGiveTheFourBlocksInTheSavedLanguage() throws Exception {
        installDatabase();
        CurrentLocation.language = "vi";
        LocationResult hanoi = store.getLocationByKey("100001");
        List<String> todays = new ArrayList<>();
        // Day 0 (the current page) and day 3 of the same place.
        for (int day : new int[]{0, 3}) {
            JSONObject page = WeatherProvider.fetchWeatherFromServer(hanoi, day);
            assertEquals(4, page.length());
            assertEquals("Độ ẩm", page.getJSONObject("pageLocale").getJSONObject("com").getJSONObject("accuweather")
                    .getJSONObject("components").getJSONObject("weather").getJSONObject("DetailsCard").getString("humidity"));
            todays.add(page.getJSONObject("today").toString());
        }
        todays.add(WeatherProvider.fetchWeatherFromServer(store.getLocationByKey("100002"), 0).getJSONObject("today").toString());
        // Two days of Hà Nội plus day 0 of place 100002 give three distinct "today" blocks, so the
        // block depends on both day and place.
        assertEquals(3, new HashSet<>(todays).size());
    }

    /** Serves body (or a 404 for null) as the current-weather page and cuts it with fetchWeatherFromServer. */
    private JSONObject cut(String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A null body becomes a 404 with length -1, meaning the response has no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The URL is static. It is restored in the finally block even if the fetch throws, so
        // later tests see the original.
        String saved = WeatherUrls.currentWeatherUrl;
        WeatherUrls.currentWeatherUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/current";
        try {
            // A hand-built place (country fr, key 1), so this test needs no database.
            LocationResult place = new LocationResult();
            place.countryCode = "fr";
            place.locationKey = "1";
            place.locationName = "Paris";
            return WeatherProvider.fetchWeatherFromServer(place, 0);
        } finally {
            WeatherUrls.currentWeatherUrl = saved;
            server.stop(0);
        }
    }

    @Test
    public void blocksAreCutUpToTheFirstClosingBraceAndSemicolon() throws Exception {
        // The sunMoon block is stored under "moon". The nested "}}" ends the block only at the
        // first "}" followed by ";". No curCon block is present, so three keys result.
        JSONObject page = cut("<script>\nvar sunMoon = {\"sun\":{\"rise\":\"6:00\"}};\nvar today = {\"dow\":\"Mon\"};\n"
                + "var pageLocale = {\"com\":{}};</script>");
        assertEquals("6:00", page.getJSONObject("moon").getJSONObject("sun").getString("rise"));
        assertEquals("Mon", page.getJSONObject("today").getString("dow"));
        assertEquals(false, page.has("curCon"));
        assertEquals(3, page.length());
    }

    @Test
    public void aBadBlockKeepsOnlyTheBlocksBeforeItAndAMarkerAtTheStartIsSkipped() throws Exception {
        // sunMoon, which is not at position 0, is kept. The invalid "today" block stops the cut,
        // so curCon after it is lost and one key remains.
        JSONObject page = cut("x var sunMoon = {\"sun\":{}};var today = {bad};var curCon = {\"temp\":\"5\"};");
        assertEquals(1, page.length());
        // With the marker at index 0 nothing is found, giving an empty object rather than null. A
        // 404 gives null.
        assertEquals(0, cut("var sunMoon = {\"sun\":{}};").length());
        assertNull(cut(null));
    }
}
