/*
 * Rewrites an EditText's content after every edit: spaces are stripped, the text goes through
 * whichever scrubber the constructor received, and the result replaces the field with the cursor
 * at its end. A context scrubber also gets the previous result, which is kept in afterText and
 * seeded from the field's text at construction. When a validate callback is set, it runs each time
 * the result's length equals maxLength.
 */
package com.lantara.creditcardinput.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lantara.creditcardinput.util.StringUtils;

/**
 * A {@link android.text.TextWatcher} implementation which applies a {@link Scrubber} to user input.
 */
public class ScrubbingTextWatcher implements TextWatcher {
    private final EditText editText;
    public String afterText;

    private Scrubber scrubber;
    private ContextScrubber contextScrubber;
    private OnValidateCallback validateCallback;
    /**
     * Defaults to 0; setLength changes it while keeping the existing callback.
     */
    private int maxLength;


    public ScrubbingTextWatcher(Scrubber scrubber, EditText editText) {
        this.scrubber = scrubber;
        this.editText = editText;
        this.afterText = this.editText.getText().toString();
    }

    public ScrubbingTextWatcher(ContextScrubber contextScrubber, EditText editText) {
        this.contextScrubber = contextScrubber;
        this.editText = editText;
        this.afterText = this.editText.getText().toString();
    }

    public void setOnValidateCallback(int maxLength, OnValidateCallback callback) {
        this.maxLength = maxLength;
        this.validateCallback = callback;
    }

    public void setLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (scrubber != null) {
            afterText = scrubber.scrub(StringUtils.removeSpaces(s.toString()));
        } else if (contextScrubber != null) {
            afterText = contextScrubber.scrub(StringUtils.removeSpaces(s.toString()), afterText);
        }
        // Detaching first keeps the setText below from calling afterTextChanged on this watcher
        // again and re-entering this method with its own output.
        editText.removeTextChangedListener(this);
        editText.setText(afterText);
        editText.setSelection(afterText.length());
        editText.addTextChangedListener(this);

        if (validateCallback != null) {
            // Exact match only: a result shorter or longer than maxLength never triggers the
            // callback.
            if (afterText.length() == maxLength) {
                validateCallback.OnValidate(afterText);
            }
        }
    }

    public interface OnValidateCallback {
        void OnValidate(String fullInput);
    }
}
