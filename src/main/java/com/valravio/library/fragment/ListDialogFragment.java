package com.valravio.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog that offers a list to pick one from. Arguments: "title", "items" (a String array) and
 * "listener", a Serializable DialogInterface.OnClickListener told the picked index (see
 * SerializableOnClickListener).
 */
public class ListDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setItems(args.getStringArray("items"), (DialogInterface.OnClickListener) args.getSerializable("listener"))
                .create();
    }
}
