/*
 * Creates the objects for several Android screens. Each nested builder receives the instance to
 * inject through seedInstance, and the shelf builder also receives two module objects. build
 * refuses to run while any of these is missing, then creates the matching subcomponent. The image
 * gallery subcomponent builds its image-loading chain once, in its constructor, and reuses it for
 * every fragment it injects. Its fragment injector map combines three builder providers held by
 * the outer component with its own gallery-fragment builder provider.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.GalleryUseCaseModule;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.ImageDataSourceModule;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.ImageRepositoryModule;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.PicassoModule;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.RemoteSourceModule;
import de.syritia.blaetterkatalog.android.cfl.data.store.bitmap.file.FileBitmapCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.bitmap.file.FileBitmapCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.ImageRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.common.image.ImageLoader;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.ui.injection.component.fragment.ImageGalleryFragmentComponent;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.LanguageSelectorFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.TargetGroupSelectorFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionChecker;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.GlobalSearchFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import java.util.Collections;
import java.util.Map;

// Generated dependency-injection component. This file holds the builders and injectors for the
// language change detector, shelf, global search and image gallery screens.
public final class DaggerAppComponent implements AppComponent {
  private Context context;

  private BaseApplication appConfig;

  private Integer maxRetries;

  /**
   * Read when each gallery subcomponent is constructed, where it is passed to both
   * PicassoModule.create and ImageRepositoryModule.create.
   */
  private i.a.a<Context> contextProvider;

  private i.a.a<MigrationAction> cryptoProviderAlt;

  /**
   * These two providers and cflComponentBuilder are read each time a gallery subcomponent calls
   * fragmentInjectorMap, so the map holds whatever these fields reference at that moment.
   */
  private i.a.a<TargetGroupSelectorFragmentSubcomponent.Builder> bindAndroidInjectorFactoryProvider;

  private i.a.a<LanguageSelectorFragmentSubcomponent.Builder> bindAndroidInjectorFactoryProvider2;

  private i.a.a<CflFragment.CflFragmentComponent.Builder> cflComponentBuilder;

  private i.a.a<d.h.a.b_2> eventBusProvider;

  private DownloadManager downloadManager;

  private i.a.a<BaseRealmModule> realmModuleProvider;

  private final class ShelfActivitySubcomponent implements ShelfActivity.ComponentBuilder {
    private PurchaseView purchaseModule;

    /**
     * seedInstance must run before build, otherwise build throws IllegalStateException naming
     * GlobalSearchFragment.
     */
    private final class GlobalSearchFragmentBuilder extends GlobalSearchFragmentSubcomponent.Builder {
      private GlobalSearchFragment fragment;

      @Override
      public void seedInstance(GlobalSearchFragment fragment) {
        this.fragment = e.c.f_2.a(fragment);
      }

      @Override
      public GlobalSearchFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(GlobalSearchFragment.class.getCanonicalName() + " must be set");
        }
        return new GlobalSearchFragmentInjector(this);
      }
    }
  }

  /**
   * Collects the shelf activity and two module objects. The setters return this so calls can be
   * chained, while seedInstance returns nothing.
   */
  private final class ShelfActivityBuilder extends ShelfActivity.ComponentBuilder.Builder {
    private ShelfActivity activity;

    private PurchaseView purchaseModule;

    private ExampleEditionChecker shelfModule;

    @Override
    public void seedInstance(ShelfActivity activity) {
      this.activity = e.c.f_2.a(activity);
    }

    @Override
    public ShelfActivityBuilder setShelfModule(ExampleEditionChecker shelfModule) {
      this.shelfModule = e.c.f_2.a(shelfModule);
      return this;
    }

    @Override
    public ShelfActivityBuilder setPurchaseModule(PurchaseView purchaseModule) {
      this.purchaseModule = e.c.f_2.a(purchaseModule);
      return this;
    }

    @Override
    public ShelfActivity.ComponentBuilder build() {
      // The checks run in the order activity, purchase module, shelf module, so when several are
      // missing only the first is named in the exception.
      if (activity == null) {
        throw new IllegalStateException(ShelfActivity.class.getCanonicalName() + " must be set");
      }
      if (purchaseModule == null) {
        throw new IllegalStateException(PurchaseView.class.getCanonicalName() + " must be set");
      }
      if (shelfModule == null) {
        throw new IllegalStateException(ExampleEditionChecker.class.getCanonicalName() + " must be set");
      }
      return new ShelfActivitySubcomponent(this);
    }
  }

  private final class ImageGallerySubcomponent implements ImageGalleryActivity.ImageGalleryComponent {
    private ImageRepositoryModule imageRepository;

    private ImageDataSourceModule imageDataSource;

    private i.a.a<com.squareup.picasso.u> appProvider;

    private ImageRepositoryFactory appProvider2;

    private i.a.a<ImageGalleryFragmentComponent.Builder> fragmentBuilderProvider;

    /**
     * Top of the chain built in initialize; each gallery fragment injection calls get on it.
     */
    private i.a.a<ImageLoader> appProvider3;

    private i.a.a<FileBitmapCache> appProvider4;

    private RemoteSourceModule appProvider5;

    @Override
    public void inject(ImageGalleryActivity activity) {
      injectImageGalleryActivity(activity);
    }

    private ImageGalleryActivity injectImageGalleryActivity(ImageGalleryActivity instance) {
      // The support-fragment injector goes to c_2.b and the framework one to c_2.a. Each injection
      // calls fragmentInjectorMap again, so the outer fields are read at that time.
      dagger.android.support.c_2.b(instance, supportFragmentInjector());
      dagger.android.support.c_2.a(instance, frameworkFragmentInjector());
      return instance;
    }

    private e.b.e_2<androidx.fragment.a.d_2> supportFragmentInjector() {
      return e.b.f_2.a(fragmentInjectorMap());
    }

    private e.b.e_2<Fragment> frameworkFragmentInjector() {
      // Passes an empty map, so no android.app.Fragment class has an entry here.
      return e.b.f_2.a(Collections.emptyMap());
    }

    private Map<Class<? extends androidx.fragment.a.d_2>, i.a.a<e.b.b_2.b_3<? extends androidx.fragment.a.d_2>>> fragmentInjectorMap() {
      // The four entries match the 4 passed to e_2.b. Three fragment classes map to providers on
      // the outer component, and ImageGalleryElementFragment maps to this subcomponent's own
      // fragmentBuilderProvider. The raw i.a.a casts let providers of different builder types fit
      // the map's single value type.
      return e.c.e_2.<Class<? extends androidx.fragment.a.d_2>, i.a.a<e.b.b_2.b_3<? extends androidx.fragment.a.d_2>>>b(4).c(TargetGroupSelectorFragment.class, (i.a.a) DaggerAppComponent.this.bindAndroidInjectorFactoryProvider).c(LanguageSelectorFragment.class, (i.a.a) DaggerAppComponent.this.bindAndroidInjectorFactoryProvider2).c(CflFragment.class, (i.a.a) DaggerAppComponent.this.cflComponentBuilder).c(ImageGalleryElementFragment.class, (i.a.a) fragmentBuilderProvider).a();
    }

    // Builds the provider chain used to load gallery images.
    private void initialize(final ImageGalleryBuilder builder) {
      // Each get returns a new builder, so a fragment seeded into one builder is never carried
      // into the next build.
      this.fragmentBuilderProvider = new i.a.a<ImageGalleryFragmentComponent.Builder>() {
        @Override
        public ImageGalleryFragmentComponent.Builder get() {
          return new ImageGalleryFragmentSubcomponentBuilder();
        }
      };
      this.appProvider = e.c.b_2.a(PicassoModule.create(DaggerAppComponent.this.contextProvider));
      // The nested assignments run inside out. imageRepository is created from contextProvider,
      // imageDataSource is created from it, then FileBitmapCacheFactory receives that data source,
      // and its result is passed through e.c.b_2.a.
      this.appProvider4 = e.c.b_2.a(FileBitmapCacheFactory.create(this.imageDataSource = ImageDataSourceModule.create(this.imageRepository = ImageRepositoryModule.create(DaggerAppComponent.this.contextProvider))));
      // Each of these lines reads a field assigned on an earlier line, so moving one above its
      // source would pass a field that is still null. The cache feeds the remote source, which
      // joins the Picasso provider in the repository factory, and GalleryUseCaseModule on top of
      // that becomes appProvider3.
      this.appProvider5 = RemoteSourceModule.create(this.appProvider4);
      this.appProvider2 = ImageRepositoryFactory.create(this.appProvider, this.appProvider5);
      this.appProvider3 = e.c.b_2.a(GalleryUseCaseModule.create(this.appProvider2));
    }

    /**
     * The chain is built once here, so every fragment injected through one gallery subcomponent
     * uses the same appProvider3.
     */
    private ImageGallerySubcomponent(ImageGalleryBuilder builder) {
      initialize(builder);
    }

    private final class ImageGalleryFragmentSubcomponentBuilder extends ImageGalleryFragmentComponent.Builder {
      private ImageGalleryElementFragment fragment;

      @Override
      public void seedInstance(ImageGalleryElementFragment fragment) {
        this.fragment = e.c.f_2.a(fragment);
      }

      @Override
      public ImageGalleryFragmentComponent build() {
        if (fragment == null) {
          throw new IllegalStateException(ImageGalleryElementFragment.class.getCanonicalName() + " must be set");
        }
        return new ImageGalleryFragmentSubcomponent(this);
      }
    }

    private final class ImageGalleryFragmentSubcomponent implements ImageGalleryFragmentComponent {
      @Override
      public void inject(ImageGalleryElementFragment fragment) {
        injectImageGalleryFragment(fragment);
      }

      private ImageGalleryElementFragment injectImageGalleryFragment(ImageGalleryElementFragment instance) {
        // Uses the enclosing subcomponent's supportFragmentInjector, so the fragment receives the
        // same four-entry map as the activity.
        dagger.android.support.g_2.a(instance, supportFragmentInjector());
        ImageGalleryElementFragment_MembersInjector.injectImageLoader(instance, createPresenter());
        return instance;
      }

      /**
       * Called on every injection, so each fragment gets its own BitmapLoader wrapping whatever
       * appProvider3.get returns.
       */
      private BitmapLoader createPresenter() {
        return new BitmapLoader(appProvider3.get());
      }

      private ImageGalleryFragmentSubcomponent(ImageGalleryFragmentSubcomponentBuilder builder) {
      }
    }
  }

  private final class ImageGalleryBuilder extends ImageGalleryActivity.ImageGalleryComponent.Builder {
    private ImageGalleryActivity activity;

    @Override
    public void seedInstance(ImageGalleryActivity activity) {
      this.activity = e.c.f_2.a(activity);
    }

    @Override
    public ImageGalleryActivity.ImageGalleryComponent build() {
      // An unseeded builder fails here with the gallery activity's canonical name in the message.
      if (activity == null) {
        throw new IllegalStateException(ImageGalleryActivity.class.getCanonicalName() + " must be set");
      }
      return new ImageGallerySubcomponent(this);
    }
  }

  private final class LanguageChangeDetectorBuilder extends LanguageChangeDetector.Factory.Builder {
    private LanguageChangeDetector detector;

    @Override
    public void seedInstance(LanguageChangeDetector detector) {
      this.detector = e.c.f_2.a(detector);
    }

    @Override
    public LanguageChangeDetector.Factory build() {
      // As in the other builders, build throws when seedInstance was never given a value, and
      // otherwise hands this builder to LanguageChangeListener.
      if (detector == null) {
        throw new IllegalStateException(LanguageChangeDetector.class.getCanonicalName() + " must be set");
      }
      return new LanguageChangeListener(this);
    }
  }
}
