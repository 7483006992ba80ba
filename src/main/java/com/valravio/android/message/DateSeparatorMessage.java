/*
 * Shows a date heading row: getView inflates the separator layout from the application context and
 * writes the message time in the shared date format. It extends Message directly, so none of the
 * sending, receiver or status logic applies here.
 */
package com.valravio.android.message;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valravio.android.R;
import com.valravio.android.WtApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateSeparatorMessage extends Message {

	/**
	 * Day number, short month name and four-digit year in the default locale, fixed when the class
	 * loads and shared by every instance.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

	public DateSeparatorMessage(FragmentActivity page) {
		super(page);
	}

	@Override
	public View getView() {
		Context mContext = WtApp.getInstance().getApplicationContext();
		View view = LayoutInflater.from(mContext).inflate(R.layout.inc_message_date_separator, null, false);
		TextView textView = (TextView) view.findViewById(R.id.datetext);
		textView.setText(DATE_FORMAT.format(new Date(time)));

		return view;
	}
}
