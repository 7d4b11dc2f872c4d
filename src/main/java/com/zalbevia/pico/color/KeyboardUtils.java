/*
 * Static helpers that get the InputMethodManager from a view's Context to show or hide the
 * on-screen keyboard.
 */
package com.zalbevia.pico.color;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a text field.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void showKeyboard(View view) {
        // Focus comes first because the input method shows the keyboard only for the focused view.
        view.requestFocus();
        getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        getInputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager getInputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
