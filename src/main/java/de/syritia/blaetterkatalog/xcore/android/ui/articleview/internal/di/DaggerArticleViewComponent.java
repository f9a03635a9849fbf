/*
 * Builds the article view screen's dependency graph with Dagger: a Builder collects the data
 * bundle, context and activity, checks that all three are set and creates the component, which
 * injects the activity with app settings and a fragment injector. That injector maps
 * ArticleViewFragment to a provider of subcomponent builders, so each fragment injection builds a
 * subcomponent that fills the fragment from this component's fields. The Bus is the only shared
 * instance; translators, settings, storage directory and dialog are created anew on each request.
 * The constructor runs initialize, so every provider is set before any injection.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SettingsDialog;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SettingsDialog_Factory;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent;

import javax.inject.Provider;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public final class DaggerArticleViewComponent implements ArticleViewComponent {
  /**
   * Copied from the Builder and read by every settings, translator and storage lookup, so
   * Builder.build refuses to create the component while either is missing.
   */
  private XCoreDataBundle xCoreDataBundle;

  private Context context;

  private Provider<Bus> provideBusProvider;

  private Provider<ArticleViewModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent.Builder>articleViewFragmentSubcomponentBuilderProvider;

  public static ArticleViewComponent.Builder builder() {
    return new DaggerArticleViewComponent.Builder();
  }

  private void initialize(final DaggerArticleViewComponent.Builder builder) {
    this.xCoreDataBundle = builder.xCoreDataBundle;
    this.context = builder.context;
    // Each get returns a new builder, so every injected fragment gets its own subcomponent.
    this.articleViewFragmentSubcomponentBuilderProvider = new Provider<ArticleViewFragmentSubcomponent.Builder>() {
      @Override
      public ArticleViewFragmentSubcomponent.Builder get() {
        return new ArticleViewFragmentSubcomponentBuilder();
      }
    };
    // DoubleCheck makes the first get create the Bus and later calls return that same one, so the
    // fragment and its SettingsDialog share one bus per component.
    this.provideBusProvider = DoubleCheck.provider(ArticleViewModule_ProvideBusFactory.create());
  }

  @Override
  public void inject(ArticleViewActivity articleViewActivity) {
    injectArticleViewActivity(articleViewActivity);
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfFragment() {
    // A new dispatching injector is made per call, with one class-keyed entry and an empty
    // string-keyed map, so only ArticleViewFragment has a factory to look up.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
    // The raw cast is needed because the generic types do not accept a provider of subcomponent
    // builders as a provider of AndroidInjector.Factory, although the builder is such a factory.
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(ArticleViewFragment.class, (Provider) articleViewFragmentSubcomponentBuilderProvider);
  }

  private File getNamedFile() {
    return ArticleViewModule_ProvideExternalStoragePlaceFactory.proxyProvideExternalStoragePlace(context);
  }

  private XCoreAppSettings getXCoreAppSettings() {
    // Each settings object gets its own new translator, separate from the one the fragment
    // receives.
    return new XCoreAppSettings(xCoreDataBundle, getXCoreTranslator(), context);
  }

  private XCoreTranslator getXCoreTranslator() {
    return new XCoreTranslator(context, xCoreDataBundle);
  }

  private ArticleViewActivity injectArticleViewActivity(ArticleViewActivity instance) {
    ArticleViewActivity_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
    ArticleViewActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  private DaggerArticleViewComponent(DaggerArticleViewComponent.Builder builder) {
    initialize(builder);
  }

  /**
   * Holds no state of its own; every injection reads the outer component's fields and providers,
   * so the fragment sees the outer component's Bus.
   */
  private final class ArticleViewFragmentSubcomponentImpl implements ArticleViewFragmentSubcomponent {
    private ArticleViewFragmentSubcomponentImpl(ArticleViewFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(ArticleViewFragment articleViewFragment) {
      injectArticleViewFragment(articleViewFragment);
    }

    private SettingsDialog getSettingsDialog() {
      // Receives the same Bus as the fragment gets below, plus its own new settings object.
      return SettingsDialog_Factory.newSettingsDialog(provideBusProvider.get(), getXCoreAppSettings());
    }

    private ArticleViewFragment injectArticleViewFragment(ArticleViewFragment instance) {
      // The fragment's own injector uses the same one-entry map, so an ArticleViewFragment nested
      // in it is injected the same way.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      ArticleViewFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      ArticleViewFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      ArticleViewFragment_MembersInjector.injectExternalStoragePlace(instance, getNamedFile());
      ArticleViewFragment_MembersInjector.injectSettingsDialog(instance, getSettingsDialog());
      // A second settings instance, separate from the one built for the settings dialog.
      ArticleViewFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      ArticleViewFragment_MembersInjector.injectApplicationContext(instance, context);
      return instance;
    }
  }

  private final class ArticleViewFragmentSubcomponentBuilder extends ArticleViewFragmentSubcomponent.Builder {
    private ArticleViewFragment seedInstance;

    @Override
    public void seedInstance(ArticleViewFragment articleViewFragment) {
      // Null is rejected with an exception at once rather than at build time.
      this.seedInstance = Preconditions.checkNotNull(articleViewFragment);
    }

    @Override
    public ArticleViewFragmentSubcomponent build() {
      // Fails with IllegalStateException if seedInstance was not called before build.
      if (seedInstance == null) {
        throw new IllegalStateException(ArticleViewFragment.class.getCanonicalName() + " must be set");
      }
      return new ArticleViewFragmentSubcomponentImpl(this);
    }
  }

  /**
   * Each setter rejects null at once; build then rejects any input that was never set.
   */
  private static final class Builder extends ArticleViewComponent.Builder {
    private XCoreDataBundle xCoreDataBundle;

    private Context context;

    private ArticleViewActivity seedInstance;

    @Override
    public DaggerArticleViewComponent.Builder xCoreDataBundle(XCoreDataBundle xCoreDataBundle) {
      this.xCoreDataBundle = Preconditions.checkNotNull(xCoreDataBundle);
      return this;
    }

    @Override
    public DaggerArticleViewComponent.Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public void seedInstance(ArticleViewActivity articleViewActivity) {
      this.seedInstance = Preconditions.checkNotNull(articleViewActivity);
    }

    @Override
    public ArticleViewComponent build() {
      // Checked in the order activity, context, bundle, so only the first missing one is reported.
      if (seedInstance == null) {
        throw new IllegalStateException(ArticleViewActivity.class.getCanonicalName() + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (xCoreDataBundle == null) {
        throw new IllegalStateException(XCoreDataBundle.class.getCanonicalName() + " must be set");
      }
      return new DaggerArticleViewComponent(this);
    }
  }
}
