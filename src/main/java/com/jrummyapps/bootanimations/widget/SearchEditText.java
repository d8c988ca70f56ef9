/*
 * An EditText that drops its focus when Back reaches it before the input method, then returns the
 * default pre-IME handling's result so the key is otherwise processed as normal.
 */
package com.jrummyapps.bootanimations.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // User has pressed Back key, so drop the focus
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
