/*
 * Composes a card number field and a details container of expiration, CVV and zip fields inside a
 * PersistentViewAnimator. A complete number with a known brand swaps to the details and the last
 * four digits, and tapping the brand icon or last four swaps back. The number field reports brands
 * through onBrandChanged, which updates the icon, the CVV scrubber and the CVV watcher's length.
 * Each detail field is checked on focus loss, on its IME action and at full length, then focus
 * moves on; deleting in an empty field moves back. getCard builds a CreditCard only when every
 * shown field passes.
 */
package com.lantara.creditcardinput.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantara.creditcardinput.R;
import com.lantara.creditcardinput.data.CreditCard;
import com.lantara.creditcardinput.data.PartialCard;
import com.lantara.creditcardinput.text.CVVScrubber;
import com.lantara.creditcardinput.text.ExpirationScrubber;
import com.lantara.creditcardinput.text.ScrubbingTextWatcher;
import com.lantara.creditcardinput.util.CardUtils;
import com.lantara.creditcardinput.util.DebouncedOnEditorActionListener;
import com.lantara.creditcardinput.util.StringUtils;

public class CreditCardInputView extends LinearLayout implements OnBrandListener {
    /**
     * Loaded at the end of the constructor; the listeners created earlier only read them when they
     * fire, after construction.
     */
    private final Animation detailsInAnimation;
    private final Animation detailsOutAnimation;
    private final Animation numberInAnimation;
    private final Animation numberOutAnimation;
    private final CreditCardNumberEditText numberEditText;
    private final CreditCardEditText expirationEditText;
    private final CreditCardEditText cvvEditText;
    private final ScrubbingTextWatcher cvvWatcher;
    private final ImageView cardBrandView;
    private final TextView lastFourView;
    private final PersistentViewAnimator animator;
    private final ViewGroup detailsContainer;
    private final CreditCardEditText zipEditText;
    /**
     * Shared between cvvWatcher and onBrandChanged, which hands it each new brand.
     */
    private final CVVScrubber cvvScrubber = new CVVScrubber();
    private ImageView zipToggle;
    /**
     * Starts as UNKNOWN and changes only through onBrandChanged, called directly or via
     * setBrand(String).
     */
    private CreditCard.Brand brand = CreditCard.Brand.UNKNOWN;
    private OnAnimateListener animateListener;
    /**
     * Read from XML attributes, defaulting to true, and changed afterwards only by the matching
     * setters.
     */
    private boolean showCardNumber;
    private boolean showCVV;
    private boolean showZip;

    public CreditCardInputView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CreditCardInputView,
                0, 0);

        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            showCardNumber = a.getBoolean(R.styleable.CreditCardInputView_showNumber, true);
            showCVV = a.getBoolean(R.styleable.CreditCardInputView_showCVV, true);
            showZip = a.getBoolean(R.styleable.CreditCardInputView_showZip, true);
        } finally {
            a.recycle();
        }

        // The layout must be inflated into this view before any findViewById below can find the
        // children.
        inflate(context, R.layout.dr_credit_card_input_view, this);

        setBackgroundResource(R.drawable.dr_selector_edit_text);
        setGravity(Gravity.CENTER_VERTICAL);
        // Lets the background selector show the pressed or focused state of a child field.
        setAddStatesFromChildren(true);
        final float density = getResources().getDisplayMetrics().density;
        // 48 density-independent pixels, e.g. 96 pixels at density 2.0.
        setMinimumHeight((int) (48 * density));

        cardBrandView = (ImageView) findViewById(R.id.dr_credit_card_input_view_card_brand);

        // Reads animator and numberEditText, which are assigned further down; it only runs on a
        // click, after the constructor has assigned them.
        OnClickListener showNumberListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showCardNumber) {
                    animator.animateTo(numberEditText, numberInAnimation, detailsOutAnimation);
                }
            }
        };

        cardBrandView.setOnClickListener(showNumberListener);

        numberEditText = (CreditCardNumberEditText) findViewById(R.id.dr_credit_card_input_view_card_number);
        numberEditText.setOnBrandListener(this);
        numberEditText.setOnPanListener(new OnPanListener() {
            @Override
            public void onPanComplete(CreditCard card) {
                // Only a number with a known brand advances; the swap to details also needs the
                // number field to hold focus, so text set while it is unfocused only updates the
                // last four.
                if (card.getBrand() != CreditCard.Brand.UNKNOWN) {
                    lastFourView.setText(getLastFour());
                    if (numberEditText.hasFocus()) {
                        animator.animateTo(detailsContainer, detailsInAnimation, numberOutAnimation);

                        if (animateListener != null) {
                            animateListener.OnShowCardDetails();
                        }
                    }
                }
            }

            @Override
            public void onPanIncomplete() {

            }
        });

        lastFourView = (TextView) findViewById(R.id.dr_credit_card_input_view_card_last_four);
        lastFourView.setOnClickListener(showNumberListener);

        detailsContainer = (ViewGroup) findViewById(R.id.dr_credit_card_input_view_card_details_container);
        expirationEditText = (CreditCardEditText) findViewById(R.id.dr_credit_card_input_view_card_expiration);
        cvvEditText = (CreditCardEditText) findViewById(R.id.dr_credit_card_input_view_card_cvv);
        zipEditText = (CreditCardEditText) findViewById(R.id.dr_credit_card_input_view_card_zip);
        zipToggle = (ImageView) findViewById(R.id.dr_credit_card_input_view_zip_toggle);


        final ExpirationScrubber expirationScrubber = new ExpirationScrubber();
        // The expiration field itself is the error listener, so keystrokes the scrubber rejects
        // are reported to it.
        expirationScrubber.setOnInvalidContentListener(expirationEditText);
        final ScrubbingTextWatcher expirationWatcher = new ScrubbingTextWatcher(expirationScrubber, expirationEditText);
        // 5 is the full "MM/yy" length with its slash; the callback then checks the four digits
        // and moves focus to CVV, or to zip when CVV is hidden.
        expirationWatcher.setOnValidateCallback(5, new ScrubbingTextWatcher.OnValidateCallback() {
            @Override
            public void OnValidate(String fullInput) {
                if (validateExpiration(getExpirationDigits())) {
                    if(showCVV) {
                        focusView(cvvEditText);
                    }
                    else if(showZip){
                        focusView(zipEditText);
                    }
                }
            }
        });
        expirationEditText.addTextChangedListener(expirationWatcher);
        expirationEditText.addOnDeleteKeyListener(new CreditCardEditText.OnDeleteKeyListener() {
            @Override
            public void onDeleteKey(EditText editText) {
                if (showCardNumber) {
                    // Deleting in an empty expiration returns to the number editor, but only when
                    // the number is shown.
                    if (editText.length() == 0) {
                        showCardNumberEditor();
                        focusView(numberEditText);
                    }
                }
            }
        });
        expirationEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Validate ONLY if user has added some input to the field
                    if (expirationEditText.length() > 0) {
                        validateExpiration(getExpirationDigits());
                    }
                }
            }
        });

        expirationEditText.setOnEditorActionListener(new DebouncedOnEditorActionListener(){
            @Override
            public boolean doOnEditorAction(TextView v, int actionId, KeyEvent event) {
                // A partial date flags an error and returns true, consuming the action so focus
                // stays; empty or four-digit input returns false and the default next-field move
                // happens.
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    if (!StringUtils.isEmpty(getExpirationDigits())){
                        if(!hasExpirationLength(getExpirationDigits())){
                            expirationEditText.onError();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        cvvWatcher = new ScrubbingTextWatcher(cvvScrubber, cvvEditText);
        // Starts at the UNKNOWN brand's CVV length; onBrandChanged updates it through setLength.
        cvvWatcher.setOnValidateCallback(CreditCard.Brand.UNKNOWN.getCvvLength(), new ScrubbingTextWatcher.OnValidateCallback() {
            @Override
            public void OnValidate(String fullInput) {
                if (validateCvv(getCvv(), brand)) {
                    // Focus moves to zip only after the CVV passes, and only when zip is shown.
                    if(showZip) {
                        focusView(zipEditText);
                    }
                }
            }
        });
        cvvScrubber.setOnInvalidContentListener(cvvEditText);
        cvvEditText.addTextChangedListener(cvvWatcher);
        cvvEditText.addOnDeleteKeyListener(new CreditCardEditText.OnDeleteKeyListener() {
            @Override
            public void onDeleteKey(EditText editText) {
                // Deleting in an empty CVV field moves focus back to expiration whether or not the
                // number is shown.
                if (editText.length() == 0) {
                    focusView(expirationEditText);
                }
            }
        });

        cvvEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Validate ONLY if user has added some input to the field
                    if (cvvEditText.length() > 0) {
                        validateCvv(getCvv(), brand);
                    }
                }

                // Gaining focus swaps in a CVV icon; losing it puts back the brand's own icon when
                // a brand is set.
                if (hasFocus) {
                    // only American Express has its own CVV icon, other brands use a generic one
                    animateBrandIcon(cardBrandView, brand == CreditCard.Brand.AMERICAN_EXPRESS ?
                            R.drawable.ic_cvc_amex : R.drawable.ic_cvc_default);
                } else if (brand != null) {
                    animateBrandIcon(cardBrandView, brand.getImageResource());
                }
            }
        });

        cvvEditText.setOnEditorActionListener(new DebouncedOnEditorActionListener(){
            @Override
            public boolean doOnEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    // Same check as the expiration action, using the current brand's CVV length.
                    if (!StringUtils.isEmpty(getCvv()) && brand != null){
                        if(!hasCvvLength(getCvv(), brand)){
                            cvvEditText.onError();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        zipEditText.addOnDeleteKeyListener(new CreditCardEditText.OnDeleteKeyListener() {
            @Override
            public void onDeleteKey(EditText editText) {
                // An empty zip hands focus back to the CVV field regardless of showCVV.
                if(editText.length() == 0){
                    focusView(cvvEditText);
                }
            }
        });

        // Only a focus loss with text can hide the toggle, and only when the zip passes; any other
        // event shows it and resets the field to numeric input, so a letters mode chosen earlier
        // is dropped on refocus.
        zipEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validate ONLY if user has added some input to the field
                if (!hasFocus && zipEditText.length() > 0) {
                    if(validateZip(getZip())){
                        zipToggle.setVisibility(GONE);
                    }
                }
                else{
                    zipToggle.setVisibility(VISIBLE);
                    zipEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    zipToggle.setImageResource(R.drawable.ic_keyboard_black_24dp);
                }
            }
        });

        zipEditText.setOnEditorActionListener(new DebouncedOnEditorActionListener(){
            @Override
            public boolean doOnEditorAction(TextView v, int actionId, KeyEvent event) {
                // On DONE, a non-empty zip of three or fewer characters is flagged and the action
                // consumed.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    if (!StringUtils.isEmpty(getZip())){
                        if(!validateZip(getZip())){
                            zipEditText.onError();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        zipToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared by exact value, so any input type other than plain TYPE_CLASS_NUMBER
                // switches back to numeric.
                if(zipEditText.getInputType() == InputType.TYPE_CLASS_NUMBER){
                    zipEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    zipToggle.setImageResource(R.drawable.ic_dialpad_black_24dp);
                }
                else{
                    zipEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    zipToggle.setImageResource(R.drawable.ic_keyboard_black_24dp);
                }
            }
        });

        animator = (PersistentViewAnimator) findViewById(R.id.dr_credit_card_input_view_animator);
        if (!showCardNumber) {
            // With the number hidden, the details container is shown from the start.
            animator.setDisplayedChild(animator.indexOfChild(detailsContainer));
        }

        numberEditText.setVisibility(showCardNumber ? View.VISIBLE : View.GONE);
        cvvEditText.setVisibility(showCVV ? View.VISIBLE : View.GONE);
        zipEditText.setVisibility(showZip ? View.VISIBLE : View.GONE);

        // Expiration becomes the last field, so its keyboard offers done instead of next.
        if(!showCVV && !showZip) {
            expirationEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        detailsInAnimation = AnimationUtils.loadAnimation(context, R.anim.card_editor_details_in);
        detailsOutAnimation = AnimationUtils.loadAnimation(context, R.anim.card_editor_details_out);
        numberInAnimation = AnimationUtils.loadAnimation(context, R.anim.card_editor_number_in);
        numberOutAnimation = AnimationUtils.loadAnimation(context, R.anim.card_editor_number_out);

        // Re-applies the current flag through the override below so the child fields get it too.
        setSaveEnabled(isSaveEnabled());
    }

    private boolean validateCvv(String cvvDigits, CreditCard.Brand brand) {
        // Fails on empty text, a null brand or a length other than the brand's CVV length; each
        // failure calls the field's onError.
        if (StringUtils.isEmpty(cvvDigits) || brand == null || !hasCvvLength(cvvDigits, brand)) {
            cvvEditText.onError();
            return false;
        }
        return true;
    }

    private boolean validateExpiration(String expirationDigits) {
        if (StringUtils.isEmpty(expirationDigits) || !hasExpirationLength(expirationDigits)) {
            expirationEditText.onError();
            return false;
        }
        return true;
    }

    private static boolean hasCvvLength(String cvvDigits, CreditCard.Brand brand) {
        return cvvDigits.length() == brand.getCvvLength();
    }

    /**
     * Exactly four digits: a full "MM/yy" text without its slash.
     */
    private static boolean hasExpirationLength(String expirationDigits) {
        return expirationDigits.length() == 4;
    }

    private String getExpirationDigits() {
        // Non-digits, including the slash, are dropped before any length check.
        return StringUtils.removeNonDigits(expirationEditText.getText());
    }

    private String getCvv() {
        return cvvEditText.getText().toString();
    }

    private String getZip(){ return zipEditText.getText().toString(); }

    /**
     * Also used by the expiration delete listener and on attach.
     */
    private void showCardNumberEditor() {
        animator.animateTo(numberEditText, numberInAnimation, detailsOutAnimation);

        if (animateListener != null) {
            animateListener.OnShowCardNumber();
        }
    }


    private void focusView(View view) {
        view.requestFocus();
    }

    /**
     * Passes on more than three characters of any kind, so "1234" and "SW1A" pass and "123" fails;
     * a failure also calls onError.
     */
    private boolean validateZip(String zipDigits) {
        if (hasZipLength(zipDigits)) {
            return true;
        } else {
            zipEditText.onError();
            return false;
        }
    }

    private boolean hasZipLength(String zipDigits) {
        return zipDigits.length() > 3;
    }

    private String getNumber() {
        return StringUtils.removeSpaces(numberEditText.getText());
    }

    /**
     * Requires at least four characters; it runs from onPanComplete after a number with a known
     * brand.
     */
    private String getLastFour() {
        final String number = getNumber();
        return number.substring(number.length() - 4);
    }

    public CreditCard getCard() {
        CreditCard card;
        // With the number hidden, the card has an empty number and the brand last given to
        // onBrandChanged.
        if(showCardNumber) {
            card = numberEditText.getCard();
        }
        else{
            card = new CreditCard("", brand);
        }
        // A shown number field that yields no card ends the call before any other field is checked
        // or flagged.
        if (showCardNumber && card == null) {
            return null;
        }

        final String expirationDigits = getExpirationDigits();
        final String cvvDigits = getCvv();
        final String zipDigits = getZip();

        // Checks short-circuit in the order expiration, CVV, zip, so only the first failing field
        // gets onError; a hidden CVV or zip skips its check but its text is still copied into the
        // card.
        if (validateExpiration(expirationDigits) && (!showCVV || validateCvv(cvvDigits, card.getBrand())) && (!showZip || validateZip(zipDigits))) {
            card.setExpiration(expirationDigits);
            card.setCvv(cvvDigits);
            card.setZip(zipDigits);
            return card;
        }

        return null;
    }

    public PartialCard getPartialCard() {
        // Raw field texts, keeping the number's spaces and the expiration slash.
        return new PartialCard(brand, numberEditText.getText().toString(), cvvEditText.getText().toString(), expirationEditText.getText().toString(), zipEditText.getText().toString());
    }

    public boolean hasCard() {
        // Runs the full getCard validation, so a false result also flags the first failing field.
        return getCard() != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shown, empty number field is switched to on attach, which also notifies the animate
        // listener.
        if (showCardNumber && StringUtils.isEmpty(numberEditText.getText())) {
            showCardNumberEditor();
        }
    }

    @Override
    public void onBrandChanged(CreditCard.Brand brand) {
        // The icon animates only on an actual change, but the scrubber, watcher length and width
        // below are updated on every call.
        if (brand != this.brand) {
            animateBrandIcon(cardBrandView, brand.getImageResource());
        }
        this.brand = brand;

        // By default the cvvScrubber ain't aware of brand info, and this will allow it to
        // account for the fact that amex uses four digits whereas other cards use three.
        cvvScrubber.setBrand(this.brand);

        // Passing the length to cvvWatcher makes its validate callback fire at the new full
        // length, e.g. four digits for a brand with a four-digit CVV.
        int cvvLength = this.brand.getCvvLength();
        cvvWatcher.setLength(cvvLength);

        // As the character count can be 4 or 3, size the EditText by the width of as many zeros.
        if (cvvLength >= 4) {
            // The minimum width is the measured width of "0000" or "000" in the field's current
            // paint, so it follows the text size.
            cvvEditText.setMinWidth((int) cvvEditText.getPaint().measureText("0000", 0, 4));
        } else {
            cvvEditText.setMinWidth((int) cvvEditText.getPaint().measureText("000", 0, 3));
        }
    }

    private void animateBrandIcon(ImageView cardBrandView, @DrawableRes int imageResource) {
        ImageSwapAnimation swap = new ImageSwapAnimation(cardBrandView, imageResource, false);
        cardBrandView.startAnimation(swap);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // Overridden so that every field follows the container's save flag.
        super.setSaveEnabled(enabled);

        // the card brand and last 4 digits are not saved
        numberEditText.setSaveEnabled(enabled);
        cvvEditText.setSaveEnabled(enabled);
        expirationEditText.setSaveEnabled(enabled);
        zipEditText.setSaveEnabled(enabled);
    }

    /**
     * Set the card number in the EditText.
     * @param newText number to display in EditText
     */
    public void setNumber(String newText) {
        numberEditText.setText(newText);
    }

    /**
     * Set the expiration date in the EditText.
     * @param newText date to display in EditText
     */
    public void setExpiration(String newText) {
        expirationEditText.setText(newText);
    }

    /**
     * Set OnAnimateListener for getting callbacks when switching between edit states
     */
    public void setOnAnimateListener(OnAnimateListener listener) {
        this.animateListener = listener;
    }

    public void setNumberLastDigits(String lastFourDigits) {
        // Sets the label without touching the number field or the brand.
        lastFourView.setText(lastFourDigits);
    }

    public void setBrand(String brand) {
        // The name is mapped by CardUtils.getBrandFromString and then handled as if the number
        // field had reported it.
        onBrandChanged(CardUtils.getBrandFromString(brand));
    }

    public boolean isShowCardNumber() {
        return showCardNumber;
    }

    public void setShowCardNumber(boolean showCardNumber) {
        // getCard and the focus callbacks read the flag on their next call; the field and the
        // shown child follow it as in the constructor.
        this.showCardNumber = showCardNumber;
        numberEditText.setVisibility(showCardNumber ? View.VISIBLE : View.GONE);
        // Turning the flag back on does not switch the displayed child; that is left to
        // showCardNumberEditor or the tap listeners.
        if (!showCardNumber) {
            animator.setDisplayedChild(animator.indexOfChild(detailsContainer));
        }
        invalidate();
        requestLayout();
    }

    public boolean isShowCVV() {
        return showCVV;
    }

    public void setShowCVV(boolean showCVV) {
        // The expiration field's IME action was chosen in the constructor and is not updated here.
        this.showCVV = showCVV;
        cvvEditText.setVisibility(showCVV ? View.VISIBLE : View.GONE);
        invalidate();
        requestLayout();
    }

    public boolean isShowZip() {
        return showZip;
    }

    public void setShowZip(boolean showZip) {
        this.showZip = showZip;
        zipEditText.setVisibility(showZip ? View.VISIBLE : View.GONE);
        invalidate();
        requestLayout();
    }
}
