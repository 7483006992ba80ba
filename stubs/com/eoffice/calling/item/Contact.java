// Stand-in for the eoffice calling library (not served here): the person at the other end of a
// call.
package com.eoffice.calling.item;

public class Contact {
    public String id;
    public String name;
    public String imageUrl;
}
