/*
 * Handles error, connect_error and connect_timeout events in the same way. It prints the exception
 * unless its simple class name is on the quiet list, disconnects the app, and broadcasts
 * wt.TRY_TO_CONNECT to schedule another attempt.
 */
package com.valravio.android;

import android.content.Intent;

import com.valravio.library.util.BroadcastHelper;

import java.util.Arrays;
import java.util.List;

final class SocketErrorListener implements com.github.nkzawa.emitter.Emitter.Listener {
    final SocketCallbacks parent;

    SocketErrorListener(SocketCallbacks parent) {
        this.parent = parent;
    }

    @Override
    public final void call(Object... args) {
        try {
            Exception e = (Exception) args[0];
            e.getMessage();

            String exceptionClass = e.getClass().toString();
            // For a class a.b.EngineIOException, toString gives "class a.b.EngineIOException", and
            // the text after the last dot is EngineIOException, which matches the list.
            String className = exceptionClass.substring(exceptionClass.lastIndexOf(".") + 1);

            // List of exceptions which doesn't need to print
            List<String> noPrintList = Arrays.asList("EngineIOException");
            if (!noPrintList.contains(className)) {
                e.printStackTrace();
            }
        } catch (Exception ignored) {}
        parent.service.app.disconnect();

        // Try to reconnect
        Intent closeIntent = new Intent("wt.TRY_TO_CONNECT");
        closeIntent.putExtra("origin", "socket onError");
        BroadcastHelper.send(closeIntent, "socket onError");
    }
}
