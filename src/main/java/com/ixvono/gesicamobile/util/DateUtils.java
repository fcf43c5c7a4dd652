/*
 * Static date helpers: day comparisons through Calendar year and day-of-year, and reformatting of
 * date strings into dd/MM/yyyy.
 */
package com.ixvono.gesicamobile.util;

import com.ixvono.gesicamobile.Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static final String DD_MM_YYYY = "dd/MM/yyyy";
    public static final DateFormat OUTPUT_DATE_FORMAT = new SimpleDateFormat(DD_MM_YYYY);

    private DateUtils() {}

    public static boolean isToday(long d) {
		return isToday(new Date(d));
	}
	
	public static boolean isToday(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// Compares against a fresh Calendar holding the current moment.
		return sameDay(cal, Calendar.getInstance());
	}
	
	public static boolean sameDay(Date d1, Date d2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(d1);
		cal2.setTime(d2);
		return sameDay(cal1, cal2);
	}
	
	public static boolean sameDay(Date d1, Calendar cal2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(d1);
		return sameDay(cal1, cal2);
	}
	
	/**
	 * Two moments fall on the same day when both year and day-of-year agree; 31 Dec and 1 Jan
	 * differ in both fields, so they are not the same day.
	 */
	public static boolean sameDay(Calendar cal1, Calendar cal2) {
		return 
				cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&&
				cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
			;
	}

	/**
	 * Parses with Constants.DateFormater and writes dd/MM/yyyy; if parsing fails, the input string
	 * comes back unchanged.
	 */
	public static String formatDate(String date) {
        try {
            date = OUTPUT_DATE_FORMAT.format(Constants.DateFormater.parse(date));
        } catch (ParseException ignored) {}
        return date;
    }
}
