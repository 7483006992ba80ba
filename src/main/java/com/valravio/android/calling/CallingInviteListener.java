/*
 * Handles each calling-invite socket event by parsing its first argument as JSON into a
 * NewCallResult with the handler's Gson, then passing the result to startCall.
 */
package com.valravio.android.calling;

import com.github.nkzawa.emitter.Emitter;
import com.eoffice.calling.item.NewCallResult;

final class CallingInviteListener implements Emitter.Listener {
    final CallingPacketHandler handler;

    CallingInviteListener(CallingPacketHandler handler) {
        this.handler = handler;
    }

    @Override
    public void call(Object... args) {
        // args must hold at least one value; a JSONObject and a JSON string both give, through
        // toString, the text that Gson parses.
        String data = args[0].toString();
        NewCallResult result = this.handler.gson.fromJson(data, NewCallResult.class);
        result.toString();
        CallingPacketHandler.startCall(result);
    }
}
