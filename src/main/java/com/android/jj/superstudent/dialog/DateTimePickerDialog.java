package com.android.jj.superstudent.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.android.jj.superstudent.R;

/**
 * 日期时间选择对话框: a date picker and a time picker; confirming hands both and their values
 * to the listener.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateTimeSetListener {
		void onDateTimeSet(DatePicker dp, TimePicker tp, int year, int monthOfYear, int dayOfMonth,
				int hourOfDay, int minute);
	}

	private final OnDateTimeSetListener listener;
	private final DatePicker datePicker;
	private final TimePicker timePicker;

	public DateTimePickerDialog(Context context, int theme, OnDateTimeSetListener listener, int year,
			int monthOfYear, int dayOfMonth, int hourOfDay, int minute, boolean is24HourView) {
		super(context, theme);
		this.listener = listener;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.date_time_picker_dialog, null);
		datePicker = (DatePicker) view.findViewById(R.id.dp_leave_date);
		timePicker = (TimePicker) view.findViewById(R.id.tp_leave_time);
		datePicker.updateDate(year, monthOfYear, dayOfMonth);
		timePicker.setIs24HourView(is24HourView);
		timePicker.setHour(hourOfDay);
		timePicker.setMinute(minute);
		setView(view);
		setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), this);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
	}

	public DatePicker getDatePicker() {
		return datePicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && listener != null) {
			datePicker.clearFocus();
			timePicker.clearFocus();
			listener.onDateTimeSet(datePicker, timePicker, datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
		}
	}
}
