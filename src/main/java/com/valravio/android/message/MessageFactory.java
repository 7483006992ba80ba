/*
 * Builds message subclass instances in two ways. createMessage makes an outgoing message from an
 * intent's data and extras, and fromMessage turns a received Message into the subclass named by
 * its type. createMessage serializes a type-specific payload into rawData, sets the important or
 * secret flag, then calls pack. fromMessage copies the shared fields, then calls parseData so the
 * subclass reads its payload. Both return null when the class lacks the needed constructor;
 * createMessage also returns null for a class it does not handle.
 */
package com.valravio.android.message;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.valravio.library.util.FileUtils;

import java.io.File;

public class MessageFactory {

    /**
     * The class needs a public constructor that takes the page; otherwise null is returned before
     * any field is set. The exact class checks run before the subclass test for FileMessage.
     */
    public static <T extends BaseMessage> T createMessage(Class<T> cls, FragmentActivity page, String channelId, Intent data) {

        // create an empty message instance by the specified message type
        T message = null;
        try {
            message = cls.getConstructor(FragmentActivity.class).newInstance(page);
        } catch (Exception e) {
            return message;
        }

        if (cls == StickerMessage.class) {
            StickerMessage.StickerData stickerData = new StickerMessage.StickerData();
            stickerData.id = data.getStringExtra("sticker_id");

            message.rawData = message.objectToJsonObject(stickerData);
        } else if (cls == LocationMessage.class) {

            LocationMessage.LocationData locationData = new LocationMessage.LocationData();
            locationData.title = data.getStringExtra("title");
            // A missing coordinate defaults to 0.
            locationData.lat = data.getDoubleExtra("lat", 0);
            locationData.lng = data.getDoubleExtra("lng", 0);

            message.rawData = message.objectToJsonObject(locationData);

        } else if (cls == TextMessage.class) {

            TextMessage.TextData textData = new TextMessage.TextData();
            textData.text = data.getStringExtra("text");
            textData.v = 1;

            message.rawData = message.objectToJsonObject(textData);
        } else if (FileMessage.class.isAssignableFrom(cls)) {
            //  such as AudioMessage and ImageMessage
            FileMessage.FileData fileData = new FileMessage.FileData();
            // The data URI becomes a local path, and that file's length gives the size in bytes.
            // The display name is the URI's last path segment.
            fileData.path = FileUtils.uriToPath(data.getDataString());
            fileData.size = new File(fileData.path).length();
            fileData.name = data.getData().getLastPathSegment();

            if (AudioMessage.class.isAssignableFrom(cls)) {
                // Duration defaults to 1 when the extra is absent.
                fileData.duration = data.getFloatExtra("duration", 1);
            } else if (ImageMessage.class.isAssignableFrom(cls)) {

                // The path is switched below to the URI that prepareImage returns, while size and
                // name keep the values taken from the picked file.
                String azureUri = FileUtils.prepareImage("file://" + fileData.path, Message.app.getUploadPath());

                String caption = data.getStringExtra("caption");
                if (caption != null) {
                    fileData.caption = caption;
                }

                fileData.path = FileUtils.uriToPath(azureUri);
            }

            message.rawData = message.objectToJsonObject(fileData);
        } else {
            // Any other class gives null, even though an instance was built.
            message = null;
        }

        if (message != null) {
            message.channelId = channelId;

            Message.ExtraData extraData = new Message.ExtraData();
            // Secret is checked only when important is not set, so at most one flag is true.
            if (data.getBooleanExtra(Message.TYPE_MESSAGE_IMPORTANT, false)) {
                extraData.important = true;
            } else if (data.getBooleanExtra(Message.TYPE_MESSAGE_SECRET, false)) {
                extraData.secret = true;
            }
            message.extraData = extraData;

            // pack runs after channel id and extra data are set.
            message.pack();
        }

        return message;
    }


    /**
     * Maps the type string to a subclass. For an unmapped type cls stays
     * null and the call inside the try fails, so null is returned.
     */
    public static <T extends BaseMessage> T fromMessage(Message m, FragmentActivity page) {

        Class cls = null;

        String type = m.type;
        if (type.equals(Message.TYPE_TEXT)) {
            cls = TextMessage.class;
        } else if (type.equals(Message.TYPE_LOCATION)) {
            cls = LocationMessage.class;
        } else if (type.equals(Message.TYPE_AUDIO)) {
            cls = AudioMessage.class;
        } else if (type.equals(Message.TYPE_FILE)) {
            cls = FileMessage.class;
        } else if (type.equals(Message.TYPE_IMAGE)) {
            cls = ImageMessage.class;
        } else if (type.equals(Message.TYPE_STICKER)) {
            cls = StickerMessage.class;
        } else if (type.equals(Message.TYPE_VIDEO)) {
            cls = VideoMessage.class;
        } else if (type.equals(Message.TYPE_STREAMING_AUDIO)) {
            cls = StreamingAudioMessage.class;
        }

        T message = null;
        // Without a page the no-argument constructor is used; otherwise the one taking the page.
        if (page == null) {
            try {
                message = (T)cls.newInstance();
            } catch (Exception e) {
                return message;
            }
        } else {
            try {
                message = (T)cls.getConstructor(FragmentActivity.class).newInstance(page);
            } catch (Exception e) {
                return message;
            }
        }

        // readers and secretReadTime are not copied, so the new instance keeps its own values for
        // them.
        message.page = page;
        message.id = m.id;
        message.channelId = m.channelId;
        message.status = m.status;
        message.time = m.time;
        message.type = m.type;
        message.rawData = m.rawData;
        message.rawExtraData = m.rawExtraData;
        message.readCount = m.readCount;
        message.memberId = m.memberId;
        message.memberName = m.memberName;

        // This runs after rawData and rawExtraData are in place, because it reads them.
        message.parseData();

        return message;
    }
}
