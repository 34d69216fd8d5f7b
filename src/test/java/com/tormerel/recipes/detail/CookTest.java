package com.tormerel.recipes.detail;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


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
 * 2, 3 and 4; an IMAGES row of two pictures in step 3), and the detail reopening on its steps (job 5).
 */
@RunWith(RobolectricTestRunner.class)
public class CookTest {
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();
    private String dishId;
    private ExecuteCookActivity cook;
    private ViewPager pager;

    @Test
    public void cookWalksRowsAndStepsTimesARowAndFinishes() throws Exception {
        ListFoodActivity list = DetailSupport.startList();
        ActivityController<DetailRecipesDishActivity> detailController = tapDish(list, BO_KHO);
        ActivityController<? extends ExecuteCookActivity> cookController = cook(detailController.get(), ExecuteCookActivity.class);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(ProgressDishStatus.HANDLE.getValue(), ProgressCache.getInstance().getStatus(dishId));

        next("0:1");
        next("1:0");
        assertEquals(1, CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(dishId), 0));
        assertEquals(View.GONE, cook.findViewById(R.id.tvTimer).getVisibility());
        next("1:1");

        // The row's 30 minutes count down and end with the sound.
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + cook.getPackageName() + "/" + R.raw.cook_timer_beep),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        TextView timer = cook.findViewById(R.id.tvTimer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(cook.getString(R.string.cook_timer, "30:00"), timer.getText().toString());
        timer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("29:00", timer.getText().toString());
        assertTrue(players.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29).plusSeconds(1));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(cook.getString(R.string.cook_timer, "30:00"), timer.getText().toString());

        // Previous goes back through the rows and steps, and stops at the first row.
        previous("1:0");
        previous("0:1");
        previous("0:0");
        previous("0:0");
        assertEquals(0, CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(dishId), -1));
        next("0:1");
        next("1:0");
        next("1:1");
        next("2:0");
        // Issue 4: the IMAGES row "step3a.png()step3b.png" shows its two pictures.
        RecyclerView rows = ((DetailPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.rcvListHandle);
        assertEquals(2, ((NSFlexBoxImageLayout) row(rows, 1).findViewById(R.id.flexbImages)).getChildCount());

        // Cooking left at step 3: the dish opens again on its steps, the first two done.
        cookController.pause().stop().destroy();
        detailController = tapDish(list, BO_KHO);
        DetailRecipesDishActivity detail = detailController.get();
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pagerGroupDish)).getCurrentItem());
        assertEquals(detail.getString(R.string.detail_dish_continue_handle), ((TextView) detail.findViewById(R.id.btnExecute)).getText().toString());
        RecyclerView steps = detail.findViewById(R.id.rcvListHandle);
        int[] colours = {R.color.green, R.color.green, R.color.orange, R.color.grey};
        for (int i = 0; i < colours.length; i++) {
            assertEquals("step " + i, ContextCompat.getColor(detail, colours[i]), ((TextView) row(steps, i).findViewById(R.id.tvContent)).getCurrentTextColor());
        }

        // Continued: it opens on step 3; past the last row of step 4 the finish dialog opens.
        cookController = cook(detail, ExecuteCookActivity.class);
        assertEquals(2, pager.getCurrentItem());
        next("2:1");
        next("2:2");
        next("3:0");
        next("3:1");
        next("3:2");
        assertTrue(cook.getSupportFragmentManager().findFragmentByTag("finish_dish") == null);
        cook.findViewById(R.id.btnNext).performClick();
        idle();
        assertNotNull(cook.getSupportFragmentManager().findFragmentByTag("finish_dish"));
        assertEquals(ProgressDishStatus.NORMAL.getValue(), ProgressCache.getInstance().getStatus(dishId));
        assertFalse(ProgressCache.getInstance().getProgressingIds().contains(dishId));
        assertEquals(0, CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(dishId), -1));
    }

    @Test
    public void horizontalBoxOpensTheLandscapeScreen() throws Exception {
        DetailRecipesDishActivity detail = tapDish(DetailSupport.startList(), BO_KHO).get();
        detail.findViewById(R.id.btnExecute).performClick();
        idle();
        detail.findViewById(R.id.btnExecute).performClick();
        idle();
        detail.findViewById(R.id.tvViewHorni).performClick();
        assertTrue(CacheBase.getInstance().getBoolean("cb_honizontal", false));
        cook(detail, ExcuteCookHonizontalActivity.class);
        ActivityInfo info = cook.getPackageManager().getActivityInfo(new ComponentName(cook, ExcuteCookHonizontalActivity.class), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.screenOrientation);
        next("0:1");
        next("1:0");
    }

    /** From the steps tab (the button walks there first), the button opens the cooking screen. */
    private <T extends ExecuteCookActivity> ActivityController<T> cook(DetailRecipesDishActivity detail, Class<T> type) {
        dishId = DetailRecipesDishActivity.currentDishId;
        TextView execute = detail.findViewById(R.id.btnExecute);
        while (((ViewPager) detail.findViewById(R.id.pagerGroupDish)).getCurrentItem() < 2) {
            execute.performClick();
            idle();
        }
        execute.performClick();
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
        return page + ":" + CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepDetailByID(dishId, page), -1);
    }
}
