/*
 * Robolectric tests of the page that lists who read a message; the page is opened by message id
 * through the msg_id extra. received posts a message from another account and waits until the
 * signed-in app has stored it; open then builds the reader page through its lifecycle. One test
 * compares the readers' text with the server's own reader record. The other checks that the page
 * closes when the server no longer has the message.
 */
package com.valravio.android.page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.valravio.android.StandIn;
import com.valravio.android.database.MessageStore;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageReaderTest {

    /** Bob says something in General; waits until the signed-in app has received and stored it. */
    static String received(FragmentActivity page, String text) throws Exception {
        // The id comes from the POST response and is the key for both the local store and the
        // server lookups.
        String id = StandIn.call("bob@example.com", "bob12345", "POST", "/v1/channels/wt_g1/messages",
                "type", "text", "data", "{\"text\":\"" + text + "\",\"v\":1}").getAsJsonObject().get("id").getAsString();
        // A new MessageStore on each poll reads whatever the app has stored so far. The id is
        // returned only once the message is there.
        StandIn.waitFor("the message in the app's store", () -> new MessageStore(page).getMessage(id) != null);
        return id;
    }

    static MessageReaderPage open(FragmentActivity from, String msgId) {
        Intent intent = new Intent(from, MessageReaderPage.class).putExtra("msg_id", msgId);
        // setup() takes the page through create, start and resume, so its loading has begun before
        // the caller starts waiting.
        return Robolectric.buildActivity(MessageReaderPage.class, intent).setup().get();
    }

    @Test
    public void listsTheReadersUnderTheDayTheyReadIt() throws Exception {
        FragmentActivity main = (FragmentActivity) StandIn.signIn("alice@example.com", "alice123");
        String id = received(main, "Who has seen this?");
        // A third account marks the channel read, which gives the message a reader whose entry is
        // fetched below as readers[0].
        StandIn.call("carol@example.com", "carol123", "POST", "/v1/channels/wt_g1/messages/read");

        MessageReaderPage page = open(main, id);
        StandIn.waitFor("the readers", () -> page.readersTextView.length() > 0);
        JsonObject reader = StandIn.call("alice@example.com", "alice123", "GET", "/v1/channels/wt_g1/messages/" + id)
                .getAsJsonObject().getAsJsonArray("readers").get(0).getAsJsonObject();
        // The expected text is built from the server's read time using the page's own formats: a
        // date line, then the reader's name and time, each line ending in a newline.
        Date read = new Date(reader.get("time").getAsLong());
        assertEquals(MessageReaderPage.dateFormat.format(read) + "\nCarol Clark " + MessageReaderPage.timeFormat.format(read) + "\n",
                page.readersTextView.getText().toString());
    }

    @Test
    public void aFailedLookUpClosesThePage() throws Exception {
        FragmentActivity main = (FragmentActivity) StandIn.signIn("alice@example.com", "alice123");
        String id = received(main, "Soon gone");
        // Deleted on the server while the app's socket is away, so the app keeps its copy.
        StandIn.server().disconnectSockets();
        StandIn.call("bob@example.com", "bob12345", "DELETE", "/v1/channels/wt_g1/messages/" + id);

        MessageReaderPage page = open(main, id);
        // The wait itself is the check: the page must finish once the look-up of the deleted
        // message fails.
        StandIn.waitFor("the page to close", page::isFinishing);
    }
}
