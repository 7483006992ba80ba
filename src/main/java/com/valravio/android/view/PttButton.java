/*
 * A push-to-talk control. The AttributeSet constructor inflates its own layout, binds the wrapper
 * and the two microphone images, and hands touches on the wrapper to PttTouchListener, which swaps
 * the images and calls the OnTalkListener start and end hooks. showNormalMic is shared by the
 * constructor and the listener to put the button back in its idle look.
 */
package com.valravio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;
import com.valravio.library.listener.OnTalkListener;

import java.util.List;

public class PttButton extends FrameLayout {

    protected static String TAG = "PttButton";
    @Bind({R.id.ptt_normal_img, R.id.ptt_press_img})
    protected List<ImageView> mics;
    @Bind(R.id.ptt_btn_wrapper)
    protected FrameLayout wrapper;

    protected OnTalkListener talkListener;

    /**
     * Only the AttributeSet constructor below inflates the layout and binds the views; this one
     * leaves mics and wrapper null.
     */
    public PttButton(Context context) {
        super(context);
    }

    public PttButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // inflate view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout to this button, so ButterKnife.bind(this) can
        // find its ids.
        inflater.inflate(R.layout.view_ptt_button, this, true);
        ButterKnife.bind(this);

        // Skipped in the layout editor preview; at run time the idle image is shown and touches
        // are wired up.
        if(!isInEditMode()){
            showNormalMic();
            wrapper.setOnTouchListener(new PttTouchListener(this));
        }
    }


    /**
     * May be null; PttTouchListener checks it before each call.
     */
    public void setOnTalkListener(OnTalkListener listener){
        talkListener = listener;
    }

    final void showNormalMic(){
        mics.get(0).setVisibility(View.VISIBLE);
        mics.get(1).setVisibility(View.GONE);
    }

}
