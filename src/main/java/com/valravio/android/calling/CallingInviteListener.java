package com.valravio.android.calling;

import com.b.a.b.b_2;
import com.eoffice.calling.item.NewCallResult;

final class CallingInviteListener implements b_2 {
    final CallingPacketHandler handler;

    CallingInviteListener(CallingPacketHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a(Object... args) {
        // Only the first argument is read. An empty args array or a null first argument throws
        // here, before parsing.
        String data = args[0].toString();
        NewCallResult result = this.handler.gson.a(data, NewCallResult.class);
        result.toString();
        CallingPacketHandler.startCall(result);
    }
}
