/*
 * Extracts a catalog ZIP archive into a per-element directory under the storage directory and
 * reports the outcome on the bus. unzipFileForElement validates the request, clears the old
 * directory, copies the archive into it and awaits launchUnzipAsync inside launchOnUI. While
 * extraction runs, its Deferred sits in pendingJobs under the element identifier, so a repeated
 * request for that identifier returns early; completion removes the entry. Each entry goes through
 * extractEntry, which rejects paths leaving the target, and copyEntry, which streams the bytes.
 * Success posts ElementOpen; failure or cancellation deletes the directory and posts ElementError.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2

import com.squareup.otto.Bus
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementError
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementOpen
import de.syritia.blaetterkatalog.android.shelf.ui.element.ShelfException
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import timber.log.Timber

/** Helps to unzip files */
class Unzipper(

    /** EventBus for publishing unzipped and failed element-events */
    private val bus: Bus,

    /** Storage Directory of the catalogs */
    private val catalogStorageDirectory: File
) {

    /** Dictionary of Identifier with active Future */
    private val pendingJobs: MutableMap<String, Deferred<Unit>> = Collections.synchronizedMap(mutableMapOf())

    /**
     * Streams one entry's bytes into outputFile, replacing any existing content.
     */
    @Throws(IOException::class)
    private fun copyEntry(zipfile: ZipFile, deflatedFile: ZipEntry, outputFile: File) {
        zipfile.getInputStream(deflatedFile).let { input ->
            var output: BufferedOutputStream? = null
            try {
                output = BufferedOutputStream(FileOutputStream(outputFile))
                val buffer = ByteArray(BUFFER_SIZE)
                // read returns -1 only at end of stream, so the loop keeps going on a zero-byte
                // read and stops on -1.
                do {
                    val size = input.read(buffer)
                    if (size > 0) output.write(buffer, 0, size)
                } while (size >= 0)
            } finally {
                // Both streams are closed in finally so a failed write does not leave them open.
                FileUtils.closeQuietly(input)
                FileUtils.closeQuietly(output)
            }
        }
    }

    /**
     * Each element gets its own subdirectory named by its local file name for the catalog URL.
     */
    private fun getElementDirectory(element: Element2): File =
        File(catalogStorageDirectory, element.getLocalFileName(element.catalogUrl))

    @Throws(IOException::class)
    private fun extractEntry(zip: ZipFile, entry: ZipEntry, outputDirectory: File) {
        // Backslashes are normalised so entries written with Windows separators still map to
        // subdirectories and the trailing-slash test below works.
        val name = entry.name.replace("\\", "/")
        val outputFile = File(outputDirectory, name)

        // reject entries that would end up outside of the output directory
        val rootPath = outputDirectory.canonicalPath
        val outputPath = outputFile.canonicalPath
        // The separator is appended so a sibling such as /data/cat2 does not pass as inside
        // /data/cat; an entry "../x" under /data/cat resolves to /data/x and is rejected.
        if (outputPath != rootPath && !outputPath.startsWith(rootPath + File.separator)) {
            throw ZipException("zip entry is outside of the target directory: $name")
        }

        // Names ending in a slash are directory entries and only need creating.
        if (name.endsWith("/")) {
            outputFile.mkdirs()
        } else {
            // Parents are created because a file entry may come before, or without, its directory
            // entry.
            ensureParentDirectory(outputFile)
            copyEntry(zip, entry, outputFile)
        }
    }

    /**
     * Copies the given zip file for the element into its directory, extracts it, posts a
     * [ElementOpen] event on success and a [ElementError] event on failure
     */
    fun unzipFileForElement(zip: File, element: Element2) {

        val identifier = element.identifier

        if (identifier.isNullOrBlank()) {
            val ex = IllegalArgumentException("Identifier of element that should be unzipped must not be null.")
            bus.post(ElementError(element, ex))
            return
        }

        // An unzip for this identifier is already running, so the request is dropped without an
        // event.
        if (pendingJobs.containsKey(element.identifier)) return

        if (!zip.isFile) {
            val ex = IllegalArgumentException("ZIP-File at path ${zip.absolutePath} does not exist.")
            bus.post(ElementError(element, ex))
            return
        }

        val directory = getElementDirectory(element)
        // Old extracted content is removed so stale files from an earlier version do not remain.
        if (directory.isDirectory) FileUtils.deleteRecursively(directory)

        // copy local file
        val localZip = zip.copyTo(
            File(directory, zip.name.replace("\\", "/")),
            overwrite = true
        )

        // File.copyTo creates the missing directory; extraction later unpacks into the same
        // directory that holds this copy.
        launchOnUI {

            // Zip Files unzips asynchron with coroutine and pending-jobs are added to pendingJobs-dictionary.
            // To observe if a element has finished unzipping or not the dictionary is used.

            var error: Exception? = null

            try {
                //unzip, bookkeeping and wait for result
                launchUnzipAsync(localZip, directory).apply {
                    // The job is registered before awaiting so the duplicate check sees it, and
                    // invokeOnCompletion removes it whether it succeeds, fails or is cancelled.
                    pendingJobs[element.identifier] = this
                    invokeOnCompletion {
                        pendingJobs.remove(element.identifier)
                    }
                }.await()
            } catch (ex: CancellationException) {
                error = ex
                Timber.i("Unzipping has been cancelled for element: '%s'.", element.name)

            } catch (ex: ShelfException) {
                error = ex
            }

            // Both the source archive and its copy are deleted whatever the outcome.
            if (zip.isFile) zip.delete()
            if (localZip.isFile) localZip.delete()
            if (error == null) {
                bus.post(ElementOpen(element))
            } else {
                // A partial extraction is removed so a failed element leaves no directory behind.
                if (directory.isDirectory) FileUtils.deleteRecursively(directory)
                bus.post(ElementError(element, error))
            }
        }
    }

    private fun ensureParentDirectory(file: File) {
        file.parentFile?.mkdirs()
    }

    /** unzips the file on a background dispatcher and stops when the job is cancelled */
    @Throws(ShelfException::class, CancellationException::class)
    private fun launchUnzipAsync(zipFileForElement: File, outputDirectory: File) =
        GlobalScope.async(Dispatchers.Default) {
            Timber.d("Start unzipFileForElement %s to %s", zipFileForElement, outputDirectory)

            // mkdirs returns false on failure, which becomes a ShelfException before any entry is
            // read.
            if (!outputDirectory.isDirectory && !outputDirectory.mkdirs()) {
                throw ShelfException(
                    "Unable to create destination-directory: '" + outputDirectory.absolutePath + "'.",
                    IOException()
                )
            }

            var foundMainFile = false
            var zip: ZipFile? = null
            try {
                // isActive is checked before opening and before each entry, so cancellation takes
                // effect between entries, never within one.
                if (!this.isActive) throw CancellationException()
                Timber.i("File exists while in async? %b", zipFileForElement.isFile)
                zip = ZipFile(zipFileForElement)
                val entries = zip.entries()
                while (entries.hasMoreElements()) {
                    if (!this.isActive) throw CancellationException()
                    val entry = entries.nextElement()
                    // Any entry whose name ends in catalog.xml, at any depth, counts as the main
                    // file.
                    if (!foundMainFile && entry.name.endsWith("catalog.xml")) foundMainFile = true
                    extractEntry(zip, entry, outputDirectory)
                }
                // Thrown inside the try, so it is also wrapped into a ShelfException and the
                // caller posts ElementError.
                if (!foundMainFile) throw ZipException("zip file does not contain a catalog.xml")
            } catch (ex: IOException) {
                throw ShelfException("Could not unzip properly", ex)
            } finally {
                try {
                    // Closing failures are only logged so they do not replace the result or
                    // exception of extraction.
                    zip?.close()
                } catch (ex: IOException) {
                    Timber.v(ex, "could not close properly")
                }
            }
        }

    companion object {
        /** Read and write buffer size (16k) */
        private const val BUFFER_SIZE = 16 * 1024
    }
}
