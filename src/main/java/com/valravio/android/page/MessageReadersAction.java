/*
 * Renders a message's readers as HTML in the page's text view: one line per reader with name and
 * time, and a bold date line before each run of readers on the same day.
 */
package com.valravio.android.page;

import android.text.Html;

import com.valravio.android.message.Message;

import java.util.Date;
import java.util.Locale;

final class MessageReadersAction implements rx.functions.Action1 {
    final MessageReaderPage page;

    MessageReadersAction(MessageReaderPage page) {
        this.page = page;
    }

    public final void call(Object result) {
        Message message = (Message) result;
        // With no readers the string stays empty and the text view is cleared.
        String html = "";
        String lastDate = "";

        // Readers are grouped under a bold date heading
        for (Message.Reader reader : message.readers) {
            Date date = new Date(reader.time);
            String day = MessageReaderPage.dateFormat.format(date);
            // A heading appears only when the day changes, so readers need to arrive grouped by
            // day; days A, B, A would show heading A twice.
            if (!lastDate.equals(day)) {
                lastDate = day;
                html = html + "<b>" + lastDate + "</b><br>";
            }

            String time = MessageReaderPage.timeFormat.format(date);
            html = html + String.format(Locale.getDefault(), "%s %s<br>", reader.name, time);
        }

        this.page.readersTextView.setText(Html.fromHtml(html));
    }
}
