/*
 * Compound view that inflates an icon child and a text child into itself from a layout. It exposes
 * an action code, which is 1 unless changed. setEditTextBinding attaches an
 * ActionButtonTextWatcher, given this button and the field, to an EditText.
 */
package com.valravio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valravio.android.R;

public class ActionButton extends LinearLayout {

    protected static String TAG = ActionButton.class.getSimpleName();

    protected View iconView;
    protected View textView;
    protected int action = 1;

    /**
     * This constructor inflates nothing, so iconView and textView stay null for a button built
     * this way.
     */
    public ActionButton(Context context) {
        super(context);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true, the layout's views become children of this LinearLayout, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.view_action_button, this, true);

        iconView = findViewById(R.id.action_btn_img);
        textView = findViewById(R.id.action_btn_txt);
    }

    public int getAction() {
        return action;
    }

    public void setEditTextBinding(EditText editText) {
        editText.addTextChangedListener(new ActionButtonTextWatcher(this, editText));
    }
}
