// Stand-in for the publisher's server, shelf side: reads the shelves, groups and editions from the data folder
// (shelves.properties, editions/<id>/edition.properties, the page images and page texts). Read on every request,
// so edits to the data show at the next request.
package server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

final class ShelfData {

    /** The date format of the shelf XML (valid_from, valid_to), as the app's DomainToRealmMapper parses it. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm Z");
    private static final Pattern PAGE_FILE = Pattern.compile("bk_(\\d+)\\.\\w+");

    static final class Group {
        String id;
        int shelf;
        String name;
        String order;
        String headline;
        String text;
    }

    static final class Edition {
        String id;
        Path dir;
        Properties props;

        String get(String key) {
            return props.getProperty(key);
        }

        int shelf() {
            return Integer.parseInt(props.getProperty("shelf", "1").trim());
        }

        String group() {
            String group = props.getProperty("group", "").trim();
            return group.isEmpty() ? null : group;
        }

        String type() {
            return props.getProperty("type", "catalog").trim();
        }

        boolean isCatalog() {
            return "catalog".equalsIgnoreCase(type());
        }

        ZonedDateTime date() {
            return ZonedDateTime.parse(props.getProperty("date").trim(), DATE);
        }

        /** The product to buy, or null for a free edition. */
        String product() {
            String product = props.getProperty("product", "").trim();
            return product.isEmpty() ? null : product;
        }

        Path catalogDir() {
            return dir.resolve("catalog");
        }

        /** The page ids of the catalog, from its normal-size page images (bk_<id>.png), in order. */
        List<Integer> pages() throws IOException {
            List<Integer> pages = new ArrayList<>();
            Path images = catalogDir().resolve("normal");
            if (Files.isDirectory(images)) {
                try (Stream<Path> files = Files.list(images)) {
                    files.forEach(f -> {
                        Matcher m = PAGE_FILE.matcher(f.getFileName().toString());
                        if (m.matches()) {
                            pages.add(Integer.parseInt(m.group(1)));
                        }
                    });
                }
            }
            pages.sort(Comparator.naturalOrder());
            return pages;
        }

        /** The text of each page (text/<page>.txt), by page id. */
        Map<Integer, String> pageTexts() throws IOException {
            Map<Integer, String> texts = new TreeMap<>();
            for (int page : pages()) {
                Path file = dir.resolve("text/" + page + ".txt");
                if (Files.isRegularFile(file)) {
                    texts.put(page, Files.readString(file, StandardCharsets.UTF_8).trim());
                }
            }
            return texts;
        }

        /** The newest modification time of the edition's files, for Last-Modified. */
        long lastModified() throws IOException {
            try (Stream<Path> files = Files.walk(dir)) {
                return files.mapToLong(f -> f.toFile().lastModified()).max().orElse(0L);
            }
        }
    }

    final Properties shelves;
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Edition> editions = new ArrayList<>();

    private ShelfData(Properties shelves) {
        this.shelves = shelves;
    }

    static ShelfData load(Path dataDir) throws IOException {
        ShelfData data = new ShelfData(readProperties(dataDir.resolve("shelves.properties")));
        for (String key : data.shelves.stringPropertyNames()) {
            if (key.startsWith("group.") && key.endsWith(".shelf")) {
                String id = key.substring("group.".length(), key.length() - ".shelf".length());
                Group group = new Group();
                group.id = id;
                group.shelf = Integer.parseInt(data.shelves.getProperty(key).trim());
                group.name = data.shelves.getProperty("group." + id + ".name", id);
                group.order = data.shelves.getProperty("group." + id + ".order", "1");
                group.headline = data.shelves.getProperty("group." + id + ".headline");
                group.text = data.shelves.getProperty("group." + id + ".text");
                data.groups.put(id, group);
            }
        }
        Path editionsDir = dataDir.resolve("editions");
        if (Files.isDirectory(editionsDir)) {
            try (Stream<Path> dirs = Files.list(editionsDir)) {
                for (Path dir : (Iterable<Path>) dirs.sorted()::iterator) {
                    Path file = dir.resolve("edition.properties");
                    if (Files.isRegularFile(file)) {
                        Edition edition = new Edition();
                        edition.id = dir.getFileName().toString();
                        edition.dir = dir;
                        edition.props = readProperties(file);
                        data.editions.add(edition);
                    }
                }
            }
        }
        // newest first, as a kiosk shows them
        data.editions.sort(Comparator.comparing(Edition::date).reversed());
        return data;
    }

    static Properties readProperties(Path file) throws IOException {
        Properties props = new Properties();
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                props.load(reader);
            }
        }
        return props;
    }

    Edition edition(String id) {
        for (Edition edition : editions) {
            if (edition.id.equals(id)) {
                return edition;
            }
        }
        return null;
    }

    String shelfName(int shelf) {
        return shelves.getProperty("shelf." + shelf + ".name");
    }

    List<Edition> editionsOfShelf(int shelf) {
        List<Edition> result = new ArrayList<>();
        for (Edition edition : editions) {
            if (edition.shelf() == shelf) {
                result.add(edition);
            }
        }
        return result;
    }
}
