package com.valravio.android.packet;

import com.b.a.b.b_2;

final class DiscardPassKeyListener implements b_2 {
	final AuthPacketHandler handler;

	DiscardPassKeyListener(AuthPacketHandler handler) {
		this.handler = handler;
	}

	@Override
	public void a(Object... args) {
		// The payload is not read; any arrival of this packet discards the key.
		handler.discardPassKey();
	}
}
