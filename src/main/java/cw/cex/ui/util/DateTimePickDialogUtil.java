/*
 * Shows a popup that holds date and time fields and Set and Cancel buttons, and writes the chosen
 * "date time" string into a target TextView. showTimePopupWindow inflates a fresh layout through
 * initPop, which also fills the start values from the current time. The date and time picker
 * dialogs read xHourCalendar and the edit fields, so they work only after initPop has run. One
 * caller-supplied listener handles clicks on all six views, and the caller decides when to open
 * the pickers, call setValue or call dismiss.
 */
package cw.cex.ui.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelberix.cex.module.R;

import java.util.Calendar;

public class DateTimePickDialogUtil {

	Context mContext;
	PopupWindow pop_time;
	View view_time;
	Activity mActivity;
	/**
	 * This listener is attached to the two buttons, the two edit fields, Set and Cancel.
	 */
	View.OnClickListener listener;
	Button i_date;
	Button i_time;
	EditText e_date;
	EditText e_time;
	Button btnSetting;
	Button btnCancel;

	String startDate = "";
	String startTime = "";
	String end;
	String start;

	Calendar nowCalendar = null;

	/**
	 * Set by initDate. It gives the pickers their initial date and time.
	 */
	Calendar xHourCalendar = null;
	private TextView handlerView;

	public DateTimePickDialogUtil(Context con, Activity act,
			View.OnClickListener listener) {
		this.mContext = con;
		this.mActivity = act;
		this.listener = listener;
	}

	public void showTimePopupWindow(int x, int y, int width, int height,
			TextView view) {
		initPop();
		// A new popup is built on every call. The previous popup is not dismissed here.
		pop_time = new PopupWindow(view_time);
		pop_time.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.btn_bg_normal));
		pop_time.setFocusable(true);
		pop_time.setWidth(width);
		pop_time.setHeight(height);
		// The popup is anchored on the activity's btnBack view, so that view must be in the
		// current layout.
		pop_time.showAtLocation(mActivity.findViewById(R.id.btnBack),
				Gravity.CENTER, x, y);

		e_date.setText(startDate);
		e_time.setText(startTime);
		// setValue later writes the result into this view.
		handlerView = view;
	}

	public void initPop() {
		view_time = LayoutInflater.from(mActivity).inflate(
				R.layout.time_choose, null);
		i_date = (Button) view_time.findViewById(R.id.i_date);
		i_time = (Button) view_time.findViewById(R.id.i_time);
		e_date = (EditText) view_time.findViewById(R.id.e_date);
		e_time = (EditText) view_time.findViewById(R.id.e_time);
		btnSetting = (Button) view_time.findViewById(R.id.btnSetting);
		btnCancel = (Button) view_time.findViewById(R.id.btnCancel);
		i_date.setOnClickListener(listener);
		i_time.setOnClickListener(listener);
		e_date.setOnClickListener(listener);
		e_time.setOnClickListener(listener);
		btnSetting.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
		initDate();
	}

	public void initDate() {
		xHourCalendar = TimeTool.xHourAgo(0);
		// Calendar.MONTH counts from 0, hence the +1. For example, January (0) is formatted as
		// month 1.
		startDate = TimeTool.dateFormat(xHourCalendar.get(Calendar.YEAR),
				xHourCalendar.get(Calendar.MONTH) + 1,
				xHourCalendar.get(Calendar.DAY_OF_MONTH));
		startTime = TimeTool.timeFormat(xHourCalendar.get(Calendar.HOUR_OF_DAY),
				xHourCalendar.get(Calendar.MINUTE), 0);
	}

	public Dialog timePickerStart() {

		Dialog dialog = new TimePickerDialog(mContext,
				new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Seconds are always written as 0.
						startTime = TimeTool.timeFormat(hourOfDay, minute, 0);
						e_time.setText(startTime);
					}
				}, xHourCalendar.get(Calendar.HOUR_OF_DAY),
				xHourCalendar.get(Calendar.MINUTE), true);

		return dialog;
	}

	public Dialog datePickerStart() {

		Dialog dialog = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear counts from 0, so 0 becomes month 1.
						startDate = TimeTool.dateFormat(year, monthOfYear + 1,
								dayOfMonth);
						e_date.setText(startDate);
					}
				}, xHourCalendar.get(Calendar.YEAR),
				xHourCalendar.get(Calendar.MONTH),
				xHourCalendar.get(Calendar.DAY_OF_MONTH));

		return dialog;
	}

	public void dismiss() {
		if (pop_time != null) {
			pop_time.dismiss();
		}
		// Cleared so a later setValue does not write into a view from an earlier popup.
		handlerView = null;
	}

	public void setValue() {
		if (handlerView != null) {
			// For example, "2020-01-05" and "08:30:00" would be joined with one space, in whatever
			// format TimeTool produces.
			handlerView.setText(startDate + " " + startTime);
		}
		dismiss();
	}

	public String getValue() {
		return startDate + " " + startTime;
	}
}
