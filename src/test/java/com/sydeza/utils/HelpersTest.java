/*
 * Static helpers for requests, strings, dates and preferences are called with fixed inputs, and
 * each result is compared with a literal or with a value computed from the current clock. Expected
 * dates come from today(), so assertions about the current day follow the machine's clock and
 * default time zone. The preference test writes each value type and reads it back from the app's
 * named preferences file.
 */
package com.sydeza.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydeza.englishlib.Constants;
import com.sydeza.englishlib.RequestObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** StringUtility, DateTimeUtility and PreferenceUtility give their documented results. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Formats the current date with the default locale and time zone; assertions that compare
     * against it could disagree if a run crosses midnight.
     */
    private static String today(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    @Test
    public void requestAppKeyIsMd5OfUserPasswordAndDay() throws Exception {
        RequestObject<Object> request = new RequestObject<>(RuntimeEnvironment.getApplication());
        assertEquals(today("ddMMyyyy"), request.getRequestTime());
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((Constants.U + Constants.P + today("ddMMyyyy")).getBytes("UTF-8"));
        // The app key is the lowercase hex MD5 of Constants.U, Constants.P and today's ddMMyyyy
        // date. %032x pads to 32 digits because BigInteger drops leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), request.getAppKey());
        // Leading zero bytes keep their two hex digits ("01" in the second byte here).
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtility.MD5Hash("abc"));
        // Empty input still yields a full 32-digit digest, not an empty string.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtility.MD5Hash(""));
    }

    @Test
    public void stringHelpers() {
        // Vietnamese diacritics are stripped, including Đ to D, and letter case is kept; null
        // yields an empty string.
        assertEquals("Tieng Viet DA NANG dong y Uy", StringUtility.RemoveSignature("Tiếng Việt ĐÀ NẴNG đồng ý Ủy"));
        assertEquals("", StringUtility.RemoveSignature(null));
        // The literal text "NULL" counts as blank, as do null and whitespace.
        assertTrue(StringUtility.isBlank(null) && StringUtility.isBlank("NULL") && StringUtility.isBlank("  "));
        assertFalse(StringUtility.isBlank("a"));

        // The one-argument long form groups with dots and returns "0" for negatives, while the
        // form with a separator keeps the minus sign. A null String returns null.
        assertEquals("1.234.567", StringUtility.FomatNumber(1234567L));
        assertEquals("999", StringUtility.FomatNumber(999L));
        assertEquals("0", StringUtility.FomatNumber(-5L));
        assertEquals("-1,234,567", StringUtility.FomatNumber(-1234567L, ","));
        assertEquals("0", StringUtility.FomatNumber(0L, ","));
        assertEquals("12.345", StringUtility.FomatNumber("12345"));
        assertNull(StringUtility.FomatNumber((String) null));
        assertEquals("1 234 567", StringUtility.FomatNumber("1234567", " "));

        // When the text is too long it is cut back to the last space within the limit before "..."
        // is added ("The quick br" becomes "The quick..."). With no space it is cut hard at 10
        // characters.
        assertEquals("The quick...", StringUtility.getLead("The quick brown fox jumps", 12));
        assertEquals("abcdefghij...", StringUtility.getLead("abcdefghijklmnop", 10));
        assertEquals("short", StringUtility.getLead("short", 12));
        assertEquals("", StringUtility.getLead(null, 12));

        // Returns the first and second elements of a top-level JSON array as text, keeping a
        // nested array whole.
        assertEquals("[1,2]", StringUtility.getFirstJsonString("[[1,2],x]"));
        assertEquals("x", StringUtility.getSecondJsonString("[[1,2],x]"));
        // Accepts unsigned decimals that begin with a digit; a sign, a leading dot or null is
        // rejected.
        assertTrue(StringUtility.checkIsNumber("3.5"));
        assertFalse(StringUtility.checkIsNumber("-3") || StringUtility.checkIsNumber(".5") || StringUtility.checkIsNumber(null));

        List<String> words = new ArrayList<>();
        List<Integer> start = new ArrayList<>();
        List<Integer> end = new ArrayList<>();
        // Parenthesised groups split on "/", "|" or "-" give one word each, with inclusive start
        // and end character indexes. For example "bc" starts at 6 and ends at 7, and the unclosed
        // "(y" adds nothing.
        assertTrue(StringUtility.getClickableString("go (a/bc) to (d|e-f) x (y", words, start, end));
        assertEquals(Arrays.asList("a", "bc", "d", "e", "f"), words);
        assertEquals(Arrays.asList(4, 6, 14, 16, 18), start);
        assertEquals(Arrays.asList(4, 7, 14, 16, 18), end);

        // An empty piece at either end becomes a single space; otherwise the split keeps spaces
        // around the delimiter.
        assertArrayEquals(new String[]{" ", "a", " "}, StringUtility.splitStringWithCheckStartEnd(",a,", ","));
        assertArrayEquals(new String[]{"I ", " to school"}, StringUtility.splitStringWithCheckStartEnd("I _____ to school", "_____"));
    }

    @Test
    public void dateTimeHelpers() {
        // "null" and null give an empty string, and unparseable input comes back unchanged; the
        // forString variant does not echo bad input.
        assertEquals("2020-12-25", DateTimeUtility.convertDateTimeFormat("25/12/2020", "dd/MM/yyyy", "yyyy-MM-dd"));
        assertEquals("", DateTimeUtility.convertDateTimeFormat("null", "dd/MM/yyyy", "yyyy-MM-dd"));
        assertEquals("", DateTimeUtility.convertDateTimeFormat(null, "dd/MM/yyyy", "yyyy-MM-dd"));
        assertEquals("xx", DateTimeUtility.convertDateTimeFormat("xx", "dd/MM/yyyy", "yyyy-MM-dd"));
        assertEquals("2020-12-25", DateTimeUtility.convertDateTimeFormatforString("25/12/2020", "dd/MM/yyyy", "yyyy-MM-dd"));
        assertNotEquals("xx", DateTimeUtility.convertDateTimeFormatforString("xx", "dd/MM/yyyy", "yyyy-MM-dd"));

        Calendar c = Calendar.getInstance();
        // getDateTimeStringSub(format, n) gives today minus n-1 days: n=1 is today, n=0 tomorrow,
        // and n=7 six days ago (tomorrow minus 7).
        assertEquals(today("yyyyMMdd"), DateTimeUtility.getDateTimeStringSub("yyyyMMdd", 1));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(DateTimeUtility.getDateTimeString(c.getTime(), "yyyyMMdd"), DateTimeUtility.getDateTimeStringSub("yyyyMMdd", 0));
        c.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(DateTimeUtility.getDateTimeString(c.getTime(), "yyyyMMdd"), DateTimeUtility.getDateTimeStringSub("yyyyMMdd", 7));
        assertEquals("", DateTimeUtility.getDateTimeString(null, "yyyy"));
        assertNull(DateTimeUtility.stringToDate("xx", "dd-MM-yyyy"));
        assertTrue(DateTimeUtility.getCurrTimeFormatyyyyMMddHHmm().matches("\\d{12}"));
        assertEquals(today("yyyy"), DateTimeUtility.getCurrTimeWithFormat("yyyy"));

        // Today shows the time, another day this year day-month, another year the long form.
        String otherDay = (today("dd-MM").equals("01-01") ? "02-01-" : "01-01-") + today("yyyy") + " 10:00";
        // Both message formatters are expected to agree. otherDay falls in the current year but is
        // never today, shifting to the second day of the year when today is the first.
        for (int i = 0; i < 2; i++) {
            String f = "dd-MM-yyyy HH:mm";
            String now = i == 0 ? DateTimeUtility.getDatetimeMessageString(today("dd-MM-yyyy") + " 08:30", f)
                    : DateTimeUtility.getDatetimeMessageString2(today("dd-MM-yyyy") + " 08:30", f);
            assertEquals("08:30", now);
            assertEquals(otherDay.substring(0, 5), i == 0 ? DateTimeUtility.getDatetimeMessageString(otherDay, f)
                    : DateTimeUtility.getDatetimeMessageString2(otherDay, f));
            assertEquals("25 Th12, 2020", i == 0 ? DateTimeUtility.getDatetimeMessageString("25-12-2020 10:00", f)
                    : DateTimeUtility.getDatetimeMessageString2("25-12-2020 10:00", f));
            assertEquals("", i == 0 ? DateTimeUtility.getDatetimeMessageString("xx", f)
                    : DateTimeUtility.getDatetimeMessageString2("xx", f));
        }

        // Pattern mismatches give an empty string.
        assertEquals("Ngày 07-01-2024, Chủ nhật", DateTimeUtility.stringToDay("07-01-2024", "dd-MM-yyyy"));
        assertEquals("Ngày 08-01-2024, Thứ 2", DateTimeUtility.stringToDay("08-01-2024", "dd-MM-yyyy"));
        assertEquals("", DateTimeUtility.stringToDay("08/01/2024", "dd-MM-yyyy"));
        assertEquals(Calendar.SUNDAY, DateTimeUtility.getDayfromDate("07-01-2024"));
        // Returns the Calendar day-of-week constant, or 0 when parsing fails.
        assertEquals(0, DateTimeUtility.getDayfromDate("bad"));

        String seen = "Thứ 2, 08/01/2024";
        // Seen date plus interval: with "0" the check turns true one day later, with "7" seven
        // days later, and with "14" three days later, as these pairs show.
        assertFalse(DateTimeUtility.checkDate("0", seen, "08-01-2024"));
        assertTrue(DateTimeUtility.checkDate("0", seen, "09-01-2024"));
        assertFalse(DateTimeUtility.checkDate("14", seen, "10-01-2024"));
        assertTrue(DateTimeUtility.checkDate("14", seen, "11-01-2024"));
        assertFalse(DateTimeUtility.checkDate("7", seen, "14-01-2024"));
        assertTrue(DateTimeUtility.checkDate("7", seen, "15-01-2024"));

        Calendar late = Calendar.getInstance();
        late.set(2024, Calendar.JANUARY, 8, 23, 0);
        Calendar early = Calendar.getInstance();
        early.set(2024, Calendar.JANUARY, 9, 1, 0);
        // Counts calendar-day boundaries, not 24-hour spans: 23:00 to 01:00 the next day is 1 in
        // either order, and two times on the same day give 0.
        assertEquals(1, DateTimeUtility.calculateDeltaInDays(late, early));
        assertEquals(1, DateTimeUtility.calculateDeltaInDays(early, late));
        early.set(2024, Calendar.JANUARY, 8, 1, 0);
        assertEquals(0, DateTimeUtility.calculateDeltaInDays(late, early));
    }

    @Test
    public void preferencesRoundTripInTheAppFile() {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceUtility.writeBoolean(ctx, "b", true);
        PreferenceUtility.writeInteger(ctx, "i", 15);
        PreferenceUtility.writeString(ctx, "s", "x");
        PreferenceUtility.writeFloat(ctx, "f", 1.5f);
        // 1L << 40 exceeds int range, proving the long is stored at full width.
        PreferenceUtility.writeLong(ctx, "l", 1L << 40);
        assertTrue(PreferenceUtility.readBoolean(ctx, "b", false));
        assertEquals(15, PreferenceUtility.readInteger(ctx, "i", 0));
        assertEquals("x", PreferenceUtility.readString(ctx, "s", null));
        assertEquals(1.5f, PreferenceUtility.readFloat(ctx, "f", 0), 0);
        assertEquals(1L << 40, PreferenceUtility.readLong(ctx, "l", 0));
        assertEquals(7, PreferenceUtility.readInteger(ctx, "missing", 7));
        // Reading the file directly shows the helpers use the private preferences file with this
        // name.
        assertEquals(15, ctx.getSharedPreferences("ENGLISH4ALL_GRADE9", Context.MODE_PRIVATE).getInt("i", 0));
    }
}
