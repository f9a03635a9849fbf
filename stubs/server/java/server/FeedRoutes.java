/*
 * Stand-in for the publisher's server: the newsfeed part. Builds, at request time, an RSS 2.0 and an Atom feed of
 * each feed in data/feeds/feeds.properties from the articles in data/feeds/articles (<id>.properties holding an
 * article's title, date, author, categories, teaser and images, <id>.html its body), in the form the app's
 * RssFeedParser and Atom model (simple-xml) read; also each article as a web page (the item's link, which the app
 * opens in its WebView) and the images.
 *
 * Articles marked subscribers_only are in a feed only when the request carries a valid OAuth access token
 * (?access_token=, issued by AccountRoutes), as the app appends it to feed URLs after an OAuth login.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class FeedRoutes {

    private static final DateTimeFormatter RFC_822 =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).withZone(ZoneOffset.UTC);
    private static final Pattern RELATIVE_URL = Pattern.compile("(src|href)=\"(?![a-zA-Z][a-zA-Z0-9+.-]*:|#|/)([^\"]+)\"");
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]+");

    private final HttpServer http;
    private final Path feedsDir;

    private record Image(String file, String caption, String copyright) {
    }

    private record Article(String id, String feed, String title, Instant date, Instant updated, String author,
                           List<String> categories, String summary, List<Image> images, boolean subscribersOnly, String body) {
    }

    private FeedRoutes(HttpServer http, Path dataDir) {
        this.http = http;
        this.feedsDir = dataDir.resolve("feeds");
    }

    public static void register(HttpServer http, Path dataDir) {
        FeedRoutes routes = new FeedRoutes(http, dataDir);
        http.createContext("/feeds/", routes::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = exchange.getRequestURI().getPath().substring("/feeds/".length());
            String token = query(exchange).get("access_token");
            boolean subscriber = AccountRoutes.accessTokenOwner(http, token) != null;

            if (path.startsWith("images/")) {
                image(exchange, path.substring("images/".length()));
            } else if (path.startsWith("articles/") && path.endsWith(".html")) {
                articlePage(exchange, name(path, "articles/", ".html"), subscriber ? token : null);
            } else if (path.endsWith(".rss")) {
                rss(exchange, name(path, "", ".rss"), subscriber ? token : null);
            } else if (path.endsWith(".atom")) {
                atom(exchange, name(path, "", ".atom"), subscriber ? token : null);
            } else if (path.endsWith(".html")) {
                feedPage(exchange, name(path, "", ".html"), subscriber ? token : null);
            } else {
                notFound(exchange);
            }
        } catch (RuntimeException | IOException e) {
            if (exchange.getResponseCode() == -1) {
                send(exchange, 500, "text/plain", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    // ---- RSS 2.0 ----

    /**
     * The feed as RSS 2.0: newest article first; each item with guid, link, teaser, dc:creator, categories, pubDate,
     * the first image as enclosure, all images in the images module (written without whitespace between its
     * elements, as the app's parser needs) and the body as content:encoded.
     */
    private void rss(HttpExchange exchange, String feedId, String token) throws IOException {
        Properties feed = feed(feedId);
        if (feed == null) {
            notFound(exchange);
            return;
        }
        String base = base(exchange);
        List<Article> articles = articles(feedId, token != null);
        String self = base + "/feeds/" + feedId + ".rss";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:atom10=\"http://www.w3.org/2005/Atom\">\n")
                .append("<channel>\n")
                .append("  <title>").append(xml(feed.getProperty("title"))).append("</title>\n")
                .append("  <link>").append(xml(withToken(base + "/feeds/" + feedId + ".html", token))).append("</link>\n")
                .append("  <atom10:link rel=\"self\" type=\"application/rss+xml\" href=\"").append(xml(self)).append("\"/>\n")
                .append("  <description>").append(xml(feed.getProperty("description", ""))).append("</description>\n")
                .append("  <language>").append(xml(feed.getProperty("language", "de"))).append("</language>\n")
                .append("  <copyright>").append(xml(feed.getProperty("rights", ""))).append("</copyright>\n");
        if (!articles.isEmpty()) {
            String newest = RFC_822.format(articles.get(0).updated());
            xml.append("  <pubDate>").append(newest).append("</pubDate>\n")
                    .append("  <lastBuildDate>").append(newest).append("</lastBuildDate>\n");
        }
        xml.append("  <generator>Der Winzer stand-in server</generator>\n")
                .append("  <ttl>").append(xml(feed.getProperty("ttl", "60"))).append("</ttl>\n");
        if (feed.getProperty("icon") != null) {
            xml.append("  <image><url>").append(xml(base + "/feeds/" + feed.getProperty("icon"))).append("</url><title>")
                    .append(xml(feed.getProperty("title"))).append("</title><link>")
                    .append(xml(base + "/feeds/" + feedId + ".html")).append("</link></image>\n");
        }
        for (Article article : articles) {
            xml.append("  <item>\n")
                    .append("    <title>").append(xml(article.title())).append("</title>\n")
                    .append("    <link>").append(xml(articleUrl(base, article, token))).append("</link>\n")
                    .append("    <guid isPermaLink=\"false\">urn:derwinzer:article:").append(article.id()).append("</guid>\n")
                    .append("    <description>").append(xml(article.summary())).append("</description>\n");
            if (!article.author().isEmpty()) {
                xml.append("    <dc:creator>").append(xml(article.author())).append("</dc:creator>\n");
            }
            for (String category : article.categories()) {
                xml.append("    <category>").append(xml(category)).append("</category>\n");
            }
            xml.append("    <pubDate>").append(RFC_822.format(article.date())).append("</pubDate>\n");
            if (!article.images().isEmpty()) {
                Image first = article.images().get(0);
                xml.append("    <enclosure url=\"").append(xml(imageUrl(base, first))).append("\" length=\"")
                        .append(Files.size(feedsDir.resolve(first.file()))).append("\" type=\"").append(mimeType(first.file()))
                        .append("\"/>\n    <images>");
                for (Image image : article.images()) {
                    xml.append("<image><image-link>").append(xml(imageUrl(base, image))).append("</image-link>")
                            .append("<image-caption>").append(xml(image.caption())).append("</image-caption>")
                            .append("<image-copyright>").append(xml(image.copyright())).append("</image-copyright></image>");
                }
                xml.append("</images>\n");
            }
            xml.append("    <content:encoded>").append(xml(absolute(base, article.body()))).append("</content:encoded>\n")
                    .append("  </item>\n");
        }
        xml.append("</channel>\n</rss>\n");
        send(exchange, 200, "application/rss+xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- Atom ----

    /**
     * The feed as Atom: the feed's id is the URL it was requested with (the app matches it against the datasource
     * identifier of its feedconfig.json, with or without the access token); entries newest first, with the article
     * page as alternate link, the images as enclosure links, teaser as summary and body as content (both html).
     */
    private void atom(HttpExchange exchange, String feedId, String token) throws IOException {
        Properties feed = feed(feedId);
        if (feed == null) {
            notFound(exchange);
            return;
        }
        String base = base(exchange);
        String requested = base + exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() != null ? "?" + exchange.getRequestURI().getRawQuery() : "");
        List<Article> articles = articles(feedId, token != null);
        Instant updated = articles.stream().map(Article::updated).max(Comparator.naturalOrder()).orElse(Instant.EPOCH);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<feed xmlns=\"http://www.w3.org/2005/Atom\" xml:lang=\"").append(xml(feed.getProperty("language", "de")))
                .append("\">\n")
                .append("  <id>").append(xml(requested)).append("</id>\n")
                .append("  <title type=\"text\">").append(xml(feed.getProperty("title"))).append("</title>\n")
                .append("  <subtitle>").append(xml(feed.getProperty("description", ""))).append("</subtitle>\n")
                .append("  <updated>").append(updated).append("</updated>\n")
                .append("  <link rel=\"self\" type=\"application/atom+xml\" href=\"").append(xml(requested)).append("\"/>\n")
                .append("  <link rel=\"alternate\" type=\"text/html\" href=\"")
                .append(xml(withToken(base + "/feeds/" + feedId + ".html", token))).append("\"/>\n");
        if (feed.getProperty("author") != null) {
            xml.append("  <author><name>").append(xml(feed.getProperty("author"))).append("</name></author>\n");
        }
        if (feed.getProperty("icon") != null) {
            xml.append("  <icon>").append(xml(base + "/feeds/" + feed.getProperty("icon"))).append("</icon>\n");
        }
        if (feed.getProperty("rights") != null) {
            xml.append("  <rights type=\"text\">").append(xml(feed.getProperty("rights"))).append("</rights>\n");
        }
        xml.append("  <generator uri=\"").append(xml(base + "/feeds/")).append("\" version=\"1\">Der Winzer stand-in server</generator>\n");
        for (Article article : articles) {
            xml.append("  <entry>\n")
                    .append("    <id>urn:derwinzer:article:").append(article.id()).append("</id>\n")
                    .append("    <title type=\"text\">").append(xml(article.title())).append("</title>\n")
                    .append("    <updated>").append(article.updated()).append("</updated>\n")
                    .append("    <published>").append(article.date()).append("</published>\n");
            if (!article.author().isEmpty()) {
                xml.append("    <author><name>").append(xml(article.author())).append("</name></author>\n");
            }
            xml.append("    <link rel=\"alternate\" type=\"text/html\" href=\"").append(xml(articleUrl(base, article, token)))
                    .append("\"/>\n");
            for (Image image : article.images()) {
                xml.append("    <link rel=\"enclosure\" type=\"").append(mimeType(image.file())).append("\" href=\"")
                        .append(xml(imageUrl(base, image))).append("\" length=\"").append(Files.size(feedsDir.resolve(image.file())))
                        .append("\"/>\n");
            }
            for (String category : article.categories()) {
                xml.append("    <category term=\"").append(xml(category)).append("\" label=\"").append(xml(category)).append("\"/>\n");
            }
            xml.append("    <summary type=\"html\">").append(xml(article.summary().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))).append("</summary>\n")
                    .append("    <content type=\"html\">").append(xml(absolute(base, article.body()))).append("</content>\n")
                    .append("  </entry>\n");
        }
        xml.append("</feed>\n");
        send(exchange, 200, "application/atom+xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- web pages and images ----

    /** An article as web page (what the app's WebView article view and "open in browser" load). */
    private void articlePage(HttpExchange exchange, String articleId, String token) throws IOException {
        Article article = article(articleId);
        if (article == null || feed(article.feed()) == null) {
            notFound(exchange);
            return;
        }
        String base = base(exchange);
        boolean locked = article.subscribersOnly() && token == null;
        StringBuilder html = page(article.title())
                .append("<article>\n<h1>").append(xml(article.title())).append("</h1>\n<p class=\"meta\">")
                .append(xml(DateTimeFormatter.ofPattern("d. MMMM yyyy", Locale.GERMAN).withZone(ZoneOffset.UTC).format(article.date())));
        if (!article.author().isEmpty()) {
            html.append(" &#183; ").append(xml(article.author()));
        }
        html.append("</p>\n<p class=\"teaser\"><strong>").append(xml(article.summary())).append("</strong></p>\n");
        if (locked) {
            html.append("<p class=\"locked\">Dieser Artikel ist Abonnentinnen und Abonnenten vorbehalten. Bitte melden Sie sich an.</p>\n");
        } else {
            for (Image image : article.images()) {
                html.append("<figure><img src=\"").append(xml(imageUrl(base, image))).append("\" alt=\"").append(xml(image.caption()))
                        .append("\"/><figcaption>").append(xml(image.caption()))
                        .append(image.copyright().isEmpty() ? "" : " &#8211; " + xml(image.copyright())).append("</figcaption></figure>\n");
            }
            html.append(absolute(base, article.body())).append("\n");
        }
        html.append("</article>\n</body>\n</html>\n");
        send(exchange, locked ? 403 : 200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A feed's web page: its articles, newest first (the channel link of the feeds). */
    private void feedPage(HttpExchange exchange, String feedId, String token) throws IOException {
        Properties feed = feed(feedId);
        if (feed == null) {
            notFound(exchange);
            return;
        }
        String base = base(exchange);
        StringBuilder html = page(feed.getProperty("title"))
                .append("<h1>").append(xml(feed.getProperty("title"))).append("</h1>\n<p>")
                .append(xml(feed.getProperty("description", ""))).append("</p>\n<ul>\n");
        for (Article article : articles(feedId, token != null)) {
            html.append("<li><a href=\"").append(xml(articleUrl(base, article, token))).append("\">").append(xml(article.title()))
                    .append("</a> <small>").append(article.date().toString(), 0, 10).append("</small></li>\n");
        }
        html.append("</ul>\n</body>\n</html>\n");
        send(exchange, 200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange, String name) throws IOException {
        Path file = feedsDir.resolve("images").resolve(name).normalize();
        if (!file.startsWith(feedsDir.resolve("images")) || !Files.isRegularFile(file)) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, mimeType(name), Files.readAllBytes(file));
    }

    private static StringBuilder page(String title) {
        return new StringBuilder("<!DOCTYPE html>\n<html lang=\"de\">\n<head>\n<meta charset=\"UTF-8\"/>\n")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>\n<title>").append(xml(title))
                .append("</title>\n<style>body{font-family:sans-serif;margin:1em;line-height:1.5}img,iframe{max-width:100%}")
                .append(".meta{color:#777}figure{margin:1em 0}figcaption{font-size:.85em;color:#555}</style>\n</head>\n<body>\n");
    }

    // ---- data ----

    /** feed.<id>.* of feeds.properties, without the prefix, or null when there is no such feed. */
    private Properties feed(String feedId) throws IOException {
        if (feedId == null) {
            return null;
        }
        Properties all = load(feedsDir.resolve("feeds.properties"));
        if (all.getProperty("feed." + feedId + ".title") == null) {
            return null;
        }
        Properties feed = new Properties();
        String prefix = "feed." + feedId + ".";
        for (String key : all.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                feed.setProperty(key.substring(prefix.length()), all.getProperty(key).trim());
            }
        }
        return feed;
    }

    /** The feed's articles, newest first; subscribers-only articles only for a subscriber. */
    private List<Article> articles(String feedId, boolean subscriber) throws IOException {
        List<Article> articles = new ArrayList<>();
        try (Stream<Path> files = Files.list(feedsDir.resolve("articles"))) {
            for (Path file : files.filter(f -> f.getFileName().toString().endsWith(".properties")).toList()) {
                Article article = article(name(file.getFileName().toString(), "", ".properties"));
                if (article != null && article.feed().equals(feedId) && (subscriber || !article.subscribersOnly())) {
                    articles.add(article);
                }
            }
        }
        articles.sort(Comparator.comparing(Article::date).reversed().thenComparing(Article::id));
        return articles;
    }

    private Article article(String articleId) throws IOException {
        if (articleId == null) {
            return null;
        }
        Path meta = feedsDir.resolve("articles").resolve(articleId + ".properties");
        if (!Files.isRegularFile(meta)) {
            return null;
        }
        Properties p = load(meta);
        List<Image> images = new ArrayList<>();
        for (int i = 1; p.getProperty("image." + i + ".file") != null; i++) {
            images.add(new Image(p.getProperty("image." + i + ".file").trim(), p.getProperty("image." + i + ".caption", "").trim(),
                    p.getProperty("image." + i + ".copyright", "").trim()));
        }
        List<String> categories = Stream.of(p.getProperty("categories", "").split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).toList();
        Instant date = Instant.parse(p.getProperty("date").trim());
        Instant updated = p.getProperty("updated") != null ? Instant.parse(p.getProperty("updated").trim()) : date;
        Path body = feedsDir.resolve("articles").resolve(articleId + ".html");
        return new Article(articleId, p.getProperty("feed", "").trim(), p.getProperty("title", "").trim(), date, updated,
                p.getProperty("author", "").trim(), categories, p.getProperty("summary", "").trim(), images,
                Boolean.parseBoolean(p.getProperty("subscribers_only", "false").trim()),
                Files.isRegularFile(body) ? Files.readString(body, StandardCharsets.UTF_8).trim() : "");
    }

    // ---- helpers ----

    /** The server's address as the client used it (its Host header). */
    private String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null && !host.isEmpty() ? host : "localhost:" + http.getAddress().getPort());
    }

    private static String articleUrl(String base, Article article, String token) {
        return withToken(base + "/feeds/articles/" + article.id() + ".html", token);
    }

    private static String imageUrl(String base, Image image) {
        return base + "/feeds/" + image.file();
    }

    private static String withToken(String url, String token) {
        return token == null ? url : url + "?access_token=" + URLEncoder.encode(token, StandardCharsets.UTF_8);
    }

    /** The body with its relative src / href attributes made absolute against the feeds' folder. */
    private static String absolute(String base, String body) {
        Matcher matcher = RELATIVE_URL.matcher(body);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(out, Matcher.quoteReplacement(matcher.group(1) + "=\"" + base + "/feeds/" + matcher.group(2) + "\""));
        }
        return matcher.appendTail(out).toString();
    }

    /** The name between prefix and suffix, or null when it is not a plain name (letters, digits, - and _). */
    private static String name(String path, String prefix, String suffix) {
        String name = path.substring(prefix.length(), path.length() - suffix.length());
        return NAME.matcher(name).matches() ? name : null;
    }

    private static String mimeType(String file) {
        String lower = file.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static Properties load(Path file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private static String xml(String s) {
        return (s == null ? "" : s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
