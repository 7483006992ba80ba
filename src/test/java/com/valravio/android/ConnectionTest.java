/*
 * Tests of the service's server connection. A stored pass key gets the member's socket online, and
 * the session survives a service started twice and then destroyed. An unknown key clears the
 * stored key and the app key, and startup against an unreachable server keeps trying until the
 * real one answers. storePassKey gets a real key from the Auth API and saves it under "pass_key".
 */
package com.valravio.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valravio.android.item.Auth;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.library.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /** A pass key from the stand-in, stored as a signed-in app keeps it. */
    static void storePassKey(String email, String password) {
        Auth.AuthRequest request = new Auth.AuthRequest();
        request.email = email;
        request.password = password;
        // toBlocking().first() waits on this thread for the single token response.
        Auth.AuthResult result = ApiServiceFactory.createApi(Auth.RestAPI.class).requestToken(request).toBlocking().first();
        AppSettings.put("pass_key", result.passKey);
    }

    @Test
    public void signedInServiceConnectsAndAuthenticates() throws Exception {
        StandInServer server = StandIn.server();
        storePassKey("dave@example.com", "dave1234");
        StartApp.install();
        StartApp.startService();

        StandIn.waitFor("the member's socket", () -> server.online("4") && WtApp.getInstance().isConnected());
    }

    @Test
    public void aServiceStartedTwiceHearsNothingOnceDestroyed() throws Exception {
        StandInServer server = StandIn.server();
        storePassKey("dave@example.com", "dave1234");
        StartApp.install();
        android.app.Service service = StartApp.startService();
        StandIn.waitFor("the member's socket", () -> server.online("4"));

        // A second start, with start id 2, is followed by onDestroy, so receivers from both starts
        // are expected to be gone.
        service.onStartCommand(new android.content.Intent(service, WtService.class), 0, 2);
        service.onDestroy();
        // sendBroadcastSync delivers before returning, so the assertion below sees any effect of a
        // receiver still registered.
        android.support.v4.content.LocalBroadcastManager.getInstance(service).sendBroadcastSync(new android.content.Intent("wt.PASS_KEY_DISCARDED"));
        assertNotNull("the session a destroyed service would have ended", WtApp.getInstance().getAppKey());
    }

    @Test
    public void unknownPassKeyEndsTheSession() throws Exception {
        StandIn.server();
        // The server does not know this key, so authenticating with it fails.
        AppSettings.put("pass_key", "no-such-key");
        StartApp.install();
        StartApp.startService();

        // The null default means the wait ends once the stored key has been removed.
        StandIn.waitFor("the session to end", () -> AppSettings.get("pass_key", (String) null) == null);
        assertNull(WtApp.getInstance().getAppKey());
    }

    @Test
    public void failedAttemptsAreTriedAgain() throws Exception {
        StandInServer server = StandIn.server();
        storePassKey("carol@example.com", "carol123");
        StartApp.install();
        // Points the service at a port where connecting fails, so the first attempts fail.
        System.setProperty("valravio.server", "http://127.0.0.1:1");
        try {
            StartApp.startService();
            StandIn.idle(3000);
        } finally {
            // The real address is restored even on failure, so later attempts can reach the
            // server.
            System.setProperty("valravio.server", server.baseUrl());
        }
        StandIn.waitFor("a later attempt to connect", () -> server.online("3"));
    }
}
