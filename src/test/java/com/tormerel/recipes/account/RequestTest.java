/*
 * Opens the request screen from the profile tab and sends a recipe request through it. The test
 * checks that a blank name is refused on the device, and that a filled one reaches the server as
 * JSON holding the name and description. "Request again" must reset the form. When the server is
 * down, the form must keep its text and let the user retry.
 */
package com.tormerel.recipes.account;

import android.view.View;
import android.widget.EditText;

import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.request.RequestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 14: a recipe request from the profile tab reaches the server, or says why not. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    @Test
    public void emptyNameIsRefusedAFilledOneIsSentAndAServerErrorShows() throws Exception {
        TestSupport.firstRun();
        ListFoodActivity list = TestSupport.start();
        // viewRateApp2 is the profile row that opens RequestActivity.
        Screens.profile(list).findViewById(R.id.viewRateApp2).performClick();
        final RequestActivity request = TestSupport.next(list, RequestActivity.class).setup().get();
        EditText name = request.findViewById(R.id.edtName);
        EditText description = request.findViewById(R.id.edtDes);
        View done = request.findViewById(R.id.llDone);

        // A name of spaces only counts as empty: it is refused with a toast, the button stays
        // enabled and no progress shows.
        name.setText("   ");
        done.performClick();
        assertEquals(request.getString(R.string.valid_enter_name), ShadowToast.getTextOfLatestToast());
        assertTrue(done.isEnabled());
        assertEquals(View.INVISIBLE, request.findViewById(R.id.progress).getVisibility());

        name.setText("Bánh xèo");
        description.setText("Miền Tây");
        done.performClick();
        // The button is disabled while the request is in flight; the test then waits for the
        // success view.
        assertFalse(done.isEnabled());
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return request.findViewById(R.id.llSuccess).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, request.findViewById(R.id.viewRequest).getVisibility());
        // The server recorded exactly one request, and its body holds both fields as JSON strings.
        assertEquals(1, sample.server.getFeedbacks().size());
        assertTrue(sample.server.getFeedbacks().get(0).contains("\"DishName\":\"Bánh xèo\""));
        assertTrue(sample.server.getFeedbacks().get(0).contains("\"DishDescription\":\"Miền Tây\""));

        // "Request again" brings back the form with an empty name.
        request.findViewById(R.id.tvRequestAgain).performClick();
        assertEquals(View.VISIBLE, request.findViewById(R.id.viewRequest).getVisibility());
        assertEquals("", name.getText().toString());

        // With the server stopped, the request fails with a toast, and the typed name and the
        // enabled button stay so the user can send again.
        sample.server.stop();
        name.setText("Bún riêu");
        done.performClick();
        Screens.awaitToast(request.getString(R.string.error_request));
        assertEquals(View.GONE, request.findViewById(R.id.llSuccess).getVisibility());
        assertEquals("Bún riêu", name.getText().toString());
        assertTrue(done.isEnabled());
    }
}
