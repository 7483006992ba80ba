/*
 * Converts a Member into the calling library's Contact by copying its id, name and image URL; an
 * item that is not a Member fails the cast with a ClassCastException.
 */
package com.valravio.android;

import com.eoffice.calling.ContactConverter;
import com.eoffice.calling.item.Contact;
import com.valravio.android.item.Member;

final class CallingContactMapper implements ContactConverter {
    final WtApp app;

    CallingContactMapper(WtApp app) {
        this.app = app;
    }

    @Override
    public final Contact toContact(Object item) {
        Member m = (Member) item;

        Contact c = new Contact();
        c.id = m.id;
        c.name = m.name;
        c.imageUrl = m.image;

        return c;
    }
}
