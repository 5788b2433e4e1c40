/*
 * Runs CreditCardInputView inside a started MainActivity and drives it as a user would. Text is
 * inserted one character at a time at the cursor, the paused main looper is idled to run posted
 * work and animations, and results are read from field texts, focus, the PersistentViewAnimator's
 * displayed child and the resource id behind the brand icon. A listener records each switch
 * between the number screen and the details screen, so the order of switches can be asserted. A
 * field counts as shaken while an Animation is attached to it, and the Vibrator shadow shows
 * whether the device vibrated.
 */
package com.lantara.creditcardinput.widget;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantara.clients.edgeride.MainActivity;
import com.lantara.creditcardinput.R;
import com.lantara.creditcardinput.data.CreditCard;
import com.lantara.creditcardinput.data.PartialCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card form as MainActivity's layout builds it, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardInputViewTest {
    /**
     * Next year as two digits, for example 2047 → "48"; December of next year is always a future
     * expiration.
     */
    private static final String NEXT_YEAR =
            String.format("%02d", (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100);

    private MainActivity activity;
    private CreditCardInputView view;
    private CreditCardNumberEditText number;
    private CreditCardEditText expiration;
    private CreditCardEditText cvv;
    private CreditCardEditText zip;
    private ImageView brandIcon;
    private TextView lastFour;
    private PersistentViewAnimator animator;
    /**
     * JUnit creates a new test instance for each test, so this log starts empty every time.
     */
    private final List<String> animations = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        view = activity.findViewById(com.lantara.clients.edgeride.R.id.card_input);
        number = view.findViewById(R.id.dr_credit_card_input_view_card_number);
        expiration = view.findViewById(R.id.dr_credit_card_input_view_card_expiration);
        cvv = view.findViewById(R.id.dr_credit_card_input_view_card_cvv);
        zip = view.findViewById(R.id.dr_credit_card_input_view_card_zip);
        brandIcon = view.findViewById(R.id.dr_credit_card_input_view_card_brand);
        lastFour = view.findViewById(R.id.dr_credit_card_input_view_card_last_four);
        animator = view.findViewById(R.id.dr_credit_card_input_view_animator);
        // The listener is registered only after setupActivity, so switches made while the activity
        // starts are not recorded.
        view.setOnAnimateListener(new OnAnimateListener() {
            @Override
            public void OnShowCardDetails() {
                animations.add("details");
            }

            @Override
            public void OnShowCardNumber() {
                animations.add("number");
            }
        });
    }

    /**
     * Advances the main looper by one second of fake time, running the posted tasks and animations
     * that fall due within it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Each insert goes through the field's Editable, so text watchers and scrubbers run once per
     * character, as with real typing, and not once for the whole string.
     */
    private static void type(EditText field, String text) {
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    /** True when the field was shaken since the last idle; runs the shake to its end. */
    private boolean shook(EditText field) {
        boolean shaking = field.getAnimation() != null;
        idle();
        return shaking;
    }

    /**
     * Robolectric's shadow records the resource id that the drawable was created from, so this
     * works only for icons set from a resource.
     */
    private int icon() {
        return shadowOf(brandIcon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Clears the number, then fills all four fields with an expiration of December next year and
     * idles once, leaving the form complete for the given number and CVV.
     */
    private void enterCard(String cardNumber, String cvvDigits) {
        number.setText("");
        type(number, cardNumber);
        type(expiration, "12" + NEXT_YEAR);
        type(cvv, cvvDigits);
        type(zip, "94107");
        idle();
    }

    @Test
    public void numberIsGroupedByItsBrandWithTheBrandIconAndCapped() {
        type(number, "378282246310005");
        idle();
        assertEquals("3782 822463 10005", number.getText().toString());
        assertEquals(R.drawable.ic_creditcard_amex, icon());

        // Twenty digits are cut to Visa's maximum of 19 and grouped 4-4-4-4-3, and the icon
        // changes with the brand.
        view.setNumber("42424242424242424242");
        idle();
        assertEquals("4242 4242 4242 4242 424", number.getText().toString());
        assertEquals(R.drawable.ic_creditcard_visa, icon());
    }

    @Test
    public void completeNumberShowsLastFourAndDetailsUntilTheIconIsTapped() {
        type(number, "4242424242424242");
        idle();
        assertEquals("4242 4242 4242 4242", number.getText().toString());
        assertEquals("4242", lastFour.getText().toString());
        // Expiration sits inside a container that is a child of the animator, so that container's
        // index is the details screen; a complete number switches to it and logs one "details".
        assertEquals(animator.indexOfChild((View) expiration.getParent()), animator.getDisplayedChild());
        assertEquals("[details]", animations.toString());

        // Tapping the brand icon brings the number screen back.
        brandIcon.performClick();
        assertEquals(animator.indexOfChild(number), animator.getDisplayedChild());
    }

    @Test
    public void expirationRejectsImpossibleAndPastDatesAndMovesOnWhenComplete() {
        // 13 is not a month, so the 3 is refused and the field shakes.
        type(expiration, "13");
        assertEquals("1", expiration.getText().toString());
        assertTrue(shook(expiration));
        // Vibrating depends on the VIBRATE permission that TestEdgeRideApplication grants.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);

        expiration.setText("");
        // A date in January '20 is refused, so the text stops at "01/2", whether the year is
        // rejected at its first digit or at its second.
        type(expiration, "0120");
        assertEquals("01/2", expiration.getText().toString());
        assertTrue(shook(expiration));

        expiration.setText("");
        // A valid future date is taken without a shake and moves the focus on to the CVV.
        type(expiration, "12" + NEXT_YEAR);
        assertEquals("12/" + NEXT_YEAR, expiration.getText().toString());
        assertFalse(shook(expiration));
        assertTrue(cvv.hasFocus());
    }

    @Test
    public void cvvTakesTheBrandsLengthShowsItsIconAndMovesOnToZip() {
        type(number, "4242424242424242");
        type(cvv, "12");
        idle();
        // While the CVV is being typed for a Visa number, the icon shows the default CVV picture.
        assertEquals(R.drawable.ic_cvc_default, icon());
        // Next with only two of Visa's three digits is refused with a shake.
        cvv.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(shook(cvv));
        // The 3 completes the CVV and moves the focus to zip, but type still inserts the 4 into
        // cvv, where it is refused with a shake, so the text stays "123".
        type(cvv, "34");
        assertEquals("123", cvv.getText().toString());
        assertTrue(shook(cvv));
        assertTrue(zip.hasFocus());

        // Switching to a 15-digit American Express number makes the CVV hold four digits and shows
        // the American Express CVV icon.
        view.setNumber("378282246310005");
        cvv.setText("");
        type(cvv, "12");
        idle();
        assertEquals(R.drawable.ic_cvc_amex, icon());
        type(cvv, "34");
        assertEquals("1234", cvv.getText().toString());
        assertTrue(zip.hasFocus());
    }

    @Test
    public void zipNeedsFourCharactersAndTogglesItsKeyboard() {
        // Done with three characters is refused; a fourth makes the zip acceptable.
        type(zip, "123");
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(shook(zip));
        type(zip, "4");
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shook(zip));

        ImageView toggle = view.findViewById(R.id.dr_credit_card_input_view_zip_toggle);
        // Each tap switches between a capitalised text keyboard, with a dialpad icon to switch
        // back, and a number keyboard, with a keyboard icon.
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, zip.getInputType());
        assertEquals(R.drawable.ic_dialpad_black_24dp, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_NUMBER, zip.getInputType());
        assertEquals(R.drawable.ic_keyboard_black_24dp, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backspaceOnAnEmptyFieldGoesBack() {
        type(number, "4242424242424242");
        idle();
        zip.requestFocus();
        // A backspace on an empty field can arrive as deleteSurroundingText through the input
        // connection, as soft keyboards send it, or as a KEYCODE_DEL key event; both paths should
        // move the focus back one field.
        zip.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        assertTrue(cvv.hasFocus());
        cvv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(expiration.hasFocus());
        expiration.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(number.hasFocus());
        // Going back past expiration returns to the number screen, so the log shows the details
        // switch from the complete number and then the number switch.
        assertEquals(animator.indexOfChild(number), animator.getDisplayedChild());
        assertEquals("[details, number]", animations.toString());
    }

    @Test
    public void cardIsReadValidatedAndRaw() {
        // A four-digit number does not make a card: getCard gives null and hasCard is false.
        view.setNumber("4242");
        assertNull(view.getCard());
        assertFalse(view.hasCard());

        enterCard("378282246310005", "1234");
        // getCard gives raw values: the number without spaces, the expiration as MMYY without a
        // slash, and the brand found from the number.
        CreditCard card = view.getCard();
        assertEquals("378282246310005", card.getCardNumber());
        assertEquals(CreditCard.Brand.AMERICAN_EXPRESS, card.getBrand());
        assertEquals("12" + NEXT_YEAR, card.getExpiration());
        assertEquals("1234", card.getCvv());
        assertEquals("94107", card.getZip());
        assertTrue(view.hasCard());

        // getPartialCard gives the text as it is shown, with its spaces and slash.
        PartialCard partial = view.getPartialCard();
        assertEquals("3782 822463 10005", partial.getCardNumber());
        assertEquals("12/" + NEXT_YEAR, partial.getExpiration());
        assertEquals(CreditCard.Brand.AMERICAN_EXPRESS, partial.getBrand());
    }

    @Test
    public void attributesSettersAndSavedStateConfigureTheForm() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showNumber, "false")
                .addAttribute(R.attr.showCVV, "false")
                .build();
        // Built straight from the attribute set, not inflated from a layout, and never added to
        // the activity's window.
        CreditCardInputView detailsOnly = new CreditCardInputView(activity, attrs);
        PersistentViewAnimator detailsAnimator = detailsOnly.findViewById(R.id.dr_credit_card_input_view_animator);
        // With no number screen, the animator starts on child 1, the details screen.
        assertEquals(1, detailsAnimator.getDisplayedChild());
        assertEquals(View.GONE, detailsOnly.findViewById(R.id.dr_credit_card_input_view_card_cvv).getVisibility());
        // With no number field, the brand is set by name and the last four digits are set
        // directly, and getCard returns an empty card number.
        detailsOnly.setBrand("Visa");
        detailsOnly.setNumberLastDigits("1881");
        detailsOnly.setExpiration("12" + NEXT_YEAR);
        ((EditText) detailsOnly.findViewById(R.id.dr_credit_card_input_view_card_zip)).setText("94107");
        CreditCard card = detailsOnly.getCard();
        assertEquals(CreditCard.Brand.VISA, card.getBrand());
        assertEquals("", card.getCardNumber());
        assertEquals("12" + NEXT_YEAR, card.getExpiration());
        assertEquals("1881", ((TextView) detailsOnly.findViewById(R.id.dr_credit_card_input_view_card_last_four)).getText().toString());

        // Once the zip is hidden, an empty zip no longer stops hasCard from being true.
        detailsOnly.setShowZip(false);
        assertEquals(View.GONE, detailsOnly.findViewById(R.id.dr_credit_card_input_view_card_zip).getVisibility());
        ((EditText) detailsOnly.findViewById(R.id.dr_credit_card_input_view_card_zip)).setText("");
        assertTrue(detailsOnly.hasCard());
        // The CVV can be turned back on after the view is built.
        detailsOnly.setShowCVV(true);
        assertEquals(View.VISIBLE, detailsOnly.findViewById(R.id.dr_credit_card_input_view_card_cvv).getVisibility());

        // Hiding the number on the live form also switches its animator to the details screen.
        view.setShowCardNumber(false);
        assertEquals(View.GONE, number.getVisibility());
        assertEquals(animator.indexOfChild((View) expiration.getParent()), animator.getDisplayedChild());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CreditCardInputView before = controller.get().findViewById(com.lantara.clients.edgeride.R.id.card_input);
        type((EditText) before.findViewById(R.id.dr_credit_card_input_view_card_number), "4242424242424242");
        idle();
        // recreate destroys and rebuilds the activity and passes it the saved instance state, so
        // the new view has to restore both the typed number and the details screen.
        controller.recreate();
        CreditCardInputView after = controller.get().findViewById(com.lantara.clients.edgeride.R.id.card_input);
        assertEquals("4242 4242 4242 4242", after.getPartialCard().getCardNumber());
        assertEquals(1, ((PersistentViewAnimator) after.findViewById(R.id.dr_credit_card_input_view_animator)).getDisplayedChild());
    }

    @Test
    public void editorActionsAreDebouncedUntilTheViewsQueueRuns() {
        type(zip, "12");
        // The first Done, with only two characters, shakes; clearAnimation removes that shake so
        // that a new one can be detected.
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        zip.clearAnimation();
        // This second Done comes before the looper has run and is ignored, so it does not shake.
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shook(zip));
        // After the idle inside shook, Done is handled again and the short zip shakes the field.
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(shook(zip));
    }
}
