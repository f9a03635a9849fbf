/*
 * Turns a URL into a relative local path, directory plus separator plus file name, by trying four
 * URL shapes in a fixed order: a query string with both path= and f= parameters, a segment pattern
 * with a numeric level, URLs containing the shelf marker, and a last-two-segments fallback.
 * getFileName returns null for a null URL or when either part is missing. The predicates reuse the
 * same compiled patterns, so each branch's matcher finds what its check found.
 */
package de.syritia.blaetterkatalog.xcore.android.util;

import de.syritia.blaetterkatalog.xcore.binding.Log;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilenameHelper
{
  private static final String SEPARATOR = File.separator;
  private static final String SHELF_IDENTIFIER = "/blaetterkatalog/";

  private static final Pattern bkboPathPattern = Pattern.compile("(?:&|\\?)path=(.*?)(?:&|$)");
  private static final Pattern bkboFilePattern = Pattern.compile("(?:&|\\?)f=(.*?)(?:&|$)");

  /**
   * For "cat/12/34/img/p1.jpg" the groups are "cat", "img" and "p1.jpg", giving "cat/img/p1.jpg";
   * the second numeric segment is optional.
   */
  private static final Pattern bkboCustomPattern = Pattern.compile("([^/]+)/\\d+/(?:\\d+/)?([^/]+)/(.*?)(?:\\?|$|;)");

  public static boolean isBKBO(String url)
  {
    Matcher pathMatcher = bkboPathPattern.matcher(url);
    Matcher fileMatcher = bkboFilePattern.matcher(url);

    // Each value is read lazily up to the next & or the end, and the parameter may come first (?)
    // or later (&).
    return pathMatcher.find() && fileMatcher.find();
  }

  public static boolean isBKBOCustom(String url)
  {
    Matcher bkboCustomMatcher = bkboCustomPattern.matcher(url);
    return bkboCustomMatcher.find();
  }

  public static boolean isShelfmanager(String url)
  {
    return url.contains(SHELF_IDENTIFIER);
  }

  public static String getFileName(String url)
  {
    if (url == null)
    {
      Log.error("FilenameHelper", "fatal error empty url");
      return null;
    }

    int nameStart = -1;
    int dirStart = -1;
    String path = null;
    String name = null;

    if (isBKBO(url))
    {
      Matcher pathMatcher = bkboPathPattern.matcher(url);
      if (pathMatcher.find() && pathMatcher.groupCount() > 0)
      {
        path = pathMatcher.group(1);
        path = path.replace("/", SEPARATOR).replace("\\", SEPARATOR);
      }

      Matcher fileMatcher = bkboFilePattern.matcher(url);
      if (fileMatcher.find() && fileMatcher.groupCount() > 0)
      {
        name = fileMatcher.group(1);
        // Slashes are stripped so the name stays one path component.
        name = name.replace("/", "");
      }
    }
    else if (isBKBOCustom(url))
    {
      Matcher bkboCustomMatcher = bkboCustomPattern.matcher(url);

      if (bkboCustomMatcher.find() && bkboCustomMatcher.groupCount() > 0)
      {
        path = bkboCustomMatcher.group(1) + SEPARATOR + bkboCustomMatcher.group(2);
        name = bkboCustomMatcher.group(3);
      }
    }
    else if (isShelfmanager(url))
    {
      nameStart = url.lastIndexOf("/");
      if (nameStart != -1)
      {
        name = url.substring(nameStart + 1);
        dirStart = url.lastIndexOf(SHELF_IDENTIFIER);
        // When the file sits directly under the marker, as in "x/blaetterkatalog/f.pdf", the
        // marker ends past nameStart, path stays null and the result is null.
        if (dirStart != -1 && dirStart + SHELF_IDENTIFIER.length() <= nameStart)
        {
          dirStart += SHELF_IDENTIFIER.length();
          path = url.substring(dirStart, nameStart);
          path = path.replace("/", SEPARATOR).replace("\\", SEPARATOR);
        }
      }
    }
    else
    {
      nameStart = url.lastIndexOf("/");

      if (nameStart != -1)
      {
        name = url.substring(nameStart + 1);
        dirStart = url.lastIndexOf("/", nameStart - 1);
        if (dirStart != -1)
        {
          path = url.substring(dirStart + 1, nameStart);
        }
      }
    }

    if ((path != null) && (name != null))
    {
      return path + SEPARATOR + name;
    }

    return null;
  }
}
