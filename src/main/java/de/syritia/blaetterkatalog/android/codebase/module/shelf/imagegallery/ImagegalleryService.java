/*
 * Declares a single Retrofit GET whose full address is supplied at call time, overriding the base
 * URL, and whose JSON reply becomes a list of elements.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ImagegalleryService {

    /**
     * Return a list of {@link ImagegalleryElement}s.
     */
    @GET()
    Call<List<ImagegalleryElement>> listElements(@Url String url);

}
