package com.valravio.android.calling;

import com.b.a.g.a.ac;
import com.eoffice.calling.Calling;
import com.eoffice.calling.item.NewCallResult;
import com.google.a.d_2;
import com.google.a.k;
import com.google.a.r;
import com.valravio.core.CoreService;
import com.valravio.core.handler.ListRefreshController;

/**
 * Registers one listener, for "v2_calling_invite". Each payload it gets is parsed and handed
 * straight to startCall.
 */
public final class CallingPacketHandler extends ListRefreshController {
    protected static String TAG = "CallingPacketHandler";

    k gson;

    public CallingPacketHandler(CoreService coreService) {
        super(coreService);
        r gsonBuilder = new r();
        // Field names are matched in lower case with underscores, so the payload keys must follow
        // that pattern to fill the result fields.
        gsonBuilder.a = d_2.LOWER_CASE_WITH_UNDERSCORES;
        gson = gsonBuilder.a();
    }

    @Override
    public void registerHandlers(ac receiver) {
        receiver.a("v2_calling_invite", new CallingInviteListener(this));
    }

    /**
     * Only the credential and contact of the result are passed on.
     */
    protected static void startCall(NewCallResult result) {
        Calling.startCall(result.credential, result.contact);
    }
}
