// Stand-in for the publisher's server, shelf side: the shelf XML (with archive years and months), the edition zips
// and online catalogs, covers, the global and in-catalog search, purchase verification and subscription info, the
// ad plist and ad page, the update info message, feedback, the example edition and the image gallery. Every answer
// is computed from the data folder (ShelfData) and the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static server.StandInServer.baseUrl;
import static server.StandInServer.notFound;
import static server.StandInServer.params;
import static server.StandInServer.send;
import static server.StandInServer.xmlEscape;

public final class ShelfRoutes {

    private static final String XML = "text/xml; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String PLIST = "application/x-plist; charset=utf-8";
    /** The folder an edition zip puts the catalog in; the viewer reads <edition folder>/blaetterkatalog/blaetterkatalog/. */
    private static final String ZIP_ROOT = "blaetterkatalog/blaetterkatalog/";
    /** The map of a page without links. */
    private static final String EMPTY_MAP = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page/>\n";
    /** Pages of a preview (an edition not bought yet). */
    private static final int PREVIEW_PAGES = 1;

    /** The feedback the app posted, oldest first. */
    private static final List<String> FEEDBACK = Collections.synchronizedList(new ArrayList<>());

    private final Path dataDir;

    private ShelfRoutes(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void register(HttpServer http, Path dataDir) {
        ShelfRoutes routes = new ShelfRoutes(dataDir);
        http.createContext("/getappdata.do", guard(routes::appData));
        http.createContext("/catalogs/", guard(exchange -> routes.catalog(exchange, "/catalogs/", Integer.MAX_VALUE)));
        http.createContext("/previews/", guard(exchange -> routes.catalog(exchange, "/previews/", PREVIEW_PAGES)));
        http.createContext("/covers/", guard(routes::cover));
        http.createContext("/globalsearch.do", guard(routes::globalSearch));
        http.createContext("/verifyPurchase.do", guard(routes::verifyPurchase));
        http.createContext("/getSubscriptionInfo.do", guard(routes::subscriptionInfo));
        http.createContext("/ad.plist", guard(routes::adPlist));
        http.createContext("/ad.zip", guard(routes::adZip));
        http.createContext("/ad/", guard(routes::adFile));
        http.createContext("/update-info.json", guard(routes::updateInfo));
        http.createContext("/sendappfeedback.do", guard(routes::feedback));
        http.createContext("/feedback.php", guard(routes::feedback));
        http.createContext("/example.do", guard(routes::example));
        http.createContext("/gallery/", guard(routes::gallery));
        http.createContext("/files/", guard(routes::file));
        http.createContext("/details.php", guard(routes::searchDetails));
    }

    /** The feedback posted so far (each the JSON the app sent). */
    public static List<String> receivedFeedback() {
        synchronized (FEEDBACK) {
            return new ArrayList<>(FEEDBACK);
        }
    }

    private static HttpHandler guard(HttpHandler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                System.err.println("stand-in server: " + exchange.getRequestURI() + ": " + e);
                send(exchange, 500, "text/plain; charset=utf-8", "error: " + e);
            } finally {
                exchange.close();
            }
        };
    }

    // ---- shelf and archive: getappdata.do?path=shelf|archive ----

    private void appData(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = params.getOrDefault("path", "shelf");
        if ("example".equals(params.get("action"))) {
            example(exchange); // the example edition asked on a shelf URL (ExampleEditionCheckerImpl)
        } else if ("archive".equals(path)) {
            archive(exchange, params);
        } else if ("shelf".equals(path)) {
            shelf(exchange, params);
        } else {
            notFound(exchange);
        }
    }

    /**
     * The shelf XML of a group id: its editions and groups of editions, newest first. With shelf=archive_shelf only
     * the editions of the given year (and month). Parsed by the app's ShelfXmlParser.
     */
    private void shelf(HttpExchange exchange, Map<String, String> params) throws IOException {
        ShelfData data = ShelfData.load(dataDir);
        String base = baseUrl(exchange);
        int shelf = parseInt(params.get("groupId"), -1);
        if (data.shelfName(shelf) == null) {
            send(exchange, 200, XML, errorXml("bk10404", "404", "unknown shelf " + params.get("groupId")));
            return;
        }
        String name = params.getOrDefault("name", params.get("username"));
        if (!isBlank(name) && !credentialsValid(name, params.get("password"))) {
            send(exchange, 200, XML, errorXml("bk31004", "1004", "wrong login or password"));
            return;
        }
        boolean archive = "archive_shelf".equals(params.get("shelf"));
        int year = parseInt(params.get("year"), -1);
        int month = parseInt(params.get("month"), -1);

        List<ShelfData.Edition> editions = new ArrayList<>();
        // an edition added or removed changes the editions folder
        long lastModified = Math.max(dataDir.resolve("shelves.properties").toFile().lastModified(),
                dataDir.resolve("editions").toFile().lastModified());
        for (ShelfData.Edition edition : data.editionsOfShelf(shelf)) {
            ZonedDateTime date = edition.date();
            if (archive && (date.getYear() != year || (month > 0 && date.getMonthValue() != month))) {
                continue;
            }
            editions.add(edition);
            lastModified = Math.max(lastModified, edition.lastModified());
        }

        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<root name=\"").append(xmlEscape(data.shelfName(shelf))).append("\" id=\"").append(shelf).append("\">\n");
        StringBuilder groups = new StringBuilder();
        for (ShelfData.Group group : data.groups.values()) {
            if (group.shelf != shelf) {
                continue;
            }
            StringBuilder members = new StringBuilder();
            for (ShelfData.Edition edition : editions) {
                if (group.id.equals(edition.group())) {
                    members.append(editionXml(edition, base, "      "));
                }
            }
            if (members.length() == 0) {
                continue;
            }
            groups.append("  <group>\n");
            groups.append("    <id>").append(xmlEscape(group.id)).append("</id>\n");
            groups.append("    <name>").append(xmlEscape(group.name)).append("</name>\n");
            groups.append("    <order>").append(xmlEscape(group.order)).append("</order>\n");
            if (group.headline != null || group.text != null) {
                groups.append("    <grouptext><headline>").append(xmlEscape(group.headline)).append("</headline><text>")
                        .append(xmlEscape(group.text)).append("</text></grouptext>\n");
            }
            groups.append("    <editions>\n").append(members).append("    </editions>\n");
            groups.append("  </group>\n");
        }
        if (groups.length() > 0) {
            xml.append(" <groups>\n").append(groups).append(" </groups>\n");
        }
        xml.append(" <editions>\n");
        for (ShelfData.Edition edition : editions) {
            if (edition.group() == null || !data.groups.containsKey(edition.group())) {
                xml.append(editionXml(edition, base, "  "));
            }
        }
        xml.append(" </editions>\n</root>\n");
        exchange.getResponseHeaders().set("Last-Modified", httpDate(lastModified));
        send(exchange, 200, XML, xml.toString());
    }

    private static String errorXml(String bkError, String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><error bk_error=\"" + bkError + "\" code=\"" + code
                + "\" msg=\"" + xmlEscape(message) + "\"/></root>\n";
    }

    /**
     * Whether the shelf request's credentials (form fields name, or username, and password) belong to an account of
     * accounts/users.properties (the accounts AccountRoutes logs in). Without that file every login passes.
     */
    private boolean credentialsValid(String name, String password) throws IOException {
        Path users = dataDir.resolve("accounts/users.properties");
        if (!Files.isRegularFile(users)) {
            return true;
        }
        Properties accounts = ShelfData.readProperties(users);
        for (String key : accounts.stringPropertyNames()) {
            if (key.endsWith(".login") && name.trim().equalsIgnoreCase(accounts.getProperty(key).trim())) {
                String prefix = key.substring(0, key.length() - "login".length());
                return accounts.getProperty(prefix + "password", "").equals(password);
            }
        }
        return false;
    }

    private static String editionXml(ShelfData.Edition edition, String base, String indent) {
        StringBuilder xml = new StringBuilder();
        xml.append(indent).append("<edition>\n");
        String in = indent + "  ";
        element(xml, in, "id", edition.id);
        element(xml, in, "cat_id", edition.id);
        element(xml, in, "name", edition.get("name"));
        element(xml, in, "type", edition.type());
        if (edition.isCatalog()) {
            element(xml, in, "cat_url", base + "/catalogs/" + edition.id + "/");
            element(xml, in, "search_url", base + "/catalogs/" + edition.id + "/search.do?query=");
            if (edition.product() != null) {
                element(xml, in, "preview_url", base + "/previews/" + edition.id + "/");
            }
        } else if (edition.get("file") != null) {
            element(xml, in, "cat_url", base + "/files/" + edition.id + "/" + edition.get("file"));
        } else if (edition.get("url") != null) {
            element(xml, in, "cat_url", edition.get("url"));
        } else {
            element(xml, in, "cat_url", base + "/gallery/" + edition.id + "/");
        }
        element(xml, in, "cover_url", base + "/covers/" + edition.id + ".png");
        element(xml, in, "valid_from", edition.get("date"));
        element(xml, in, "valid_to", edition.get("valid_to"));
        element(xml, in, "version", edition.get("version"));
        element(xml, in, "order", edition.get("order"));
        element(xml, in, "description", edition.get("description"));
        element(xml, in, "public", edition.get("public"));
        if (edition.product() != null) {
            // never bought here: no transaction (trans_id 0), so the app shows the edition as to be purchased
            xml.append(in).append("<products>\n");
            xml.append(in).append("  <product>\n");
            element(xml, in + "    ", "prod_ident", edition.product());
            element(xml, in + "    ", "trans_id", "0");
            element(xml, in + "    ", "valid_duration", "SINGLE_RETAIL");
            element(xml, in + "    ", "info", edition.get("product.info"));
            element(xml, in + "    ", "consumable", "1");
            xml.append(in).append("  </product>\n");
            xml.append(in).append("</products>\n");
        }
        xml.append(indent).append("</edition>\n");
        return xml.toString();
    }

    private static void element(StringBuilder xml, String indent, String name, String value) {
        if (value != null) {
            xml.append(indent).append('<').append(name).append('>').append(xmlEscape(value.trim()))
                    .append("</").append(name).append(">\n");
        }
    }

    /**
     * The archive filter JSON of a group id (form field groupId): the years and months (and days) that have editions,
     * as the app's archive.Archive model reads it.
     */
    private void archive(HttpExchange exchange, Map<String, String> params) throws IOException {
        ShelfData data = ShelfData.load(dataDir);
        JsonArray groups = new JsonArray();
        for (String id : params.getOrDefault("groupId", "").split(",")) {
            int shelf = parseInt(id.trim(), -1);
            if (data.shelfName(shelf) == null) {
                continue;
            }
            TreeMap<Integer, TreeMap<Integer, TreeSet<Integer>>> years = new TreeMap<>();
            for (ShelfData.Edition edition : data.editionsOfShelf(shelf)) {
                ZonedDateTime date = edition.date();
                years.computeIfAbsent(date.getYear(), y -> new TreeMap<>())
                        .computeIfAbsent(date.getMonthValue(), m -> new TreeSet<>())
                        .add(date.getDayOfMonth());
            }
            JsonObject group = new JsonObject();
            group.addProperty("id", shelf);
            group.addProperty("name", data.shelfName(shelf));
            group.addProperty("description", "Archiv " + data.shelfName(shelf));
            group.add("properties", new JsonArray());
            JsonArray yearArray = new JsonArray();
            years.descendingMap().forEach((year, months) -> {
                JsonObject yearObject = new JsonObject();
                yearObject.addProperty("value", String.valueOf(year));
                JsonArray monthArray = new JsonArray();
                months.forEach((month, days) -> {
                    JsonObject monthObject = new JsonObject();
                    monthObject.addProperty("value", month);
                    JsonArray dayArray = new JsonArray();
                    days.forEach(dayArray::add);
                    monthObject.add("days", dayArray);
                    monthArray.add(monthObject);
                });
                yearObject.add("months", monthArray);
                yearArray.add(yearObject);
            });
            group.add("years", yearArray);
            groups.add(group);
        }
        JsonObject archive = new JsonObject();
        archive.add("groups", groups);
        send(exchange, 200, JSON, archive.toString());
    }

    // ---- catalogs: /catalogs/<id>/... and /previews/<id>/... ----

    /**
     * An edition's catalog online (xml/catalog.xml written from the edition, the other files from its catalog folder),
     * its search (search.do?query=) and its zips (edition.zip, edition_android.zip; no retina images, so
     * edition_retina.zip is 404).
     */
    private void catalog(HttpExchange exchange, String prefix, int maxPages) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring(prefix.length());
        int slash = rest.indexOf('/');
        ShelfData data = ShelfData.load(dataDir);
        ShelfData.Edition edition = data.edition(slash < 0 ? rest : rest.substring(0, slash));
        if (edition == null || !edition.isCatalog()) {
            notFound(exchange);
            return;
        }
        String file = slash < 0 ? "" : rest.substring(slash + 1).replaceFirst("^/+", ""); // a web server's "//" is "/"
        if (file.equals("getappcatalogdata.do")) {
            // BKBO's address of a catalog's files: getappcatalogdata.do?path=<file>
            file = params(exchange).getOrDefault("path", "").replaceFirst("^/+", "");
        }
        file = file.replaceFirst("^getappcatalogdata\\.do/+", ""); // or getappcatalogdata.do/<file>
        file = file.replaceFirst("^pdf/save/", "pdf/"); // a page's PDF online (the download holds it in pdf/)
        String catalogUrl = baseUrl(exchange) + prefix + edition.id + "/";
        List<Integer> pages = edition.pages();
        List<Integer> shown = pages.subList(0, Math.min(maxPages, pages.size()));
        switch (file) {
            case "xml/catalog.xml":
                send(exchange, 200, XML, catalogXml(edition, shown, catalogUrl));
                return;
            case "search.do":
                send(exchange, 200, XML, catalogSearchXml(edition, shown, params(exchange).get("query")));
                return;
            case "edition.zip":
            case "edition_android.zip":
                send(exchange, 200, "application/zip", editionZip(edition, shown, catalogUrl));
                return;
            default:
                Path path = safeResolve(edition.catalogDir(), file);
                Path multimedia = safeResolve(edition.catalogDir().resolve("mm"), file);
                if (path != null && !Files.exists(path) && multimedia != null && Files.isRegularFile(multimedia)) {
                    path = multimedia; // BKBO serves a multimedia file beside the catalog's address
                }
                Integer page = pageOf(path);
                if (file.startsWith("maps/") && page != null && shown.contains(page) && !Files.isRegularFile(path)) {
                    send(exchange, 200, XML, EMPTY_MAP);
                    return;
                }
                if (path == null || !Files.isRegularFile(path) || (page != null && !shown.contains(page))) {
                    notFound(exchange);
                    return;
                }
                send(exchange, 200, StandInServer.contentType(file), Files.readAllBytes(path));
        }
    }

    /** catalog.xml as the engine's CatalogModel reads it: detail levels from the page images, the page range, a dictionary. */
    private static String catalogXml(ShelfData.Edition edition, List<Integer> pages, String catalogUrl) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<catalog>\n");
        xml.append("  <structure page_xml_path=\"../maps/\" page_xml_filename=\"bk_\">\n");
        for (String level : new String[] {"thumb", "normal", "large"}) {
            Path image = edition.catalogDir().resolve(level + "/bk_" + pages.get(0) + ".png");
            if (!Files.isRegularFile(image)) {
                continue; // no zoom level (large) in this catalog
            }
            BufferedImage size = ImageIO.read(image.toFile());
            xml.append("    <detaillevel name=\"").append(level).append("\" width=\"").append(size.getWidth())
                    .append("\" height=\"").append(size.getHeight()).append("\" path=\"../").append(level)
                    .append("/\" filename=\"bk_\" extension=\"png\"/>\n");
        }
        if (edition.get("article_summary") != null) {
            xml.append("    <article_summary json_path=\"../").append(edition.get("article_summary")).append("\"/>\n");
        }
        xml.append("  </structure>\n  <mapping>\n");
        // one range per run of consecutive page ids
        int start = 0;
        for (int i = 1; i <= pages.size(); i++) {
            if (i == pages.size() || pages.get(i) != pages.get(i - 1) + 1) {
                xml.append("    <range id_start=\"").append(pages.get(start)).append("\" nr_start=\"").append(pages.get(start))
                        .append("\" pages=\"").append(i - start).append("\"/>\n");
                start = i;
            }
        }
        xml.append("  </mapping>\n  <dictionary>\n");
        dictionary(xml, "title", edition.get("name"));
        dictionary(xml, "version", edition.get("version"));
        dictionary(xml, "search_url", catalogUrl + "search.do?query=");
        dictionary(xml, "toc_enabled", "true");
        dictionary(xml, "additional_content_url", edition.get("additional_content") == null ? null : catalogUrl + edition.get("additional_content"));
        xml.append("  </dictionary>\n</catalog>\n");
        return xml.toString();
    }

    private static void dictionary(StringBuilder xml, String id, String value) {
        if (value != null) {
            xml.append("    <string id=\"").append(id).append("\" value=\"").append(xmlEscape(value)).append("\"/>\n");
        }
    }

    /**
     * The viewer's online search result: the pages whose text holds every word of the query. The counts are given
     * both as attributes and as child elements of searchresults, as the engine's SearchModel looks for both.
     */
    private static String catalogSearchXml(ShelfData.Edition edition, List<Integer> pages, String query) throws IOException {
        List<String> terms = terms(query);
        StringBuilder results = new StringBuilder();
        int hits = 0;
        int resultPages = 0;
        long started = System.nanoTime();
        Map<Integer, String> texts = edition.pageTexts();
        for (int page : pages) {
            String text = texts.get(page);
            int count = text == null ? 0 : countHits(text, terms);
            if (count > 0) {
                hits += count;
                resultPages++;
                results.append("    <result id=\"").append(page).append("\" hitsperpage=\"").append(count)
                        .append("\" text=\"").append(xmlEscape(snippet(text, terms))).append("\"/>\n");
            }
        }
        String time = String.format(Locale.US, "%.3f", (System.nanoTime() - started) / 1e9);
        String queryId = UUID.randomUUID().toString();
        SEARCHES.put(queryId, new String[] {edition.id, query});
        int code = terms.isEmpty() ? 400 : 0;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<searchresults version=\"1\" code=\"").append(code).append("\" queryID=\"").append(queryId)
                .append("\" time=\"").append(time).append("\" hits=\"").append(hits).append("\" resultpages=\"")
                .append(resultPages).append("\">\n");
        xml.append("  <version>1</version>\n  <code>").append(code).append("</code>\n  <queryID>").append(queryId)
                .append("</queryID>\n  <time>").append(time).append("</time>\n  <hits>").append(hits).append("</hits>\n");
        xml.append("  <resultpages result=\"").append(resultPages).append("\">\n").append(results).append("  </resultpages>\n");
        xml.append("</searchresults>\n");
        return xml.toString();
    }

    /** The in-catalog searches answered so far: edition id and query by queryID (the session details.php is asked for). */
    private static final Map<String, String[]> SEARCHES = new java.util.concurrent.ConcurrentHashMap<>();
    /** Characters a line of a page's text block: the page's text is set there, word-wrapped, in cells 1/36 of the page wide. */
    private static final int TEXT_COLUMNS = 30;

    /**
     * The page highlights of an in-catalog search (details.php?jsessionid|search_session=<queryID>&pageid|page=<page id>,
     * as the engine's SearchHighlightsModel reads them): one rectangle per hit where the page's text block sets it, in pixels
     * of the page's largest image (the space of the page's map).
     */
    private void searchDetails(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String queryId = params.getOrDefault("queryID", params.getOrDefault("jsessionid", params.get("search_session")));
        String pageId = params.getOrDefault("pageid", params.get("page"));
        String[] search = queryId == null ? null : SEARCHES.get(queryId);
        ShelfData.Edition edition = search == null ? null : ShelfData.load(dataDir).edition(search[0]);
        if (edition == null || pageId == null || !pageId.matches("\\d+")) {
            notFound(exchange);
            return;
        }
        long started = System.nanoTime();
        int page = Integer.parseInt(pageId);
        String text = edition.pageTexts().get(page);
        List<String> terms = terms(search[1]);
        StringBuilder highlights = new StringBuilder();
        if (text != null && countHits(text, terms) > 0) {
            Path image = edition.catalogDir().resolve("large/bk_" + page + ".png");
            BufferedImage size = ImageIO.read((Files.isRegularFile(image) ? image : edition.catalogDir().resolve("normal/bk_" + page + ".png")).toFile());
            double cell = size.getWidth() / 36.0;
            double left = size.getWidth() / 12.0;
            double top = size.getHeight() / 6.0;
            // line and column of each character, the text word-wrapped at TEXT_COLUMNS
            int[] line = new int[text.length()];
            int[] column = new int[text.length()];
            for (int i = 0, l = 0, c = 0; i < text.length(); ) {
                int end = text.indexOf(' ', i) < 0 ? text.length() : text.indexOf(' ', i); // the word up to its space
                if (c > 0 && c + end - i > TEXT_COLUMNS) {
                    l++;
                    c = 0;
                }
                for (; i <= end && i < text.length(); i++) {
                    line[i] = l;
                    column[i] = c++;
                }
            }
            String lower = text.toLowerCase(Locale.ROOT);
            for (String term : terms) {
                for (int at = lower.indexOf(term); at >= 0; at = lower.indexOf(term, at + term.length())) {
                    highlights.append("    <highlight coords=\"")
                            .append(Math.round(left + column[at] * cell)).append(',').append(Math.round(top + line[at] * 2 * cell)).append(',')
                            .append(Math.round(left + (column[at + term.length() - 1] + 1) * cell)).append(',')
                            .append(Math.round(top + (line[at] + 1) * 2 * cell)).append("\"/>\n");
                }
            }
        }
        String time = String.format(Locale.US, "%.3f", (System.nanoTime() - started) / 1e9);
        send(exchange, 200, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<searchdetails>\n  <version>1</version>\n  <code>0</code>\n"
                + "  <queryID>" + xmlEscape(queryId) + "</queryID>\n  <time>" + time + "</time>\n  <highlights page=\"" + page + "\">\n"
                + highlights + "  </highlights>\n</searchdetails>\n");
    }

    /** The edition zip: the catalog folder (only the shown pages' images and maps) with catalog.xml, under ZIP_ROOT. */
    private static byte[] editionZip(ShelfData.Edition edition, List<Integer> pages, String catalogUrl) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(edition.catalogDir())) {
            zip.putNextEntry(new ZipEntry(ZIP_ROOT + "xml/catalog.xml"));
            zip.write(catalogXml(edition, pages, catalogUrl).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                Integer page = pageOf(file);
                if (!Files.isRegularFile(file) || (page != null && !pages.contains(page))) {
                    continue;
                }
                String name = edition.catalogDir().relativize(file).toString().replace('\\', '/');
                zip.putNextEntry(new ZipEntry(ZIP_ROOT + name));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
            for (int page : pages) {
                if (!Files.isRegularFile(edition.catalogDir().resolve("maps/bk_" + page + ".xml"))) {
                    zip.putNextEntry(new ZipEntry(ZIP_ROOT + "maps/bk_" + page + ".xml"));
                    zip.write(EMPTY_MAP.getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    /** The page id of a page file (<level>/bk_<id>.png, maps/bk_<id>.xml), or null for other files. */
    private static Integer pageOf(Path file) {
        if (file == null) {
            return null;
        }
        String name = file.getFileName().toString();
        if (name.matches("bk_\\d+\\.\\w+")) {
            return Integer.parseInt(name.substring(3, name.indexOf('.')));
        }
        return null;
    }

    private static Path safeResolve(Path dir, String relative) {
        Path path = dir.resolve(relative).normalize();
        return path.startsWith(dir.normalize()) ? path : null;
    }

    // ---- covers: /covers/<id>.png and /covers/<id>_small.png ----

    /** An edition's cover: its first page (normal or thumb size), a gallery's first image, or the edition's cover.png. */
    private void cover(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/covers/".length());
        boolean small = name.endsWith("_small.png");
        String id = name.replaceAll("(_small)?\\.png$", "");
        ShelfData.Edition edition = ShelfData.load(dataDir).edition(id);
        Path image = null;
        if (edition != null && edition.isCatalog() && !edition.pages().isEmpty()) {
            image = edition.catalogDir().resolve((small ? "thumb" : "normal") + "/bk_" + edition.pages().get(0) + ".png");
        } else if (edition != null) {
            List<Path> images = galleryImages(edition);
            image = images.isEmpty() ? edition.dir.resolve("cover.png") : images.get(0); // a file's or link's own cover
        }
        if (image == null || !Files.isRegularFile(image)) {
            notFound(exchange);
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified", httpDate(image.toFile().lastModified()));
        send(exchange, 200, "image/png", Files.readAllBytes(image));
    }

    // ---- global search: /globalsearch.do?query=... ----

    /** The global search over the text of every catalog edition, as the app's SearchXmlParser reads it. */
    private void globalSearch(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String query = params.getOrDefault("query", params.get("q"));
        List<String> terms = terms(query);
        String base = baseUrl(exchange);
        long started = System.nanoTime();
        StringBuilder catalogs = new StringBuilder();
        int totalHits = 0;
        int catalogCount = 0;
        for (ShelfData.Edition edition : ShelfData.load(dataDir).editions) {
            if (!edition.isCatalog() || terms.isEmpty()) {
                continue;
            }
            int catHits = 0;
            List<Integer> hitPages = new ArrayList<>();
            String firstText = null;
            for (Map.Entry<Integer, String> page : edition.pageTexts().entrySet()) {
                int count = countHits(page.getValue(), terms);
                if (count > 0) {
                    catHits += count;
                    hitPages.add(page.getKey());
                    if (firstText == null) {
                        firstText = snippet(page.getValue(), terms);
                    }
                }
            }
            if (catHits == 0) {
                continue;
            }
            totalHits += catHits;
            catalogCount++;
            String in = "      ";
            catalogs.append("    <catalog>\n");
            element(catalogs, in, "cat_id", edition.id);
            element(catalogs, in, "group_id", String.valueOf(edition.shelf()));
            element(catalogs, in, "nof_cat_hits", String.valueOf(catHits));
            element(catalogs, in, "nof_page_hits", String.valueOf(hitPages.size()));
            element(catalogs, in, "cat_name", edition.get("name"));
            element(catalogs, in, "text", firstText);
            element(catalogs, in, "permitted", "true");
            element(catalogs, in, "purchased", String.valueOf(edition.product() == null));
            for (int page : hitPages) {
                element(catalogs, in, "element", String.valueOf(page));
            }
            element(catalogs, in, "cat_url", base + "/catalogs/" + edition.id + "/");
            element(catalogs, in, "cover_url", base + "/covers/" + edition.id + ".png");
            element(catalogs, in, "cover_small_url", base + "/covers/" + edition.id + "_small.png");
            element(catalogs, in, "search_url", base + "/catalogs/" + edition.id + "/search.do?query=");
            if (edition.product() != null) {
                element(catalogs, in, "preview_url", base + "/previews/" + edition.id + "/");
                catalogs.append(in).append("<product>\n");
                element(catalogs, in + "  ", "info", edition.get("product.info"));
                element(catalogs, in + "  ", "prod_ident", edition.product());
                element(catalogs, in + "  ", "valid_duration", "SINGLE_RETAIL");
                element(catalogs, in + "  ", "consumable", "1");
                catalogs.append(in).append("</product>\n");
            }
            catalogs.append("    </catalog>\n");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<searchresult>\n");
        element(xml, "  ", "version", "1");
        element(xml, "  ", "code", terms.isEmpty() ? "400" : "0");
        element(xml, "  ", "queryID", UUID.randomUUID().toString());
        element(xml, "  ", "query_term", query == null ? "" : query);
        element(xml, "  ", "time", String.format(Locale.US, "%.3f", (System.nanoTime() - started) / 1e9));
        element(xml, "  ", "nof_hits", String.valueOf(totalHits));
        element(xml, "  ", "catalogcount", String.valueOf(catalogCount));
        xml.append("  <resultcatalogs>\n").append(catalogs).append("  </resultcatalogs>\n</searchresult>\n");
        send(exchange, 200, XML, xml.toString());
    }

    private static List<String> terms(String query) {
        List<String> terms = new ArrayList<>();
        if (query != null) {
            for (String term : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (!term.isEmpty()) {
                    terms.add(term);
                }
            }
        }
        return terms;
    }

    /** The number of occurrences of the terms in the text, or 0 unless every term occurs. */
    private static int countHits(String text, List<String> terms) {
        if (terms.isEmpty()) {
            return 0;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        int total = 0;
        for (String term : terms) {
            int count = 0;
            for (int at = lower.indexOf(term); at >= 0; at = lower.indexOf(term, at + term.length())) {
                count++;
            }
            if (count == 0) {
                return 0;
            }
            total += count;
        }
        return total;
    }

    /** Some words around the first hit. */
    private static String snippet(String text, List<String> terms) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(terms.get(0));
        int from = Math.max(0, at - 30);
        int to = Math.min(text.length(), at + terms.get(0).length() + 50);
        return (from > 0 ? "..." : "") + text.substring(from, to).trim() + (to < text.length() ? "..." : "");
    }

    // ---- purchases: verifyPurchase.do and getSubscriptionInfo.do ----

    /**
     * Purchase verification (form: action=verify, pf, catalogId, groupId, udid, payload, signature). Nothing is ever
     * paid here, so the answer is never resultCode 0: 2 for an incomplete request, else 1 (not purchased).
     */
    private void verifyPurchase(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String code;
        String message;
        if (!"verify".equals(params.get("action")) || isBlank(params.get("payload")) || isBlank(params.get("signature"))) {
            code = "2";
            message = "incomplete verification request";
        } else {
            code = "1";
            message = "purchase of " + params.getOrDefault("catalogId", "subscription") + " not verified";
        }
        System.out.println("stand-in server: purchase verification for udid " + params.get("udid") + ": " + message);
        send(exchange, 200, PLIST, plist(new String[][] {{"resultCode", code}, {"resultMessage", message}}));
    }

    /** The subscription products of a group id, as the app's SubscriptionInfo model reads them. */
    private void subscriptionInfo(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        Properties subscriptions = ShelfData.readProperties(dataDir.resolve("subscriptions.properties"));
        JsonArray groups = new JsonArray();
        String groupId = params.getOrDefault("groupId", "").trim();
        String keys = subscriptions.getProperty("products." + groupId);
        if (keys != null) {
            JsonObject group = new JsonObject();
            group.addProperty("group_id", groupId);
            group.addProperty("trans_id", 0);
            JsonArray products = new JsonArray();
            for (String key : keys.split(",")) {
                String prefix = "product." + key.trim() + ".";
                JsonObject product = new JsonObject();
                product.addProperty("product_identifier", subscriptions.getProperty(prefix + "identifier"));
                product.addProperty("info", subscriptions.getProperty(prefix + "info"));
                product.addProperty("valid_duration", subscriptions.getProperty(prefix + "duration"));
                products.add(product);
            }
            group.add("products", products);
            groups.add(group);
        }
        JsonObject info = new JsonObject();
        info.add("groups", groups);
        send(exchange, 200, JSON, info.toString());
    }

    // ---- ad: ad.plist, ad.zip, ad/<file> ----

    /** The ad plist (dd-plist, all values strings) of a group id, pointing at the ad zip. */
    private void adPlist(HttpExchange exchange) throws IOException {
        Properties ad = ShelfData.readProperties(dataDir.resolve("ad/ad.properties"));
        String groupId = params(exchange).getOrDefault("groupId", "").trim();
        if (ad.getProperty(groupId + ".version") == null) {
            notFound(exchange);
            return;
        }
        String base = baseUrl(exchange);
        send(exchange, 200, PLIST, plist(new String[][] {
                {"version", ad.getProperty(groupId + ".version")},
                {"type", ad.getProperty(groupId + ".type", "html")},
                {"link", ad.getProperty(groupId + ".link", "")},
                {"ad-graphic", base + "/ad/" + ad.getProperty(groupId + ".ad-graphic", "")},
                {"url", base + "/ad.zip?groupId=" + groupId},
                {"data", ad.getProperty(groupId + ".data", "")}}));
    }

    /** The ad pages zipped as the data keeps them: nonabo_top/ for users without a subscription, abo_top/ for subscribers. */
    private void adZip(HttpExchange exchange) throws IOException {
        Path html = dataDir.resolve("ad/html");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(html)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry(html.relativize(file).toString()));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private void adFile(HttpExchange exchange) throws IOException {
        Path html = dataDir.resolve("ad/html");
        Path file = safeResolve(html, exchange.getRequestURI().getPath().substring("/ad/".length()));
        if (file == null || !Files.isRegularFile(file)) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, StandInServer.contentType(file.toString()), Files.readAllBytes(file));
    }

    // ---- update info: update-info.json ----

    /** The update info messages, as the app's InfoMessageResponse reads them. */
    private void updateInfo(HttpExchange exchange) throws IOException {
        Properties info = ShelfData.readProperties(dataDir.resolve("update-info.properties"));
        JsonObject configuration = new JsonObject();
        JsonArray messages = new JsonArray();
        for (String key : new TreeSet<>(info.stringPropertyNames())) {
            if (key.startsWith("configuration.")) {
                configuration.addProperty(key.substring("configuration.".length()), info.getProperty(key));
            } else if (key.startsWith("message.") && key.endsWith(".id")) {
                String prefix = key.substring(0, key.length() - "id".length());
                JsonObject message = new JsonObject();
                message.addProperty("id", info.getProperty(key));
                message.addProperty("text", info.getProperty(prefix + "text"));
                messages.add(message);
            }
        }
        JsonObject response = new JsonObject();
        if (configuration.size() > 0) {
            response.add("configuration", configuration);
        }
        response.add("messages", messages);
        send(exchange, 200, JSON, response.toString());
    }

    // ---- feedback: sendappfeedback.do (BKBO) and feedback.php (shelf manager) ----

    /** Accepts the feedback (form field feedback: the JSON from FeedbackDataBuilder), keeps and prints it. */
    private void feedback(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain; charset=utf-8", "POST only");
            return;
        }
        String feedback = params(exchange).get("feedback");
        JsonObject json;
        try {
            json = JsonParser.parseString(feedback == null ? "" : feedback).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain; charset=utf-8", "feedback is not a JSON object");
            return;
        }
        if (!json.has("feedback_message")) {
            send(exchange, 400, "text/plain; charset=utf-8", "feedback_message missing");
            return;
        }
        FEEDBACK.add(json.toString());
        System.out.println("stand-in server: feedback #" + FEEDBACK.size() + ": " + json);
        send(exchange, 200, "text/plain; charset=utf-8", "OK");
    }

    // ---- example edition: example.do ----

    /** The example edition (the edition with example=true) as a plist with cat_url and search_url. */
    private void example(HttpExchange exchange) throws IOException {
        String base = baseUrl(exchange);
        for (ShelfData.Edition edition : ShelfData.load(dataDir).editions) {
            if ("true".equals(edition.get("example")) && edition.isCatalog()) {
                send(exchange, 200, PLIST, plist(new String[][] {
                        {"cat_url", base + "/catalogs/" + edition.id + "/getappcatalogdata.do?path="}, // a BKBO catalog address
                        {"search_url", base + "/catalogs/" + edition.id + "/search.do?query="},
                        {"name", edition.get("name")}}));
                return;
            }
        }
        notFound(exchange);
    }

    // ---- image gallery: /gallery/<id>/ and /gallery/<id>/<n>.png ----

    /** A gallery element's images as the JSON list the app's ImagegalleryService reads, and the images themselves. */
    private void gallery(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring("/gallery/".length());
        ShelfData data = ShelfData.load(dataDir);
        if (rest.endsWith("/")) {
            ShelfData.Edition edition = data.edition(rest.substring(0, rest.length() - 1));
            if (edition == null || edition.isCatalog()) {
                notFound(exchange);
                return;
            }
            JsonArray list = new JsonArray();
            for (Path image : galleryImages(edition)) {
                String number = image.getFileName().toString().replaceAll("\\.\\w+$", "");
                JsonObject element = new JsonObject();
                element.addProperty("id", parseInt(number, list.size() + 1));
                element.addProperty("title", edition.get("image." + number + ".title"));
                element.addProperty("description", edition.get("image." + number + ".description"));
                element.addProperty("image", baseUrl(exchange) + "/gallery/" + edition.id + "/" + image.getFileName());
                list.add(element);
            }
            send(exchange, 200, JSON, list.toString());
            return;
        }
        int slash = rest.indexOf('/');
        ShelfData.Edition edition = slash < 0 ? null : data.edition(rest.substring(0, slash));
        Path file = edition == null ? null : safeResolve(edition.dir.resolve("images"), rest.substring(slash + 1));
        if (file == null || !Files.isRegularFile(file)) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, StandInServer.contentType(file.toString()), Files.readAllBytes(file));
    }

    /** The document of a PDF, video or office element: /files/<id>/<file>, the file named by its property file. */
    private void file(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring("/files/".length());
        int slash = rest.indexOf('/');
        ShelfData.Edition edition = slash < 0 ? null : ShelfData.load(dataDir).edition(rest.substring(0, slash));
        if (edition == null || !rest.substring(slash + 1).equals(edition.get("file"))) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, StandInServer.contentType(rest), Files.readAllBytes(edition.dir.resolve(edition.get("file"))));
    }

    private static List<Path> galleryImages(ShelfData.Edition edition) throws IOException {
        List<Path> images = new ArrayList<>();
        Path dir = edition.dir.resolve("images");
        if (Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                files.filter(f -> f.toString().endsWith(".png")).sorted().forEach(images::add);
            }
        }
        return images;
    }

    // ---- small helpers ----

    private static String plist(String[][] entries) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<plist version=\"1.0\">\n<dict>\n");
        for (String[] entry : entries) {
            xml.append("  <key>").append(xmlEscape(entry[0])).append("</key>\n  <string>").append(xmlEscape(entry[1]))
                    .append("</string>\n");
        }
        return xml.append("</dict>\n</plist>\n").toString();
    }

    private static String httpDate(long millis) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC));
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
