package com.pelveno.uzerme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.pelveno.uzerme.R;

/**
 * A tab button: no radio circle, its {@code src} drawable drawn above the text. The drawable
 * follows the button's states, so a selector can show the checked tab differently.
 */
public class CustomizedRadioButton extends RadioButton {

    public CustomizedRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public CustomizedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomizedRadioButton);
        Drawable src = a.getDrawable(R.styleable.CustomizedRadioButton_src);
        a.recycle();

        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        // A compound drawable gets the button's drawable state, so checked and pressed show.
        setCompoundDrawablesWithIntrinsicBounds(null, src, null, null);
    }
}
