/*
 * Builds sample Dish objects in memory. Each one gets a name, an identifier, a description, an
 * ingredient list, ordered cooking steps and a few display fields. Every factory fills plain
 * Material, Step and StepDetail objects, then turns the ingredient list and the step list into
 * JSON text with a Gson from GsonHelper.createGson(). The Dish therefore carries those collections
 * as strings rather than as object graphs. A StepDetail's type value, taken from StepDetailType,
 * marks its content as plain text, HTML markup, one image address or several. The factories keep
 * no shared state and can be called in any order, and each call constructs a new Dish.
 */
package com.tormerel.recipes.common;

import app.persistence.GsonHelper;

import com.tormerel.recipes.model.Dish;
import com.tormerel.recipes.model.Material;
import com.tormerel.recipes.model.Step;
import com.tormerel.recipes.model.StepDetail;
import com.tormerel.recipes.model.StepDetailType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Has only static factories and no fields, so nothing carries over from one call to the next.
 * Three factories draw a random dish identifier on every call, and the other two always return the
 * same fixed identifier.
 */
public class DataToInsert {

    /**
     * Builds a dish whose six ingredients carry only a name, with amounts written inside the name
     * text and no quality or unit set. It has four steps of one detail each. Only the second
     * detail sets a time range, and only the third is typed HTML; the other details keep
     * StepDetail's default type. This factory never calls setFilterIDs, so the Dish keeps whatever
     * default that field has.
     */
    static public Dish initTestData2() {
        Dish dish = new Dish();
        dish.setName("M\u00f3n b\u00ed \u0111\u1ecf n\u1ea5u s\u01b0\u1eddn non gi\u00e0u dinh d\u01b0\u1ee1ng");
        // A fresh random UUID is taken on each call, so two calls to this factory produce two
        // different identifiers for otherwise identical content.
        dish.setDishID(UUID.randomUUID().toString());
        dish.setDescription("Ba\u0323n \u0111ang ti\u0300m ki\u00ea\u0301m m\u00f4\u0323t mo\u0301n \u0103n \u0111\u01a1n gia\u0309n, d\u00ea\u0303 la\u0300m, th\u01a1m ngon ma\u0300 v\u00e2\u0303n \u0111a\u0309m ba\u0309o cung c\u00e2\u0301p \u0111u\u0309 ch\u00e2\u0301t dinh d\u01b0\u01a1\u0303ng c\u00e2\u0300n thi\u00ea\u0301t cho gia \u0111i\u0300nh va\u0300 ng\u01b0\u01a1\u0300i th\u00e2n? Mo\u0301n canh bi\u0301 \u0111o\u0309 h\u00e2\u0300m s\u01b0\u01a1\u0300n non se\u0303 la\u0300 m\u00f4\u0323t mo\u0301n \u0103n \u0111a\u0301p \u01b0\u0301ng \u0111\u00e2\u0300y \u0111u\u0309 ca\u0301c ti\u00eau chu\u00e2\u0309n \u0111o\u0301, thi\u0301ch h\u01a1\u0323p du\u0300ng trong b\u01b0\u0303a c\u01a1m gia \u0111i\u0300nh trong ca\u0309 mu\u0300a no\u0301ng hay mu\u0300a la\u0323nh.");
        List<Material> materials = new ArrayList<>();
        // These ingredients hold their amount inside the name string, unlike initTestData3,
        // initTestData4 and initTestData5, which also set quality and unit as separate fields.
        Material material = new Material();
        material.setName("B\u00ed \u0111\u1ecf 400g");
        materials.add(material);
        // A new Material is created before every add. ArrayList stores references, so reusing one
        // object would leave six entries pointing at the same instance, all showing the last name
        // set.
        material = new Material();
        material.setName("S\u01b0\u1eddn non 400g");
        materials.add(material);
        material = new Material();
        material.setName("2 th\u00eca t\u1ecfi b\u0103m");
        materials.add(material);
        material = new Material();
        material.setName("2 th\u00eca x\u00ec d\u1ea7u");
        materials.add(material);
        material = new Material();
        material.setName("\u00bd th\u00eca \u0111\u01b0\u1eddng");
        materials.add(material);
        material = new Material();
        material.setName("Mu\u1ed1i ti\u00eau, d\u1ea7u \u0103n, h\u00e0nh l\u00e1");
        materials.add(material);
        // toJson captures the list as it is at this moment and returns an immutable string. Every
        // ingredient must therefore be added before this call; anything added to materials
        // afterwards would not reach the Dish.
        dish.setMaterial(GsonHelper.createGson().toJson(materials));
        // Steps are stored in the order they are added. List position is the only ordering here,
        // since no step number is set on any Step.
        List<Step> steps = new ArrayList<>();
        // The first step's detail list is created here. A new list is allocated before each
        // following step, so every Step receives its own list object and no step's details land in
        // another step's list.
        List<StepDetail> listStepDetail = new ArrayList<>();
        Step step = new Step();
        step.setDescription("B\u00ed \u0111\u1ecf \u0111em go\u0323t v\u1ecf, r\u1eeda s\u1ea1ch, th\u00e1i mi\u1ebfng vu\u00f4ng v\u1eeba \u0103n.");
        // This detail sets only a description, so its type stays at whatever StepDetail defaults
        // to.
        StepDetail detail = new StepDetail();
        detail.setDescription("S\u01b0\u1eddn non ch\u1eb7t mi\u1ebfng v\u1eeba \u0103n, r\u1eeda s\u1ea1ch, lu\u00f4\u0323c s\u01a1 qua b\u0103\u0300ng n\u01b0\u01a1\u0301c s\u00f4i cho s\u1ea1ch c\u1eb7n b\u1ea9n v\u00e0 h\u1ebft m\u00f9i h\u00f4i. Sau khi lu\u00f4\u0323c qua n\u01b0\u01a1\u0301c s\u00f4i thi\u0300 v\u01a1\u0301t s\u01b0\u01a1\u0300n ra ng\u00e2m va\u0300o n\u01b0\u01a1\u0301c la\u0323nh cho thi\u0323t s\u01b0\u01a1\u0300n s\u0103n la\u0323i.");
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // A new list is started only after the previous step has been added. Adding the next
        // detail to the old list would put it under the first step.
        listStepDetail = new ArrayList<>();
        step = new Step();
        step.setDescription("\u01af\u01a1\u0301p s\u01b0\u1eddn");
        detail = new StepDetail();
        detail.setDescription("\u01af\u01a1\u0301p s\u01b0\u1eddn v\u1edbi 2 th\u00eca mu\u1ed1i ti\u00eau, 1/2 th\u00eca \u0111\u01b0\u1eddng, 2 th\u00eca x\u00ec d\u1ea7u, 1 th\u00eca d\u1ea7u \u0103n trong vo\u0300ng 30 phu\u0301t cho s\u01b0\u01a1\u0300n ng\u00e2\u0301m gia vi\u0323.");
        // Start and end are both 30, so this detail has a single fixed time rather than a span.
        // The other three details in this dish leave both times unset.
        detail.setFromTime(30);
        detail.setToTime(30);
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        listStepDetail = new ArrayList<>();
        step = new Step();
        step.setDescription("N\u1ea5u s\u01b0\u1eddn");
        detail = new StepDetail();
        // The HTML type tells readers of this detail that the description holds markup, here two
        // justified paragraph elements, rather than plain text.
        detail.setStepType(StepDetailType.HTML.getValue());
        detail.setDescription("<p style=\"text-align: justify;\">B\u01b0\u01a1\u0301c 3: \u0110\u1eb7t ch\u1ea3o l\u00ean b\u1ebfp, cho 2 thi\u0300a d\u1ea7u \u0103n va\u0300o. Khi d\u00e2\u0300u b\u0103\u0301t \u0111\u00e2\u0300u no\u0301ng thi\u0300 phi t\u1ecfi cho th\u01a1m. Sau \u0111o\u0301 bo\u0309 s\u01b0\u01a1\u0300n va\u0300o chi\u00ean s\u01a1 cho \u0111\u00ea\u0301n khi mi\u00ea\u0301ng s\u01b0\u01a1\u0300n nga\u0309 ma\u0300u h\u01a1i va\u0300ng.</p><p style=\"text-align: justify;\">Ti\u1ebfp \u0111\u00f3 cho n\u01b0\u1edbc v\u00e0o ng\u1eadp s\u01b0\u1eddn, v\u1eb7n to l\u1eeda, \u0111\u1eady vung la\u0323i va\u0300 \u0111un s\u00f4i. Khi n\u01b0\u01a1\u0301c v\u01b0\u0300a s\u00f4i thi\u0300 v\u0103\u0323n nh\u1ecf l\u1eeda, \u0111un liu riu cho \u0111\u1ebfn khi s\u01b0\u1eddn ch\u00edn m\u1ec1m.</p>");
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        listStepDetail = new ArrayList<>();
        step = new Step();
        step.setDescription("N\u1ea5u canh b\u00ed \u0111\u1ecf");
        detail = new StepDetail();
        detail.setDescription("Cho ph\u00e2\u0300n b\u00ed \u0111\u1ecf \u0111a\u0303 c\u0103\u0301t mi\u00ea\u0301ng v\u00e0o n\u00f4\u0300i s\u01b0\u01a1\u0300n \u0111ang h\u00e2\u0300m, n\u1ebfu th\u1ea5y \u00edt n\u01b0\u1edbc c\u00f3 th\u1ec3 cho th\u00eam. \u0110\u00ea\u0309 l\u01b0\u0309a v\u01b0\u0300a, h\u00e2\u0300m bi\u0301 \u0111o\u0309 trong khoa\u0309ng 30 phu\u0301t. Chu\u0301 y\u0301 kh\u00f4ng h\u00e2\u0300m qua\u0301 l\u00e2u \u0111\u00ea\u0309 tra\u0301nh la\u0300m bi\u0301 bi\u0323 nh\u01b0\u0300. Cu\u00f4\u0301i cu\u0300ng, cho h\u00e0nh th\u00e1i nh\u1ecf v\u00e0o n\u00f4\u0300i canh, n\u00eam n\u00ea\u0301m la\u0323i gia vi\u0323 cho v\u01b0\u0300a \u0103n va\u0300 t\u1eaft b\u1ebfp. Canh bi\u0301 \u0111o\u0309 h\u00e2\u0300m s\u01b0\u01a1\u0300n non du\u0300ng \u0103n no\u0301ng v\u01a1\u0301i c\u01a1m, r\u00e2\u0301t ngon va\u0300 b\u00f4\u0309 d\u01b0\u01a1\u0303ng.");
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // Serialized only after all four steps and their detail lists are complete, because toJson
        // records the state at the time of the call. A step added after this line would be missing
        // from the Dish.
        dish.setSteps(GsonHelper.createGson().toJson(steps));
        // Time and level are plain integers. A time of 5 also appears in initTestData1,
        // initTestData3 and initTestData4, while initTestData5 uses 1800. All five factories set
        // level 4.
        dish.setTime(5);
        dish.setLevel(4);
        dish.setThumbnail("https://daynauan.info.vn/images/mon-viet/canh-bi-ham-suon-non.jpg");
        return  dish;
    }

    /**
     * Builds a dish with six ingredients named together with their amounts, and three steps
     * holding two, one and three details. It is the only factory whose time range has different
     * ends, 60 and 90. It also tags the dish with a single filter identifier.
     */
    static public  Dish initTestData1() {
        Dish dish = new Dish();
        dish.setName("B\u00f2 kho n\u01b0\u1edbc c\u1ed1t d\u1eeba");
        // As in initTestData2, each call draws a new random identifier.
        dish.setDishID(UUID.randomUUID().toString());
        dish.setDescription("B\u00f2 kho n\u01b0\u1edbc c\u1ed1t d\u1eeba v\u1edbi t\u1eebng mi\u1ebfng th\u1ecbt m\u1ec1m quy\u1ec7n v\u1edbi n\u01b0\u1edbc h\u01a1i s\u1ec7t, c\u00f3 v\u1ecb ng\u1ecdt thanh c\u1ee7a d\u1eeba v\u00e0 h\u01b0\u01a1ng th\u01a1m c\u1ee7a c\u00e1c gia v\u1ecb t\u1ef1 nhi\u00ean kh\u00e1c");
        List<Material> materials = new ArrayList<>();
        Material material = new Material();
        material.setName("500gram th\u1ecbt b\u00f2, ch\u1ecdn lo\u1ea1i th\u1ecbt b\u00f2 c\u00f3 m\u1ee1 v\u00e0 g\u00e2n");
        materials.add(material);
        material = new Material();
        material.setName("2 C\u1ee7 H\u00e0nh t\u00e2y nh\u1ecf ho\u1eb7c 1 c\u1ee7 h\u00e0nh t\u00e2y l\u1edbn");
        materials.add(material);
        material = new Material();
        material.setName("1 c\u00e2y s\u1ea3 l\u1edbn v\u00e0 1 b\u1ecbch s\u1ea3 b\u0103m nhuy\u1ec5n nh\u1ecf");
        materials.add(material);
        material = new Material();
        material.setName("60ml n\u01b0\u1edbc c\u1ed1t d\u1eeba n\u01b0\u1edbc 1");
        materials.add(material);
        material = new Material();
        material.setName("20gram b\u1ed9t n\u0103ng");
        materials.add(material);
        material = new Material();
        material.setName("C\u00e1c lo\u1ea1i gia v\u1ecb: mu\u1ed1i, h\u1ea1t n\u00eam, \u0111\u01b0\u1eddng, sa t\u1ebf, t\u01b0\u01a1ng d\u1ea7u b\u00f2 kho.");
        materials.add(material);
        // Same snapshot rule as the other factories: the ingredient list must be complete before
        // this toJson call.
        dish.setMaterial(GsonHelper.createGson().toJson(materials));
        List<Step> steps = new ArrayList<>();
        List<StepDetail> listStepDetail = new ArrayList<>();
        Step step = new Step();
        step.setDescription("\u01af\u1edbp th\u1ecbt b\u00f2");
        StepDetail detail = new StepDetail();
        detail.setDescription("Th\u1ecbt b\u00f2 sau khi mua v\u1ec1 b\u1ea1n r\u1eeda th\u1eadt s\u1ea1ch v\u00e0 \u01b0\u1edbp \u0111\u1ec3 th\u1ecbt th\u1eadt th\u1ea5m gia v\u1ecb, khi n\u1ea5u s\u1ebd d\u1ec5 th\u1ea5m h\u01a1n v\u00e0 khi \u0103n c\u0169ng s\u1ebd ngon h\u01a1n.");
        listStepDetail.add(detail);
        detail = new StepDetail();
        // The IMAGE type pairs this detail's text with one address set through setUrl. The first
        // detail of this step has neither a type nor an address.
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setUrl("https://daynauan.info.vn/images/mon-viet/uop-gia-vi.jpg");
        detail.setDescription("Th\u1ecbt b\u1ea1n c\u1eaft th\u00e0nh t\u1eebng mi\u1ebfn vu\u00f4ng qu\u00e2n c\u1edd ho\u1eb7c c\u1eaft th\u00e0nh mi\u1ebfng v\u1eeba \u0103n, sau \u0111\u00f3 \u0111em \u01b0\u1edbp v\u1edbi 2 t\u00e9p t\u1ecfi \u0111\u1eadp d\u1eadp, 1 c\u1ee7 h\u00e0nh t\u00edm b\u0103m, 20gram s\u1ea3 b\u0103m, 30gram t\u01b0\u01a1ng d\u1ea7u b\u00f2 kho, 1 mu\u1ed7ng c\u00e0 ph\u00ea mu\u1ed1i, 2 mu\u1ed7ng c\u00e0 ph\u00ea h\u1ea1t n\u00eam v\u00e0 kho\u1ea3ng 1,5 mu\u1ed7ng c\u00e0 ph\u00ea \u0111\u01b0\u1eddng, sau \u0111\u00f3 tr\u1ed9n \u0111\u1ec1u v\u00e0 \u01b0\u1edbp trong kho\u1ea3ng 30 ph\u00fat.");
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        listStepDetail = new ArrayList<>();
        step = new Step();
        step.setDescription("S\u01a1 ch\u1ebf rau c\u1ee7");
        detail = new StepDetail();
        // The description is one string joined with + at compile time. The \n escapes are real
        // line breaks, so the plain text keeps an empty line between each of its three bulleted
        // items.
        detail.setDescription("Trong th\u1eddi gian ch\u1edd \u01b0\u1edbp th\u1ecbt b\u00f2, b\u1ea1n chu\u1ea9n b\u1ecb tr\u01b0\u1edbc c\u00e1c lo\u1ea1i rau c\u1ee7 nh\u01b0 sau:\n" +
                "\n" +
                "+ C\u00e0 r\u1ed1t b\u00e0o v\u1ecf, c\u1eaft th\u00e0nh khoanh tr\u00f2n d\u00e0y kho\u1ea3ng 3cm ho\u1eb7c t\u1ec9a hoa cho \u0111\u1eb9p\n" +
                "\n" +
                "+ S\u1ea3 c\u00e2y c\u0169ng r\u1eeda s\u1ea1ch r\u1ed3i \u0111\u1eadp d\u1eadp\n" +
                "\n" +
                "+ H\u00e0nh t\u00e2y b\u00f3c v\u1ecf, c\u1eaft nh\u1ecf nh\u01b0 nh\u1eefng m\u00f3n x\u00e0o.");
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // A fresh list again, so the one detail of the second step stays separate from the two
        // details already given to the first step.
        listStepDetail = new ArrayList<>();
        step = new Step();
        step.setDescription("N\u1ea5u b\u00f2");
        detail = new StepDetail();
        detail.setStepType(StepDetailType.HTML.getValue());
        detail.setDescription("<p style=\"text-align: justify;\">\u0110\u1eb7t m\u1ed9t n\u1ed3i v\u1eeba l\u00ean b\u1ebfp v\u00e0 l\u00e0m n\u00f3ng d\u1ea7u \u0103n. Khi d\u1ea7u gi\u00e0, b\u1ea1n cho \u0111\u1ed3ng th\u1eddi c\u00e0 r\u1ed1t, s\u1ea3 c\u00e2y, h\u00e0nh t\u00e2y v\u00e0 2 mu\u1ed7ng \u0103n s\u1ea3 b\u0103m v\u00e0o x\u00e0o.</p><p style=\"text-align: justify;\">Khi h\u00e0nh t\u00e2y \u0111\u00e3 m\u1ec1m, b\u1ea1n cho th\u1ecbt b\u00f2 v\u00e0o v\u00e0 chi\u00ean \u0111\u1ec1u c\u00e1c m\u1eb7t sao cho th\u1ecbt v\u00e0ng, t\u1ecfa m\u00f9i th\u1eadt th\u01a1m. C\u1ea3m nh\u1eadn th\u1ea5y mi\u1ebfng th\u1ecbt \u0111\u00e3 s\u0103n, b\u1ea1n h\u1ea1 nh\u1ecf l\u1eeda l\u1ea1i v\u00e0 \u0111\u1ed5 kho\u1ea3ng 1,5 \u2013 2 l\u00edt n\u01b0\u1edbc \u0111\u1ed3ng th\u1eddi v\u1edbi 60ml n\u01b0\u1edbc c\u1ed1t d\u1eeba v\u00e0o n\u1ed3i, \u0111\u1ec3 h\u1ea7m trong kho\u1ea3ng 1 ti\u1ebfng \u0111\u1ebfn 1 ti\u1ebfng r\u01b0\u1ee1i cho th\u1ecbt th\u1eadt n\u1ec1m.</p>");
        listStepDetail.add(detail);
        // These times are set after the detail was added to the list. The list holds the same
        // object, so the 60 to 90 range still appears when the steps are serialized below. Moving
        // the toJson call above this point would lose it.
        detail.setFromTime(60);
        detail.setToTime(90);
        // A new StepDetail is required here. Reassigning fields on the previous object would
        // overwrite the first HTML text and its time range, because the list already holds that
        // reference.
        detail = new StepDetail();
        detail.setStepType(StepDetailType.HTML.getValue());
        detail.setDescription("<p style=\"text-align: justify;\">Khi th\u1ecbt \u0111\u00e3 h\u1ea7m \u0111\u01b0\u1ee3c kho\u1ea3ng 1 ti\u1ebfng, b\u1ea1n h\u00f2a m\u1ed9t h\u1ed7n h\u1ee3p g\u1ed3m 30gram b\u1ed9t n\u0103ng + 5 mu\u1ed7ng n\u01b0\u1edbc l\u1ecdc v\u00e0o n\u1ed3i, n\u00eam th\u00eam kho\u1ea3ng 2 mu\u1ed7ng canh sa t\u1ebf v\u00e0 h\u1ea1t n\u00eam (n\u1ebfu ch\u01b0a v\u1eeba mi\u1ec7ng), \u0111\u1ea3o th\u1eadt \u0111\u1ec1u v\u00e0 h\u1ea7m th\u00eam kho\u1ea3ng 10 \u2013 20 ph\u00fat n\u1eefa l\u00e0 t\u1eaft b\u1ebfp.</p>");
        listStepDetail.add(detail);
        // This detail sets a type and an address but no description, so it adds an image to the
        // step without any text of its own.
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setUrl("https://daynauan.info.vn/images/mon-viet/thit-bo-mem.jpg");
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // All three steps, with two, one and three details, are complete at this point, so the
        // JSON string holds every detail set above, including the late time range.
        dish.setSteps(GsonHelper.createGson().toJson(steps));
        dish.setTime(5);
        dish.setLevel(4);
        dish.setThumbnail("https://daynauan.info.vn/images/mon-viet/bo-kho-nuoc-cot-dua.jpg");
        // Filter identifiers are kept as one string. This dish carries a single value, while
        // initTestData5 puts two into the same field separated by a semicolon.
        dish.setFilterIDs("0bd68778-49c2-11e8-842f-0ed5f89f718b");
        return  dish;
    }

    /**
     * Builds a dish with thirteen materials, each given a separate name, quality and unit, and
     * four steps holding four, four, four and two details. Every detail sets an image address
     * through setUrl. A time range is set on exactly one detail, with both ends 60.
     */
    static public Dish initTestData3 () {
        Dish dish = new Dish();
        dish.setName("T\u00f4m s\u1ed1ng s\u1ed1t Th\u00e1i");
        // Random identifier per call, as in initTestData1 and initTestData2.
        dish.setDishID(UUID.randomUUID().toString());
        dish.setDescription("N\u1ebfu kh\u00f4ng ng\u1ea1i \u0111\u1ed3 s\u1ed1ng th\u00ec b\u1ea1n n\u00ean th\u1eed t\u00f4m s\u1ed1t Th\u00e1i - m\u00f3n \u0103n kh\u00e1 n\u1ed5i ti\u1ebfng c\u1ee7a x\u1ee9 s\u1edf Ch\u00f9a V\u00e0ng. T\u00f4m \u0111\u01b0\u1ee3c t\u00e1ch ch\u1ec9, ng\u1eaft \u0111\u1ea7u, x\u1eed l\u00fd kh\u00e9o l\u00e9o r\u1ed3i ng\u00e2m trong n\u01b0\u1edbc s\u1ed1t chua, cay, ng\u1ecdt \u0111\u1ec3 kh\u00f4ng b\u1ecb tanh, khi \u0103n, v\u1ecb m\u1ec1m dai s\u1ea7n s\u1eadt nhai vui mi\u1ec7ng, chan v\u1edbi s\u1ed1t v\u1ecb chua ng\u1ecdt, cay x\u00e8 th\u01b0\u1eddng th\u1ea5y trong m\u00f3n Th\u00e1i s\u1ebd h\u1ea5p d\u1eabn b\u1ea1n ngay l\u1eadp t\u1ee9c.");
        List<Material> materials = new ArrayList<>();
        Material material = new Material();
        material.setName("S\u1ea3");
        // Quality is a double, so fractional amounts such as one third are stored directly as
        // 0.3333333333333333 rather than in a separate numerator and denominator.
        material.setQuality(0.3333333333333333);
        material.setUnit("C\u00e2y");
        materials.add(material);
        material = new Material();
        material.setName("G\u1eebng");
        material.setQuality(1);
        material.setUnit("L\u00e1t");
        materials.add(material);
        material = new Material();
        material.setName("\u1edat");
        material.setQuality(2);
        material.setUnit("L\u00e1t");
        materials.add(material);
        material = new Material();
        material.setName("N\u01b0\u1edbc m\u1eafm");
        material.setQuality(1);
        material.setUnit("Mu\u1ed7ng canh");
        materials.add(material);
        material = new Material();
        material.setName("Chanh");
        material.setQuality(1);
        material.setUnit("Tr\u00e1i ");
        materials.add(material);
        material = new Material();
        material.setName("B\u1ed9t b\u1eafp");
        material.setQuality(0);
        material.setUnit("Mu\u1ed7ng canh");
        materials.add(material);
        material = new Material();
        material.setName("T\u00f4m t\u01b0\u01a1i");
        material.setQuality(100);
        // This is the only material in the list that calls setMaterialType, with the value 1. The
        // other twelve leave that field at its default.
        material.setMaterialType(1);
        material.setUnit("Gr");
        materials.add(material);
        material = new Material();
        material.setName("H\u00e0nh t\u00edm");
        material.setQuality(1);
        material.setUnit("Tr\u00e1i");
        materials.add(material);
        material = new Material();
        material.setName("T\u1ecfi");
        material.setQuality(0);
        material.setUnit("T\u00e9p");
        materials.add(material);
        material = new Material();
        material.setName("\u0110\u01b0\u1eddng tr\u1eafng");
        material.setQuality(2);
        material.setUnit("Mu\u1ed7ng canh");
        materials.add(material);
        material = new Material();
        material.setName("T\u01b0\u01a1ng \u1edbt");
        material.setQuality(1);
        material.setUnit("Mu\u1ed7ng canh");
        materials.add(material);
        material = new Material();
        material.setName("\u1edat b\u1ed9t");
        material.setQuality(0);
        material.setUnit("Mu\u1ed7ng canh");
        materials.add(material);
        material = new Material();
        material.setName("M\u00f9 t\u1ea1t");
        material.setQuality(0);
        material.setUnit("Mu\u1ed7ng c\u00e0 ph\u00ea");
        materials.add(material);
        // Serializes all thirteen materials at once. Their quality and unit values go into the
        // JSON alongside each name.
        dish.setMaterial(GsonHelper.createGson().toJson(materials));

        List<Step> steps = new ArrayList<>();
        List<StepDetail> listStepDetail = new ArrayList<>();
        Step step = new Step();
        step.setDescription("L\u00e0m s\u1ed1t Th\u00e1i");
        StepDetail detail = new StepDetail();
        // Details in this step are typed IMAGE and each pairs a line of text with one address. The
        // fourth detail sets only the address.
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setDescription("Cho h\u00e0nh t\u00edm, t\u1ecfi, s\u1ea3, g\u1eebng th\u00e1i l\u00e1t v\u00e0o c\u1ed1i, sau \u0111\u00f3 cho th\u00eam 6 qu\u1ea3 \u1edbt s\u1eebng, 4 mu\u1ed7ng canh \u0111\u01b0\u1eddng. Gi\u00e3 nhuy\u1ec5n t\u1ea5t c\u1ea3 cho \u0111\u1ebfn khi th\u00e0nh m\u1ed9t h\u1ed7n h\u1ee3p \u0111\u1eb7c s\u00e1nh.");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step1-636597374253940876.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setDescription("Gi\u00e3 nhuy\u1ec5n t\u1ea5t c\u1ea3 cho \u0111\u1ebfn khi th\u00e0nh m\u1ed9t h\u1ed7n h\u1ee3p \u0111\u1eb7c s\u00e1nh.");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step1-636597374391377117.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setDescription("Cho h\u1ed7n h\u1ee3p ra d\u0129a, th\u00eam 4 mu\u1ed7ng canh n\u01b0\u1edbc m\u1eafm, 4 mu\u1ed7ng canh t\u01b0\u01a1ng \u1edbt, v\u1eaft 4 qu\u1ea3 chanh l\u1ea5y n\u01b0\u1edbc c\u1ed1t, 2 mu\u1ed7ng canh \u1edbt b\u1ed9t, tr\u1ed9n \u0111\u1ec1u.");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step1-636597374460485238.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step1-636597375564655178.JPG");
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // Each step again gets its own detail list before any detail for it is created.
        listStepDetail = new ArrayList<>();
        step = new Step();
        step.setDescription("S\u01a1 ch\u1ebf T\u00f4m");
        // These four details set a description and an address through setUrl; none of them calls
        // setStepType.
        detail = new StepDetail();
        detail.setDescription("T\u00f4m r\u1eeda s\u1ea1ch, chia \u0111\u00f4i ph\u1ea7n \u0111\u1ea7u t\u00f4m v\u00e0 th\u00e2n t\u00f4m. \u0110\u1ea7u t\u00f4m tr\u1ed9n v\u1edbi 2 mu\u1ed7ng canh b\u1ed9t b\u1eafp");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step2-636597384643403124.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setDescription("Cho v\u00e0o ch\u1ea3o d\u1ea7u chi\u00ean v\u00e0ng, sau \u0111\u00f3 v\u1edbt ra \u0111\u1ec3 r\u00e1o d\u1ea7u.");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step2-636597384704867232.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setDescription("Th\u00e2n t\u00f4m r\u1eeda s\u1ea1ch, b\u00f3c v\u1ecf, r\u00fat b\u1ecf ch\u1ec9 \u0111en, ch\u1ebb l\u01b0ng, x\u1ebfp ra d\u0129a \u0111\u1ec3 s\u1eb5n.");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step2-636597385998733504.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step2-636597386126497729.JPG");
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        listStepDetail = new ArrayList<>();
        step = new Step();
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setDescription("V\u1eaft n\u01b0\u1edbc c\u1ed1t 1 qu\u1ea3 chanh, cho 1/4 mu\u1ed7ng c\u00e0 ph\u00ea m\u00f9 t\u1ea1t v\u00e0o tr\u1ed9n \u0111\u1ec1u.");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step3-636597389344471381.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setDescription("Ng\u00e2m t\u00f4m 1 ph\u00fat \u0111\u1ec3 n\u01b0\u1edbc chanh v\u00e0 m\u00f9 t\u1ea1t l\u00e0m t\u00e1i t\u00f4m v\u00e0 th\u1ecbt t\u00f4m kh\u00f4ng b\u1ecb tanh.");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step3-636597390017300563.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step3-636597392434056807.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setDescription("Sau 1 ph\u00fat g\u1eafp t\u00f4m ra \u0111\u1ec3 ri\u00eang.");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step3-636597392599417098.JPG");
        // Start and end are both 60, the only timed detail in this dish.
        detail.setFromTime(60);
        detail.setToTime(60);
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // A fresh list for the final step, which holds two IMAGE details.
        listStepDetail = new ArrayList<>();
        step = new Step();
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setDescription("X\u1ebfp t\u00f4m ra d\u0129a, chan n\u01b0\u1edbc s\u1ed1t Th\u00e1i l\u00ean t\u00f4m. Ph\u1ea7n \u0111\u1ea7u t\u00f4m kh\u00f4ng b\u1ecf \u0111i m\u00e0 \u0111em chi\u00ean v\u1edbi b\u1ed9t b\u1eafp gi\u00f2n gi\u00f2n, v\u1eeba b\u00e9o v\u1eeba b\u00f9i r\u1ea5t th\u00fa v\u1ecb.");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step4-636597393695943024.JPG");
        listStepDetail.add(detail);
        detail = new StepDetail();
        detail.setStepType(StepDetailType.IMAGE.getValue());
        detail.setDescription("Cho th\u00eam v\u00e0i l\u00e1 rau th\u01a1m x\u1eaft nhuy\u1ec5n v\u00e0 th\u01b0\u1edfng th\u1ee9c ngay th\u00f4i. Khi \u0103n, b\u1ea1n \u0103n s\u1ed1ng tr\u1ef1c ti\u1ebfp v\u00e0 c\u00f3 th\u1ec3 \u0103n k\u00e8m xo\u00e0i xanh b\u00e0o nhuy\u1ec5n. N\u1ebfu th\u00edch v\u1ecb cay n\u1ed3ng h\u01a1n n\u1eefa, b\u1ea1n c\u00f3 th\u1ec3 ch\u1ea5m th\u00eam v\u1edbi m\u00f9 t\u1ea1t. ");
        detail.setUrl("https://media.cooky.vn/recipe/g3/29996/s300x300/recipe29996-cook-step4-636597393849759294.JPG");
        listStepDetail.add(detail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // Serialized after all fourteen details are attached to their steps.
        dish.setSteps(GsonHelper.createGson().toJson(steps));
        dish.setTime(5);
        dish.setLevel(4);
        dish.setThumbnail("https://daynauan.info.vn/images/mon-viet/bo-kho-nuoc-cot-dua.jpg");
        // The same single filter identifier as initTestData1.
        dish.setFilterIDs("0bd68778-49c2-11e8-842f-0ed5f89f718b");
        return  dish;
    }

    /**
     * Builds a dish under a fixed identifier, so every call returns a Dish with the same ID. It
     * has eleven materials with mostly fractional quantities, and two steps holding two and three
     * details. It is the only factory that uses the IMAGES type, which stores several addresses in
     * one string.
     */
    static public Dish initTestData5() {
        Dish dish = new Dish();
        dish.setName("C\u00e1 l\u00f3c kho t\u1ed9");
        // Fixed identifier: repeated calls produce Dishes that share this ID, unlike the random
        // identifiers in initTestData1, initTestData2 and initTestData3.
        dish.setDishID("a12b26f2-4dec-11e8-9c2d-fa7ae01bbebc");
        dish.setDescription("C\u00e1 kho l\u00e0 lo\u1ea1i th\u1ee9c \u0103n r\u1ea5t nhi\u1ec1u ch\u1ea5t dinh d\u01b0\u1ee1ng, m\u00f3n c\u00e1 kho c\u0169ng r\u1ea5t \u0111\u01b0a c\u01a1m. Tuy nhi\u00ean nhi\u1ec1u ng\u01b0\u1eddi v\u1eabn ch\u01b0a bi\u1ebft c\u00e1ch kho c\u00e1 ngon kh\u00f4ng tanh. V\u1edbi h\u01b0\u1edbng d\u1eabn c\u00e1ch kho c\u00e1 d\u01b0\u1edbi \u0111\u00e2y b\u1ea1n ho\u00e0n to\u00e0n c\u00f3 th\u1ec3 l\u00e0m m\u00f3n c\u00e1 kho \u0111\u01a1n gi\u1ea3n theo t\u1eebng b\u01b0\u1edbc.");
        List<Material> materials = new ArrayList<>();
        Material material = new Material();
        material.setName("C\u00e1 l\u00f3c");
        // The first material gets setMaterialType(1), the only material here with a type set.
        material.setMaterialType(1);
        material.setQuality(0.25);
        material.setUnit("Con");
        materials.add(material);
        material = new Material();
        material.setName("B\u1ed9t ng\u1ecdt");
        material.setQuality(0.125);
        material.setUnit("Mu\u1ed7ng c\u00e0 ph\u00ea");
        materials.add(material);
        material = new Material();
        // Quality is set before the name here. Setter order on a new object does not change the
        // result.
        material.setQuality(0.125);
        material.setName("Ti\u00eau");
        material.setUnit("Mu\u1ed7ng c\u00e0 ph\u00ea");
        materials.add(material);
        material = new Material();
        material.setName("N\u01b0\u1edbc m\u00e0u");
        material.setQuality(0.25);
        material.setUnit("Mu\u1ed7ng canh");
        materials.add(material);
        material = new Material();
        material.setName("H\u00e0nh t\u00edm");
        material.setQuality(1);
        material.setUnit("C\u1ee7");
        materials.add(material);
        material = new Material();
        material.setName("D\u1ea7u \u0103n");
        material.setQuality(0.25);
        material.setUnit("Mu\u1ed7ng canh");
        materials.add(material);
        material = new Material();
        material.setName("H\u1ea1t n\u00eam");
        material.setQuality(0.5);
        material.setUnit("Mu\u1ed7ng c\u00e0 ph\u00ea");
        materials.add(material);
        material = new Material();
        material.setName("\u0110\u01b0\u1eddng tr\u1eafng");
        material.setQuality(0.5);
        material.setUnit("Mu\u1ed7ng c\u00e0 ph\u00ea");
        materials.add(material);
        material = new Material();
        material.setName("N\u01b0\u1edbc m\u1eafm");
        material.setQuality(0.75);
        material.setUnit("Mu\u1ed7ng canh");
        materials.add(material);
        material = new Material();
        material.setName("\u1edat");
        material.setQuality(0.5);
        material.setUnit("Tr\u00e1i");
        // The only material in any factory that sets a more value, extra text kept beside the
        // name.
        material.setMore("\u1edat t\u01b0\u01a1i");
        materials.add(material);
        material = new Material();
        material.setName("H\u00e0nh l\u00e1");
        material.setQuality(0.5);
        material.setUnit("Nh\u00e1nh");
        materials.add(material);
        // Serializes the eleven materials, including the more value set on one of them.
        dish.setMaterial(GsonHelper.createGson().toJson(materials));
        List<Step> steps = new ArrayList<>();
        List<StepDetail> listStepDetail = new ArrayList<>();
        Step step = new Step();
        step.setDescription("Chu\u1ea9n b\u1ecb");
        StepDetail stepDetail = new StepDetail();
        stepDetail.setStepType(StepDetailType.IMAGE.getValue());
        stepDetail.setDescription("C\u00e1 l\u00f3c l\u00e0m s\u1ea1ch, c\u1eaft kh\u00fac nh\u1ecf d\u00e0y kho\u1ea3ng 1.5-2 cm. ");
        stepDetail.setUrl("https://media.cooky.vn/recipe/g2/16750/s300x300/recipe16750-cook-step1-635953676484410706.jpg");
        listStepDetail.add(stepDetail);
        stepDetail = new StepDetail();
        // The IMAGES type goes with setUrls rather than setUrl, so this detail stores several
        // addresses instead of one.
        stepDetail.setStepType(StepDetailType.IMAGES.getValue());
        stepDetail.setDescription("M\u00fac n\u01b0\u1edbc m\u00e0u ra ch\u00e9n pha lo\u00e3ng v\u1edbi 1,5 mu\u1ed7ng canh n\u01b0\u1edbc \u1ea5m. X\u1ebfp c\u00e1 v\u00e0o n\u1ed3i \u0111\u1ea5t, \u01b0\u1edbp v\u1edbi 2 mu\u1ed7ng c\u00e0 ph\u00ea h\u1ea1t n\u00eam, 1/2 mu\u1ed7ng c\u00e0 ph\u00ea mu\u1ed1i, 1/2 mu\u1ed7ng c\u00e0 ph\u00ea b\u1ed9t ng\u1ecdt, 2 mu\u1ed7ng c\u00e0 ph\u00ea \u0111\u01b0\u1eddng, 1/2 mu\u1ed7ng c\u00e0 ph\u00ea ti\u00eau, 3 mu\u1ed7ng canh n\u01b0\u1edbc m\u1eafm, n\u01b0\u1edbc m\u00e0u \u0111\u00e3 pha v\u00e0 2 tr\u00e1i \u1edbt c\u1eaft nh\u1ecf \u01b0\u1edbp trong kho\u1ea3ng 10 ph\u00fat.");
        // Start and end are both 600, a single fixed time. The cooking detail in the next step
        // uses 1800 for both ends in the same way.
        stepDetail.setFromTime(600);
        stepDetail.setToTime(600);
        // The three addresses are joined into one string with the two characters () between them,
        // so getting the individual addresses back means splitting on that sequence.
        stepDetail.setUrls("https://media.cooky.vn/recipe/g2/16750/s300x300/recipe16750-cook-step2-635955526098547582.jpg()" +
                "https://media.cooky.vn/recipe/g2/16750/s300x300/recipe16750-cook-step2-635953839037320215.jpg()" +
                "https://media.cooky.vn/recipe/g2/16750/s300x300/recipe16750-cook-step2-635953839034044210.jpg");
        listStepDetail.add(stepDetail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // New list for the second step, so its three details are not added to the preparation
        // step's list.
        listStepDetail = new ArrayList<>();
        step = new Step();
        step.setDescription("Th\u1ef1c hi\u1ec7n");
        stepDetail = new StepDetail();
        stepDetail.setStepType(StepDetailType.IMAGE.getValue());
        stepDetail.setDescription("\u0110\u1eb7t n\u1ed3i l\u00ean b\u1ebfp, \u0111\u1eady n\u1ea5p \u0111un s\u00f4i. H\u00e0nh t\u00edm c\u1eaft l\u00e1t m\u1ecfng, phi s\u01a1 v\u1edbi 1 mu\u1ed7ng canh d\u1ea7u \u0103n. Khi n\u1ed3i c\u00e1 s\u00f4i th\u00ec cho h\u00e0nh t\u00edm c\u00f9ng d\u1ea7u v\u00e0o n\u1ed3i c\u00e1 tr\u1ed9n \u0111\u1ec1u. ");
        stepDetail.setUrl("https://media.cooky.vn/recipe/g2/16750/s300x300/recipe16750-prepare-step1-635953743812256961.jpg");
        listStepDetail.add(stepDetail);
        stepDetail = new StepDetail();
        stepDetail.setStepType(StepDetailType.IMAGE.getValue());
        stepDetail.setDescription("Th\u00eam 200ml n\u01b0\u1edbc l\u1ecdc v\u00e0o r\u1ed3i \u0111\u1eady n\u1ea5p \u0111un trong 30 ph\u00fat v\u1edbi l\u1eeda v\u1eeba. Sau \u0111\u00f3 th\u00eam h\u00e0nh l\u00e1, \u1edbt c\u1eaft l\u00e1t r\u1ed3i t\u1eaft b\u1ebfp.");
        stepDetail.setUrl("https://media.cooky.vn/recipe/g2/16750/s300x300/recipe16750-prepare-step2-635953841516476570.jpg");
        stepDetail.setFromTime(1800);
        stepDetail.setToTime(1800);
        listStepDetail.add(stepDetail);
        stepDetail = new StepDetail();
        stepDetail.setStepType(StepDetailType.IMAGES.getValue());
        stepDetail.setDescription("B\u00e0y tr\u00ed \u0111\u1eb9p m\u1eaft v\u00e0 th\u01b0\u1edfng th\u1ee9c v\u1edbi c\u01a1m nh\u00e9. N\u1ebfu b\u1ea1n mu\u1ed1n ch\u1ea5m c\u00f9ng rau s\u1ed1ng th\u00ec l\u00fac kho kh\u00f4ng kho c\u1ea1n s\u1ec7t m\u00e0 ch\u1eeba l\u1ea1i m\u1ed9t \u00edt n\u01b0\u1edbc kho \u0111\u1ec3 ch\u1ea5m k\u00e8m nh\u00e9. ");
        // Same () joining as above, here holding two addresses for the final IMAGES detail.
        stepDetail.setUrls("https://media.cooky.vn/recipe/g2/16750/s300x300/recipe16750-prepare-step3-635953755744093918.jpg()" +
                "https://media.cooky.vn/recipe/g2/16750/s300x300/recipe16750-prepare-step3-635953755922090231.jpg");
        listStepDetail.add(stepDetail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // Both steps and all five details are complete before this serialization.
        dish.setSteps(GsonHelper.createGson().toJson(steps));
        // 1800 matches the both-ends value of the longest timed detail in this dish, while the
        // other factories set a time of 5.
        dish.setTime(1800);
        dish.setLevel(4);
        dish.setThumbnail("https://media.cooky.vn/recipe/g2/16750/s750x468/recipe16750-635953756965732064.jpg");
        // Two filter identifiers in one string, separated by a semicolon. The first is the same
        // identifier the other factories use.
        dish.setFilterIDs("0bd68778-49c2-11e8-842f-0ed5f89f718b;8320ccf0-51cc-11e8-9c2d-fa7ae01bbebc");
        return dish;
    }

    /**
     * Builds a dish under a fixed identifier, with four materials and two steps of three details
     * each. The third preparation detail combines HTML markup with an image address. The final
     * detail sets only plain text.
     */
    static public Dish initTestData4() {
        Dish dish = new Dish();
        dish.setName("Th\u1ecbt lu\u1ed9c s\u1ea3 h\u00e0nh");
        // Fixed identifier, so every call yields a Dish with this same ID.
        dish.setDishID("a6603f88-4a8e-11e8-842f-0ed5f89f718b");
        dish.setDescription("M\u00f3n lu\u1ed9c th\u01b0\u1eddng t\u1ed1t cho s\u1ee9c kh\u1ecfe nh\u01b0ng l\u1ea1i \u00edt ng\u01b0\u1eddi th\u00edch v\u00ec h\u01a1i \u0111\u01a1n \u0111i\u1ec7u. Tuy nhi\u00ean m\u00f3n \u0103n n\u00e0y l\u1ea1i c\u00f3 m\u00f9i v\u1ecb kh\u00e1 \u0111\u1eb7c bi\u1ec7t, r\u1ea5t th\u01a1m m\u00f9i s\u1ea3 v\u00e0 h\u00e0nh th\u1eadt h\u1ea5p d\u1eabn \u0111\u1ea5y nh\u00e9! ");
        List<Material> materials = new ArrayList<>();
        Material material = new Material();
        material.setName("Th\u1ecbt heo");
        // Each material sets quality and unit separately. Two of the four set quality to 0.
        material.setQuality(100);
        material.setUnit("Gr");
        materials.add(material);
        material = new Material();
        material.setName("S\u1ea3");
        material.setQuality(1);
        material.setUnit("C\u1ee7");
        materials.add(material);
        material = new Material();
        material.setName("H\u00e0nh t\u00edm");
        material.setQuality(0);
        material.setUnit("C\u1ee7");
        materials.add(material);
        material = new Material();
        material.setName("B\u1ed9t canh");
        material.setQuality(0);
        material.setUnit("Mu\u1ed7ng c\u00e0 ph\u00ea");
        materials.add(material);
        // Serializes all four materials to JSON text before any step is built.
        dish.setMaterial(GsonHelper.createGson().toJson(materials));
        List<Step> steps = new ArrayList<>();
        List<StepDetail> listStepDetail = new ArrayList<>();
        Step step = new Step();
        step.setDescription("S\u01a1 ch\u1ebf");
        StepDetail stepDetail = new StepDetail();
        stepDetail.setStepType(StepDetailType.IMAGE.getValue());
        stepDetail.setDescription("C\u1eaft nh\u1ecf s\u1ea3 v\u00e0 h\u00e0nh t\u00edm.");
        stepDetail.setUrl("https://media.cooky.vn/recipe/g1/7444/s480x480/recipe7444-prepare-step1-635966519938717901.jpg");
        listStepDetail.add(stepDetail);
        stepDetail = new StepDetail();
        stepDetail.setStepType(StepDetailType.IMAGE.getValue());
        stepDetail.setDescription("Th\u1ecbt ch\u00e2n gi\u00f2 r\u1eeda s\u1ea1ch, kh\u00eda ph\u1ea7n b\u1eafp to \u0111\u1ec3 mi\u1ebfng th\u1ecbt th\u00e0nh 1 d\u1ea3i ph\u1eb3ng, th\u00eam 1 mu\u1ed7ng b\u1ed9t canh, \u0111\u1ed5 ph\u1ea7n s\u1ea3 h\u00e0nh \u0111\u00e3 b\u0103m v\u00e0o. D\u00f9ng tay xoa \u0111\u1ec1u kh\u1eafp mi\u1ebfng th\u1ecbt. \u0110\u1ec3 ch\u1eebng 15 ph\u00fat cho th\u1ecbt ng\u1ea5m gia v\u1ecb.");
        stepDetail.setUrl("https://media.cooky.vn/recipe/g1/7444/s480x480/recipe7444-prepare-step2-635966520142610260.jpg");
        listStepDetail.add(stepDetail);
        stepDetail = new StepDetail();
        // Typed HTML, and it also sets an image address, so this detail carries both markup and an
        // image.
        stepDetail.setStepType(StepDetailType.HTML.getValue());
        // The markup comes from two literals joined with +, so a div and an italic paragraph end
        // up in one description string.
        stepDetail.setDescription("<div class=\"step-desc\">Sau th\u1eddi gian tr\u00ean, d\u00f9ng d\u00e2y ch\u1ec9 cu\u1ed9n tr\u00f2n mi\u1ebfng th\u1ecbt, c\u00f3 th\u1ec3 chia l\u00e0m \u0111\u00f4i \u0111\u1ec3 mi\u1ebfng th\u1ecbt lu\u1ed9c nh\u1ecf, d\u1ec5 th\u00e1i v\u00e0 tr\u00f4ng ngon h\u01a1n.</div>" +
                "<p><i> L\u01b0u \u00fd b\u1ea1n ph\u1ea3i cu\u1ed1n th\u1eadt ch\u1eb7t \u0111\u1ec3 khi lu\u1ed9c ch\u00edn th\u00e1i th\u1ecbt kh\u00f4ng b\u1ecb r\u1eddi ra.</i></p>");
        stepDetail.setUrl("https://media.cooky.vn/recipe/g1/7444/s480x480/recipe7444-prepare-step3-635966520502346891.jpg");
        listStepDetail.add(stepDetail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // A fresh list for the second step, keeping its three details separate from the first
        // step's three.
        listStepDetail = new ArrayList<>();
        step = new Step();
        step.setDescription("Lu\u1ed9c th\u1ecbt");
        stepDetail = new StepDetail();
        stepDetail.setStepType(StepDetailType.IMAGE.getValue());
        stepDetail.setDescription("\u0110em th\u1ecbt \u0111i lu\u1ed9c, \u0111\u1ed5 n\u01b0\u1edbc cao h\u01a1n mi\u1ebfng th\u1ecbt 0,5 cm. Khi th\u1ecbt s\u00f4i, h\u1edbt b\u1ecdt, v\u1eb7n nh\u1ecf l\u1eeda. Lu\u1ed9c cho t\u1edbi khi d\u00f9ng \u0111\u0169a xi\u00ean th\u1ea5y th\u1ecbt kh\u00f4ng ra n\u01b0\u1edbc \u0111\u1ecf, c\u00f3 th\u1ec3 \u00e1ng ch\u1eebng b\u1eb1ng l\u01b0\u1ee3ng n\u01b0\u1edbc lu\u1ed9c th\u1ecbt c\u1ea1n c\u00f2n kho\u1ea3ng 1/2 l\u00e0 th\u1ecbt \u0111\u00e3 nh\u1eeb. ");
        stepDetail.setUrl("https://media.cooky.vn/recipe/g1/7444/s300x300/recipe7444-prepare-step4-635966521186876094.jpg");
        listStepDetail.add(stepDetail);
        stepDetail = new StepDetail();
        stepDetail.setStepType(StepDetailType.IMAGE.getValue());
        stepDetail.setDescription("G\u1eafp th\u1ecbt ra \u0111\u0129a, \u0111\u1ec3 ngu\u1ed9i. Th\u00e1i mi\u1ebfng m\u1ecfng v\u1eeba \u0103n. ");
        stepDetail.setUrl("https://media.cooky.vn/recipe/g1/7444/s480x480/recipe7444-prepare-step5-635966523559796262.jpg");
        listStepDetail.add(stepDetail);
        // No type or address is set, so this closing detail carries only its description.
        stepDetail = new StepDetail();
        stepDetail.setDescription("B\u00e0y tr\u00ed ra \u0111\u0129a ch\u1ea5m c\u00f9ng n\u01b0\u1edbc ch\u1ea5m t\u00f9y th\u00edch nh\u00e9! ");
        listStepDetail.add(stepDetail);
        step.setStepDetail(listStepDetail);
        steps.add(step);
        // Both steps are complete here, and toJson captures all six details in one string.
        dish.setSteps(GsonHelper.createGson().toJson(steps));
        dish.setTime(5);
        dish.setLevel(4);
        dish.setThumbnail("https://daynauan.info.vn/images/mon-viet/bo-kho-nuoc-cot-dua.jpg");
        // Single filter identifier, the same value used by initTestData1 and initTestData3.
        dish.setFilterIDs("0bd68778-49c2-11e8-842f-0ed5f89f718b");
        return  dish;
    }

}
