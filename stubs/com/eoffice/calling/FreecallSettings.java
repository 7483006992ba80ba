// Stand-in for the eoffice calling library (not served here): asks the app whether free calls may
// be received.
package com.eoffice.calling;

public interface FreecallSettings {
    boolean isReceiveFreecall();
}
