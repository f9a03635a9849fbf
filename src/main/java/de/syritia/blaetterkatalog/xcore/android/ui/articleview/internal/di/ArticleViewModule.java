/*
 * Supplies the article view's event bus and a directory for external files, and declares the
 * fragment it contributes for injection. provideExternalStoragePlace prefers the app-specific
 * external files directory and creates it if needed. Otherwise it derives a per-package files path
 * under the shared external storage root. The result is null when context is null or path
 * resolution fails, and ArticleViewModule_ProvideExternalStoragePlaceFactory rejects a null
 * result.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.content.Context;
import android.os.Environment;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.MainThreadEventBus;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public abstract class ArticleViewModule {

  static Bus provideBus() {
    return new MainThreadEventBus();
  }

  static File provideExternalStoragePlace(final Context context) {
    File pathToCheck = null;
    // Getting the external files dir
    try {
      if (context != null) {
        pathToCheck = context.getExternalFilesDir(null);
        // The directory counts only if it already is a directory or mkdirs creates it.
        boolean isAvailable = pathToCheck != null && (pathToCheck.isDirectory() || pathToCheck.mkdirs());
        // Fall back to the app's folder on the legacy or plain external storage
        if (!isAvailable) {
          pathToCheck = Environment.getExternalStorageDirectory();
          if (pathToCheck != null) {
            // replace changes every occurrence of "/0". For example, /storage/emulated/0 becomes
            // /storage/emulated/legacy, followed by /Android/data/, the package name and /files/.
            File workaroundWrappedPath = new File(pathToCheck.getCanonicalPath().replace("/0", "/legacy") + "/Android/data/" + context.getPackageName() + "/files/");
            if(workaroundWrappedPath.exists() && workaroundWrappedPath.isDirectory()) {
              pathToCheck = workaroundWrappedPath;
            } else if(pathToCheck.isDirectory()) {
              pathToCheck = new File(pathToCheck.getCanonicalPath() + "/Android/data/" + context.getPackageName() + "/files/");
            }
          }
        }
      }
    } catch (IOException e) {
      // When the canonical path cannot be resolved, the method returns null rather than a partial
      // path.
      pathToCheck = null;
      Timber.e(e, "Can't resolve external storage Directory.");
    }
    return pathToCheck;
  }

  abstract ArticleViewFragment contributeArticleViewFragment();
}
