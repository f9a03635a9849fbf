/*
 * Builds a side panel that offers several ways to share a catalog: links to a single page, the
 * left or right page of a spread, a whole spread, a typed page range or the complete PDF, a link
 * to the app, and the page's PDF file itself. The host passes the catalog name, URL, id, page id,
 * page index and page count through the setters. Setting the URL creates the ShareUrlHandler that
 * the link options ask for a URL. Each link option checks the network, requests a URL through a
 * callback and hands it to sendShareIntent, or shows a translated toast on the main thread when
 * the URL comes back empty. updateVisibilities hides options based on the app settings, the kiosk
 * flag and whether one or two pages are on screen, and the page state is saved in
 * onSaveInstanceState and read back in onCreate and onCreateView.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import dagger.android.support.DaggerFragment;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Create it through createInstance so the kiosk flag is in the arguments; without that flag, kiosk
 * mode falls back to false.
 */
public class ShareFragment extends DaggerFragment {

    public static final String TAG = "XCORE_SHARE_FRAGMENT";

    /**
     * Bundle keys for the state written in onSaveInstanceState; onCreateView reads all of them
     * back except the kiosk flag, which onCreate reads.
     */
    protected static final String PAGE_INDEX = "PAGE_INDEX";
    protected static final String PAGE_AMOUNT = "PAGE_AMOUNT";
    protected static final String CATALOG_NAME  = "CATALOG_NAME";
    protected static final String CATALOG_URL = "CATALOG_URL";
    protected static final String CATALOG_ID = "CATALOG_ID";
    protected static final String PAGE_ID = "PAGE_ID";
    /**
     * Shared by the creation arguments and the saved state, so restoreStateKioskMode can find the
     * flag in either one.
     */
    protected static final String KEY_IS_KIOSKMODE = "isKioskMode";

    /**
     * Tells whether the catalog shows two pages side by side; onlyOnePageVisible combines this
     * with the screen orientation.
     */
    @Inject
    CatalogDisplayConfiguration displayConfiguration;

    /**
     * The translator turns string keys into display text. The app settings supply the enable
     * flags, the print-save URL and the page-range limit.
     */
    @Inject protected XCoreTranslator xCoreTranslator;
    @Inject protected XCoreAppSettings xCoreAppSettings;

    /**
     * Null until one of the setCatalogURL overloads runs; every link request and the PDF download
     * go through it.
     */
    protected ShareUrlHandler shareUrlHandler;
    /**
     * Boxed flag read in onCreate; the page-option and complete-PDF checks use it, while the
     * app-link and PDF-link checks ignore it.
     */
    protected Boolean isKioskMode;

    protected String catalogName;
    protected String catalogURL;
    protected String catalogId;
    /**
     * String id sent in share requests and used as the left page of a spread, with the right page
     * at pageID + 1. Several handlers parse it with Integer.parseInt, so it must hold a decimal
     * integer.
     */
    protected String pageID;
    /**
     * Root folder under which sendPdfLinkIntent looks for the cached PDF of the page.
     */
    protected File catalogStoragePlace;
    /**
     * pageIndex and pageAmount only decide which options are shown; pageAmount also feeds the
     * page-count label.
     */
    protected int pageIndex;
    protected int pageAmount;

    /**
     * Requests a share URL for the whole catalog PDF under the fixed name complete.pdf and sends
     * it with the page-link message template.
     */
    private void configureCompletePdfButton(View parentView) {
        ImageView btn = parentView.findViewById(R.id.complete_pdf_img);
        TextView lbl = parentView.findViewById(R.id.complete_pdf);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    shareUrlHandler.getShareUrlWithCompletePdf("complete.pdf", new ShareUrlHandler.ShareUrlCallback() {
                        @Override
                        public void onShareUrlDetected(String url) {
                            // The handler reports failure as an empty URL. The error toast is
                            // posted with runOnUiThread so it appears on the main thread,
                            // whichever thread delivers the callback.
                            if (!url.isEmpty()) {
                                sendShareIntent(url, "share_panel_email_composer_page_link_message_body");
                            } else {
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorMessage("share_panel_url_invalid");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // The network is checked before any request, so nothing is sent offline. This
                    // branch already runs on the main thread inside the click listener.
                    showErrorMessage("download_error_no_internet");
                }
            }
        });
        lbl.setText(R.string.sharing_selection_all);
    }

    /**
     * Shares the link for the single page pageID; this option is shown only when one page is on
     * screen.
     */
    private void configureCurrentPageButton(View parentView) {
        ImageView btn = parentView.findViewById(R.id.current_page_img);
        TextView lbl = parentView.findViewById(R.id.current_page);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    shareUrlHandler.getShareUrlWithPageId(pageID, new ShareUrlHandler.ShareUrlCallback() {
                        @Override
                        public void onShareUrlDetected(String url) {
                            if (!url.isEmpty()) {
                                sendShareIntent(url, "share_panel_email_composer_page_link_message_body");
                            } else {
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorMessage("share_panel_url_invalid");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    showErrorMessage("download_error_no_internet");
                }
            }
        });
        lbl.setText(R.string.sharing_selection_page);
    }

    private void configureDoublePageButton(View parentView) {
        ImageView btn = parentView.findViewById(R.id.double_page_img);
        TextView lbl = parentView.findViewById(R.id.double_page);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // pageID is the left page of the spread, so the request covers it and the next
                    // page: pageID "4" gives rangeStart=4&rangeEnd=5.
                    int rangeStart = Integer.parseInt(pageID);
                    int rangeEnd = rangeStart + 1;
                    final String private_url = "/php/web/print_save.php?mode=range&rangeStart=" + pageID + "&rangeEnd=" + rangeEnd + "&type=save";

                    // Uses the request-path variant of the handler, unlike the single-page
                    // options, which pass a page id.
                    shareUrlHandler.getShareUrlWithRequestPath(private_url, new ShareUrlHandler.ShareUrlCallback() {
                        @Override
                        public void onShareUrlDetected(String url) {
                            if (!url.isEmpty()) {
                                sendShareIntent(url, "share_panel_email_composer_page_link_message_body");
                            } else {
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorMessage("share_panel_url_invalid");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    showErrorMessage("download_error_no_internet");
                }
            }
        });
        lbl.setText(R.string.sharing_selection_spread);
    }

    /**
     * Shares pageID itself, the left half of the visible spread; the request is the same one the
     * current-page option sends.
     */
    private void configureLeftPageButton(View parentView) {
        ImageView btn = parentView.findViewById(R.id.left_page_img);
        TextView lbl = parentView.findViewById(R.id.left_page);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    shareUrlHandler.getShareUrlWithPageId(pageID, new ShareUrlHandler.ShareUrlCallback() {
                        @Override
                        public void onShareUrlDetected(String url) {
                            if (!url.isEmpty()) {
                                sendShareIntent(url, "share_panel_email_composer_page_link_message_body");
                            } else {
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorMessage("share_panel_url_invalid");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    showErrorMessage("download_error_no_internet");
                }
            }
        });
        lbl.setText(R.string.sharing_selection_left);
    }

    private void configureRightPageButton(View parentView) {
        ImageView btn = parentView.findViewById(R.id.right_page_img);
        TextView lbl = parentView.findViewById(R.id.right_page);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // The right half of the spread is the page after pageID: "4" becomes "5".
                    int rightIndex = Integer.parseInt(pageID) + 1;
                    shareUrlHandler.getShareUrlWithPageId(String.valueOf(rightIndex), new ShareUrlHandler.ShareUrlCallback() {
                        @Override
                        public void onShareUrlDetected(String url) {
                            if (!url.isEmpty()) {
                                sendShareIntent(url, "share_panel_email_composer_page_link_message_body");
                            } else {
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorMessage("share_panel_url_invalid");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    showErrorMessage("download_error_no_internet");
                }
            }
        });
        lbl.setText(R.string.sharing_selection_right);
    }

    /**
     * Stores the kiosk flag in the arguments Bundle so it survives recreation; the catalog and
     * page state must be set through the setters afterwards.
     */
    public static ShareFragment createInstance(boolean isKioskMode) {
        ShareFragment f = new ShareFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_KIOSKMODE, isKioskMode);
        f.setArguments(args);
        return f;
    }

    /**
     * Expands a comma-separated list of pages and ranges into numbers and sorts them: "5,1-3"
     * gives [5,1,2,3], then [1,2,3,5]. Duplicates are kept, so "2,1-3" yields four entries. Parse
     * errors are left to the caller: "-5" and "1,,2" throw NumberFormatException on an empty
     * piece, and "5-" throws ArrayIndexOutOfBoundsException because split drops the trailing empty
     * piece.
     */
    private ArrayList getNumbers(String numbers) {
        ArrayList<Integer> result = new ArrayList<>();
        // The limit comes from the settings as a string; Integer.parseInt throws if it is not a
        // number.
        int number_max = Integer.parseInt(xCoreAppSettings.getPageRangeMaxPages());
        String[] temp = numbers.split(",");
        int a, b;
        a = b = 0;
        for (String s : temp) {
            if (!s.contains("-")) {
                result.add(Integer.parseInt(s));
            } else {
                String[] ex = s.split("-");
                // Only the first two parts count, so "1-3-9" is read as 1-3.
                a = Integer.parseInt(ex[0]);
                b = Integer.parseInt(ex[1]);
                // A reversed range is swapped with three XORs, so "7-4" expands to 4, 5, 6, 7.
                if (b < a) {
                    a = a ^ b;
                    b = a ^ b;
                    a = a ^ b;
                }
                for (int i = a; i <= b; i++) {
                    result.add(i);
                    // Stops a huge range early once the list holds one more entry than the limit.
                    // With limit 10, "1-500" returns 11 unsorted entries, which is enough for
                    // validateNumbers to reject. Only numbers inside ranges are counted here, not
                    // single numbers.
                    if (result.size() > number_max) {
                        return result;
                    }
                }
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Builds the print-save path from the raw user text, not the expanded list: "1-3,7" becomes
     * mode=range&rangeStart=1-3,7. The list only decides the mode, which is "single" when it holds
     * one number, as for "3". validateInput has already limited the text to digits, '-' and ','.
     */
    private void handleValidNumbers(ArrayList numbers, String numbers_input) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            String method = "range";
            if (numbers.size() == 1)
                method = "single";
            final String private_url = "/php/web/print_save.php?mode=" + method + "&rangeStart=" + numbers_input + "&type=save";
            shareUrlHandler.getShareUrlWithRequestPath(private_url, new ShareUrlHandler.ShareUrlCallback() {
                @Override
                public void onShareUrlDetected(String url) {
                    if (!url.isEmpty()) {
                        sendShareIntent(url, "share_panel_email_composer_page_link_message_body");
                    } else {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorMessage("share_panel_url_invalid");
                            }
                        });
                    }
                }
            });
        } else {
            showErrorMessage("download_error_no_internet");
        }
    }

    /**
     * The positive button starts with a null listener and is rewired in onShow, because getButton
     * only returns the button once the dialog is shown. This replaces the automatic dismiss, so
     * the dialog stays open until handleRangeInput accepts the text.
     */
    private void openPageRangeDialog(EditText input) {
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.sharing_selection_range)
                .setMessage(R.string.share_panel_page_range_hint)
                .setView(input)
                .setPositiveButton(R.string.common_button_ok, null)
                .setNegativeButton(R.string.common_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog without sending any request.
                        dialog.cancel();
                    }
                }).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handleRangeInput(input.getText().toString())) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Saved state takes priority over the creation arguments, so a restored fragment keeps its
     * last flag; with neither present, the result is false.
     */
    private Boolean restoreStateKioskMode(@Nullable Bundle savedInstanceState) {
        Boolean isKioskMode = false;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_IS_KIOSKMODE)) {
            isKioskMode = savedInstanceState.getBoolean(KEY_IS_KIOSKMODE);
        } else if (getArguments() != null && getArguments().containsKey(KEY_IS_KIOSKMODE)) {
            isKioskMode = getArguments().getBoolean(KEY_IS_KIOSKMODE);
        }
        return isKioskMode;
    }

    /**
     * The app-link and PDF-link options follow their own setting alone; every other option is also
     * hidden in kiosk mode.
     */
    private boolean shouldShowAppLinkLayout() {
        return xCoreAppSettings.isSharingApplinkEnabled();
    }

    private boolean shouldShowCompletePdfLayout() {
        return xCoreAppSettings.isSharingCompletePageEnabled() && !isKioskMode;
    }

    /**
     * The current-page option and the left, right and double options exclude each other: the first
     * needs onlyOnePageVisible to be true, the others need it false.
     */
    private boolean shouldShowCurrentPageLayout() {
        return xCoreAppSettings.isSharingCurrentPageEnabled() && onlyOnePageVisible() && !isKioskMode;
    }

    private boolean shouldShowDoublePageLayout() {
        // The double-page and page-range options also need a non-empty print-save URL in the
        // settings; both request print_save.php paths.
        return xCoreAppSettings.isSharingDoublePageEnabled() && !xCoreAppSettings.getSharingPrintsaveUrl().isEmpty() && !onlyOnePageVisible() && !isKioskMode;
    }

    private boolean shouldShowLeftPageLayout() {
        return xCoreAppSettings.isSharingLeftPageEnabled() && !onlyOnePageVisible() && !isKioskMode;
    }

    private boolean shouldShowPageRangeLayout() {
        // A catalog with one page or none gets no range option.
        return xCoreAppSettings.isSharingPageRangeEnabled() && pageAmount > 1 && !xCoreAppSettings.getSharingPrintsaveUrl().isEmpty() && !isKioskMode;
    }

    private boolean shouldShowPdfLinkLayout() {
        return xCoreAppSettings.isSharingPdfFileEnabled();
    }

    private boolean shouldShowRightPageLayout() {
        return xCoreAppSettings.isSharingRightPageEnabled() && !onlyOnePageVisible() && !isKioskMode;
    }

    /**
     * Accepts any non-empty text made only of digits, '-' and ','. It checks characters, not
     * structure, so "--," passes here and then fails in getNumbers with
     * ArrayIndexOutOfBoundsException.
     */
    private boolean validateInput(String s) {
        if (!s.isEmpty()) {
            // Flag 2 is Pattern.CASE_INSENSITIVE, which changes nothing for this character class;
            // find() succeeds as soon as one forbidden character exists.
            Pattern p = Pattern.compile("[^0-9\\-,]", 2);
            Matcher m = p.matcher(s);
            return !m.find();
        } else {
            return false;
        }
    }

    /**
     * A count equal to the limit passes: with limit 10, ten pages pass, and the eleven entries
     * getNumbers stops at fail.
     */
    private boolean validateNumbers(ArrayList numbers, int number_max) {
        return numbers.size() <= number_max;
    }

    /**
     * Shown regardless of kiosk mode; the link is requested with the app's package name.
     */
    protected void configureAppLinkButton(View parentView) {
        ImageView btn = parentView.findViewById(R.id.app_link_img);
        TextView lbl = parentView.findViewById(R.id.app_link);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAppLinkIntent();
            }
        });
        lbl.setText(R.string.sharing_selection_appstorelink);
    }

    /**
     * Creates a new EditText on every click, because a view can have only one parent and an
     * earlier input still belongs to the previous dialog.
     */
    protected void configurePageRangeButton(View parentView) {
        final ImageView btn = parentView.findViewById(R.id.page_range_img);
        TextView lbl = parentView.findViewById(R.id.page_range);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = new EditText(getContext());
                openPageRangeDialog(input);
            }
        });
        lbl.setText(R.string.sharing_selection_range);
    }

    /**
     * Shares the cached page PDF, or downloads it first through sendPdfLinkIntent.
     */
    protected void configurePdfLinkButton(View parentView) {
        ImageView btn = parentView.findViewById(R.id.pdf_link_img);
        TextView lbl = parentView.findViewById(R.id.pdf_link);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPdfLinkIntent();
            }
        });
        lbl.setText(R.string.sharing_option_pdf);
    }

    /**
     * Requests the share URL of page pageID, downloads it into destFile and, on success, calls
     * sendPdfLinkIntent again, which now finds the file and shares it. execute() is synchronous,
     * so the download blocks whichever thread runs the callback.
     */
    void downloadPdfIfAvailable(final File destFile) {
        shareUrlHandler.getShareUrlWithPageId(pageID, new ShareUrlHandler.ShareUrlCallback() {
            @Override
            public void onShareUrlDetected(String url) {
                if (!url.isEmpty()) {
                    Response response = null;
                    OkHttpClient client = new OkHttpClient();
                    InputStream input = null;
                    OutputStream output = null;
                    boolean downloaded = false;
                    try {
                        Request request = new Request.Builder()
                                .url(url)
                                .addHeader("Content-Type", "application/pdf")
                                .build();

                        response = client.newCall(request).execute();
                        // Any non-2xx code takes the same failure path as an I/O error.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected response code " + response.code());
                        }

                        input = new BufferedInputStream(response.body().byteStream());
                        // Creates the folders of the cache path; FileOutputStream then creates the
                        // file itself.
                        destFile.getParentFile().mkdirs();
                        output = new FileOutputStream(destFile);
                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        byte[] buffer = new byte[1024];
                        int read;

                        while ((read = input.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                        }

                        output.flush();
                        // Set only after the full copy and flush, so a file cut off mid-copy
                        // counts as failed.
                        downloaded = true;

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the output, the input and the response body whatever happened,
                        // without throwing.
                        FileUtils.closeQuietly(output);
                        FileUtils.closeQuietly(input);
                        if (response != null) {
                            FileUtils.closeQuietly(response.body());
                        }
                    }
                    // On failure the partial file is deleted; otherwise the next tap would find it
                    // through exists() and share a truncated PDF.
                    if (downloaded) {
                        // The re-entry ends here because the file now exists; sendPdfLinkIntent
                        // checks the network once more before sharing.
                        sendPdfLinkIntent();
                    } else {
                        destFile.delete();
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorMessage("share_panel_url_invalid");
                            }
                        });
                    }
                } else {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage("share_panel_url_invalid");
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true only when a request was started, which tells the dialog to close. Each
     * rejection shows a message and returns false, so the user can edit the text. The checks run
     * in order: characters, then parsing, where both caught exceptions mean a malformed range,
     * then the count limit.
     */
    boolean handleRangeInput(String input) {
        int number_max = Integer.parseInt(xCoreAppSettings.getPageRangeMaxPages());
        if (validateInput(input)) {
            ArrayList numbers;
            try {
                numbers = getNumbers(input);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                showErrorMessage("share_panel_error_message_faulty_range_input");
                return false;
            }
            if (validateNumbers(numbers, number_max)) {
                handleValidNumbers(numbers, input);
                return true;
            } else {
                // Puts the limit into the %s of the translated message, e.g. 10.
                String message = xCoreTranslator.translate("share_panel_error_message_faulty_page_range").replace("%s", "" + number_max);
                Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } else {
            showErrorMessage("share_panel_error_message_faulty_range_input");
        }
        return false;
    }

    /**
     * The kiosk flag is restored here, before onCreateView, because the visibility checks read it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isKioskMode = restoreStateKioskMode(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restores the state written by onSaveInstanceState; a missing key leaves the field as the
        // setters left it. Restoring the URL also rebuilds shareUrlHandler with the injected
        // settings, which DaggerFragment has injected by this point in onAttach.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CATALOG_NAME)) {
                setCatalogName(savedInstanceState.getString(CATALOG_NAME));
            }
            if (savedInstanceState.containsKey(CATALOG_URL)) {
                setCatalogURL(savedInstanceState.getString(CATALOG_URL));
            }
            if (savedInstanceState.containsKey(CATALOG_ID)) {
                setCatalogId(savedInstanceState.getString(CATALOG_ID));
            }
            if (savedInstanceState.containsKey(PAGE_ID)) {
                setPageID(savedInstanceState.getString(PAGE_ID));
            }
            if (savedInstanceState.containsKey(PAGE_INDEX)) {
                setPageIndex(savedInstanceState.getInt(PAGE_INDEX));
            }
            if (savedInstanceState.containsKey(PAGE_AMOUNT)) {
                setPageAmount(savedInstanceState.getInt(PAGE_AMOUNT));
            }
        }

        // Inflated without attaching to the container; the fragment manager adds the view itself.
        View shareView = inflater.inflate(R.layout.share_panel_fragment, container, false);
        View header = shareView.findViewById(R.id.side_panel_header);
        header.setVisibility(View.VISIBLE);
        TextView title = header.findViewById(R.id.side_panel_header_label);
        title.setText(xCoreTranslator.translate("share_panel_title"));

        TextView pdf_title = shareView.findViewById(R.id.catalog_title);
        pdf_title.setText(catalogName);

        TextView pdf_num_pages = shareView.findViewById(R.id.catalog_num_pages);
        // The label is the count, a space and the translated word, e.g. pageAmount 24 gives "24 "
        // followed by the translation.
        String pages = pageAmount + " " + xCoreTranslator.translate("overview_panel_number_of_pages");
        pdf_num_pages.setText(pages);

        // Every option gets its listener and label; updateVisibilities then hides those that do
        // not apply.
        configureLeftPageButton(shareView);
        configureRightPageButton(shareView);
        configureDoublePageButton(shareView);
        configureCurrentPageButton(shareView);
        configurePageRangeButton(shareView);
        configureCompletePdfButton(shareView);
        configureAppLinkButton(shareView);
        configurePdfLinkButton(shareView);

        // updateVisibilities acts only when getView() is non-null; onResume runs it again once the
        // view belongs to the fragment.
        updateVisibilities();

        return shareView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on each resume, so changes to the settings, the kiosk flag or the page
        // since the last pause are reflected.
        updateVisibilities();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves every catalog and page field plus the kiosk flag; shareUrlHandler is not saved but
        // rebuilt from the restored URL.
        outState.putString(CATALOG_NAME, catalogName);
        outState.putString(CATALOG_URL, catalogURL);
        outState.putString(CATALOG_ID, catalogId);
        outState.putString(PAGE_ID, pageID);
        outState.putInt(PAGE_INDEX, pageIndex);
        outState.putInt(PAGE_AMOUNT, pageAmount);
        outState.putBoolean(KEY_IS_KIOSKMODE, isKioskMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * True when the first page is shown (index 0), when the last page of an even page count stands
     * alone, or when the screen does not show two pages, meaning the catalog is not set to two
     * pages or the device is in portrait. Example: 10 pages at index 9 gives true; index 3 in
     * landscape with two-page display gives false, so the left, right and double options appear.
     */
    protected boolean onlyOnePageVisible() {
        boolean onlyOnePageVisible = (pageIndex == 0);
        onlyOnePageVisible = onlyOnePageVisible || (pageAmount % 2 == 0 && (pageIndex == (pageAmount - 1)));
        // specific case: catalog supports double page view but on screen only one page is shown
        onlyOnePageVisible = onlyOnePageVisible || (!(displayConfiguration.isShowTwoPages() &&
                        getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT));
        return onlyOnePageVisible;
    }

    /**
     * Uses the running app's package name as the key for the link, and the app-link message
     * template instead of the page-link template.
     */
    void sendAppLinkIntent() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            String packageName = requireActivity().getPackageName();
            shareUrlHandler.getShareUrlWithPackagename(packageName, new ShareUrlHandler.ShareUrlCallback() {
                @Override
                public void onShareUrlDetected(String url) {
                    if (!url.isEmpty()) {
                        sendShareIntent(url, "share_panel_email_composer_app_link_message_body");
                    } else {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorMessage("share_panel_url_invalid");
                            }
                        });
                    }
                }
            });
        } else {
            showErrorMessage("download_error_no_internet");
        }
    }

    /**
     * Shares the cached PDF of page pageID found at
     * catalogStoragePlace/catalogId/blaetterkatalog/blaetterkatalog/pdf/bk_pageID.pdf, e.g.
     * bk_12.pdf for pageID "12"; when the file is absent, it downloads it first. The network is
     * checked even when the file is already present.
     */
    void sendPdfLinkIntent() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            String fileName = catalogId + "/blaetterkatalog/blaetterkatalog/pdf/bk_" + pageID + ".pdf";
            File pdfFilePath = new File(catalogStoragePlace + "/" + fileName);
            if (pdfFilePath.exists()) {
                // The file is sent as a FileProvider URI under the authority package name plus
                // ".fileprovider", which must match a provider declared for the app; the
                // read-permission flag lets the receiving app open it.
                Uri uri = FileProvider.getUriForFile(getContext(), requireActivity().getPackageName() + ".fileprovider", pdfFilePath);
                Intent intent = new Intent(Intent.ACTION_SEND).setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_EMAIL, "");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, xCoreTranslator.translate("share_action_panel_title")));
            } else {
                downloadPdfIfAvailable(pdfFilePath);
            }
        } else {
            showErrorMessage("download_error_no_internet");
        }
    }

    /**
     * Puts the URL into the %s of the translated template, then Html.fromHtml(...).toString()
     * strips the markup so the text extra is plain text, e.g. "<b>See</b> %s" becomes "See "
     * followed by the URL.
     */
    protected void sendShareIntent(String url, String stringResourceKey) {
        String msg = xCoreTranslator.translate(stringResourceKey).replace("%s", url);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msg).toString());
        share.setType("text/html");
        startActivity(Intent.createChooser(share, xCoreTranslator.translate("share_action_panel_title")));
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * Also replaces shareUrlHandler using the injected settings, so it must run after injection;
     * the overload below takes the settings explicitly.
     */
    public void setCatalogURL(String catalogURL) {
        this.catalogURL = catalogURL;
        shareUrlHandler = ShareUrlHandler.createWithCatalogUrlAndSettings(catalogURL, xCoreAppSettings);
    }

    public void setPageAmount(int pageAmount) {
        this.pageAmount = pageAmount;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Translates the key and shows it as a short toast; call it on the main thread.
     */
    protected void showErrorMessage(String s) {
        final String txt = xCoreTranslator.translate(s);
        Toast.makeText(requireActivity(), txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing until the view exists. Each option's whole row is set to GONE rather than
     * INVISIBLE, so hidden rows take no space.
     */
    public void updateVisibilities() {
        View parent = getView();
        if (parent != null) {
            LinearLayout left = parent.findViewById(R.id.left_page_layout);
            LinearLayout right = parent.findViewById(R.id.right_page_layout);
            LinearLayout double_page = parent.findViewById(R.id.double_page_layout);
            LinearLayout current_page = parent.findViewById(R.id.current_page_layout);
            LinearLayout range_page = parent.findViewById(R.id.page_range_layout);
            LinearLayout complete = parent.findViewById(R.id.complete_pdf_layout);
            LinearLayout weblink = parent.findViewById(R.id.app_link_layout);
            LinearLayout pdf_link = parent.findViewById(R.id.pdf_link_layout);

            left.setVisibility(shouldShowLeftPageLayout() ? View.VISIBLE : View.GONE);
            right.setVisibility(shouldShowRightPageLayout() ? View.VISIBLE : View.GONE);
            double_page.setVisibility(shouldShowDoublePageLayout() ? View.VISIBLE : View.GONE);
            current_page.setVisibility(shouldShowCurrentPageLayout() ? View.VISIBLE : View.GONE);
            range_page.setVisibility(shouldShowPageRangeLayout() ? View.VISIBLE : View.GONE);
            complete.setVisibility(shouldShowCompletePdfLayout() ? View.VISIBLE : View.GONE);
            weblink.setVisibility(shouldShowAppLinkLayout() ? View.VISIBLE : View.GONE);
            pdf_link.setVisibility(shouldShowPdfLinkLayout() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Works like setCatalogURL(String) but uses the settings given by the caller, so it does not
     * depend on the injected xCoreAppSettings.
     */
    public void setCatalogURL(String catalogURL, XCoreAppSettings appSettings) {
        this.catalogURL = catalogURL;
        shareUrlHandler = ShareUrlHandler.createWithCatalogUrlAndSettings(catalogURL, appSettings);
    }
}
