// Stand-in for the eoffice calling library (not served here): a plain stand-in that keeps what it
// is handed and records the call it was asked to start (lastCall); no call is placed.
package com.eoffice.calling;

import android.content.Context;

import com.eoffice.calling.item.Contact;

public final class Calling {

    /** A call the library was asked to start. */
    public static final class Call {
        public final Contact contact;
        /** The invitation's credential; null for a call this side starts. */
        public final String credential;
        /** True for an invitation from the other side. */
        public final boolean incoming;
        /** True when started through startFreeCall. */
        public final boolean free;

        Call(Contact contact, String credential, boolean incoming, boolean free) {
            this.contact = contact;
            this.credential = credential;
            this.incoming = incoming;
            this.free = free;
        }
    }

    private static Context context;
    private static ServiceLocator serviceLocator;
    private static String appName;
    private static FreecallSettings freecallSettings;
    private static ContactConverter contactConverter;
    private static ImageLoader imageLoader;

    /** The latest call started, or null while none has been. */
    public static volatile Call lastCall;

    private Calling() {
    }

    public static void init(Context context) {
        Calling.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setServiceLocator(ServiceLocator serviceLocator) {
        Calling.serviceLocator = serviceLocator;
    }

    public static void setAppName(String appName) {
        Calling.appName = appName;
    }

    public static void setFreecallSettings(FreecallSettings freecallSettings) {
        Calling.freecallSettings = freecallSettings;
    }

    public static void setContactConverter(ContactConverter contactConverter) {
        Calling.contactConverter = contactConverter;
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        Calling.imageLoader = imageLoader;
    }

    /** Calls the person the app's object stands for, as mapped by the contact converter. */
    public static void startCall(Object item) {
        lastCall = new Call(toContact(item), null, false, false);
    }

    /** Starts a free call to the person the app's object stands for. */
    public static void startFreeCall(Object item) {
        lastCall = new Call(toContact(item), null, false, true);
    }

    /**
     * Takes up an invitation from the other side, unless the app's settings say free calls are
     * not received.
     */
    public static void startCall(String credential, Contact contact) {
        if (freecallSettings == null) {
            throw new IllegalStateException("Calling.setFreecallSettings was not called");
        }
        if (!freecallSettings.isReceiveFreecall()) {
            return;
        }
        lastCall = new Call(contact, credential, true, true);
    }

    private static Contact toContact(Object item) {
        if (contactConverter == null) {
            throw new IllegalStateException("Calling.setContactConverter was not called");
        }
        return contactConverter.toContact(item);
    }
}
