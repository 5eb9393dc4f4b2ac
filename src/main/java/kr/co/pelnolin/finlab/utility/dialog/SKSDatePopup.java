/*
 * Date picker dialog with a fixed theme that shows a calendar instead of spinners. setYMD presets
 * the selected date from a year-month-day string with or without slashes.
 */
package kr.co.pelnolin.finlab.utility.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import kr.co.pelnolin.finlab.utility.R;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class SKSDatePopup extends DatePickerDialog
{
	/*
	 * Constructor
	 */
	public SKSDatePopup(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth)
	{
		super(context, R.style.DateDialogTheme, listener, year, monthOfYear, dayOfMonth);

		// Hides the spinner controls so only the calendar view is offered.
		getDatePicker().setSpinnersShown(false);
		getDatePicker().setCalendarViewShown(true);
	}	
	
	/*
	 * PUBLIC METHODS
	 */
	public void setYMD(String ymd)
	{
		// Slashes are removed first so both forms share the same offsets; ymd must not be null,
		// because this call sits outside the try blocks.
		String date = ymd.replace("/", "");
		
		int year = 0;
		int monthOfYear = 0;
		int dayOfMonth = 0;
		
		try
		{
			// If the first four characters can't be read, the picker is set to year, month and day
			// zero and the method returns.
			year = StringUtil.stringToint(date.substring(0, 4));
		}
		catch (Exception e)
		{
			updateDate(year, monthOfYear, dayOfMonth);
			return;
			
		}
		
		try
		{
			monthOfYear = StringUtil.stringToint(date.substring(4, 6));
			// The picker's months are zero-based, so a month field of "03" becomes 2.
			monthOfYear -= 1;
			dayOfMonth = StringUtil.stringToint(date.substring(6, 8));
		}
		catch (Exception e)
		{
		}

		// If the month or day field fails, the fields parsed so far are kept and the rest stay
		// zero; for a six-character string, the day stays 0.
		updateDate(year, monthOfYear, dayOfMonth);
	}	
}
