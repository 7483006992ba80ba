/*
 * Connects the calling feature to the shared socket. registerListeners attaches a
 * CallingInviteListener to the "v2_calling_invite" event. That listener uses this handler's Gson
 * to decode each payload, and startCall then hands its credential and contact to
 * Calling.startCall.
 */
package com.valravio.android.calling;

import com.github.nkzawa.socketio.client.Socket;
import com.eoffice.calling.Calling;
import com.eoffice.calling.item.NewCallResult;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valravio.core.CoreService;
import com.valravio.core.handler.PacketHandler;

public final class CallingPacketHandler extends PacketHandler {
    protected static String TAG = "CallingPacketHandler";

    /**
     * Package-private so CallingInviteListener decodes with the same naming rule.
     */
    Gson gson;

    public CallingPacketHandler(CoreService coreService) {
        super(coreService);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Underscore naming maps a JSON key such as "some_field" to a field named someField when
        // decoding.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = gsonBuilder.create();
    }

    @Override
    public void registerListeners(Socket socket) {
        socket.on("v2_calling_invite", new CallingInviteListener(this));
    }

    protected static void startCall(NewCallResult result) {
        Calling.startCall(result.credential, result.contact);
    }
}
