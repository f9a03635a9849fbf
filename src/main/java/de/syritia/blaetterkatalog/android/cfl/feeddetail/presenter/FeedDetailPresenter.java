/*
 * Loads one feed entry's detail as a FeedItem, from either an RSS2 item or an Atom entry chosen by
 * FeedType, and hands it to the bound FeedDetailView. It then fetches the entry's content blocks,
 * and it also loads bitmaps for image views on request. Each load is an RxJava Single that is
 * built on an io thread and delivered on the main thread; inside it, the per-entry mapping calls
 * other loaders with blockingGet. All subscriptions share one CompositeDisposable that bindView
 * recreates and unbindView disposes, so bindView has to run again after unbindView before new
 * loads take effect. Sharing builds an ACTION_SEND intent from the view's current title, subtitle,
 * description and share URL and reports it through a ShareCallback.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.cfl.app.model.feed.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.app.model.feed.ShareCallback;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryTextResolver;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomAuthor;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomCategory;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomLink;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.common.loader.ContentBlockLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.UriLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.EnclosureImageLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.ImageLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.ModifiedTextLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Category;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedImage;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Coordinates loading of detail data from RSS2- and Atom-feeds, then hands it off to the bound FeedDetailView for display.
 */
public class FeedDetailPresenter implements DetailRepository {

  /**
   * The ten collaborators are set once in the constructor and never replaced; only view and
   * disposables change over the presenter's life.
   */
  private final EntryLoader entryLoader;
  private final FeedLoader feedLoader;
  private final EntryTextResolver entryTextResolver;
  private final ModifiedTextLoader modifiedTextLoader;
  private final ImageExtractor imageExtractor;
  private final EnclosureImageLoader enclosureImageLoader;
  private final ImageLoader imageLoader;
  private final ContentBlockLoader contentBlockLoader;
  private final BitmapLoader bitmapLoader;
  private final UriLoader uriLoader;

  /**
   * Null until bindView and again after unbindView.
   */
  private FeedDetailView view;
  /**
   * Holds every running subscription. A disposed CompositeDisposable disposes anything added to it
   * later, so it is replaced in bindView rather than reused after unbindView.
   */
  private CompositeDisposable disposables;

  public FeedDetailPresenter(EntryLoader entryLoader, FeedLoader feedLoader, EntryTextResolver entryTextResolver,
      ModifiedTextLoader modifiedTextLoader, ImageExtractor imageExtractor, EnclosureImageLoader enclosureImageLoader,
      ImageLoader imageLoader, ContentBlockLoader contentBlockLoader,
      BitmapLoader bitmapLoader, UriLoader uriLoader) {
    this.entryLoader = entryLoader;
    this.feedLoader = feedLoader;
    this.entryTextResolver = entryTextResolver;
    this.modifiedTextLoader = modifiedTextLoader;
    this.imageExtractor = imageExtractor;
    this.enclosureImageLoader = enclosureImageLoader;
    this.imageLoader = imageLoader;
    this.contentBlockLoader = contentBlockLoader;
    this.bitmapLoader = bitmapLoader;
    this.uriLoader = uriLoader;

    // Created here as well, so loads started before the first bindView still have a container to
    // join.
    this.disposables = new CompositeDisposable();
  }


  @Override
  public void bindView(FeedDetailView view) {
    Timber.i("Binding FeedDetailFragmentPresenter.");
    // A fresh container is needed after unbindView, because the old one is disposed and would
    // cancel each new subscription at once.
    this.disposables = new CompositeDisposable();
    this.view = view;
  }

  @Override
  public void unbindView() {
    Timber.i("Unbinding FeedDetailFragmentPresenter.");
    // Cancels pending detail loads, content-block fetches, image loads and share requests, so none
    // of their callbacks reach the detached view.
    disposables.dispose();
    this.view = null;
  }

  @Override
  public void loadImage(String url, final ImageView imageView) {
    // The bitmap is loaded off the main thread and set on the ImageView only on the main thread; a
    // failure is logged and leaves the ImageView unchanged.
    disposables.add(
        bitmapLoader.load(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Bitmap>() {
              @Override
              public void accept(Bitmap bitmap) throws Exception {
                imageView.setImageBitmap(bitmap);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Timber.w(throwable, "Unable to obtain image for imageview.");
              }
            })
    );
  }

  @Override
  public void loadDetail(final String entryIdentifier, FeedType dataSourceType) {

    // Stays null for any FeedType other than FEED_ATOM and FEED_RSS2. In that case nothing is
    // subscribed and the view gets no callback.
    Single<FeedItem> loadObservable = null;

    switch (dataSourceType) {
      case FEED_ATOM:
        loadObservable = loadAtomFeed(entryIdentifier);
        break;
      case FEED_RSS2:
        loadObservable = loadRssFeed(entryIdentifier);
        break;
      default:
        Timber.w("Unknown datasource-type for detail-view: '%s'", dataSourceType.name());
        break;
    }

    if (loadObservable != null) {

      disposables.add(loadObservable
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<FeedItem>() {
            @Override
            public void accept(FeedItem feedItem) throws Exception {
              // The view may have been unbound while loading; the detail is then dropped, but
              // content blocks are still requested below.
              if (FeedDetailPresenter.this.view != null) {
                FeedDetailPresenter.this.view.showDetail(feedItem);
              } else {
                Timber.w("Received detail-data when target-view was null.");
              }

              // Content blocks can only be fetched after the detail arrives, because their URL
              // comes from the loaded FeedItem.
              loadContentBlocks(feedItem.getContentUrl());
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              // A failed entry load is only logged; the view is not told and content blocks are
              // not requested.
              Timber.e(throwable, "Error fetching detail-data for identifier '%s'.", entryIdentifier);
            }
          })
      );
    }
  }

  private void loadContentBlocks(String contentUrl) {

    disposables.add(contentBlockLoader.load(contentUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<ContentItem>>() {
          @Override
          public void accept(List<ContentItem> contentItems) throws Exception {

            // Each block is passed along with the total count. For example, three items give three
            // addContentBlock calls, each with size 3, and onContentBlocksLoaded follows only
            // after all of them; an empty list gives just that final call.
            for (ContentItem contentItem : contentItems) {
              view.addContentBlock(contentItem, contentItems.size());
            }

            view.onContentBlocksLoaded();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Timber.e(throwable, "Error retrieving content-blocks");
          }
        })
    );
  }

  @SuppressWarnings("ConstantConditions")
  private Single<FeedItem> loadRssFeed(final String entryIdentifier) {
    // The whole mapping runs inside flatMap on the io thread set up by loadDetail, which is why
    // the nested loaders can be read with blockingGet here.
    return feedLoader.fetchFeed(entryIdentifier)
        .flatMap(new Function<Item, SingleSource<FeedItem>>() {
          @Override
          public SingleSource<FeedItem> apply(Item entry) throws Exception {
            //Extract data from feed-item
            FeedItem feedItem = new FeedItem(modifiedTextLoader.loadTitle(entry).blockingGet(), modifiedTextLoader.loadDescription(entry).blockingGet(),
                parsePubDate(entry), modifiedTextLoader.loadContent(entry).blockingGet(),
                getAuthorList(entry), getCategoryNames(entry), getLink(entry));

            // Images are gathered only when the item has content. Bitmaps from the image module
            // come first and bitmaps embedded in the HTML are appended after them. Any exception
            // in this block is logged, and the item is still returned without that image data.
            if (entry.getContent() != null) {
              final String feedContentString = entry.getContent();
              try {
                List<Bitmap> articleImages = new ArrayList<>();
                //Get images and captions from image-module
                if (entry.getImages() != null) {
                  for (FeedImage image : entry.getImages().getImages()) {
                    articleImages.add(imageLoader.load(image).blockingGet());
                    feedItem.addImageUrl(image.getLink());
                    String displayText = "";
                    if (!StringUtils.isEmpty(image.getCaption())
                        && !StringUtils.isEmpty(image.getCopyright())) {
                      displayText = image.getCaption() + " - " + image.getCopyright();
                    } else if (!StringUtils.isEmpty(image.getCaption())) {
                      displayText = image.getCaption();
                    } else if (!StringUtils.isEmpty(image.getCopyright())) {
                      displayText = image.getCopyright();
                    }

                    feedItem.addImage(displayText, image.getLink());
                  }
                }

                // Image URLs are scraped from the HTML only when there is no image module, so the
                // two URL sources never mix. Bitmaps are taken from the HTML in both cases.
                if (entry.getImages() == null) {
                  //Extract image-urls from html-article
                  for (String url : imageExtractor.extractUrls(feedContentString).blockingIterable()) {
                    feedItem.addImageUrl(url);
                  }
                }

                //Load the articles images
                articleImages.addAll(imageExtractor.loadBitmaps(feedContentString).blockingGet());

                //Hand images to data-object
                feedItem.setBitmaps(articleImages);
              } catch (Exception ex) {
                Timber.w("Unable to load image-data for rss-feed: '%s'", ex.getMessage());
              }
            }

            // Use Image from Enclosure when there is no image set
            if(feedItem.getBitmaps().size() == 0){
              // The enclosure image is a fallback, used only when no bitmap was collected. Only
              // IllegalArgumentException is caught, so any other failure of the enclosure loader
              // fails the whole Single and reaches the error consumer in loadDetail.
              try{
                Bitmap bitmap = enclosureImageLoader.load(entry.getEnclosure()).blockingGet();
                feedItem.getBitmaps().add(bitmap);
              }catch (IllegalArgumentException ex){
                Timber.w(ex, "No image for rss-detailview found and no valid image in enclosure.");
              }

            }

            return Single.just(feedItem);
          }

          // Gives at most one author, since an RSS item carries a single author string; the list
          // is empty when that string is missing or empty.
          private List<String> getAuthorList(Item entry) {
            List<String> authors = new ArrayList<>();
            if (entry != null && StringUtils.isNotEmpty(entry.getAuthor())) {
              authors.add(entry.getAuthor());
            }
            return authors;
          }

          // Keeps category texts in feed order and skips empty ones; a missing category list gives
          // an empty list.
          private List<String> getCategoryNames(Item entry) {
            List<String> categories = new ArrayList<>();
            if (entry != null && entry.getCategories() != null) {
              for (Category category : entry.getCategories()) {
                if (StringUtils.isNotEmpty(category.getText())) {
                  categories.add(category.getText());
                }
              }
            }
            return categories;
          }

          // Returns null when the pub-date is empty or DateFormats.parseDate rejects it, so the
          // FeedItem may have no date.
          private Date parsePubDate(Item entry) {
            Date pubDate = null;

            if (StringUtils.isNotEmpty(entry.getPubDate())) {
              try {
                pubDate = DateFormats.parseDate(entry.getPubDate());
              } catch (ParseException ex) {
                Timber.w(ex, "Could not parse pub-date from rssChannelItem.");
              }
            }

            return pubDate;
          }

          // Prefers the item's own link. Otherwise it uses the enclosure URL, but only when the
          // enclosure type is exactly "text/html" and the URL is non-empty; failing both, it
          // returns null.
          private String getLink(Item entry) {
            if (entry == null) {
              return null;
            }

            String link = null;
            if (StringUtils.isNotEmpty(entry.getLink())) {
              link = entry.getLink();
            } else if (entry.getEnclosure() != null && entry.getEnclosure().getType().equals("text/html")
                && StringUtils.isNotEmpty(entry.getEnclosure().getUrl())) {
              link = entry.getEnclosure().getUrl();
            }
            return link;
          }
        });
  }


  @SuppressWarnings("ConstantConditions")
  private Single<FeedItem> loadAtomFeed(String entryIdentifier) {
    // Uses the same threading as the RSS path. There is no image module and no enclosure fallback
    // here, so every image comes from the entry's content text.
    return entryLoader.loadEntry(entryIdentifier)
        .flatMap(new Function<AtomEntry, SingleSource<FeedItem>>() {
          @Override
          public SingleSource<FeedItem> apply(AtomEntry entry) throws Exception {

            //Extract data from Atom-Entry
            FeedItem feedItem = new FeedItem(entryTextResolver.resolveTitle(entry).blockingGet(),
                entryTextResolver.resolveDescription(entry).blockingGet(), parseDate(entry), entryTextResolver.resolveContent(entry).blockingGet(),
                getAuthorNames(entry), getCategoryNames(entry), getLink(entry));

            // Get bitmaps and image-urls from the content of the atom-entry
            if (entry.getContent() != null) {
              final String feedContentString = entry.getContent().getText();
              try {

                // Bitmaps are set before URLs are extracted. If extraction then throws, the
                // bitmaps are kept, the URL list holds whatever was added so far, and the
                // exception is only logged.
                feedItem.setBitmaps(imageExtractor.loadBitmaps(feedContentString).blockingGet());

                for (String url : imageExtractor.extractUrls(feedContentString).blockingIterable()) {
                  feedItem.addImageUrl(url);
                }


              } catch (Exception ex) {
                Timber.w("Unable to load image-data for atom-feed: '%s'", ex.getMessage());
              }
            }

            return Single.just(feedItem);
          }


          // Collects every non-empty author name in entry order; authors without a name are
          // skipped.
          private List<String> getAuthorNames(AtomEntry entry) {
            List<String> authors = new ArrayList<>();
            if (entry != null && entry.getAuthors() != null) {
              for (AtomAuthor author : entry.getAuthors()) {
                if (StringUtils.isNotEmpty(author.getName())) {
                  authors.add(author.getName());
                }
              }
            }
            return authors;
          }


          // For each category the label is used, falling back to the term when the label is empty;
          // categories with neither are left out.
          private List<String> getCategoryNames(AtomEntry entry) {
            List<String> categories = new ArrayList<>();
            if (entry != null && entry.getCategories() != null) {
              for (AtomCategory category : entry.getCategories()) {
                if (StringUtils.isNotEmpty(category.getLabel())) {
                  categories.add(category.getLabel());
                } else if (StringUtils.isNotEmpty(category.getTerm())) {
                  categories.add(category.getTerm());
                }
              }
            }
            return categories;
          }


          // The published date wins, and updated is used only when published is empty. Both parses
          // share one try block, so an unparsable published value gives null instead of falling
          // back to updated.
          private Date parseDate(AtomEntry entry) {
            Date date = null;

            try {
              if (StringUtils.isNotEmpty(entry.getPublished())) {
                date = DateFormats.parseAtomDate(entry.getPublished());
              } else if (StringUtils.isNotEmpty(entry.getUpdated())) {
                date = DateFormats.parseAtomDate(entry.getUpdated());
              }
            } catch (ParseException ex) {
              Timber.w(ex, "Could not parse date from atomfeed-entry.");
            }

            return date;
          }


          private String getLink(AtomEntry entry) {
            if (entry == null) {
              return null;
            }

            String link = null;
            for (AtomLink atomLink : entry.getLinks()) {
              if (StringUtils.isNotEmpty(atomLink.getRel())
                  && atomLink.getRel().equals("alternate")
                  && StringUtils.isNotEmpty(atomLink.getHref())) {
                link = atomLink.getHref();
                break;
              }
            }

            if (StringUtils.isEmpty(link)) {
              for (AtomLink l : entry.getLinks()) {
                if (StringUtils.isNotEmpty(l.getHref())
                    && (l.getHref().startsWith("http://") || l.getHref().startsWith("https://"))) {
                  link = l.getHref();
                  break;
                }
              }
            }

            return link;
          }
        });
  }

  /**
   * The null-view and empty-title checks report their errors synchronously through the callback,
   * before any work is scheduled.
   */
  @Override public void shareDetail(final ShareCallback callback){

      if( this.view == null){
        callback.onShareError(new IllegalStateException("Attempting to create share-intent on a null-view-object."));
        return;
      }

    if( StringUtils.isEmpty( this.view.getTitle())){
      callback.onShareError(new IllegalStateException("Attempting to create share-intent without proper text-content"));
      return;
    }

      // A failing URI load is turned into Uri.EMPTY, so the share still succeeds, just without an
      // attached stream.
      disposables.add(
        this.uriLoader.load(this.view.getShareUrl())
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(Uri.EMPTY)
            .flatMap(new Function<Uri, SingleSource<Intent>>() {
              @Override public SingleSource<Intent> apply(Uri uri) throws Exception {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The subject is the title wrapped in single quotes, so the title Spring issue
                // gives the subject 'Spring issue', quotes included.
                intent.putExtra(Intent.EXTRA_SUBJECT, "\'" + view.getTitle() + "\'");
                intent.putExtra(Intent.EXTRA_TEXT, getShareText());
                intent.putExtra(Intent.EXTRA_HTML_TEXT, getShareHtml());

                // Compared by identity with the Uri.EMPTY value from onErrorReturnItem; only a
                // real URI is attached as EXTRA_STREAM.
                if (uri != Uri.EMPTY) {
                  intent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                return Single.just(intent);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Intent>() {
              @Override public void accept(Intent intent){
                // Both the finished intent and any error reach the callback on the main thread.
                callback.onShareIntent(intent);
              }
            }, new Consumer<Throwable>() {
              @Override public void accept(Throwable throwable){
                callback.onShareError( throwable);
              }
            })
      );


  }

  /**
   * Builds the plain-text body: the subtitle, then a blank line and the description, each only if
   * non-empty. Subtitle S and description D give "S\n\nD"; the description alone gives "\n\nD"; no
   * view gives an empty string.
   */
  protected String getShareText(){

    if( this.view == null){
      return "";
    }

    String shareText = "";
    if (StringUtils.isNotEmpty(this.view.getSubtitle())) {
      shareText += this.view.getSubtitle();
    }

    if (StringUtils.isNotEmpty(this.view.getDescription())) {
      shareText += "\n\n" + this.view.getDescription();
    }

    return shareText;
  }

  /**
   * Holds the same content as getShareText, but each present part is wrapped in its own p element
   * and parsed into a Spanned; with no view, the empty string is parsed.
   */
  protected Spanned getShareHtml(){

    StringBuilder html = new StringBuilder("");

    if( this.view == null){
      // From Android N onward the one-argument Html.fromHtml is deprecated, so the overload taking
      // FROM_HTML_MODE_LEGACY is used there and the old call on older versions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY);
      } else {
        return Html.fromHtml(html.toString());
      }
    }

    if (StringUtils.isNotEmpty(this.view.getSubtitle())) {
      html.append("<p>");
      html.append(this.view.getSubtitle());
      html.append("</p>");
    }

    if (StringUtils.isNotEmpty(this.view.getDescription())) {
      html.append("<p>");
      html.append(this.view.getDescription());
      html.append("</p>");
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY);
    } else {
      return Html.fromHtml(html.toString());
    }
  }
}
