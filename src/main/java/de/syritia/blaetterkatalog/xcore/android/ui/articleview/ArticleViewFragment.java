/*
 * Shows one article built from a list of typed article jobs. Each job's content is routed into a
 * matching text view, and picture jobs feed both a header image and an image gallery. The headline
 * goes into the collapsing toolbar when a picture exists, otherwise into a title view. Jobs arrive
 * through setArticleJobs, saved state or initializeArticleFromJson, and are rendered once the view
 * exists. The toolbar menu opens a style dialog, reads the article aloud with text-to-speech, or
 * shares an excerpt with the header image, all reading the headline, pictures and textViews that
 * rendering fills.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import dagger.android.support.DaggerFragment;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.TabletImageGalleryDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.PhoneImageGalleryFragment;
import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventTracker;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.XCoreRequestInterceptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ArticleViewFragment extends DaggerFragment {

	/**
	 * Bundle keys for saved state, plus the back-stack and dialog tag used when the image gallery
	 * is shown.
	 */
	private static final String ARTICLE_JOBS = "ARTICLE_JOBS";
	private static final String DATA_URL = "DATA_URL";
	private static final String IMAGE_GALLERY = "IMAGE_GALLERY";
	private CoordinatorLayout coordinatorLayout;
	ProgressBar progressBar;
	private LinearLayout content;
	ImageView picture;
	private TextView title;
	private TextView text;
	private TextView author;
	private TextView section;
	private TextView subheading;
	private TextView heading;
	private TextView date;
	private TextView category;
	NestedScrollView nestedScrollView;
	AppBarLayout appBarLayout;
	Toolbar toolbar;
	@Inject
	SettingsDialog settingsDialog;
	@Inject
	Bus bus;
	@Inject
	XCoreTranslator xCoreTranslator;
	@Inject
	Context applicationContext;
	TextToSpeech myTTS;
	@Inject
	File externalStoragePlace;

	@Inject
	XCoreAppSettings xCoreAppSettings;

	/**
	 * Toolbar menu items that colorMenuItems re-tints; every id must exist in article_view_menu,
	 * since the icon of each found item is read.
	 */
	private int[] resourceIds = {R.id.menu_settings, R.id.menu_speak, R.id.menu_share};
	/**
	 * Rebuilt on every render from the picture jobs in job order; index 0 becomes the header
	 * image, and the whole list goes to the gallery.
	 */
	private ArrayList<ImageGalleryPicture> pictures = new ArrayList<>();
	/**
	 * Every article text view, filled by refreshTextViews and handed to the settings dialog so
	 * font size changes reach all of them.
	 */
	private ArrayList<TextView> textViews = new ArrayList<>();
	private ArrayList<ArticleJob> articleJobs = new ArrayList<>();
	/**
	 * Stays empty until a headline job is rendered; speech, sharing, getTitle and gallery titles
	 * all read it.
	 */
	private String headline = "";
	private ArticleJob headlineJob;
	/**
	 * Upper chunk length used both for text-to-speech chunks and for the share excerpt.
	 */
	private static final int MAX_CHAR_SEQUENCE = 150;
	/**
	 * Captured on the first speak click, so it is null until then and icon swaps before that are
	 * skipped.
	 */
	private MenuItem menuItemSpeak;
	private ViewGroup rootView;
	private static final String PLAY_STORE_LINK =
			"https://play.google.com/store/apps/details?id=";
	/**
	 * Template in which the placeholder $file$ is replaced by each picture job's referenced file.
	 */
	private String dataUrl = "";
	/**
	 * Retrofit's builder needs a base URL; the real article address is passed to loadArticle
	 * instead.
	 */
	private static final String DUMMY_BASE_URL = "http://www.test.de/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores jobs and the picture template after recreation; the view does not exist yet, so
		// setArticleJobs only stores them and onCreateView renders them.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(ARTICLE_JOBS)) {
				setArticleJobs(savedInstanceState.getParcelableArrayList(ARTICLE_JOBS));
			}
			if (savedInstanceState.containsKey(DATA_URL)) {
				setDataUrl(savedInstanceState.getString(DATA_URL));
			}
		}
		// Engine setup is asynchronous; the speak menu item is only made visible from its init
		// callback.
		initializeTextToSpeech();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because setArticleJobs renders immediately only once this exists, and
		// contextOrNull prefers its context.
		rootView = (ViewGroup) inflater.inflate(R.layout.article, container, false);

		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		// Toolbar-Styles
		// Inflate a menu to be displayed in the toolbar
		toolbar.inflateMenu(R.menu.article_view_menu);

		// Set an OnMenuItemClickListener to handle menu item clicks
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				clickMenuItem(item);
				// Returning true marks the click as handled for every item, including ids
				// clickMenuItem does not match.
				return true;
			}
		});

		// Set the back navigation icon
		toolbar.setNavigationIcon(R.drawable.button_back);

		// Set onClickListener to handle icon click
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (requireActivity() != null) {
					requireActivity().onBackPressed();
				}
			}
		});

		// View-Styles
		initializeViews(rootView);
		// Must follow initializeViews, which fills textViews and looks up content and
		// coordinatorLayout that the settings dialog styles.
		initializeCurrentStyles();

		// Initialize articleJob-View
		fillArticleJobView(rootView);

		// Color menu items
		colorMenuItems();
		// Lets the fragment take part in the options menu alongside the toolbar's own inflated
		// menu.
		setHasOptionsMenu(true);

		return rootView;
	}

	/**
	 * Clears pictures first so a second render, for example after a late JSON load, does not
	 * duplicate gallery entries; unknown job types are ignored.
	 */
	private void fillArticleJobView(View view) {
		pictures.clear();
		if (!articleJobs.isEmpty()) {
			for (ArticleJob articleJob : articleJobs) {
				handleJobType(articleJob);
			}
		}
		finishArticleJobView(view);
	}

	/**
	 * The headline is placed last because where it goes depends on whether any picture job was
	 * seen.
	 */
	private void finishArticleJobView(View view) {
		if (pictures.size() > 0) {
			addMainPicture();
		}
		if (headlineJob != null) {
			applyHeadlineStyles(headlineJob, view);
		}
	}

	/**
	 * With pictures, the headline becomes the collapsing toolbar title tinted with the icon
	 * colour; without, it is shown in the title view like any other text job.
	 */
	private void applyHeadlineStyles(ArticleJob headlineJob, View view) {
		headline = headlineJob.getContent();
		if (pictures.size() > 0) {
			CollapsingToolbarLayout collapsingToolbar =
					(CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
			collapsingToolbar.setTitle(headline);
			if (contextOrNull() != null) {
				collapsingToolbar.setCollapsedTitleTextColor(
						ContextCompat.getColor(contextOrNull(), R.color.article_view_icon_color));
			}
		} else {
			applyStyles(title, headlineJob);
		}
	}

	/**
	 * Only the first picture is loaded; the app bar is expanded eagerly, and the callback settles
	 * the final state once loading ends.
	 */
	private void addMainPicture() {
		appBarLayout.setExpanded(true, true);
		if (contextOrNull() != null) {
			Picasso.get()
					.load(pictures.get(0).getPath())
					.into(picture, myCallback);
		}
		ViewCompat.setNestedScrollingEnabled(nestedScrollView, true);
	}

	/**
	 * Both outcomes hide the spinner and show the image view. Success keeps the bar expanded with
	 * nested scrolling on, while an error collapses it and turns nested scrolling off so the
	 * header area stays shut.
	 */
	private com.squareup.picasso.Callback myCallback = new com.squareup.picasso.Callback() {
		@Override
		public void onSuccess() {
			progressBar.setVisibility(View.GONE);
			picture.setVisibility(View.VISIBLE);
			appBarLayout.setExpanded(true, true);
			ViewCompat.setNestedScrollingEnabled(nestedScrollView, true);
		}

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			picture.setVisibility(View.VISIBLE);
			appBarLayout.setExpanded(false, true);
			ViewCompat.setNestedScrollingEnabled(nestedScrollView, false);
		}
	};

	/**
	 * Maps each job type to its view; two type names share the category view and two share the
	 * section view, and a repeated type overwrites the earlier text.
	 */
	private void handleJobType(ArticleJob articleJob) {
		switch (articleJob.getJobType()) {
			case "headline":
				setHeadlineJob(articleJob);
				break;
			case "heading":
				applyStyles(heading, articleJob);
				break;
			case "text":
				applyStyles(text, articleJob);
				break;
			case "subheading":
				applyStyles(subheading, articleJob);
				break;
			case "author":
				applyStyles(author, articleJob);
				break;
			case "category":
			case "article_type":
				applyStyles(category, articleJob);
				break;
			case "section":
			case "ressort":
				applyStyles(section, articleJob);
				break;
			case "date":
				applyStyles(date, articleJob);
				break;
			case "picture":
				applyPictureStyles(articleJob);
				break;
		}
	}

	private void setHeadlineJob(ArticleJob articleJob) {
		headlineJob = articleJob;
	}

	/**
	 * For a template like base/$file$ and a referenced file a.jpg, the picture path becomes
	 * base/a.jpg; the job content becomes the picture description.
	 */
	private void applyPictureStyles(ArticleJob articleJob) {
		String path = articleJob.getReferencedFile()
				.toString();
		String fullPicturePath = dataUrl.replace("$file$", path);
		pictures.add(new ImageGalleryPicture("", fullPicturePath, articleJob.getContent(), ""));
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openImageGallery();
			}
		});
	}

	/**
	 * HTML content is rendered as styled text and the view is revealed only when content is
	 * non-null, so views without a job keep their layout visibility.
	 */
	private void applyStyles(TextView textView, ArticleJob articleJob) {
		String subheadingContent = null;
		if (articleJob != null) {
			subheadingContent = articleJob.getContent();
			if (subheadingContent != null) {
				textView.setText(Html.fromHtml(subheadingContent));
				textView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The speak item toggles: a click while speaking stops playback, and otherwise starts it.
	 */
	void clickMenuItem(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			openSettingsDialog();
		} else if (item.getItemId() == R.id.menu_speak) {
			menuItemSpeak = item;
			// Spoken text is headline, then the title view's text only if it differs (which avoids
			// reading the headline twice when it sits in the title view), then heading and body;
			// author, date and the other fields are not read.
			String textToSpeech = headline;
			if (!headline.equals(title.getText()
					.toString())) {
				textToSpeech += " " + title.getText()
						.toString();
			}
			textToSpeech += " " + heading.getText()
					.toString() + " " + text.getText()
					.toString();
			speakWords(textToSpeech);
		} else if (item.getItemId() == R.id.menu_share) {
			startShareIntent();
		}
	}

	/**
	 * The subject is the quoted headline. The body is the first chunk of at most 150 characters of
	 * article text followed by an ellipsis and blank lines, then the constant link prefix plus the
	 * package name; with no text the body is just the link.
	 */
	private void startShareIntent() {
		if (requireActivity() != null) {
			String packageId = requireActivity().getPackageName();
			String link = PLAY_STORE_LINK + packageId;
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			ArrayList<String> sequences = splitIntoSequences(text.getText()
					.toString());
			// Always present, because splitIntoSequences adds the remaining text even when it is
			// empty.
			String textSequence = sequences.get(0);
			if (StringUtils.isNotEmpty(headline)) {
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "\"" + headline + "\"");
			}
			if (StringUtils.isNotEmpty(textSequence)) {
				textSequence += " ...\n\n";
			}
			sharingIntent.putExtra(Intent.EXTRA_TEXT, textSequence + link);
			if (pictures.size() > 0) {
				attachImage(sharingIntent);
			}
			startActivity(Intent.createChooser(sharingIntent,
					xCoreTranslator.translate("share_action_panel_title")));
		}
	}

	/**
	 * Writes the image currently shown in the header view to a PNG in a tmpImage folder, so only
	 * what actually loaded is shared. If the folder cannot be made, the drawable is not a bitmap,
	 * or writing fails, the intent keeps its text type and carries no image.
	 */
	private void attachImage(Intent sharingIntent) {
		FileOutputStream fileOutputStream = null;
		File temporaryImageFolder = new File(externalStoragePlace, "tmpImage");
		if (!temporaryImageFolder.exists() && !temporaryImageFolder.mkdirs()) {
			Timber.w("Unable to attachImage(). Temporary image-directory could not be created!");
		} else {
			// The name depends only on whether a headline exists, so each share overwrites the
			// same file rather than piling up images.
			String imageName = "image";
			if (StringUtils.isNotEmpty(headline)) {
				imageName = "headline";
			}
			File temporaryImageFile =
					new File(temporaryImageFolder, FileUtils.sanitizeFileName(imageName + ".png"));
			Drawable drawable = picture.getDrawable();
			if (drawable instanceof BitmapDrawable && requireActivity() != null) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				try {
					fileOutputStream = new FileOutputStream(temporaryImageFile);
					// PNG is lossless, so the quality value 90 is ignored by the encoder.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
					// The authority is the package name plus .fileprovider, which must match a
					// FileProvider declared for this app or getUriForFile throws.
					Uri uri = FileProvider
							.getUriForFile(requireActivity(), requireActivity().getPackageName() + ".fileprovider",
									temporaryImageFile);
					sharingIntent.setType("image/*");
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				} catch (FileNotFoundException e) {
					Timber.e("%s", e.getMessage());
				} finally {
					FileUtils.closeQuietly(fileOutputStream);
				}
			}
		}
	}

	// Splits the text at blanks into chunks of at most MAX_CHAR_SEQUENCE characters
	private ArrayList<String> splitIntoSequences(String inputText) {
		// Example: 320 characters with no blank give chunks of 150, 150 and 20. If the last blank
		// in the first 150 is at index 140, the chunk is characters 0 to 139 and the rest starts
		// at that blank; a blank at index 0 counts as none, which keeps the loop moving.
		ArrayList<String> sequences = new ArrayList<>();
		while (inputText.length() > MAX_CHAR_SEQUENCE) {
			String subStr = inputText.substring(0, MAX_CHAR_SEQUENCE);
			int lastBlank = subStr.lastIndexOf(" ");
			if (lastBlank <= 0) {
				lastBlank = MAX_CHAR_SEQUENCE;
			}
			String subString = subStr.substring(0, lastBlank);
			inputText = inputText.substring(lastBlank);
			sequences.add(subString);
		}
		sequences.add(inputText);
		return sequences;
	}

	/**
	 * Also runs from the bus subscriber, so colour changes made in the dialog restyle this
	 * article; styling is skipped without a context.
	 */
	public void initializeCurrentStyles() {
		settingsDialog.setTextViews(textViews);
		if (contextOrNull() != null) {
			settingsDialog.applyFontSize(contextOrNull());
			settingsDialog.updateColorValues(contextOrNull(), content, coordinatorLayout);
		}
	}

	/**
	 * Prefers the inflated view's context once it exists and otherwise falls back to getContext,
	 * which is null while the fragment is detached.
	 */
	private Context contextOrNull() {
		Context context = getContext();
		if (rootView != null) {
			context = rootView.getContext();
		}
		return context;
	}

	/**
	 * Wrapping and mutating gives each icon its own drawable state, so the tint does not leak into
	 * other users of the same resource; it runs again after every speak icon swap because setIcon
	 * loads an untinted drawable.
	 */
	public void colorMenuItems() {
		for (Integer integer : resourceIds) {
			MenuItem menuItem = toolbar.getMenu()
					.findItem(integer);
			Drawable drawable = menuItem.getIcon();
			if (contextOrNull() != null) {
				Drawable wrapped = DrawableCompat.wrap(drawable);
				drawable = wrapped.mutate();

				DrawableCompat.setTint(drawable,
						ContextCompat.getColor(contextOrNull(), R.color.article_view_icon_color));
				menuItem.setIcon(drawable);
			} else {
				Timber.w("No context available when trying to execute colorMenuItems().");
			}
		}
	}

	private void openSettingsDialog() {
		settingsDialog.setTextViews(textViews);
		settingsDialog.showDialog(requireActivity(), content, coordinatorLayout);
	}

	/**
	 * QUEUE_FLUSH on the first chunk drops anything still queued, and QUEUE_ADD appends the rest
	 * in order. Text of 320 characters without blanks becomes three utterances.
	 */
	private void speakWords(String speech) {

		if (myTTS.isSpeaking()) {
			if (menuItemSpeak != null) {
				menuItemSpeak.setIcon(R.drawable.head_waves);
			}
			colorMenuItems();
			myTTS.stop();
		} else {
			if (menuItemSpeak != null) {
				menuItemSpeak.setIcon(R.drawable.head_ex);
			}
			colorMenuItems();
			boolean firstSequence = true;

			ArrayList<String> sequences = splitIntoSequences(speech);

			for (String sequence : sequences) {

				int queueMode = TextToSpeech.QUEUE_FLUSH;
				if (firstSequence) {
					firstSequence = false;
				} else {
					queueMode = TextToSpeech.QUEUE_ADD;
				}

				// The four-argument speak overload exists only from Lollipop on, so older versions
				// use the deprecated three-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					myTTS.speak(sequence, queueMode, null, null);
				} else {
					myTTS.speak(sequence, queueMode, null);
				}
			}
		}
	}

	/**
	 * Order here does not matter, but every text view the dialog should restyle must be listed.
	 */
	private void refreshTextViews() {
		textViews.clear();
		textViews.addAll(
				Arrays.asList(title, text, author, section, subheading, heading, date, category));
	}

	/**
	 * The layout listener removes itself after the first layout, so the article is scrolled to the
	 * top once; post defers the scroll until that layout pass has finished.
	 */
	private void applyListeners() {
		nestedScrollView.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						nestedScrollView.post(new Runnable() {
							@Override
							public void run() {
								nestedScrollView.scrollTo(0, 0);
							}
						});
						nestedScrollView.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});

		// The collapsed toolbar gets a solid tint, while expanded or idle states keep it
		// transparent over the header image.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				if (state == State.COLLAPSED) {
					toolbar.setBackgroundResource(R.color.base_tint_color);
				} else if (state == State.EXPANDED || state == State.IDLE) {
					toolbar.setBackgroundResource(R.color.transparent);
				}
			}
		});

	}

	private void initializeViews(View view) {
		coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.article_view_coordinator_layout);
		progressBar = (ProgressBar) view.findViewById(R.id.article_view_progress_bar);
		content = (LinearLayout) view.findViewById(R.id.article_view_content);
		picture = (ImageView) view.findViewById(R.id.picture);
		title = (TextView) view.findViewById(R.id.article_view_title);
		text = (TextView) view.findViewById(R.id.article_view_text);
		author = (TextView) view.findViewById(R.id.article_view_author);
		section = (TextView) view.findViewById(R.id.article_view_section);
		subheading = (TextView) view.findViewById(R.id.article_view_subheading);
		heading = (TextView) view.findViewById(R.id.article_view_heading);
		date = (TextView) view.findViewById(R.id.article_view_date);
		category = (TextView) view.findViewById(R.id.article_view_category);
		nestedScrollView = (NestedScrollView) view.findViewById(R.id.article_view_scroll_view);
		// Starts collapsed with nested scrolling off, so an article without pictures never reveals
		// the empty header; addMainPicture and the Picasso callback enable it later.
		ViewCompat.setNestedScrollingEnabled(nestedScrollView, false);
		appBarLayout = (AppBarLayout) view.findViewById(R.id.article_view_app_bar_layout);
		((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(
				new SmoothScrollBehavior(R.id.article_view_scroll_view));
		appBarLayout.setExpanded(false, false);
		applyListeners();
		refreshTextViews();
	}

	/**
	 * Uses the application context so the engine does not hold the fragment's activity. Init may
	 * finish before the view exists, hence the toolbar null check; the German locale is set only
	 * on successful init.
	 */
	private void initializeTextToSpeech() {
		myTTS = new TextToSpeech(applicationContext, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {

				if (status != TextToSpeech.ERROR) {
					myTTS.setLanguage(Locale.GERMANY);
					if (toolbar != null) {
						toolbar.getMenu()
								.findItem(R.id.menu_speak)
								.setVisible(true);
					}
				}
			}
		});
	}

	public MenuItem getMenuItemSpeak() {
		return menuItemSpeak;
	}

	/**
	 * Exposes the live engine, which is shut down in onDestroy and unusable afterwards.
	 */
	public TextToSpeech getTTS() {
		return myTTS;
	}

	@Override
	public void onDestroy() {
		if (myTTS != null) {
			myTTS.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Stops speech and resets the speak icon so playback does not continue off screen, and
	 * unregisters from the bus to pair with onResume.
	 */
	@Override
	public void onPause() {
		if (myTTS != null) {
			if (menuItemSpeak != null) {
				menuItemSpeak.setIcon(R.drawable.head_waves);
			}
			colorMenuItems();
			myTTS.stop();
		}
		bus.unregister(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		bus.register(this);
		super.onResume();
	}

	/**
	 * Called by the bus only between onResume and onPause, when the fragment is registered.
	 */
	@Subscribe
	public void updateColorValues(ColorStyleUpdateEvent colorStyleUpdateEvent) {
		initializeCurrentStyles();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys are written only for non-empty data, and onCreate checks containsKey before
		// restoring.
		if (articleJobs != null && articleJobs.size() > 0) {
			outState.putParcelableArrayList(ARTICLE_JOBS, articleJobs);
		}
		if (!dataUrl.isEmpty()) {
			outState.putString(DATA_URL, dataUrl);
		}
	}

	/**
	 * Falls back from headline to the first 50 characters of the body text, then to an empty
	 * string.
	 */
	public String getTitle() {
		String title = "";
		if (headline != null && !headline.isEmpty()) {
			title = headline;
		} else if (text != null) {
			title = text.getText()
					.toString();
			if (title.length() > 50) {
				title = title.substring(0, 50);
			}
		}
		return title;
	}

	/**
	 * Each picture gets the headline as its title before display. When tracking is enabled, the
	 * host activity is cast to ArticleViewActivity, so that is the only host type that works here;
	 * a null group id is sent as empty, while the date is always sent empty.
	 */
	void openImageGallery() {
		for (ImageGalleryPicture picture : pictures) {
			picture.setTitle(headline);
		}
		if (pictures != null && pictures.size() > 0) {
			if (requireActivity() != null && xCoreAppSettings.isFirebaseTrackingEnabled()) {
				ArticleViewActivity articleViewActivity = (ArticleViewActivity) requireActivity();
				String groupName = articleViewActivity.getGroupId();
				String editionId = articleViewActivity.getEditionId();
				String editionName = articleViewActivity.getEditionName();
				String editionDate = "";
				int page = articleViewActivity.getPage();
				EventTracker eventTracker = new EventTracker(requireActivity(), TrackingEvent.openScreen);
				eventTracker.putString("screenName", "article_picture_view");
				if (groupName != null) {
					eventTracker.putString("groupId", groupName);
				} else {
					eventTracker.putString("groupId", "");
				}
				eventTracker.putString("editionId", editionId);
				eventTracker.putString("editionName", editionName);
				eventTracker.putString("date", editionDate);
				eventTracker.putInt("page", page);
				eventTracker.putString("article_title", getTitle());
				eventTracker.track();
			}

			// A resource boolean picks the layout: a dialog on tablets, a back-stacked fragment on
			// phones.
			if (requireActivity().getResources()
					.getBoolean(R.bool.isTablet)) {
				openImageGalleryTablet();
			} else {
				openImageGalleryPhone();
			}
		}
	}

	/**
	 * Once any picture has a non-empty description the flag stays true, so the gallery shows
	 * descriptions for all pictures; the tablet gallery is also fixed to a square aspect ratio.
	 */
	private void openImageGalleryTablet() {
		ArrayList<CatalogItem> catalogItems = new ArrayList<>();
		boolean hasOnlyDescription = false;
		for (ImageGalleryPicture picture : pictures) {
			if (hasOnlyDescription
					|| (picture.getDescription() != null && !picture.getDescription()
					.isEmpty())) {
				hasOnlyDescription = true;
			}
			catalogItems.add(picture);
		}

		final TabletImageGalleryDialogFragment imageGallery =
				new TabletImageGalleryDialogFragment();
		imageGallery.setPictures(catalogItems);
		imageGallery.setDescriptionAvailable(hasOnlyDescription);
		imageGallery.setAspectRatio(1.0);
		imageGallery.show(requireActivity()
				.getSupportFragmentManager(), IMAGE_GALLERY);
	}

	private void openImageGalleryPhone() {
		ArrayList<CatalogItem> catalogItems = new ArrayList<>();
		boolean hasOnlyDescription = false;
		for (ImageGalleryPicture picture : pictures) {
			if (hasOnlyDescription
					|| (picture.getDescription() != null && !picture.getDescription()
					.isEmpty())) {
				hasOnlyDescription = true;
			}
			catalogItems.add(picture);
		}

		final PhoneImageGalleryFragment imageGallery = new PhoneImageGalleryFragment();
		imageGallery.setPictures(catalogItems);
		imageGallery.setDescriptionAvailable(hasOnlyDescription);
		FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager()
				.beginTransaction();
		// Added over article_pager_frame_layout, which must exist in the host activity, and put on
		// the back stack so Back closes the gallery.
		fragmentTransaction.add(R.id.article_pager_frame_layout, imageGallery);
		fragmentTransaction.addToBackStack(IMAGE_GALLERY);

		fragmentTransaction.commit();
	}

	/**
	 * Renders immediately only when the view already exists; otherwise onCreateView renders the
	 * stored list.
	 */
	public void setArticleJobs(ArrayList<ArticleJob> articleJobs) {
		this.articleJobs = articleJobs;
		if (rootView != null) {
			fillArticleJobView(rootView);
		}
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	/**
	 * Loads the article asynchronously through an OkHttp client with the request interceptor added
	 * and a Gson converter; a successful non-empty body re-renders through setArticleJobs.
	 */
	public void initializeArticleFromJson(String url) {
		OkHttpClient client = HttpClientFactory.INSTANCE.getClient(null)
				.newBuilder()
				.addInterceptor(new XCoreRequestInterceptor())
				.build();
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(DUMMY_BASE_URL)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		ArticleAPI articleAPI = retrofit.create(ArticleAPI.class);
		Call<Article> callArticle = articleAPI.loadArticle(url);
		callArticle.enqueue(new Callback<Article>() {
			@Override
			public void onResponse(Call<Article> call, Response<Article> response) {
				// A cancelled call's late response is dropped so it cannot overwrite the view.
				if (call.isCanceled()) {
					Timber.i("Article-Call responds after it has been cancelled.");
					return;
				}
				if (response.isSuccessful()) {
					Article article = response.body();
					if (article != null) {
						setArticleJobs(article.getArticleJobs());
					}
				} else {
					// Error bodies are read once for the log; a read failure leaves the text
					// empty, and only the code is meaningful then.
					int code = response.code();
					String errorText = "";
					try {
						if (response.errorBody() != null) {
							errorText = response.errorBody()
									.string();
						}
					} catch (IOException e) {
						Timber.e("Could not retrieve error body");
					}
					Timber.e("Loading of article failed: '%d' -> '%s'.", code, errorText);
				}
			}

			@Override
			public void onFailure(Call<Article> call, Throwable t) {
				Timber.w("Loading of article failed: '%s'.", t.getMessage());
			}
		});
	}
}
