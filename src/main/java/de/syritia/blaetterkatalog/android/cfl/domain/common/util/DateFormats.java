package de.syritia.blaetterkatalog.android.cfl.domain.common.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The date formats of the feeds: RFC 822 for RSS ({@code pubDate}), RFC 3339 for Atom
 * ({@code updated}, {@code published}). Dates are written as RFC 3339 in UTC.
 * <p>
 * {@link SimpleDateFormat} is not thread-safe, so every call uses its own instances.
 */
public class DateFormats
{
	/**
	 * RFC 3339 / ISO 8601, as used by Atom; the written format is the first one.
	 */
	private static final String[] ATOM_PATTERNS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
			"yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd'T'HH:mmXXX",
			"yyyy-MM-dd'T'HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd"
	};

	/**
	 * RFC 822 (with four-digit years, as RFC 1123), as used by RSS; the day name and the seconds are optional.
	 */
	private static final String[] RSS_PATTERNS = {
			"EEE, dd MMM yyyy HH:mm:ss Z",
			"EEE, dd MMM yyyy HH:mm Z",
			"dd MMM yyyy HH:mm:ss Z",
			"dd MMM yyyy HH:mm Z",
			"EEE, dd MMM yy HH:mm:ss Z",
			"EEE, dd MMM yyyy"
	};

	/**
	 * Fractional seconds: SimpleDateFormat reads "SSS" as a count of milliseconds, so more or fewer than
	 * three digits are cut or padded to three.
	 */
	private static final Pattern FRACTION = Pattern.compile("(T\\d{2}:\\d{2}:\\d{2})\\.(\\d+)");

	private DateFormats()
	{
	}

	/**
	 * Parses a date string in any of the known feed formats (Atom first, then RSS).
	 *
	 * @param dateString The date string.
	 * @return The date.
	 * @throws ParseException If the string is empty or matches none of the formats.
	 */
	public static Date parse(String dateString) throws ParseException
	{
		checkNotEmpty(dateString);
		Date date = tryParse(normalizeAtom(dateString.trim()), ATOM_PATTERNS);
		if (date == null)
		{
			date = tryParse(dateString.trim(), RSS_PATTERNS);
		}
		if (date == null)
		{
			throw new ParseException("Unparseable date: \"" + dateString + "\"", 0);
		}
		return date;
	}

	/**
	 * Formats a date as RFC 3339 string in UTC, e.g. {@code 2020-01-31T12:00:00.000Z}.
	 *
	 * @param date The date.
	 * @return The date string.
	 * @throws ParseException If the date is null.
	 */
	public static String format(Date date) throws ParseException
	{
		if (date == null)
		{
			throw new ParseException("Date is null.", 0);
		}
		SimpleDateFormat format = create(ATOM_PATTERNS[0]);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	/**
	 * Parses the date of an RSS item ({@code pubDate}); RFC 822 is expected, the other known formats are accepted.
	 *
	 * @param dateString The date string.
	 * @return The date.
	 * @throws ParseException If the string is empty or matches none of the formats.
	 */
	public static Date parseDate(String dateString) throws ParseException
	{
		checkNotEmpty(dateString);
		Date date = tryParse(dateString.trim(), RSS_PATTERNS);
		return date != null ? date : parse(dateString);
	}

	/**
	 * Parses an RFC 822 date, as used by RSS.
	 *
	 * @param dateString The date string, e.g. {@code Sat, 07 Sep 2002 09:42:31 GMT}.
	 * @return The date.
	 * @throws ParseException If the string is empty or not an RFC 822 date.
	 */
	public static Date parseRssDate(String dateString) throws ParseException
	{
		checkNotEmpty(dateString);
		Date date = tryParse(dateString.trim(), RSS_PATTERNS);
		if (date == null)
		{
			throw new ParseException("Unparseable RFC 822 date: \"" + dateString + "\"", 0);
		}
		return date;
	}

	/**
	 * Parses an RFC 3339 date, as used by Atom.
	 *
	 * @param dateString The date string, e.g. {@code 2003-12-13T18:30:02Z} or {@code 2003-12-13T18:30:02.25+01:00}.
	 * @return The date.
	 * @throws ParseException If the string is empty or not an RFC 3339 date.
	 */
	public static Date parseAtomDate(String dateString) throws ParseException
	{
		checkNotEmpty(dateString);
		Date date = tryParse(normalizeAtom(dateString.trim()), ATOM_PATTERNS);
		if (date == null)
		{
			throw new ParseException("Unparseable RFC 3339 date: \"" + dateString + "\"", 0);
		}
		return date;
	}

	/**
	 * Parses a date of the (Atom) data model into the date persisted in the database.
	 *
	 * @param dateString The date string of the model.
	 * @return The date.
	 * @throws ParseException If the string is empty or matches none of the formats.
	 */
	public static Date parseModelDate(String dateString) throws ParseException
	{
		return parse(dateString);
	}

	/**
	 * Turns a date persisted in the database into the date string of the (Atom) data model.
	 *
	 * @param date The persisted date.
	 * @return The date string.
	 * @throws ParseException If the date is null.
	 */
	public static String parsePersistedDate(Date date) throws ParseException
	{
		return format(date);
	}

	private static void checkNotEmpty(String dateString) throws ParseException
	{
		if (dateString == null || dateString.trim().isEmpty())
		{
			throw new ParseException("Date string is empty.", 0);
		}
	}

	private static String normalizeAtom(String dateString)
	{
		Matcher matcher = FRACTION.matcher(dateString);
		if (!matcher.find())
		{
			return dateString;
		}
		String fraction = (matcher.group(2) + "00").substring(0, 3);
		return dateString.substring(0, matcher.start()) + matcher.group(1) + "." + fraction
				+ dateString.substring(matcher.end());
	}

	private static Date tryParse(String dateString, String[] patterns)
	{
		for (String pattern : patterns)
		{
			SimpleDateFormat format = create(pattern);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(dateString, position);
			if (date != null && position.getIndex() == dateString.length())
			{
				return date;
			}
		}
		return null;
	}

	private static SimpleDateFormat create(String pattern)
	{
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setLenient(false);
		if (!pattern.contains("X") && !pattern.contains("Z"))
		{
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return format;
	}
}
