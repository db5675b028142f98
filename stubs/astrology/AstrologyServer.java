// Replacement for the astrology server that base_url names (outside code that cannot be had): a
// small HTTP server on loopback serving the endpoints the app calls. Answers are composed from
// the request: the sign's traits and element, the day or period asked, and for compatibility the
// two signs' elements. Start it with:
// java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar astrology.AstrologyServer 8089
package astrology;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AstrologyServer {
    /** Aries is horoId 1 and Pisces 12, the numbering of the app's sign picker. */
    static final List<String> SIGNS = Arrays.asList("Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces");
    private static final String[] ELEMENTS = {"Fire", "Earth", "Air", "Water"};
    private static final String[] TRAITS = {"bold and driven", "patient and steady", "curious and quick",
            "caring and protective", "warm and generous", "precise and helpful", "fair and charming",
            "intense and loyal", "free and optimistic", "ambitious and disciplined",
            "original and independent", "dreamy and compassionate"};
    private static final String[] THEMES = {"work and money", "love and friendship", "home and family",
            "health and rest", "learning and travel", "creativity and play", "change and new beginnings"};
    private static final String[] ADVICE = {"trust your first instinct", "take one step at a time",
            "say what you feel", "listen before you answer", "finish what you started",
            "make room for something new", "ask for the help you need"};
    private static final String[] TAROT = {
            "The Fool: a fresh start, taken with an open heart.",
            "The Magician: the skill and the means to make your plans real.",
            "The High Priestess: an inner voice that knows more than it says.",
            "The Empress: growth, comfort and care that comes back to you.",
            "The Emperor: order and steady leadership.",
            "The Lovers: a choice made with the heart.",
            "The Chariot: will power that carries you forward.",
            "Strength: calm courage wins over force.",
            "The Hermit: a time to step back and reflect.",
            "Wheel of Fortune: a turn of luck; be ready for it.",
            "Justice: what is fair will be seen.",
            "Temperance: balance and patience bring healing.",
            "The Star: hope and renewal after a hard time.",
            "The Sun: joy, success and warmth.",
            "The World: a cycle completed, a goal reached."};
    private static final Map<String, String[]> PALM = new HashMap<>();

    static {
        PALM.put("head", new String[]{
                "Your head line is long and clear: you think things through and plan ahead.",
                "Your head line curves down: your imagination leads your thinking.",
                "Your head line runs straight across: you are practical and logical."});
        PALM.put("heart", new String[]{
                "Your heart line ends under the index finger: you are content in love.",
                "Your heart line is long and curved: you show your feelings freely.",
                "Your heart line runs straight: you keep your feelings for the people you trust."});
        PALM.put("life", new String[]{
                "Your life line sweeps wide around the thumb: you are full of energy.",
                "Your life line is deep and even: your strength is steady.",
                "Your life line has a branch: a change of path is coming."});
    }

    private final Random random = new Random();
    private final Gson gson = new Gson();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Astrology server on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AstrologyServer astrology = new AstrologyServer();
        server.createContext("/api/", astrology::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        try {
            Map<String, String> form = form(exchange.getRequestBody());
            answer = answer(exchange.getRequestURI().getPath().substring("/api/".length()), form);
        } catch (IllegalArgumentException | DateTimeParseException e) {
            answer = new LinkedHashMap<>();
            answer.put("status", "error");
            answer.put("message", e.getMessage());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String endpoint, Map<String, String> form) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        switch (endpoint) {
            case "dayHoroscope": {
                LocalDate date = LocalDate.parse(field(form, "date"));
                String label = date.format(DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.US));
                answer.put("resultdata", description(horoscope(sign(form), label, date.toString())));
                break;
            }
            case "weeklyHoroscope": {
                LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
                String label = "the week of " + monday.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.US));
                answer.put("resultdata", description(horoscope(sign(form), label, monday.toString())));
                break;
            }
            case "monthlyHoroscope": {
                int month = Integer.parseInt(field(form, "month"));
                String year = field(form, "year");
                String label = new DateFormatSymbols(Locale.US).getMonths()[month - 1] + " " + year;
                answer.put("resultdata", description(horoscope(sign(form), label, year + "-" + month)));
                break;
            }
            case "yearlyHoroscope": {
                String year = field(form, "year");
                answer.put("resultdata", description(horoscope(sign(form), year, year)));
                break;
            }
            case "loveCompatibility":
            case "friendsCompatibility":
                answer.put("resultdata", compatibility(endpoint.startsWith("love"), field(form, "fromHoro"), field(form, "toHoro")));
                break;
            case "getPalmReading":
                for (String line : new String[]{"head", "heart", "life"}) {
                    String[] readings = PALM.get(line);
                    answer.put(line, readings[random.nextInt(readings.length)]);
                }
                break;
            case "getTarotCard":
                answer.put("result", TAROT[random.nextInt(TAROT.length)]);
                break;
            default:
                throw new IllegalArgumentException("unknown endpoint " + endpoint);
        }
        return answer;
    }

    /** The sign that horoId names, 1 to 12. */
    private static int sign(Map<String, String> form) {
        int id;
        try {
            id = Integer.parseInt(field(form, "horoId"));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("horoId is not a number");
        }
        if (id < 1 || id > SIGNS.size()) {
            throw new IllegalArgumentException("unknown horoId " + id);
        }
        return id - 1;
    }

    /** The same sign and period always get the same theme and advice. */
    private static String horoscope(int sign, String label, String period) {
        int seed = Math.abs((SIGNS.get(sign) + period).hashCode());
        return SIGNS.get(sign) + ", " + label + ": as a " + ELEMENTS[sign % 4] + " sign you are "
                + TRAITS[sign] + ", and the stars turn your attention to " + THEMES[seed % THEMES.length]
                + ". Your advice: " + ADVICE[(seed / THEMES.length) % ADVICE.length] + ".";
    }

    /**
     * The score rule: the same element 90%, complementary elements (Fire with Air, Earth with
     * Water) 75%, any other pair 50%.
     */
    private static Map<String, String> compatibility(boolean love, String from, String to) {
        int a = SIGNS.indexOf(from);
        int b = SIGNS.indexOf(to);
        if (a < 0 || b < 0) {
            throw new IllegalArgumentException("unknown sign " + (a < 0 ? from : to));
        }
        String elementA = ELEMENTS[a % 4];
        String elementB = ELEMENTS[b % 4];
        int percentage;
        String bond;
        if (elementA.equals(elementB)) {
            percentage = 90;
            bond = "share the element " + elementA + " and understand each other without words";
        } else if ((a % 4) % 2 == (b % 4) % 2) {
            percentage = 75;
            bond = "join " + elementA + " and " + elementB + ", elements that feed each other";
        } else {
            percentage = 50;
            bond = "bring together " + elementA + " and " + elementB + ", and learn from their differences";
        }
        Map<String, String> result = description(from + " (" + TRAITS[a] + ") and " + to + " (" + TRAITS[b] + ") "
                + bond + (love ? " in love." : " as friends."));
        if (love) {
            result.put("percentage", String.valueOf(percentage));
        }
        return result;
    }

    private static Map<String, String> description(String text) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("description", text);
        return data;
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }
}
