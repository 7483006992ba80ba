// Stand-in for the eoffice calling library (not served here): turns the app's own person object
// into the library's Contact.
package com.eoffice.calling;

import com.eoffice.calling.item.Contact;

public interface ContactConverter {
    Contact toContact(Object item);
}
