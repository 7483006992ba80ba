package com.valravio.library.listener;

import android.content.DialogInterface;

import java.io.Serializable;

/**
 * A dialog click listener that can go into a Bundle, as ListDialogFragment's "listener".
 */
public interface SerializableOnClickListener extends DialogInterface.OnClickListener, Serializable {
}
