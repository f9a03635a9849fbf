package de.syritia.blaetterkatalog.android.cfl.domain.common.util;

import timber.log.Timber;

import java.io.Closeable;

public class IoUtils
{
	private IoUtils()
	{
	}

	/**
	 * Closes the given {@link Closeable} and ignores any exception.
	 *
	 * @param closeable The element to close, may be null.
	 */
	public static void close(Closeable closeable)
	{
		if (closeable == null)
		{
			return;
		}
		try
		{
			closeable.close();
		}
		catch (Exception e)
		{
			Timber.w(e, "Unable to close '%s'.", closeable);
		}
	}
}
