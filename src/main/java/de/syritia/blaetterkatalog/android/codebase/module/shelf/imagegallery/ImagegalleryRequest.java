/*
 * Fetches a list of ImagegalleryElement from one URL with Retrofit and Gson, and reports the
 * result through ImagegalleryCallback. execute builds a Retrofit instance, then the service, then
 * the call, and each builder returns null when its input is null. The call is enqueued, so results
 * arrive asynchronously. Anything other than a successful response with a body goes to onFailure.
 * With a null callback, every outcome is dropped silently.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import java.util.List;

import timber.log.Timber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImagegalleryRequest {

    private final String targetUrl;

    private final ImagegalleryCallback callback;

    public ImagegalleryRequest(final String targetUrl, final ImagegalleryCallback callback) {
        this.targetUrl = targetUrl != null && !targetUrl.endsWith("/") ? targetUrl + "/" : targetUrl;
        this.callback = callback;
    }

    private Call<List<ImagegalleryElement>> createCallFromService(final ImagegalleryService service) {
        if (service != null) {
            // The same normalized URL is also passed as the @Url argument, so the request goes to
            // that exact address and not to a path relative to the base.
            return service.listElements(this.targetUrl);
        }
        return null;
    }

    private Retrofit createRetrofit(final String url) {
        if (url != null) {
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return null;
    }

    private ImagegalleryService createServiceFromRetrofit(final Retrofit retrofit) {
        if (retrofit != null) {
            return retrofit.create(ImagegalleryService.class);
        }
        return null;
    }

    private boolean isTargetUrlInvalid() {
        return this.targetUrl == null || this.targetUrl.isEmpty();
    }

    public void execute() {
        // A null or empty URL fails at once on the calling thread, and no Retrofit instance is
        // built.
        if (isTargetUrlInvalid()) {
            if (callback != null) {
                this.callback.onFailure();
            }
        } else {
            final Call<List<ImagegalleryElement>> request = createCallFromService(createServiceFromRetrofit(createRetrofit(targetUrl)));
            if (request != null) {
                request.enqueue(new Callback<List<ImagegalleryElement>>() {
                    @Override
                    public void onResponse(final Call<List<ImagegalleryElement>> call, final Response<List<ImagegalleryElement>> response) {
                        if (callback != null) {
                            // A non-2xx status or an empty body is reported as a plain failure,
                            // without the status code.
                            if (response.isSuccessful() && response.body() != null) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call<List<ImagegalleryElement>> call, final Throwable t) {
                        // Network and JSON conversion errors land here and are logged before
                        // failure is reported.
                        Timber.e("Request to imageservice failed: '%s'.", t.getMessage());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        }
    }
}
