// Stand-in for the weather site's pages and icons: serves the current-weather and daily-forecast pages
// (a script holding the sunMoon, today, curCon and pageLocale JSON the app cuts out) with values computed
// from the location key, the day and the language in the URL, and /images/weathericons/N.svg icons.
package weathersite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, on a local HTTP server, weather pages whose numbers are computed rather than observed: a
 * Random seeded from the location key's hash and the day number picks the temperatures, icons,
 * sunrise and sunset times and every detail figure. The same key, day and language therefore
 * always give the same values, while the dates follow today's date. The real site instead reports
 * actual weather for the location.
 */
public class WeatherSiteServer {
    static final Pattern PAGE = Pattern.compile(
            "/([A-Za-z]{2,3})(?:-[A-Za-z]+)?/[A-Za-z]{2}/[^/]+/(\\d+)/(current-weather|daily-weather-forecast)/(\\d+)");
    static final Pattern DAY = Pattern.compile("(?:^|&)day=(\\d{1,2})(?:&|$)");
    static final Pattern ICON = Pattern.compile("/images/weathericons/(\\d+)\\.svg");
    static final int[] ICONS = {1, 2, 3, 4, 5, 6, 7, 8, 33, 34, 35, 36, 37, 38};
    static final String[] COLOURS = {"#FFB300", "#FDD835", "#FFE082", "#B0BEC5", "#FFCC80", "#90A4AE", "#78909C",
            "#546E7A", "#1A237E", "#283593", "#3949AB", "#5C6BC0", "#7986CB", "#9FA8DA"};
    static final String[] LABEL_KEYS = ("humidity uv cloudCover pressure dewPoint visibility precip thunderstorm"
            + " precipAmt rain snow ice wind gusts hrsPrecip hrsRain").split(" ");
    static final String[] WINDS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    // Per language: details labels then day, night, feels-like; icon phrases in ICONS order; UV categories; date pattern.
    static final Map<String, String[]> TEXT = Map.of(
            "en", new String[]{"Humidity|UV Index|Cloud Cover|Pressure|Dew Point|Visibility|Probability of Precipitation"
                    + "|Probability of Thunderstorms|Precipitation|Rain|Snow|Ice|Wind|Wind Gusts|Hours of Precipitation"
                    + "|Hours of Rain|Day|Night|Feels like",
                    "Sunny|Mostly sunny|Partly sunny|Intermittent clouds|Hazy sunshine|Mostly cloudy|Cloudy|Overcast"
                    + "|Clear|Mostly clear|Partly cloudy|Intermittent clouds|Hazy moonlight|Mostly cloudy",
                    "Low|Moderate|High|Very High|Extreme", "M/d"},
            "vi", new String[]{"Độ ẩm|Chỉ số UV|Mây che phủ|Áp suất|Điểm sương|Tầm nhìn|Khả năng có mưa"
                    + "|Khả năng có dông|Lượng mưa|Mưa|Tuyết|Băng|Gió|Gió giật|Số giờ có mưa|Số giờ mưa|Ngày|Đêm|Cảm giác như",
                    "Nắng|Nắng nhiều|Nắng một phần|Mây rải rác|Nắng mờ|Nhiều mây|Có mây|U ám"
                    + "|Quang đãng|Khá quang đãng|Mây thưa|Mây từng đợt|Trăng mờ|Nhiều mây",
                    "Thấp|Trung bình|Cao|Rất cao|Cực độ", "d/M"},
            "fr", new String[]{"Humidité|Indice UV|Couverture nuageuse|Pression|Point de rosée|Visibilité"
                    + "|Probabilité de précipitations|Probabilité d'orages|Précipitations|Pluie|Neige|Glace|Vent|Rafales"
                    + "|Heures de précipitations|Heures de pluie|Jour|Nuit|Ressenti",
                    "Ensoleillé|Plutôt ensoleillé|Partiellement ensoleillé|Nuages intermittents|Soleil voilé|Plutôt nuageux"
                    + "|Nuageux|Couvert|Dégagé|Plutôt dégagé|Partiellement nuageux|Nuages intermittents|Clair de lune voilé"
                    + "|Plutôt nuageux",
                    "Faible|Modéré|Élevé|Très élevé|Extrême", "d/M"});

    record Raw(String s) {
        public String toString() {
            return s;
        }
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", WeatherSiteServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "weather-site");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            Matcher m = PAGE.matcher(path), i = ICON.matcher(path);
            if (m.matches() && m.group(2).equals(m.group(4))) {
                int day = 0;
                if (m.group(3).startsWith("daily")) {
                    Matcher d = DAY.matcher(query == null ? "" : query);
                    day = d.find() ? Integer.parseInt(d.group(1)) : -1;
                    if (day < 1 || day > 6) {
                        ex.sendResponseHeaders(404, -1);
                        return;
                    }
                }
                send(ex, "text/html; charset=utf-8", page(m.group(2), day, m.group(1).toLowerCase(Locale.ROOT)));
            } else if (i.matches() && colour(i.group(1)) != null) {
                send(ex, "image/svg+xml", "<svg xmlns=\"http://www.w3.org/2000/svg\""
                        + " viewBox=\"0 0 64 64\"><circle cx=\"32\" cy=\"32\" r=\"24\" fill=\"" + colour(i.group(1))
                        + "\"/></svg>\n");
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    static String colour(String number) {
        for (int k = 0; k < ICONS.length; k++) {
            if (String.valueOf(ICONS[k]).equals(number)) {
                return COLOURS[k];
            }
        }
        return null;
    }

    static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String page(String key, int day, String lang) {
        String[] text = TEXT.getOrDefault(lang, TEXT.get("en"));
        Locale locale = Locale.forLanguageTag(TEXT.containsKey(lang) ? lang : "en");
        String[] labels = text[0].split("\\|"), phrases = text[1].split("\\|"), uvNames = text[2].split("\\|");
        Random r = new Random(key.hashCode() * 1000003L + day * 7919L);
        LocalDate date = LocalDate.now().plusDays(day);

        int base = 10 + Math.floorMod(key.hashCode(), 14);
        int high = base + r.nextInt(9), low = Math.max(5, high - 4 - r.nextInt(7));
        int dayIcon = r.nextInt(8), nightIcon = 8 + r.nextInt(6), curIcon = r.nextInt(8);
        int rise = 320 + Math.floorMod(key.hashCode() / 7, 70) + r.nextInt(6);
        int set = 1030 + Math.floorMod(key.hashCode() / 11, 90) + r.nextInt(6);
        Raw sunMoon = o("sun", o("rise", clock(rise), "set", clock(set)));

        Raw today = o("lDOW", date.getDayOfWeek().getDisplayName(TextStyle.FULL, locale),
                "lDate", date.format(DateTimeFormatter.ofPattern(text[3])),
                "dow", date.getDayOfWeek().getDisplayName(TextStyle.SHORT, locale),
                "day", half(r, dayIcon, high, phrases, uvNames),
                "night", half(r, nightIcon, low, phrases, null));

        int temp = low + r.nextInt(high - low + 1), uv = r.nextInt(12);
        Raw curCon = o("icon", String.valueOf(ICONS[curIcon]), "temp", temp + "°", "realFeel", (temp + r.nextInt(4)) + "°",
                "phrase", phrases[curIcon], "extended", o("humidity", (45 + r.nextInt(50)) + "%",
                        "uv", o("value", String.valueOf(uv), "category", uvNames[uvIndex(uv)]),
                        "cc", (curIcon * 12 + r.nextInt(12)) + "%", "pressure", (1000 + r.nextInt(25)) + " mb",
                        "dewPoint", Math.max(1, temp - 3 - r.nextInt(8)) + "°", "vis", (5 + r.nextInt(16)) + " km"));

        List<Object> kv = new ArrayList<>();
        for (int k = 0; k < LABEL_KEYS.length; k++) {
            kv.add(LABEL_KEYS[k]);
            kv.add(labels[k]);
        }
        Raw pageLocale = o("com", o("accuweather", o("components", o("weather", o("DetailsCard", o(kv.toArray()),
                "HalfDayCard", o("day", labels[16], "night", labels[17]), "ConditionsCard", o("realFeel", labels[18]))))));

        return "<!DOCTYPE html>\n<html lang=\"" + locale.getLanguage() + "\"><head><meta charset=\"utf-8\">"
                + "<title>Weather</title></head><body>\n<script>\nvar sunMoon = " + sunMoon + ";\nvar today = " + today
                + ";\nvar curCon = " + curCon + ";\nvar pageLocale = " + pageLocale + ";\n</script>\n</body></html>\n";
    }

    // One half-day panel; uvNames is null for the night, which has no UV.
    static Raw half(Random r, int icon, int temp, String[] phrases, String[] uvNames) {
        int cc = (icon % 8) * 12 + r.nextInt(12), precip = cc / 2 + r.nextInt(20);
        double mm = precip > 40 ? r.nextInt(100) / 10.0 : 0;
        int hrs = mm > 0 ? 1 + r.nextInt(4) : 0, wind = 3 + r.nextInt(25), uv = r.nextInt(12);
        List<Object> ext = new ArrayList<>(List.of("cc", cc + "%", "thunderstorm", r.nextInt(precip / 2 + 1) + "%",
                "humidity", (45 + r.nextInt(50)) + "%", "dewPoint", Math.max(1, temp - 3 - r.nextInt(8)) + "°",
                "pressure", (1000 + r.nextInt(25)) + " mb", "precipAmt", String.format(Locale.ROOT, "%.1f mm", mm),
                "rain", String.format(Locale.ROOT, "%.1f mm", mm), "snow", "0 cm", "ice", "0.0 mm",
                "wind", WINDS[r.nextInt(8)] + " " + wind + " km/h", "gusts", (wind + 5 + r.nextInt(20)) + " km/h",
                "hrsPrecip", String.valueOf(hrs), "hrsRain", String.valueOf(hrs)));
        if (uvNames != null) {
            ext.addAll(List.of("uv", o("value", String.valueOf(uv), "category", uvNames[uvIndex(uv)])));
        }
        return o("icon", String.valueOf(ICONS[icon]), "dTemp", temp + "°", "realFeel", (temp + r.nextInt(5) - 1) + "°",
                "longPhrase", phrases[icon], "precip", precip + "%", "extended", o(ext.toArray()));
    }

    static int uvIndex(int uv) {
        return uv < 3 ? 0 : uv < 6 ? 1 : uv < 8 ? 2 : uv < 11 ? 3 : 4;
    }

    static String clock(int minutes) {
        int h = minutes / 60 % 12;
        return (h == 0 ? 12 : h) + String.format(Locale.ROOT, ":%02d ", minutes % 60) + (minutes < 720 ? "AM" : "PM");
    }

    static Raw o(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int k = 0; k < kv.length; k += 2) {
            sb.append(k > 0 ? "," : "").append(q(kv[k])).append(':').append(kv[k + 1] instanceof Raw ? kv[k + 1] : q(kv[k + 1]));
        }
        return new Raw(sb.append('}').toString());
    }

    static String q(Object s) {
        return "\"" + s.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
