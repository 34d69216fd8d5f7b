/*
 * Drives one sample dish from its detail screen through the cooking screen, using Robolectric's
 * looper clock and shadow media player, content resolver and activity results. cook() opens the
 * cooking screen and sets the dishId, cook and pager fields, which next(), previous() and
 * position() then use, so each test calls it first. position() reports "page:row", with the row
 * read from CacheBase under the key for that page. Progress lives in ProgressCache and in
 * CacheBase step keys. The tests read these to check resuming from the detail screen, clearing on
 * finish, the landscape screen, the finish photo and the picture viewer.
 */
package com.tormerel.recipes.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.KeyPrefStep;
import com.tormerel.recipes.history.ProgressCache;
import com.tormerel.recipes.model.ProgressDishStatus;
import com.tormerel.recipes.ui.detail.DetailPagerAdapter;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;
import com.tormerel.recipes.ui.excute.ExcuteCookHonizontalActivity;
import com.tormerel.recipes.ui.excute.ExecuteCookActivity;
import com.tormerel.recipes.ui.excute.NSFlexBoxImageLayout;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;


import static com.tormerel.recipes.detail.DetailSupport.BO_KHO;
import static com.tormerel.recipes.detail.DetailSupport.idle;
import static com.tormerel.recipes.detail.DetailSupport.row;
import static com.tormerel.recipes.detail.DetailSupport.tapDish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: cooking a dish from its detail (rows 2, 2, 3 and 3 in its four steps; timed rows in steps
 * 2, 3 and 4; an IMAGE row in step 1, an IMAGES row of two pictures in step 3; the finish photo), and the
 * detail reopening on its steps (job 5).
 */
@RunWith(RobolectricTestRunner.class)
public class CookTest {
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();
    /**
     * Set by cook() and replaced each time it runs.
     */
    private String dishId;
    private ExecuteCookActivity cook;
    private ViewPager pager;

    @Test
    public void cookWalksRowsAndStepsTimesARowAndFinishes() throws Exception {
        ListFoodActivity list = DetailSupport.startList();
        ActivityController<DetailRecipesDishActivity> detailController = tapDish(list, BO_KHO);
        ActivityController<? extends ExecuteCookActivity> cookController = cook(detailController.get(), ExecuteCookActivity.class);
        assertEquals(4, pager.getAdapter().getCount());
        // Opening the cooking screen marks the dish as being handled.
        assertEquals(ProgressDishStatus.HANDLE.getValue(), ProgressCache.getInstance().getStatus(dishId));

        // Starts at 0:0. Next moves one row; past the last row of a page it moves to row 0 of the
        // next page, so from 0:1 step 1's two rows are done.
        next("0:1");
        next("1:0");
        // The step key holds the current page, which is 1 after moving to page 1.
        assertEquals(1, CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(dishId), 0));
        // Row 1:0 has no time, so the timer is hidden.
        assertEquals(View.GONE, cook.findViewById(R.id.tvTimer).getVisibility());
        next("1:1");

        // The row's 30 minutes count down and end with the sound.
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer made, so the test can see when the beep is created.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // The shadow player needs info for a data source before it can use it; here the beep lasts
        // 5000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + cook.getPackageName() + "/" + R.raw.cook_timer_beep),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        TextView timer = cook.findViewById(R.id.tvTimer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(cook.getString(R.string.cook_timer, "30:00"), timer.getText().toString());
        // The tap starts the countdown. Advancing the looper clock by one minute shows 29:00 and
        // no sound yet.
        timer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("29:00", timer.getText().toString());
        assertTrue(players.isEmpty());
        // Another 29 minutes and one second passes zero: the beep is created and started, and the
        // label returns to the row's 30:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29).plusSeconds(1));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(cook.getString(R.string.cook_timer, "30:00"), timer.getText().toString());

        // Previous goes back through the rows and steps, and stops at the first row.
        previous("1:0");
        previous("0:1");
        previous("0:0");
        previous("0:0");
        // Going back to page 0 stores step 0 again.
        assertEquals(0, CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(dishId), -1));
        next("0:1");
        next("1:0");
        next("1:1");
        next("2:0");
        // Issue 4: the IMAGES row "step3a.png()step3b.png" shows its two pictures.
        RecyclerView rows = ((DetailPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.rcvListHandle);
        // Row 1 of page 2 lays out one image view per picture.
        assertEquals(2, ((NSFlexBoxImageLayout) row(rows, 1).findViewById(R.id.flexbImages)).getChildCount());

        // Cooking left at step 3: the dish opens again on its steps, the first two done.
        cookController.pause().stop().destroy();
        detailController = tapDish(list, BO_KHO);
        DetailRecipesDishActivity detail = detailController.get();
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pagerGroupDish)).getCurrentItem());
        assertEquals(detail.getString(R.string.detail_dish_continue_handle), ((TextView) detail.findViewById(R.id.btnExecute)).getText().toString());
        RecyclerView steps = detail.findViewById(R.id.rcvListHandle);
        // Steps before the stored page show green, the stored page shows orange, and later steps
        // show grey.
        int[] colours = {R.color.green, R.color.green, R.color.orange, R.color.grey};
        for (int i = 0; i < colours.length; i++) {
            assertEquals("step " + i, ContextCompat.getColor(detail, colours[i]), ((TextView) row(steps, i).findViewById(R.id.tvContent)).getCurrentTextColor());
        }

        // Continued: it opens on step 3; past the last row of step 4 the finish dialog opens.
        cookController = cook(detail, ExecuteCookActivity.class);
        assertEquals(2, pager.getCurrentItem());
        // Pages 2 and 3 have three rows each (0 to 2).
        next("2:1");
        next("2:2");
        next("3:0");
        next("3:1");
        next("3:2");
        // Reaching the last row alone does not finish; only one more Next opens the finish dialog.
        assertTrue(cook.getSupportFragmentManager().findFragmentByTag("finish_dish") == null);
        cook.findViewById(R.id.btnNext).performClick();
        idle();
        assertNotNull(cook.getSupportFragmentManager().findFragmentByTag("finish_dish"));
        // Finishing clears the progress: the status goes back to NORMAL, the dish leaves the
        // progressing ids and the step key returns to 0.
        assertEquals(ProgressDishStatus.NORMAL.getValue(), ProgressCache.getInstance().getStatus(dishId));
        assertFalse(ProgressCache.getInstance().getProgressingIds().contains(dishId));
        assertEquals(0, CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(dishId), -1));
    }

    @Test
    public void horizontalBoxOpensTheLandscapeScreen() throws Exception {
        DetailRecipesDishActivity detail = tapDish(DetailSupport.startList(), BO_KHO).get();
        // Two taps bring the detail to its steps tab, where the landscape box is.
        detail.findViewById(R.id.btnExecute).performClick();
        idle();
        detail.findViewById(R.id.btnExecute).performClick();
        idle();
        // The box stores cb_honizontal, and with it set the execute button opens
        // ExcuteCookHonizontalActivity.
        detail.findViewById(R.id.tvViewHorni).performClick();
        assertTrue(CacheBase.getInstance().getBoolean("cb_honizontal", false));
        // The pager is already on page 2, so cook() taps execute only once.
        cook(detail, ExcuteCookHonizontalActivity.class);
        // The landscape orientation comes from the activity's declaration in the manifest, read
        // through the package manager.
        ActivityInfo info = cook.getPackageManager().getActivityInfo(new ComponentName(cook, ExcuteCookHonizontalActivity.class), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.screenOrientation);
        // The landscape screen walks rows the same way as the upright one.
        next("0:1");
        next("1:0");
    }

    @Test
    public void finishPhotoIsTakenShownAndSaved() throws Exception {
        cook(tapDish(DetailSupport.startList(), BO_KHO).get(), ExecuteCookActivity.class);
        // The dish has 2 + 2 + 3 + 3 = 10 rows. From 0:0, nine taps reach 3:2 and the tenth opens
        // the finish dialog, so 10 taps are just enough.
        for (int i = 0; i < 10 && cook.getSupportFragmentManager().findFragmentByTag("finish_dish") == null; i++) {
            cook.findViewById(R.id.btnNext).performClick();
            idle();
        }
        DialogFragment finish = (DialogFragment) cook.getSupportFragmentManager().findFragmentByTag("finish_dish");
        finish.getDialog().findViewById(R.id.btnDialogCature).performClick();
        idle();
        // The camera app writes the photo where the FileProvider address points and answers OK.
        ShadowActivity.IntentForResult camera = shadowOf(cook).getNextStartedActivityForResult();
        // The capture is started for a result, with a FileProvider address under the package name
        // as its output.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(cook.getPackageName() + ".fileprovider", output.getAuthority());
        // (Closed through its descriptor: the ParcelFileDescriptor's own close needs java.io opened to Robolectric.)
        OutputStream out = new FileOutputStream(cook.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor());
        // Writes a real 40 by 30 PNG so the photo file is not empty, which is checked below.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        out.close();
        // The camera answers with no data, so the app has to read the file at the output address.
        shadowOf(cook).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        DialogFragment capture = (DialogFragment) cook.getSupportFragmentManager().findFragmentByTag("capture_dish");
        // The capture dialog gets the photo's path; its file name matches the address's last
        // segment.
        File photo = new File(capture.getArguments().getString("path_photo"));
        assertTrue(photo.length() > 0);
        assertEquals(photo.getName(), output.getLastPathSegment());
        // Confirming saves the photo and finishes the cooking screen.
        capture.getDialog().findViewById(R.id.btnDialogCature).performClick();
        idle();
        assertTrue(cook.isFinishing());
        // The picture goes to the device's pictures under the dish's name.
        ShadowContentResolver pictures = shadowOf(cook.getContentResolver());
        // Saving makes one insert into the external images table, named after the dish, with no
        // delete afterwards.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.getInsertStatements().get(0).getUri());
        assertEquals(BO_KHO, pictures.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(pictures.getDeleteStatements().isEmpty());
        assertEquals(cook.getString(R.string.cook_photo_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepPicturesOpenTheViewer() throws Exception {
        cook(tapDish(DetailSupport.startList(), BO_KHO).get(), ExecuteCookActivity.class);
        // The IMAGE row of step 1, bound again by each move, shows its one picture.
        next("0:1");
        previous("0:0");
        next("0:1");
        RecyclerView rows = ((DetailPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rcvListHandle);
        row(rows, 1).findViewById(R.id.imageView5).performClick();
        Dialog viewer = DetailSupport.latestDialog();
        // The counter is split into the current index with a slash and the total.
        assertEquals("1/", ((TextView) viewer.findViewById(R.id.tvCurrent)).getText().toString());
        assertEquals("1", ((TextView) viewer.findViewById(R.id.tvSum)).getText().toString());
        viewer.findViewById(R.id.ivCancel).performClick();
        assertFalse(viewer.isShowing());

        // The IMAGES row of step 3: a tap on a picture shows both, and paging moves the counter.
        next("1:0");
        next("1:1");
        next("2:0");
        next("2:1");
        rows = ((DetailPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.rcvListHandle);
        ((NSFlexBoxImageLayout) row(rows, 1).findViewById(R.id.flexbImages)).getChildAt(1).performClick();
        viewer = DetailSupport.latestDialog();
        TextView current = viewer.findViewById(R.id.tvCurrent);
        assertEquals("1/", current.getText().toString());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.tvSum)).getText().toString());
        // The viewer's pager is found by position (the first child of the content view's first
        // child), so changing the dialog's layout breaks this cast.
        ViewPager pictures = (ViewPager) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Idles so the page-change callback updates the counter to "2/".
        pictures.setCurrentItem(1);
        idle();
        assertEquals("2/", current.getText().toString());
        viewer.findViewById(R.id.ivCancel).performClick();
        assertFalse(viewer.isShowing());
    }

    /** From the steps tab (the button walks there first), the button opens the cooking screen. */
    private <T extends ExecuteCookActivity> ActivityController<T> cook(DetailRecipesDishActivity detail, Class<T> type) {
        // The static currentDishId is read when cooking starts; every step key used afterwards is
        // built from it.
        dishId = DetailRecipesDishActivity.currentDishId;
        TextView execute = detail.findViewById(R.id.btnExecute);
        // Taps until the detail pager reaches page 2. Only there does the next tap open the
        // cooking screen instead of turning the page.
        while (((ViewPager) detail.findViewById(R.id.pagerGroupDish)).getCurrentItem() < 2) {
            execute.performClick();
            idle();
        }
        execute.performClick();
        // setup() takes the new activity through create, start and resume and makes it visible.
        ActivityController<T> controller = TestSupport.next(detail, type).setup();
        idle();
        cook = controller.get();
        pager = cook.findViewById(R.id.pagerStep);
        return controller;
    }

    private void next(String expected) {
        cook.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals(expected, position());
    }

    private void previous(String expected) {
        cook.findViewById(R.id.btnPrevious).performClick();
        idle();
        assertEquals(expected, position());
    }

    /** The page shown and the row stored for it. */
    private String position() {
        int page = pager.getCurrentItem();
        // Reads -1 when no row is stored for the page.
        return page + ":" + CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepDetailByID(dishId, page), -1);
    }
}
