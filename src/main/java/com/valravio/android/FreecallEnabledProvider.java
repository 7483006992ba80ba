/*
 * Tells the calling library whether free calls may be received by reading the receive_freecall
 * setting, which defaults to true and which Me.saveMemberConfigs writes.
 */
package com.valravio.android;

import com.eoffice.calling.FreecallSettings;

final class FreecallEnabledProvider implements FreecallSettings {
    final WtApp app;

    FreecallEnabledProvider(WtApp app) {
        this.app = app;
    }

    @Override
    public final boolean isReceiveFreecall() {
        return NotificationSettings.get("receive_freecall", true);
    }
}
