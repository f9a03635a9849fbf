/*
 * Static helpers for closing resources, deleting files and directories recursively, and copying
 * file bytes through NIO channels. Deletion runs from deleteContentsOfDirectory through
 * deleteSilent into deleteInternal, which recurses depth-first so children go before their parent.
 * Reading runs from getContent(File) into getContent(File, OutputStream), which moves the file in
 * chunks of at most MAX_COUNT_FOR_CHANNEL bytes. close logs IOExceptions instead of throwing, so
 * the finally blocks that call it do not hide the original exception.
 */
package de.syritia.blaetterkatalog.xcore.android.util;

import de.syritia.blaetterkatalog.xcore.binding.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

public class FileUtil
{
  /**
   * Upper bound on bytes per transferTo call; the copy loop advances by however many bytes each
   * call actually moved.
   */
  private static final int MAX_COUNT_FOR_CHANNEL = 4161536;

  /**
   * close an Closeable
   *
   * @param closeable the element to close
   **/
  public static void close(Closeable... closeable)
  {
    // A null varargs array is ignored and null elements are skipped, so callers can pass resources
    // that were never opened.
    if (closeable == null)
    {
      return;
    }
    for (Closeable element : closeable)
    {
      if (element == null)
      {
        continue;
      }

      try
      {
        element.close();
      }
      catch (IOException e)
      {
        // Only logged, so the remaining elements still get closed.
        Log.warn("FileUtil", "unable to close element '" + element + "'");
      }
    }
  }

  /**
   * delete the whole content of the provided directory
   *
   * @param directory the directory to cleanup
   **/
  public static void deleteContentsOfDirectory(File directory)
  {
    int i = 0;
    // Declared outside the try so the catch can report which child was being processed.
    String name = null;

    if (directory == null)
    {
      return;
    }
    if (!directory.exists())
    {
      Log.debug("FileUtil", "Directory " + directory.getAbsolutePath() + " does not exist");
      return;
    }

    String[] children = directory.list();
    // File.list returns null when the path is not a directory or an I/O error occurs.
    if (children == null)
    {
      Log.debug("FileUtil", "clean directory " + directory.getAbsolutePath() + " nothing to clean");
      return;
    }
    if (children.length == 0)
    {
      Log.debug("FileUtil", "clean directory " + directory.getAbsolutePath() + " nothing to clean " + children.length);
      return;
    }

    try
    {
      for (i = 0; i < children.length; i++)
      {
        name = children[i];
        // deleteSilent swallows per-child failures, so one undeletable child does not stop the
        // loop; the directory itself is kept.
        deleteSilent(new File(directory, name));
      }
    }
    catch (Exception e)
    {
      Log.warn("FileUtil", "Error delete content of " + directory.getAbsolutePath() + " while processing " + name);
    }
  }

  /**
   * delete a file or directory
   *
   * @param file a file or directory to delete
   */
  public static void deleteInternal(File file) throws IOException
  {
    if (!file.exists())
    {
      // A missing file is an error, which deleteSilent turns into a debug log entry.
      throw new IOException("File does not exist! \n" + file);
    }

    if (file.isDirectory())
    {
      File[] children = file.listFiles();

      if (children != null && children.length > 0)
      {
        for (File element : children)
        {
          // Skips entries that vanished after listing, which would otherwise throw in the
          // recursive call.
          if (element.exists())
          {
            deleteInternal(element);
          }
        }
      }
    }

    // Runs after the children are removed, because File.delete fails on a non-empty directory.
    if (!file.delete())
    {
      throw new IOException("File could not be deleted! \n" + file);
    }
  }

  /**
   * delete a file but without any exception by logging into log
   *
   * @param file the element to delete
   */
  public static void deleteSilent(File file)
  {
    try
    {
      deleteInternal(file);
    }
    catch (Exception e)
    {
      Log.debug("FileUtil", e.toString());
    }
  }

  /**
   * read the content of file
   *
   * @param file the file to get content for
   * @return a byte array of the file's content
   */
  public static byte[] getContent(File file) throws IOException
  {
    ByteArrayOutputStream byteStream = null;

    try
    {
      byteStream = new ByteArrayOutputStream();
      // The overload fills byteStream; closing a ByteArrayOutputStream has no effect, so
      // toByteArray stays valid.
      getContent(file, byteStream);
      return byteStream.toByteArray();
    }
    finally
    {
      close(byteStream);
    }
  }

  public static void setContent(File file, byte[] content) throws IOException
  {
    FileChannel outChannel = null;
    try
    {
      // FileOutputStream creates the file or truncates an existing one; closing the channel also
      // closes that stream.
      outChannel = new FileOutputStream(file).getChannel();
      outChannel.write(ByteBuffer.wrap(content));
    }
    finally
    {
      close(outChannel);
    }
  }

  public static OutputStream getContent(File file, OutputStream outputStream) throws IOException
  {
    FileChannel inChannel = null;
    WritableByteChannel outChannel = null;

    try
    {
      inChannel = new FileInputStream(file).getChannel();
      // Closing this wrapper in the finally block also closes the caller's outputStream.
      outChannel = Channels.newChannel(outputStream);

      final long size = inChannel.size();
      // The empty body is deliberate: the update adds each transferTo count. A 10,000,000-byte
      // file needs at least three transfers: 4,161,536 + 4,161,536 + 1,676,928.
      for (long position = 0; position < size; position += inChannel.transferTo(position, MAX_COUNT_FOR_CHANNEL, outChannel))
      {
      }

      return outputStream;
    }
    finally
    {
      close(inChannel, outChannel);
    }
  }
}
