/*
 * Shows one catalog item as a full page: its image, loaded through a Picasso instance owned by
 * this fragment, and an optional collapsible description. The item is put into the fragment
 * arguments by newInstance and also written to the saved state, and onCreate restores it before
 * onCreateView reads it. Image requests pass through an OkHttp interceptor that asks the hosting
 * ImageGalleryActivity for a saved file and answers from disk when one exists. Otherwise it
 * fetches over the network and writes the decoded image as PNG into the activity's temporary image
 * directory on a background thread. onDestroyView shuts the Picasso instance down.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import timber.log.Timber;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class GalleryPageFragment extends Fragment {

    /**
     * Key for the item in both the arguments bundle and the saved instance state.
     */
    private static final String BUNDLEKEY_DATAHOLDER = "BUNDLEKEY_DATAHOLDER";

    /**
     * Set in onCreate by restoreGalleryItem, then read by onCreateView and the description code.
     */
    private CatalogItem galleryItem;

    private ImageView pictureView;
    /**
     * Built in onCreateView only when the item has an image path; onDestroyView shuts it down and
     * clears it, so a recreated view builds a new one.
     */
    private Picasso picasso;
    /**
     * Toggled by expandDescription and collapseDescription; the button's click listener reads it
     * to choose which of the two to call.
     */
    protected boolean descriptionExpanded = false;
    /**
     * When true, the layout listener may make the description layout and button visible again;
     * when false it only ever hides them.
     */
    protected boolean descriptionShown = false;

    /**
     * Stores the item in the arguments bundle so it survives fragment recreation; onCreate reads
     * it back through restoreGalleryItem.
     */
    public static GalleryPageFragment newInstance(CatalogItem item) {
        GalleryPageFragment galleryFragment = new GalleryPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLEKEY_DATAHOLDER, item);
        galleryFragment.setArguments(args);
        return galleryFragment;
    }

    /**
     * Shows the description row, sets its text and lets the button switch between the one-line and
     * expanded forms. A global layout listener runs after every layout pass, because the line
     * count and ellipsis are known only once the text has been measured.
     */
    private void initDescription(View imageFragment) {
        final LinearLayout descriptionLayout = (LinearLayout) imageFragment.findViewById(R.id.imagegallery_description_layout);
        descriptionLayout.setVisibility(View.VISIBLE);
        final TextView descriptionText = (TextView) imageFragment.findViewById(R.id.imagegallery_description);
        final ImageButton descriptionButton = (ImageButton) imageFragment.findViewById(R.id.imagegallery_description_button);
        // Adds 90 degrees to the current rotation rather than setting a fixed angle, so the result
        // depends on whatever rotation the layout already applied.
        descriptionButton.setRotation(descriptionButton.getRotation() + 90f);
        descriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descriptionExpanded) {
                    collapseDescription(descriptionText, descriptionButton);
                } else {
                    expandDescription(descriptionText, descriptionButton);
                }
            }
        });
        descriptionText.setText(galleryItem.getDescription());
        descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Check if the description is empty
                if (descriptionText.getText().toString().isEmpty()) {
                    descriptionLayout.setVisibility(View.GONE);
                } else if (descriptionShown) {
                    descriptionLayout.setVisibility(View.VISIBLE);
                }
                // Only text laid out on a single line is checked for ellipsis; with more lines the
                // button's visibility is left unchanged.
                if ((descriptionText.getLineCount() == 1)) {
                    Layout layout = descriptionText.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            // The ellipsis count of the last line tells whether text was cut off:
                            // 0 means the whole description fits on one line, so the expand button
                            // is hidden.
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount == 0) {
                                descriptionButton.setVisibility(View.GONE);
                            } else if (descriptionShown) {
                                descriptionButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True only for a non-null, non-empty description; onCreateView uses it to decide whether to
     * set up the description row at all.
     */
    private boolean hasDescription() {
        return galleryItem.getDescription() != null && !galleryItem.getDescription().isEmpty();
    }

    private boolean hasImagePath(CatalogItem item) {
        return item != null && item.getImagePath() != null && !item.getImagePath().isEmpty();
    }

    /**
     * The arguments win over the saved state, which is consulted only when the arguments lack the
     * item. If both lack it, galleryItem keeps its previous value.
     */
    private void restoreGalleryItem(Bundle savedState) {
        if (getArguments() != null && getArguments().get(BUNDLEKEY_DATAHOLDER) != null) {
            galleryItem = getArguments().getParcelable(BUNDLEKEY_DATAHOLDER);
        } else if (savedState != null && savedState.get(BUNDLEKEY_DATAHOLDER) != null) {
            galleryItem = savedState.getParcelable(BUNDLEKEY_DATAHOLDER);
        }
    }

    /**
     * Animates maxLines from its current value up to 10 over 250 ms. The scrolling movement method
     * lets text longer than ten lines scroll inside the view.
     */
    public void expandDescription(TextView descriptionText, ImageButton descriptionButton) {
        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        descriptionText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        ObjectAnimator animation = ObjectAnimator.ofInt(descriptionText, "maxLines", 10);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(250);
        animation.start();
        descriptionButton.setImageResource(R.drawable.right_sign);
        descriptionText.setVerticalScrollBarEnabled(true);
        descriptionExpanded = true;
    }

    /**
     * Removes scrolling, animates maxLines down to 1 and ellipsizes at the end, so the cut is
     * visible and the layout listener can detect it.
     */
    public void collapseDescription(TextView descriptionText, ImageButton descriptionButton) {
        descriptionText.setMovementMethod(null);
        descriptionText.setVerticalScrollBarEnabled(false);
        ObjectAnimator animation = ObjectAnimator.ofInt(descriptionText, "maxLines", 1);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(250);
        animation.start();
        descriptionButton.setImageResource(R.drawable.left_sign);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        descriptionExpanded = false;
    }

    /**
     * Returns null before onCreateView has run.
     */
    public ImageView getPictureView() {
        return pictureView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads galleryItem.
        restoreGalleryItem(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        final View imageFragment = inflater.inflate(R.layout.fragment_imagegallery, container, false);

        this.pictureView = imageFragment.findViewById(R.id.imagegallery_picture);
        Context context;
        if (hasImagePath(galleryItem)) {
            // Targets 2048 × 2048 = 4,194,304 pixels, and ceil(sqrt(4,194,304)) = 2048. Picasso
            // therefore resizes into a 2048-pixel square, and centerInside keeps the aspect ratio
            // within it.
            int previewPictureTargetPixel = 2048 * 2048;
            int scaledDimension = (int) Math.ceil(Math.sqrt(previewPictureTargetPixel));
            context = getActivity();
            // Serves images from the offline files when present, otherwise caches the downloaded image
            OkHttpClient client = HttpClientFactory.INSTANCE.getClient(null)
                    .newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            HttpUrl url = request.url();
                            // The cast requires the host to be an ImageGalleryActivity, which
                            // supplies both the file name built from the URL and the lookup of a
                            // saved image file.
                            final ImageGalleryActivity activity = (ImageGalleryActivity) getActivity();
                            String fileName = activity.buildImageFileName(url.url());
                            File file = activity.getSavedImageFile(fileName);
                            // A null file means there is no saved copy, so the request goes to the
                            // network and the result is cached; otherwise the network is skipped
                            // entirely.
                            if (file == null) {
                                return cacheOnlineResponse(chain.proceed(request), fileName);
                            } else {
                                return readOfflineResponse(file, request);
                            }
                        }

                        // Wraps the file's bytes in a constructed 200 response labelled
                        // image/jpeg. If reading fails, the warning is logged and null is
                        // returned; the input stream is closed in every case.
                        private Response readOfflineResponse(File file, final Request request) {
                            Response res = null;
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(file);
                                byte[] b = readStream(fis);
                                ResponseBody body = ResponseBody.create(MediaType.parse("image/jpeg"), b);
                                res = new Response.Builder()
                                        .protocol(Protocol.HTTP_1_1)
                                        .body(body)
                                        .code(200)
                                        .message("HTTP/1.1 200 OK")
                                        .request(request)
                                        .message("")
                                        .build();
                            } catch (IOException e) {
                                Timber.w(e, "Unable to read image-bytes from offline-file");
                            } finally {
                                Util.closeQuietly(fis);
                            }
                            return res;
                        }

                        // Copies the stream into memory in 1024-byte chunks until read returns -1.
                        // It closes only its own buffer and leaves closing the input stream to the
                        // caller.
                        private byte[] readStream(InputStream is) throws IOException {
                            ByteArrayOutputStream bao = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            try {
                                int n;
                                while ((n = is.read(buffer)) != -1) {
                                    bao.write(buffer, 0, n);
                                }
                                return bao.toByteArray();
                            } finally {
                                Util.closeQuietly(bao);
                            }
                        }

                        // Reading the whole body consumes the original response, so a new response
                        // is built from the same bytes. The disk write runs on a new thread, so
                        // the interceptor returns without waiting for PNG encoding.
                        private Response cacheOnlineResponse(Response response, final String fileName) throws IOException {
                            final byte[] bytes = response.body().bytes();
                            if (fileName != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fragment may already be detached when the thread
                                        // runs; in that case nothing is written.
                                        if (getActivity() != null && getActivity() instanceof ImageGalleryActivity) {
                                            File onlineCoverFile = new File(((ImageGalleryActivity) getActivity()).getTmpImageDir(), fileName);
                                            try {
                                                // createNewFile returns false when the file already
                                                // exists; that case is turned into an IOException
                                                // and logged, so an existing cache file is not
                                                // overwritten.
                                                if (!onlineCoverFile.createNewFile()) {
                                                    throw new IOException("Could not create onlineCoverFile.");
                                                }
                                                // Bytes that do not decode to a bitmap give null,
                                                // and then nothing is written into the created file.
                                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                                if (bitmap != null) {
                                                    FileOutputStream fo = new FileOutputStream(onlineCoverFile);
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
                                                    fo.flush();
                                                    fo.close();
                                                }
                                            } catch (IOException e) {
                                                Timber.e(e, "Unable to create a file for online cover-cache.");
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // The returned response always carries code 200 and an image/png body,
                            // whatever status the network response had.
                            return new Response.Builder()
                                    .protocol(response.protocol())
                                    .request(response.request())
                                    .code(200)
                                    .message("HTTP/1.1 200 OK")
                                    .body(ResponseBody.create(MediaType.parse("image/png"), bytes))
                                    .message("")
                                    .build();
                        }
                    }).build();
            // Each fragment gets its own Picasso, so the interceptor applies only to this page's
            // loads.
            picasso = (new Picasso.Builder(context)).downloader(new OkHttp3Downloader(client)).build();
            // Picasso applies its own resize and centerInside before custom transformations such
            // as ResizeTransformation.
            picasso.load(galleryItem.getImagePath())
                    .transform(new ResizeTransformation(2048, 2048))
                    .resize(scaledDimension, scaledDimension)
                    .centerInside()
                    .into(pictureView);
        }
        if (hasDescription()) {
            initDescription(imageFragment);
            // The divider is shown only together with a description.
            imageFragment.findViewById(R.id.imagegallery_divider).setVisibility(View.VISIBLE);
        }
        return imageFragment;
    }

    @Override
    public void onDestroyView() {
        // The null check covers pages whose item had no image path, where picasso was never built.
        // Clearing the field lets a later onCreateView build a fresh instance.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the item so that restoreGalleryItem can fall back on it when the arguments lack it
        // after recreation.
        outState.putParcelable(BUNDLEKEY_DATAHOLDER, galleryItem);
    }
}
