// Stands for the recipes server's data store: the dishes (with their materials and steps), filter
// dishes and dish infos it serves, each with the time it last changed and removed ones marked,
// read from a catalogue JSON file. See RecipesServer for the file's shape.
package recipesserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class Catalogue {

    /** The app's sync time: it sends it back as lastSync and keeps LastDate as it comes. */
    static final DateTimeFormatter SYNC_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS");

    /** A dish's modified date (DishZip.L), read by the app's GsonHelper as ISO-8601. */
    static final DateTimeFormatter DISH_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private static final DateTimeFormatter READ_TIME = new DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd HH:mm:ss")
            .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
            .toFormatter();

    static final int REMOVED = 3;
    static final int CHANGED = 1;

    /** One dish, filter dish or dish info: its fields as the app names them, its change time. */
    static class Entry {
        final JsonObject fields;
        LocalDateTime changed;
        final boolean removed;

        Entry(JsonObject fields, LocalDateTime changed, boolean removed) {
            this.fields = fields;
            this.changed = changed;
            this.removed = removed;
        }

        String get(String name) {
            JsonElement e = fields.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    final List<Entry> dishes = new ArrayList<>();
    final List<Entry> filterDishes = new ArrayList<>();
    final List<Entry> dishInfos = new ArrayList<>();

    static Catalogue load(File file) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Catalogue catalogue = new Catalogue();
        read(root, "dishes", catalogue.dishes);
        read(root, "filterDishes", catalogue.filterDishes);
        read(root, "dishInfos", catalogue.dishInfos);
        return catalogue;
    }

    private static void read(JsonObject root, String key, List<Entry> into) throws IOException {
        JsonArray array = root.getAsJsonArray(key);
        if (array == null) {
            return;
        }
        for (JsonElement element : array) {
            JsonObject fields = element.getAsJsonObject().deepCopy();
            JsonElement changed = fields.remove("Changed");
            JsonElement removed = fields.remove("Removed");
            LocalDateTime time = changed == null ? null : parseTime(changed.getAsString());
            if (time == null) {
                throw new IOException(key + ": an entry has no valid \"Changed\" time: " + element);
            }
            into.add(new Entry(fields, time, removed != null && removed.getAsBoolean()));
        }
    }

    /** Reads "yyyy-MM-dd HH:mm:ss[.fraction]" (a 'T' may stand for the space); null when it is none. */
    static LocalDateTime parseTime(String text) {
        if (text == null) {
            return null;
        }
        try {
            return LocalDateTime.parse(text.trim().replace('T', ' '), READ_TIME).truncatedTo(ChronoUnit.MICROS);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String formatTime(LocalDateTime time) {
        return SYNC_TIME.format(time);
    }

    static List<Entry> changedAfter(List<Entry> items, LocalDateTime after) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : items) {
            if (entry.changed.isAfter(after)) {
                result.add(entry);
            }
        }
        return result;
    }

    /** The newest change among the lists, or the given time when they hold none. */
    @SafeVarargs
    static LocalDateTime newest(LocalDateTime from, List<Entry>... lists) {
        LocalDateTime newest = from;
        for (List<Entry> list : lists) {
            for (Entry entry : list) {
                if (entry.changed.isAfter(newest)) {
                    newest = entry.changed;
                }
            }
        }
        return newest;
    }

    /** A dish under the one-letter keys of the download (DishZip); materials and steps as JSON text. */
    static JsonObject dishZip(Entry dish) {
        JsonObject zip = new JsonObject();
        zip.add("A", dish.fields.get("DishID"));
        zip.add("B", asText(dish.fields.get("Intro")));
        zip.add("C", dish.fields.get("Name"));
        zip.add("D", dish.fields.get("Description"));
        zip.add("E", dish.fields.get("Thumbnail"));
        zip.add("F", dish.fields.get("Time"));
        zip.add("G", dish.fields.get("Level"));
        zip.add("H", asText(dish.fields.get("Material")));
        zip.add("J", asText(dish.fields.get("Steps")));
        zip.add("K", dish.fields.get("FilterIDs"));
        LocalDateTime modified = dish.get("ModifiedDate") != null ? parseTime(dish.get("ModifiedDate")) : dish.changed;
        zip.addProperty("L", DISH_DATE.format(modified != null ? modified : dish.changed));
        zip.addProperty("Z", dish.removed ? REMOVED : CHANGED);
        return zip;
    }

    /** A filter dish or dish info with the fields the app stores, and its EditMode. */
    static JsonObject wire(Entry entry) {
        JsonObject object = entry.fields.deepCopy();
        object.addProperty("EditMode", entry.removed ? REMOVED : CHANGED);
        return object;
    }

    private static JsonElement asText(JsonElement element) {
        if (element == null || element.isJsonNull() || element.isJsonPrimitive()) {
            return element;
        }
        return new JsonPrimitive(new Gson().toJson(element));
    }

    /**
     * Adds one view to the dish's type-0 info (making it when the dish has none yet) and marks it
     * changed now. Returns the info, or null when the catalogue holds no such dish.
     */
    Entry addView(String dishId) {
        LocalDateTime now = nextChangeTime();
        Entry info = find(dishInfos, dishId, 0);
        if (info == null) {
            Entry dish = null;
            for (Entry d : dishes) {
                if (!d.removed && d.get("DishID").equalsIgnoreCase(dishId)) {
                    dish = d;
                }
            }
            if (dish == null) {
                return null;
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("DishInfoID", UUID.randomUUID().toString());
            fields.addProperty("DishID", dish.get("DishID"));
            fields.addProperty("Type", 0);
            fields.addProperty("Value", "0");
            info = new Entry(fields, now, false);
            dishInfos.add(info);
        }
        int views;
        try {
            views = Integer.parseInt(info.get("Value").trim());
        } catch (Exception e) {
            views = 0;
        }
        info.fields.addProperty("Value", String.valueOf(views + 1));
        info.changed = now;
        return info;
    }

    Entry find(List<Entry> infos, String dishId, int type) {
        for (Entry info : infos) {
            if (!info.removed && info.get("DishID") != null && info.get("DishID").equalsIgnoreCase(dishId)
                    && info.fields.get("Type") != null && info.fields.get("Type").getAsInt() == type) {
                return info;
            }
        }
        return null;
    }

    /** Now, kept later than every change already held so that each change sorts after the last. */
    private LocalDateTime nextChangeTime() {
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MICROS);
        LocalDateTime newest = newest(now.minusYears(1000), dishes, filterDishes, dishInfos);
        return now.isAfter(newest) ? now : newest.plus(1, ChronoUnit.MICROS);
    }
}
