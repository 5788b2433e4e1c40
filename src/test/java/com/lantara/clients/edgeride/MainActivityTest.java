/*
 * Starts MainActivity and checks that the card form's number field, looked up by an id from the
 * card library's own R class, is on screen; isShown is true only when the view and every one of
 * its ancestors are visible and attached to a window.
 */
package com.lantara.clients.edgeride;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTheCardFormWithItsNumberField() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View number = activity.findViewById(com.lantara.creditcardinput.R.id.dr_credit_card_input_view_card_number);
        assertTrue(number.isShown());
    }
}
