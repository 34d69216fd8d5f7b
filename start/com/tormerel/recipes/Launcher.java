/*
 * Starts the sample recipes server as a child JVM and takes the address from its first output
 * line. That address goes into recipes.server and recipes.appmanager before any activity exists,
 * so the app starts against it. The activity chain is then followed past every activity that
 * finishes in onCreate, and only the last one gets the full lifecycle. The finally block destroys
 * the server process whatever step fails.
 */
package com.tormerel.recipes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the device: the recipes server replacement
 * runs as its own process on this machine, the app's server settings point at it, then App and the
 * launcher activity are created and the screen that opens is printed and saved as a PNG.
 * Run with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Under Surefire the test class path is in surefire.test.class.path; otherwise
        // java.class.path is used, so the child JVM sees the same classes as the test.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process server = new ProcessBuilder("java", "-cp", classPath, "recipesserver.RecipesServer", "0",
                "stubs/recipesserver/sample/catalogue.json", "stubs/recipesserver/sample/images")
                .redirectErrorStream(true).start();
        try {
            // Blocks until the server prints a line; stderr is merged in, so this is the first
            // line of either stream. A null line throws NullPointerException, and a line without
            // http makes substring(-1) throw; in both cases finally still stops the process.
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            String address = line.substring(line.indexOf("http"));
            System.out.println(line);
            System.setProperty("recipes.server", address);
            System.setProperty("recipes.appmanager", address);

            // An activity that finishes in onCreate hands over to the one it started, as on Android.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(ListFoodActivity.class).create();
            // On a fresh install, ListFoodActivity gives way to ConfigLanguageFirtActivity, as
            // StartTest checks; each pass builds the next activity with the intent that started
            // it.
            while (controller.get().isFinishing()) {
                Intent next = shadowOf(controller.get()).getNextStartedActivity();
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).create();
            }
            Activity activity = controller.start().postCreate(null).resume().visible().get();
            // Idling the main looper runs work posted during start-up, so its effects are on
            // screen before the texts are printed and the view is drawn.
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start/screen.png");
            png.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(png);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.destroy();
        }
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE is skipped together with its whole
     * subtree, so texts inside a gone or invisible layout are never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
