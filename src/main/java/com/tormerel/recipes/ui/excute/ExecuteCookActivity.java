/*
 * Drives one cooking session for a dish passed as JSON. onCreate parses it, marks the dish in
 * progress in ProgressCache, fills an intro pager and a step pager, and reopens the step saved in
 * CacheBase. Each button press asks the current StepDetailFragment to move one row and changes
 * page only when that fragment reports it has run out of rows; finishing the last step clears the
 * progress and opens FinishDishDialog. The timer label follows the selected row through
 * updateTimer and runs a CountDownTimer that each tap starts or stops. Finishing continues through
 * the camera: onAction launches capture, onActivityResult shows CaptureDialog, and onCapture saves
 * the picture and closes the screen.
 */
package com.tormerel.recipes.ui.excute;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.KeyPrefStep;
import com.tormerel.recipes.history.ProgressCache;
import com.tormerel.recipes.model.Dish;
import com.tormerel.recipes.model.DishIntro;
import com.tormerel.recipes.model.IntroDetail;
import com.tormerel.recipes.model.ProgressDishStatus;
import com.tormerel.recipes.model.Step;
import com.tormerel.recipes.model.StepDetail;
import com.tormerel.recipes.ui.detail.DetailPagerAdapter;
import com.tormerel.recipes.ui.detail.step.StepDetailFragment;
import com.tormerel.recipes.ui.sound.SoundPlayer;

import app.persistence.GsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cooking screen: the dish's intro pictures and one StepDetailFragment page per step. Next and
 * previous move through the rows of a page and then through the pages; the page reached is stored
 * under KeyPrefStep.getKeyStepByID so the detail's step list colours the steps done.
 */
public class ExecuteCookActivity extends BaseActivity implements FinishDishDialog.OnActionListener, CaptureDialog.OnCaptureListener {

    /**
     * Request code that onActivityResult checks to recognise the camera's return.
     */
    private static final int REQUEST_CAPTURE = 21;

    /**
     * The dish being cooked; StepDetailFragment and StepDetailAdapter read it.
     */
    public static String dishId;

    private Dish dish;
    /**
     * Never null after onCreate; an empty list makes both step buttons do nothing.
     */
    private List<Step> steps;
    private ViewPager stepPager;
    private DetailPagerAdapter stepAdapter;
    private TextView timerText;
    private CountDownTimer countDownTimer;
    /**
     * Seconds of the selected row's time, set by updateTimer and read when a countdown starts.
     */
    private int timerSeconds;
    /**
     * Path of the file handed to the camera, kept until the result arrives so CaptureDialog can be
     * given it.
     */
    private String photoPath;
    /**
     * Kept so onCapture can dismiss the preview it opened.
     */
    private CaptureDialog captureDialog;

    /**
     * The dish travels as JSON text under "Obj", which onCreate parses with GsonHelper.
     */
    public static void start(Context context, String dish) {
        Intent intent = new Intent(context, ExecuteCookActivity.class);
        intent.putExtra("Obj", dish);
        context.startActivity(intent);
    }

    /**
     * Overridden by the landscape subclass; onCreate calls it for setContentView.
     */
    protected int getLayoutId() {
        return R.layout.activity_execute_cook;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dish = GsonHelper.createGson().fromJson(getIntent().getStringExtra("Obj"), Dish.class);
        // Assigned before any page is created, so the pages read this dish's id.
        dishId = dish.getDishID();
        steps = dish.getListStep();
        if (steps == null) {
            steps = new ArrayList<>();
        }
        // Marks the dish as being handled on every opening of the screen; finishDish removes the
        // mark.
        ProgressCache.getInstance().saveProgress(dishId, ProgressDishStatus.HANDLE);
        setContentView(getLayoutId());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(dish.getName());

        // Intro pictures; without an intro the thumbnail is the only picture.
        List<IntroDetail> introDetails = new ArrayList<>();
        if (dish.getIntro() != null && dish.getIntro().length() > 0) {
            // The intro is itself JSON text stored inside the dish, parsed here into DishIntro.
            DishIntro intro = GsonHelper.createGson().fromJson(dish.getIntro(), DishIntro.class);
            if (intro.getIntroDetails() != null) {
                introDetails = intro.getIntroDetails();
            }
        }
        if (introDetails.size() == 0) {
            introDetails.add(new IntroDetail(dish.getThumbnail(), 0));
        }
        ViewPager introPager = findViewById(R.id.pagerIntro);
        introPager.setAdapter(new IntroPagerAdapter(this, dishId, introDetails));

        stepAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < steps.size(); i++) {
            StepDetailFragment fragment = new StepDetailFragment();
            Bundle args = new Bundle();
            // Each page gets its step's details as JSON plus its index, and addFragment's title is
            // the 1-based number, so page 0 is titled "1".
            args.putString("data", GsonHelper.createGson().toJson(steps.get(i).getStepDetail()));
            args.putInt("page", i);
            fragment.setArguments(args);
            stepAdapter.addFragment(fragment, String.valueOf(i + 1));
        }
        stepPager = findViewById(R.id.pagerStep);
        stepPager.setAdapter(stepAdapter);
        // Reopens on the step reached last time.
        int currentStep = CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(dishId), 0);
        // A saved step beyond the current list is ignored. For example, 5 saved for a dish that
        // now has 4 steps leaves the pager on page 0.
        if (currentStep < steps.size()) {
            stepPager.setCurrentItem(currentStep);
        }
        // Set once here because the listener below is added after setCurrentItem and so never
        // hears that first selection.
        showStepTitle(stepPager.getCurrentItem());
        stepPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page shown is the step reached, whether turned by the buttons or by a swipe.
                CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepByID(dishId), position);
                // The fragment is synced before updateTimer, which reads that fragment's selected
                // row.
                getStepFragment(position).syncProgress();
                showStepTitle(position);
                updateTimer();
            }
        });

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveNext();
            }
        });
        findViewById(R.id.btnPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                movePrevious();
            }
        });
        timerText = findViewById(R.id.tvTimer);
        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTimer();
            }
        });
        // The pages get their views at the first layout; the selected row is known after it.
        stepPager.post(new Runnable() {
            @Override
            public void run() {
                updateTimer();
            }
        });
    }

    /**
     * The cast holds because every page added in onCreate is a StepDetailFragment.
     */
    private StepDetailFragment getStepFragment(int page) {
        // Gives the page's fragment held by the fragment manager, also after a recreation.
        return (StepDetailFragment) stepAdapter.instantiateItem(stepPager, page);
    }

    private void showStepTitle(int page) {
        if (steps.size() > 0) {
            // Shows the 1-based position: page 0 of 4 steps reads as step 1 of 4 through
            // R.string.cook_step.
            getSupportActionBar().setSubtitle(getString(R.string.cook_step, page + 1, steps.size()));
        }
    }

    private void moveNext() {
        // Without steps there is no page for getStepFragment to give.
        if (steps.size() == 0) {
            return;
        }
        int page = stepPager.getCurrentItem();
        // false: the last row of this step is done.
        if (!getStepFragment(page).moveToNext()) {
            // Reached only when the rows are used up. With 4 steps, page 2 turns to page 3, while
            // on page 3, the last, finishDish runs instead.
            if (page < steps.size() - 1) {
                // The next step starts from its first row.
                getStepFragment(page + 1).resetProgress();
                // setCurrentItem fires onPageSelected, which stores the page and refreshes the
                // title and timer.
                stepPager.setCurrentItem(page + 1);
            } else {
                finishDish();
            }
        }
        // Called even when the page stays the same, so a row move inside a step updates the timer
        // too.
        updateTimer();
    }

    private void movePrevious() {
        if (steps.size() == 0) {
            return;
        }
        int page = stepPager.getCurrentItem();
        // false: this step is back on its first row.
        if (!getStepFragment(page).moveToPrevious() && page > 0) {
            // The page left behind is reset before turning, as moveNext resets the page it enters.
            getStepFragment(page).resetProgress();
            stepPager.setCurrentItem(page - 1);
        }
        updateTimer();
    }

    private void finishDish() {
        // Removed before the dialog appears, so the mark set in onCreate is gone even if the user
        // leaves at the dialog.
        ProgressCache.getInstance().removeProgress(dishId);
        FinishDishDialog dialog = new FinishDishDialog();
        Bundle args = new Bundle();
        args.putString("id", dishId);
        args.putString("photo", dish.getThumbnail());
        dialog.setArguments(args);
        // This activity receives the dialog's onAction.
        dialog.setActionListener(this);
        dialog.show(getSupportFragmentManager(), "finish_dish");
    }

    /**
     * Shows the timer of the selected row, when it has a time (seconds). A running countdown keeps
     * the timer until it ends.
     */
    private void updateTimer() {
        if (countDownTimer != null) {
            // Returning early also leaves timerSeconds unchanged while a countdown runs, so a row
            // change cannot alter the time being counted.
            return;
        }
        try {
            // Any exception along this chain is caught below and hides the timer instead of ending
            // the screen.
            StepDetail detail = getStepFragment(stepPager.getCurrentItem()).getAdapter().getSelectedDetail();
            if (detail != null && (detail.getFromTime() > 0 || detail.getToTime() > 0)) {
                // fromTime wins when set: a row with fromTime 90 and toTime 120 counts 90 seconds,
                // and a row with only toTime 120 counts 120.
                timerSeconds = detail.getFromTime() > 0 ? detail.getFromTime() : detail.getToTime();
                // formatTime gives minutes and seconds, so 90 shows as 01:30.
                timerText.setText(getString(R.string.cook_timer, formatTime(timerSeconds)));
                timerText.setVisibility(View.VISIBLE);
            } else {
                timerText.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            timerText.setVisibility(View.GONE);
        }
    }

    private void toggleTimer() {
        // A tap during a countdown cancels it and shows the row's full time again through
        // updateTimer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            updateTimer();
            return;
        }
        // The product is taken in long, so the milliseconds do not overflow int; ticks come once a
        // second.
        countDownTimer = new CountDownTimer(timerSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 89400 ms left gives (89400 + 999) / 1000 = 90, shown
                // as 01:30, so the display does not drop a second early.
                timerText.setText(formatTime((int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                // Cleared before updateTimer, which returns at once while a timer is set.
                countDownTimer = null;
                // A sound failure is only logged, so the label still resets.
                try {
                    SoundPlayer.play(ExecuteCookActivity.this, R.raw.cook_timer_beep);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateTimer();
            }
        };
        timerText.setText(formatTime(timerSeconds));
        countDownTimer.start();
    }

    private String formatTime(int seconds) {
        // Minutes are not capped at 59: 3725 seconds shows as 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Capture on the finish dialog: the camera app writes the photo to a file of this app.
     */
    @Override
    public void onAction() {
        try {
            // createTempFile adds a unique part to the name, so each capture gets its own file in
            // the app's pictures folder.
            File photo = File.createTempFile("dish_" + dishId + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            photoPath = photo.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a content URI from the FileProvider whose authority is the
            // package name plus ".fileprovider"; if no provider has that authority, getUriForFile
            // throws and the catch only logs it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
            // Lets the camera app write to the URI it was given.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns another result code, and no preview is shown.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            captureDialog = new CaptureDialog();
            Bundle args = new Bundle();
            args.putString("path_photo", photoPath);
            captureDialog.setArguments(args);
            captureDialog.setCaptureListener(this);
            captureDialog.show(getSupportFragmentManager(), "capture_dish");
        }
    }

    /**
     * Capture on the photo preview: the picture goes to the device's pictures and cooking ends.
     */
    @Override
    public void onCapture(Bitmap bitmapCapture) {
        // insertImage gives null when saving fails, which selects the not-saved message; the dish
        // name serves as both title and description.
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapCapture, dish.getName(), dish.getName());
        Toast.makeText(this, url != null ? R.string.cook_photo_saved : R.string.cook_photo_not_saved, Toast.LENGTH_SHORT).show();
        // captureDialog was set in onActivityResult, the only place that registers this listener.
        captureDialog.dismiss();
        // The screen closes after a save, whether it succeeded or failed.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes only this screen; the step stored in CacheBase stays for the next opening.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its ticks do not update the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
