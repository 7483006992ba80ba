package com.valravio.core;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

/**
 * A JSON object sent over the socket. Its put does not throw: a value JSON cannot hold is left
 * out and the error printed. It is Serializable, so it can travel in an Intent; it is written as
 * its JSON text.
 */
public class BasePacket extends JSONObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An empty packet, sent where a channel needs no data (the pings).
     */
    public static final BasePacket BLANK_PACKET = new BasePacket();

    public BasePacket() {
        super();
    }

    public BasePacket(String json) throws JSONException {
        super(json);
    }

    /**
     * The packet an Intent carries as its Serializable extra "packet", or null when it has none.
     */
    public static BasePacket fromIntent(Intent intent) {
        return (BasePacket) intent.getSerializableExtra("packet");
    }

    /**
     * The packet in a socket event's arguments: their first element.
     */
    public static BasePacket toPacket(JSONArray packetArray) throws JSONException {
        return new BasePacket(packetArray.getJSONObject(0).toString());
    }

    @Override
    public BasePacket put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public BasePacket put(String key, int value) {
        return put(key, Integer.valueOf(value));
    }

    @Override
    public BasePacket put(String key, long value) {
        return put(key, Long.valueOf(value));
    }

    @Override
    public BasePacket put(String key, double value) {
        return put(key, Double.valueOf(value));
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeUTF(toString());
    }

    private void readObject(ObjectInputStream in) throws IOException {
        try {
            JSONObject json = new JSONObject(in.readUTF());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                super.put(key, json.get(key));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
