/*
 * Builds the JSON that the tests' server replacement serves, and writes it to a folder together
 * with the ads config and placeholder pictures. build assembles each dish through dish, materials,
 * step and row, which append into that dish's Material and Steps arrays. It then adds the filters
 * and view counts, keyed by generated ids. The server is given the written files, not the tree, so
 * write must run again after any edit.
 */
package com.tormerel.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The catalogue that the tests serve through the server replacement, written by the tests: four
 * dishes (Bò kho with an intro, an IMAGE row, an IMAGES row and timed rows), one removed dish, ten
 * filters (meal 0x, category 1x, cuisine 2x) and view counts (Phở 342, Bò kho 128, Gỏi 96, Canh 57);
 * the app manager's ads config; a picture for each image the dishes name.
 */
public final class TestCatalogue {
    /**
     * The dish ids differ only in their last digit, 1 to 4, and the view-count loop relies on
     * that.
     */
    public static final String BO_KHO = "5b1f7c2e-3d4a-4e61-9a0b-0c1d2e3f4a01";
    public static final String PHO = "5b1f7c2e-3d4a-4e61-9a0b-0c1d2e3f4a02";
    public static final String CANH = "5b1f7c2e-3d4a-4e61-9a0b-0c1d2e3f4a03";
    public static final String GOI = "5b1f7c2e-3d4a-4e61-9a0b-0c1d2e3f4a04";
    /**
     * Thirty-four characters that a filter's two-digit code completes to a 36-character id ending
     * in that code.
     */
    private static final String FILTER = "7a2c0d10-0000-4000-8000-0000000000";
    /**
     * Each entry is a two-digit code, a space, then the name; the code's first digit is the filter
     * type, so "12 Món canh" is type 1 with an id ending in 12.
     */
    private static final String[] FILTERS = {"01 Bữa sáng", "02 Bữa tối", "03 Đãi tiệc", "11 Món kho", "12 Món canh",
            "13 Món nước", "14 Món cuốn", "21 Miền Bắc", "22 Miền Trung", "23 Miền Nam"};

    private TestCatalogue() {
    }

    /** The catalogue as the server replacement reads it: {"dishes", "filterDishes", "dishInfos"}. */
    public static JsonObject build() {
        // dish appends each dish to this array when it is created, so the served order is Bò kho,
        // Phở, Canh, Gỏi, then the removed dish.
        JsonArray dishes = new JsonArray();
        JsonObject bokho = dish(dishes, BO_KHO, "Bò kho nước cốt dừa", 7200, 2, "02;11;23", "2019-03-01 08:00:00",
                "Bò kho nước cốt dừa thơm lừng mùi sả, quế, hồi, thịt bò mềm thấm gia vị, nước kho sánh béo vị dừa. Ăn kèm bánh mì hoặc bún đều ngon.");
        // Five fields per material; the last one has quantity 0 and carries its amount only in the
        // note.
        materials(bokho,
                "Thịt bò nạm", 800, "Gr", 1, "",
                "Nước cốt dừa", 400, "Ml", 1, "",
                "Cà rốt", 2, "Củ", 1, "",
                "Sả", 3, "Cây", 0, "",
                "Hoa hồi", 2, "Cái", 0, "",
                "Quế", 1, "Thanh", 0, "",
                "Tỏi băm", 1, "Muỗng canh", 0, "",
                "Bột ngũ vị hương", 1, "Muỗng cà phê", 0, "",
                "Nước mắm", 2, "Muỗng canh", 0, "",
                "Muối, đường, tiêu", 0, "Muỗng cà phê", 0, "vừa ăn");
        // The type 1 row carries one picture under Url; it names step1.png, which write creates
        // for every dish.
        step(bokho, "Sơ chế thịt bò",
                row(0, "Thịt bò rửa sạch, cắt miếng vuông khoảng 3 cm, để ráo."),
                row(1, "Thịt bò sau khi cắt miếng.", "Url", "step1.png"));
        // The type 5 description holds HTML tags, and the timed row carries 1800 seconds.
        step(bokho, "Ướp thịt",
                row(5, "<p>Ướp thịt bò với <b>tỏi băm</b>, sả đập dập, ngũ vị hương, 2 muỗng canh nước mắm và 1 muỗng cà phê đường.</p><p><i>Để thịt ngấm gia vị ít nhất 30 phút.</i></p>"),
                row(0, "Để thịt ngấm gia vị.", 1800));
        // The Urls row joins two pictures with "()" into one string; both are among the four files
        // that write creates.
        step(bokho, "Xào và kho thịt",
                row(0, "Phi thơm tỏi, cho thịt bò vào xào săn, thêm hoa hồi và quế."),
                row(6, "Xào thịt cho săn lại rồi đổ nước ngập thịt.", "Urls", "step3a.png()step3b.png"),
                row(0, "Hầm lửa nhỏ cho thịt mềm.", 3600));
        step(bokho, "Thêm cà rốt và nước cốt dừa",
                row(0, "Cho cà rốt cắt khúc vào nấu thêm 15 phút.", 900),
                row(2, "Đổ nước cốt dừa, nêm lại vừa ăn rồi tắt bếp."),
                row(5, "<p>Múc ra tô, ăn nóng với <b>bánh mì</b> hoặc bún.</p>"));
        // Phở has a single timed row of 7200 seconds and no step pictures.
        JsonObject pho = dish(dishes, PHO, "Phở bò Hà Nội", 10800, 3, "01;13;21", "2019-03-05 09:30:00",
                "Nước dùng trong, ngọt thanh từ xương bò, thơm mùi quế hồi, bánh phở mềm và thịt bò tái.");
        materials(pho,
                "Xương bò", 1500, "Gr", 1, "",
                "Thịt bò thăn", 300, "Gr", 1, "",
                "Bánh phở", 1, "Kg", 1, "",
                "Hành tây", 1, "Củ", 0, "",
                "Gừng", 1, "Củ", 0, "",
                "Hoa hồi", 3, "Cái", 0, "",
                "Hành lá, rau thơm", 0, "Bó", 0, "tùy thích");
        step(pho, "Nấu nước dùng",
                row(0, "Chần xương bò, rửa sạch rồi ninh với gừng, hành nướng, quế hồi.", 7200));
        step(pho, "Hoàn thành",
                row(0, "Trụng bánh phở, xếp thịt bò thái mỏng, chan nước dùng thật nóng."));
        JsonObject canh = dish(dishes, CANH, "Canh bí đỏ hầm sườn non", 3000, 1, "02;12;21", "2019-04-10 17:00:00",
                "Món canh ngọt bùi, dễ làm, đủ chất cho bữa cơm gia đình.");
        materials(canh,
                "Bí đỏ", 400, "Gr", 1, "",
                "Sườn non", 400, "Gr", 1, "",
                "Hành lá", 2, "Cây", 0, "",
                "Muối tiêu", 0, "Muỗng cà phê", 0, "vừa ăn");
        step(canh, "Sơ chế",
                row(0, "Bí đỏ gọt vỏ, cắt miếng vừa ăn. Sườn chặt miếng, chần qua nước sôi."));
        step(canh, "Nấu canh",
                row(0, "Hầm sườn 30 phút rồi cho bí đỏ vào nấu chín, nêm vừa ăn.", 1800));
        JsonObject goi = dish(dishes, GOI, "Gỏi cuốn tôm thịt", 2400, 1, "03;14;23", "2019-05-20 10:15:00",
                "Gỏi cuốn tươi mát với tôm, thịt ba chỉ, bún và rau sống, chấm tương đậu phộng.");
        materials(goi,
                "Tôm sú", 300, "Gr", 1, "",
                "Thịt ba chỉ", 300, "Gr", 1, "",
                "Bánh tráng", 20, "Lá", 1, "",
                "Bún tươi", 300, "Gr", 0, "",
                "Rau sống", 1, "Bó", 0, "");
        step(goi, "Luộc tôm thịt",
                row(0, "Luộc thịt ba chỉ và tôm, thái mỏng thịt, bóc vỏ tôm chẻ đôi."));
        step(goi, "Cuốn",
                row(5, "<p>Nhúng bánh tráng qua nước, xếp rau, bún, thịt, tôm rồi <b>cuốn chặt tay</b>.</p>"));
        // Only Bò kho gets an Intro; its details list two pictures and one entry of Type 1 whose
        // Url is 'video'.
        bokho.add("Intro", json("{'IntroDetails': [{'Url': 'thumb.png', 'Type': 0}, {'Url': 'step1.png', 'Type': 0},"
                + " {'Url': 'video', 'Type': 1}], 'DefaultMeal': 4}"));
        // The removed dish carries only its id, name, Removed and Changed, with no Material or
        // Steps; write still gives it a picture folder because it has a DishID.
        dishes.add(json("{'DishID': '5b1f7c2e-3d4a-4e61-9a0b-0c1d2e3f4a05', 'Name': 'Thịt luộc sả hành', 'Removed': true,"
                + " 'Changed': '2019-06-01 07:00:00'}"));

        JsonArray filters = new JsonArray();
        // For "21 Miền Bắc" this builds the id FILTER+"21", the name "Miền Bắc" and Type 2; the
        // seconds digit of Changed is i, so the stamps run from 08:00:00 to 08:00:09 and stay
        // valid only while there are at most ten filters.
        for (int i = 0; i < FILTERS.length; i++) {
            filters.add(json("{'FilterDishID': '" + FILTER + FILTERS[i].substring(0, 2) + "', 'Name': '" + FILTERS[i].substring(3)
                    + "', 'Type': " + FILTERS[i].charAt(0) + ", 'MoreInfo': '', 'Changed': '2019-02-01 08:00:0" + i + "'}"));
        }
        JsonArray infos = new JsonArray();
        String[] views = {"128", "342", "57", "96"};
        // Dish ids are the first 35 characters of BO_KHO plus i+1, so the views 128, 342, 57 and
        // 96 land on Bò kho, Phở, Canh and Gỏi in that order; the info ids likewise end in 1 to 4.
        for (int i = 0; i < views.length; i++) {
            infos.add(json("{'DishInfoID': '9c3e5a70-0000-4000-8000-00000000000" + (i + 1) + "', 'DishID': '" + BO_KHO.substring(0, 35)
                    + (i + 1) + "', 'Type': 0, 'Value': '" + views[i] + "', 'Changed': '2019-06-01 08:00:00'}"));
        }
        JsonObject root = new JsonObject();
        root.add("dishes", dishes);
        root.add("filterDishes", filters);
        root.add("dishInfos", infos);
        return root;
    }

    /** The app manager's answer for this app and two promoted apps, the ads shown one time in randomToAds. */
    public static JsonArray ads(int randomToAds) {
        // Builds one application entry for this package with two promoted apps; randomToAds is the
        // only field that changes between calls.
        return json("[{'application': {'id': 1, 'packageName': 'com.tormerel.recipes', 'activeAds': true, 'randomToAds': "
                + randomToAds + ", 'timeToReloadConfig': 12, 'randomToShow': 5, 'createDate': '2019-01-05T10:00:00.000'},"
                + " 'listAds': [{'id': 1, 'packageName': 'com.tormerel.beverages', 'name': 'Beverages', 'activeAds': true},"
                + " {'id': 2, 'packageName': 'com.tormerel.debitbook', 'name': 'Debit book', 'activeAds': true}]}]").getAsJsonArray();
    }

    /** Writes the catalogue and the ads config into the folder, and images/<dish>/<picture> for a dish that has none yet. */
    public static void write(File folder, JsonObject root, JsonArray ads) throws Exception {
        // Both files are rewritten in full on every call, so publish always serves the tree as it
        // now stands.
        Files.write(new File(folder, "catalogue.json").toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "ads.json").toPath(), ads.toString().getBytes(StandardCharsets.UTF_8));
        for (JsonElement dish : root.getAsJsonArray("dishes")) {
            File pictures = new File(folder, "images/" + dish.getAsJsonObject().get("DishID").getAsString());
            // mkdirs fails when the folder already exists, so a later write leaves existing
            // pictures alone and only new dishes get pictures.
            if (!pictures.mkdirs()) {
                continue;
            }
            for (String name : new String[]{"thumb.png", "step1.png", "step3a.png", "step3b.png"}) {
                // Each picture is a blank 8 by 6 RGB PNG; every dish folder gets all four names,
                // whatever the dish references.
                ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, name));
            }
        }
    }

    /**
     * Lets JSON be written with single quotes: every ' becomes ", so text passed here must contain
     * no apostrophe.
     */
    private static JsonElement json(String text) {
        return JsonParser.parseString(text.replace('\'', '"'));
    }

    private static JsonObject dish(JsonArray dishes, String id, String name, int time, int level, String filters, String changed,
                                   String description) {
        JsonObject dish = new JsonObject();
        dish.addProperty("DishID", id);
        dish.addProperty("Name", name);
        dish.addProperty("Description", description);
        dish.addProperty("Thumbnail", "thumb.png");
        dish.addProperty("Time", time);
        dish.addProperty("Level", level);
        // Prefixes each semicolon-separated code, so "02;11;23" becomes
        // FILTER+"02;"+FILTER+"11;"+FILTER+"23".
        dish.addProperty("FilterIDs", FILTER + filters.replace(";", ";" + FILTER));
        dish.addProperty("Changed", changed);
        // Both arrays start empty; materials and step append to them in call order.
        dish.add("Material", new JsonArray());
        dish.add("Steps", new JsonArray());
        dishes.add(dish);
        return dish;
    }

    /** Each material as its name, quantity, unit, type (1: main) and note. */
    private static void materials(JsonObject dish, Object... fields) {
        // Reads the fields five at a time, so their count must be a multiple of five and each slot
        // must hold the expected type, or the indexing or the casts throw.
        for (int i = 0; i < fields.length; i += 5) {
            JsonObject material = new JsonObject();
            material.addProperty("Name", (String) fields[i]);
            material.addProperty("Quality", (Number) fields[i + 1]);
            material.addProperty("Unit", (String) fields[i + 2]);
            material.addProperty("MaterialType", (Number) fields[i + 3]);
            material.addProperty("More", (String) fields[i + 4]);
            dish.getAsJsonArray("Material").add(material);
        }
    }

    private static void step(JsonObject dish, String description, JsonObject... rows) {
        JsonObject step = new JsonObject();
        step.addProperty("Description", description);
        // The step itself is always StepType 0; the row types are set on each row.
        step.addProperty("StepType", 0);
        JsonArray details = new JsonArray();
        for (JsonObject row : rows) {
            details.add(row);
        }
        step.add("StepDetail", details);
        dish.getAsJsonArray("Steps").add(step);
    }

    /**
     * The base row with a type and text; the two other overloads extend it with timing or
     * pictures.
     */
    private static JsonObject row(int type, String description) {
        JsonObject row = new JsonObject();
        row.addProperty("StepType", type);
        row.addProperty("Description", description);
        return row;
    }

    /** A row timed for the given seconds (FromTime and ToTime). */
    private static JsonObject row(int type, String description, int seconds) {
        JsonObject row = row(type, description);
        // Both bounds get the same value, so a timed row has no range: 1800 gives a FromTime of
        // 1800 and a ToTime of 1800.
        row.addProperty("FromTime", seconds);
        row.addProperty("ToTime", seconds);
        return row;
    }

    /** A row with a picture ("Url") or pictures joined by "()" ("Urls"). */
    private static JsonObject row(int type, String description, String key, String pictures) {
        JsonObject row = row(type, description);
        row.addProperty(key, pictures);
        return row;
    }
}
