/*
 * Parses, reformats and labels dates held as strings using SimpleDateFormat. A fresh formatter is
 * built per call, except in checkDate, which uses the shared dd-MM-yyyy field. Some helpers label
 * a date by how close it is to now, or by its weekday; others count days between dates or format
 * the current time. Each method absorbs parse failures with its own fallback: the input, "", null,
 * 0 or a fixed text.
 */
package com.sydeza.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtility {

	/**
	 * Shared dd-MM-yyyy formatter, read by checkDate.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Parses datetime with fromFormat and prints it with toFormat; dd/MM/yyyy to dd-MM-yyyy, for
	 * example, only swaps the separators. null, "" and the text "null" give "", and an unparseable
	 * value is returned unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertDateTimeFormat(String datetime, String fromFormat, String toFormat) {

		String dReturn = "";
		try {

			if (datetime != null) {
				if (datetime.equals("") || datetime.equals("null")) {
					return "";
				}
			} else {
				return "";
			}

			SimpleDateFormat simpleDateFormat;
			Date parsed;
			String outputDate;

			simpleDateFormat = new SimpleDateFormat(fromFormat);
			parsed = simpleDateFormat.parse(datetime);

			simpleDateFormat = new SimpleDateFormat(toFormat);
			outputDate = simpleDateFormat.format(parsed);

			dReturn = outputDate;

		} catch (ParseException e) {
			e.printStackTrace();
			dReturn = datetime;
		}

		return dReturn;
	}



	/**
	 * Same conversion as convertDateTimeFormat, but an unparseable value yields a fixed text
	 * instead of the input.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertDateTimeFormatforString(String datetime, String fromFormat, String toFormat) {

		String dReturn = "";
		try {

			if (datetime != null) {
				if (datetime.equals("") || datetime.equals("null")) {
					return "";
				}
			} else {
				return "";
			}

			SimpleDateFormat simpleDateFormat;
			Date parsed;
			String outputDate;

			simpleDateFormat = new SimpleDateFormat(fromFormat);
			parsed = simpleDateFormat.parse(datetime);

			simpleDateFormat = new SimpleDateFormat(toFormat);
			outputDate = simpleDateFormat.format(parsed);

			dReturn = outputDate;

		} catch (ParseException e) {
			e.printStackTrace();
			 dReturn = "Tổng số lần v\ufffd?";
		}

		return dReturn;
	}

	public static String getCurrentDateTimeString(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	/**
	 * Formats the date day - 1 days before now: day 1 gives today and day 7 gives six days back.
	 */
	public static String getDateTimeStringSub(String format, int day) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		try {
			Calendar calendar = Calendar.getInstance();
			day = day - 1;
			calendar.add(Calendar.DAY_OF_MONTH, -day);
			Date newDate = calendar.getTime();
			return formatter.format(newDate);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getDateTimeString(Date date, String format) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat mdformat = new SimpleDateFormat(format);
		return mdformat.format(date);
	}

	public static Date stringToDate(String dateString, String format) {
		Date date;
		SimpleDateFormat df = new SimpleDateFormat(format);
		try {
			date = df.parse(dateString);

		} catch (ParseException e) {
			System.out.println("Unparseable using " + df);

			date = null;
		}
		return date;
	}

	/**
	 * Labels a message time as HH:mm when it falls on today, dd-MM when it falls in the current
	 * year, and day, month and year otherwise. The checks use Date's day, month and year getters
	 * in the default time zone. Returns "" when dateString does not parse.
	 */
	public static String getDatetimeMessageString(String dateString, String format) {
		String format2 = "HH:mm";
		String format1 = "dd-MM";
		Date today = new Date();
		String returnStr = "";

		SimpleDateFormat df = new SimpleDateFormat(format);
		try {
			Date messageDate = df.parse(dateString);
			if (messageDate != null) {
				if (messageDate.getDate() == today.getDate() && messageDate.getMonth() == today.getMonth()
						&& messageDate.getYear() == today.getYear())
					returnStr = getDateTimeString(messageDate, format2);
				else if (messageDate.getYear() == today.getYear())
					returnStr = getDateTimeString(messageDate, format1);
				else
					returnStr = getDateTimeString(messageDate, "dd 'Th'MM, yyyy");
			}

		} catch (ParseException e) {
			System.out.println("Unparseable using " + df);
		}
		return returnStr;
	}

	/**
	 * Gives the same labels as getDatetimeMessageString; only the day of month is compared through
	 * Calendar instead of Date.getDate.
	 */
	public static String getDatetimeMessageString2(String dateString, String format) {
		String format2 = "HH:mm";
		String format1 = "dd-MM";
		Date today = new Date();
		String returnStr = "";

		SimpleDateFormat df = new SimpleDateFormat(format);
		try {
			Date messageDate = df.parse(dateString);
			if (messageDate != null) {

				Calendar calToday = Calendar.getInstance();
				Calendar calmsg = Calendar.getInstance();
				calmsg.setTime(messageDate);

				if (calmsg.get(Calendar.DAY_OF_MONTH) == calToday.get(Calendar.DAY_OF_MONTH)
						&& messageDate.getMonth() == today.getMonth() && messageDate.getYear() == today.getYear())
					returnStr = getDateTimeString(messageDate, format2);
				else if (messageDate.getYear() == today.getYear())
					returnStr = getDateTimeString(messageDate, format1);
				else
					returnStr = getDateTimeString(messageDate, "dd 'Th'MM, yyyy");
			}

		} catch (ParseException e) {
			System.out.println("Unparseable using " + df);
		}
		return returnStr;
	}

	/**
	 * Labels the date with its weekday. Returns "" when dateString does not parse.
	 */
	public static String stringToDay(String dateString, String format) {
		Date date;
		SimpleDateFormat df = new SimpleDateFormat(format);
		try {
			date = df.parse(dateString);

		} catch (ParseException e) {
			System.out.println("Unparseable using " + df);

			return "";
		}
		// Date.getDay counts Sunday as 0 and Saturday as 6. Sunday gets its own label and the
		// other days are numbered getDay() + 1, so Monday is 2 and Saturday is 7.
		if(date.getDay() == 0)
			return "Ngày "+dateString+", Chủ nhật";
		else return "Ngày "+dateString+", Thứ "+(date.getDay() + 1);
	}

	/**
	 * Calendar.DAY_OF_WEEK for now, from Sunday as 1 to Saturday as 7.
	 */
	public static int getDay() {
		Calendar calendar = Calendar.getInstance();

		return calendar.get(Calendar.DAY_OF_WEEK);

	}

	/**
	 * Parses a dd-MM-yyyy string and returns its Calendar.DAY_OF_WEEK, or 0 when it does not
	 * parse.
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getDayfromDate(String datetime) {

		int dReturn = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		try {

			Date date = sdf.parse(datetime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dReturn = calendar.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dReturn;
	}

	/**
	 * datetime must contain ", " followed by a dd/MM/yyyy date. The part after the first ", " is
	 * converted to dd-MM-yyyy and compared with currentDate, which must also be dd-MM-yyyy. With
	 * Addday "0" the result is false only when both name the same day. Otherwise the whole days
	 * from that date to currentDate are counted: false within 2 days for "14", false within 6 days
	 * for any other value, true beyond.
	 */
	public static boolean checkDate(String Addday, String datetime, String currentDate) {
		String[] strs = datetime.split(", ");
		boolean chk = true;
		strs[1] = convertDateTimeFormat(strs[1], "dd/MM/yyyy", "dd-MM-yyyy");
		if (Addday.equals("0")) {
			if (strs[1].equals(currentDate)) {
				chk = false;
			} else {
				chk = true;
			}
		} else {
			Date dateSearch = null, datelast = null;

			try {
				dateSearch = sdf.parse(currentDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			try {
				if (strs[1] != null)
					datelast = sdf.parse(strs[1]);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			long days = 0;

			// If the date part does not parse, days stays 0 and either branch returns false.
			if (datelast != null)
				days = (dateSearch.getTime() - datelast.getTime()) / (24 * 60 * 60 * 1000);

			if (Addday.equals("14") && days <= 2) {
				chk = false;

			} else if (!Addday.equals("14") && days <= 6) {
				chk = false;
			} else {
				chk = true;
			}
		}

		return chk;
	}

	/**
	 * Returns the absolute number of calendar days between the two times, ignoring the hour. For
	 * example, 23:00 one day and 01:00 the next give 1, though they are only two hours apart; the
	 * order of the arguments does not matter.
	 */
	public static long calculateDeltaInDays(Calendar currentTime, Calendar checkToDayTime) {
		long dayDelta = 0;
		if (currentTime.get(Calendar.ERA) == checkToDayTime.get(Calendar.ERA)
				&& currentTime.get(Calendar.YEAR) == checkToDayTime.get(Calendar.YEAR)
				&& currentTime.get(Calendar.DAY_OF_YEAR) == checkToDayTime.get(Calendar.DAY_OF_YEAR)) {
			return 0; // same calendar day
		} else {
			// Cloning leaves the callers' Calendars unchanged while the time fields are zeroed.
			Calendar midnight1 = (Calendar) currentTime.clone();
			Calendar midnight2 = (Calendar) checkToDayTime.clone();
			midnight1.set(Calendar.HOUR_OF_DAY, 0);
			midnight1.set(Calendar.MINUTE, 0);
			midnight1.set(Calendar.SECOND, 0);
			midnight1.set(Calendar.MILLISECOND, 0);
			midnight2.set(Calendar.HOUR_OF_DAY, 0);
			midnight2.set(Calendar.MINUTE, 0);
			midnight2.set(Calendar.SECOND, 0);
			midnight2.set(Calendar.MILLISECOND, 0);
			long millisDiff = midnight1.getTimeInMillis() - midnight2.getTimeInMillis();
			long millisInDay = 1000 * 60 * 60 * 24;
			// Rounded, since a daylight-saving change makes a day 23 or 25 hours long.
			dayDelta = Math.abs(Math.round((double) millisDiff / millisInDay));
		}
		return dayDelta;
	}

	/**
	 * Current local time as twelve digits: year, month, day, hour and minute, with months counted
	 * from 01.
	 */
	public static String getCurrTimeFormatyyyyMMddHHmm() {
		String rs = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			rs = sdf.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * Returns "" when format is rejected.
	 */
	public static String getCurrTimeWithFormat(String format) {
		String rs = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			rs = sdf.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}
}
