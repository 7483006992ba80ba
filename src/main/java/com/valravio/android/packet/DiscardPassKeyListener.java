/*
 * Forwards a discard-pass-key event from the server to the handler, ignoring its arguments.
 */
package com.valravio.android.packet;

import com.github.nkzawa.emitter.Emitter;

final class DiscardPassKeyListener implements Emitter.Listener {
	final AuthPacketHandler handler;

	DiscardPassKeyListener(AuthPacketHandler handler) {
		this.handler = handler;
	}

	@Override
	public void call(Object... args) {
		handler.discardPassKey();
	}
}
