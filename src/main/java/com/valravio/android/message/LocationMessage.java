/*
 * Shows a shared place as a tappable text bubble holding the place title. parseData reads the
 * title and coordinates from rawData, and each view builder fills its side's layout from that
 * data, so parsing must come first. A tap opens the location viewer page with the latitude and
 * longitude. asText renders the coordinates and title, and the message is marked copyable.
 */
package com.valravio.android.message;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valravio.android.R;
import com.valravio.android.page.LocationViewerPage;

import java.util.Locale;

public class LocationMessage extends BaseMessage {
    protected LocationData locationData;

    public LocationMessage(){};

    public LocationMessage(FragmentActivity page) {
        super(page);
    }

    @Override
    protected String asText() {
        // The device locale is used, so the decimal separator may be a comma. In an English
        // locale, lat 48.5, lng 2.25 and title Home give 48.500000,2.250000 (Home).
        return String.format(Locale.getDefault(), "%f,%f (%s)", locationData.lat, locationData.lng, locationData.title);
    }

    @Override
    protected String getMessageType() {
        return TYPE_LOCATION;
    }

    @Override
    protected View getLeftMessageView() {
        View view = super.getLeftMessageView();
        setupBaseView(R.layout.inc_message_location_left);

        return view;
    }

    @Override
    protected View getRightMessageView() {
        View view = super.getRightMessageView();
        setupBaseView(R.layout.inc_message_location_right);

        return view;
    }

    @Override
    protected boolean isCopyable() {
        return true;
    }

    @Override
    public void parseData() {
        super.parseData();
        locationData = mGson.fromJson(rawData, LocationData.class);
    }

    /**
     * The layout's root must be a TextView, because the inflated view is cast to one. Secret
     * messages get the private bubble on the sender's side, and long-press handling is attached
     * too.
     */
    protected void setupBaseView(int layoutId) {
        stubView.setLayoutResource(layoutId);
        TextView textView = (TextView) stubView.inflate();
        if(extraData.secret) {
            if(isMyMessage()) {
                textView.setBackgroundResource(R.drawable.bubble_private_right);
            }
            else
            {
                textView.setBackgroundResource(R.drawable.bubble_private_left);
            }
        }

        textView.setText(locationData.title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(page, LocationViewerPage.class);

                intent.putExtra("lat", locationData.lat);
                intent.putExtra("lng", locationData.lng);

                page.startActivity(intent);
            }
        });

        setupLongPress(textView);

    }

    /**
     * The factory fills these fields from intent extras, using 0 for a missing coordinate.
     */
    public static class LocationData {
        public String title;
        public double lat;
        public double lng;
    }
}
