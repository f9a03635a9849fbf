package de.syritia.blaetterkatalog.android.cfl.domain.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils
{
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	public static String encodeBase64(String on)
	{
		return Base64.encodeToString(on.getBytes(), Base64.DEFAULT);
	}

	/**
	 * Converts the specified byte array to a hex string.
	 *
	 * @param bytes {@code non-null;} the bytes to convert
	 * @return {@code non-null;} the corresponding hex string
	 */
	private static String toHex(byte[] bytes)
	{
		char[] buf = new char[bytes.length * 2];

		for (int i = 0, bufi = 0; i < bytes.length; i++)
		{
			int b = bytes[i] & 0xff;

			buf[bufi++] = HEX_DIGITS[b >>> 4];
			buf[bufi++] = HEX_DIGITS[b & 0x0f];
		}

		return new String(buf);
	}

	/**
	 * Returns a hash for the string.
	 *
	 * @param on The string to create the hash for or null.
	 *
	 * @return Returns the hex md5-hash for the string, falling back to a sha1-hash or to base64, or null for null.
	 */
	public static String hash(String on)
	{
		if (on == null)
		{
			return null;
		}

		try
		{
			return md5(on);
		}
		catch (NoSuchAlgorithmException e)
		{
			try
			{
				return sha1(on);
			}
			catch (RuntimeException ignored)
			{
				return encodeBase64(on);
			}
		}
	}

	public static String join(String separator, String... parts)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < parts.length - 1; i++)
		{
			if (!parts[i].matches(" *"))
			{
				builder.append(parts[i]).append(separator);
			}
		}

		return builder.append(parts[parts.length - 1].trim()).toString();
	}

	public static long hashLong(String on)
	{
		String nullSafeString = nullToEmpty(on);
		int length = nullSafeString.length();
		char[] chars = nullSafeString.toCharArray();
		long d = 98764321261L;
		for (int i = 0; i < length; i++)
		{
			d = (d * 31) + (int) chars[i];
		}

		return d;
	}

	public static String md5(String on) throws NoSuchAlgorithmException
	{
		if (on == null)
		{
			return null;
		}

		MessageDigest digest = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
		digest.update(on.getBytes());
		byte messageDigest[] = digest.digest();

		StringBuilder hexString = new StringBuilder();
		for (byte aMessageDigest : messageDigest)
		{
			String h = Integer.toHexString(0xFF & aMessageDigest);
			while (h.length() < 2)
			{
				h = "0" + h;
			}
			hexString.append(h);
		}
		return hexString.toString();
	}

	public static boolean isNotEmpty(CharSequence s)
	{
		return s != null && s.length() > 0;
	}

	public static boolean isEmpty(CharSequence s)
	{
		return s == null || s.length() <= 0;
	}


	public static String sha1(String on) throws RuntimeException
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-1");

			byte[] data = on.getBytes("UTF-8");

			digest.update(data, 0, data.length);

			byte[] hash = digest.digest();

			return toHex(hash);
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
		{
			throw new RuntimeException("Unable to create sha1 hash from string.", e);
		}
	}

	public static String nullToEmpty(String string)
	{
		return (string == null) ? "" : string;
	}
}
