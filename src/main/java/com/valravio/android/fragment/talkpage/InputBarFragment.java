package com.valravio.android.fragment.talkpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valravio.android.R;
import com.valravio.android.fragment.BlankTalkFragment;
import com.valravio.android.page.TalkPage;
import com.valravio.android.view.ActionButton;
import com.valravio.library.util.Named;

/**
 * Input bar at the bottom of the talk page. The action button sends the typed text, or opens the
 * push-to-talk panel while the field is empty; the other two buttons open the attach and sticker
 * panels in its place.
 */
public class InputBarFragment extends Fragment implements Named {

    @Bind(R.id.input_bar_text) protected EditText textField;
    @Bind(R.id.input_bar_action) protected ActionButton actionButton;

    /**
     * Set in onCreateView from getActivity(), so the host must be a TalkPage.
     */
    protected TalkPage talkPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_talkpage_input_bar, container, false);
        ButterKnife.bind(this, v);
        talkPage = (TalkPage) getActivity();
        // The action button shows its text while the field holds text, its icon otherwise.
        actionButton.setEditTextBinding(textField);
        textField.setOnFocusChangeListener(new TextFieldFocusListener(this));
        return v;
    }

    /**
     * Action 2 (text typed) sends the text; action 1 (empty field) opens the talk panel.
     */
    @OnClick(R.id.input_bar_action)
    void onActionButtonClick(ActionButton button) {
        if (button.getAction() == 2) {
            Intent intent = new Intent("wt.SEND_TEXT");
            intent.putExtra("text", textField.getText().toString());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            textField.setText("");
        } else {
            showPanel(new TalkPanelFragment());
        }
    }

    @OnClick(R.id.input_bar_addon)
    void onAddonButtonClick(ImageButton button) {
        showPanel(new MessageAddonFragment());
    }

    @OnClick(R.id.input_bar_sticker)
    void onStickerButtonClick(ImageButton button) {
        showPanel(new StickerFragment());
    }

    /**
     * Empties the field and hides the keyboard. Focus is left alone, since a focus change shows
     * the keyboard again (TextFieldFocusListener).
     */
    public void reset() {
        // The bar may have no view yet, or no longer: then there is nothing to restore.
        if (textField == null) return;
        textField.setText("");
        hideKeyboard();
    }

    /**
     * The panel replaces this bar in talkpage_bottom_fragment and a BlankTalkFragment covers the
     * message list in talkpage_above_fragment, each as its own back stack entry: Back or a tap on
     * the blank (dismissAboveFragments) pops both and brings the bar back.
     */
    private void showPanel(Fragment panel) {
        hideKeyboard();
        talkPage.showBottomFragment(panel);
        getFragmentManager().beginTransaction()
                .replace(R.id.talkpage_above_fragment, new BlankTalkFragment())
                .addToBackStack(null)
                .commit();
    }

    private void hideKeyboard() {
        ((InputMethodManager) textField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(textField.getWindowToken(), 0);
    }

    @Override
    public final String getName() {
        return "InputBarFragment";
    }
}
