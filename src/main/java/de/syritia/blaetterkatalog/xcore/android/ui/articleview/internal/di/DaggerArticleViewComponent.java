package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.content.Context;

import androidx.fragment.a.d_2;

import d.h.a.b_2;

import dagger.android.support.g_2;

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

import e.b.e_2;
import e.b.f_2;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public final class DaggerArticleViewComponent implements ArticleViewComponent {
  private XCoreDataBundle xCoreDataBundle;

  private Context context;

  private i.a.a<b_2> provideBusProvider;

  private i.a.a<ArticleViewModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent.Builder>articleViewFragmentSubcomponentBuilderProvider;

  public static ArticleViewComponent.Builder builder() {
    return new DaggerArticleViewComponent.Builder();
  }

  private void initialize(final DaggerArticleViewComponent.Builder builder) {
    this.xCoreDataBundle = builder.xCoreDataBundle;
    this.context = builder.context;
    this.articleViewFragmentSubcomponentBuilderProvider = new i.a.a<ArticleViewFragmentSubcomponent.Builder>() {
      @Override
      public ArticleViewFragmentSubcomponent.Builder get() {
        return new ArticleViewFragmentSubcomponentBuilder();
      }
    };
    this.provideBusProvider = e.c.b_2.a(ArticleViewModule_ProvideBusFactory.create());
  }

  @Override
  public void inject(ArticleViewActivity articleViewActivity) {
    injectArticleViewActivity(articleViewActivity);
  }

  private e_2<d_2> getDispatchingAndroidInjectorOfFragment() {
    return f_2.a(getMapOfClassOfAndProviderOfFactoryOf());
  }

  private Map<Class<? extends d_2>, i.a.a<e.b.b_2.b_3<? extends d_2>>> getMapOfClassOfAndProviderOfFactoryOf() {
    return Collections.<Class<? extends d_2>, i.a.a<e.b.b_2.b_3<? extends d_2>>>singletonMap(ArticleViewFragment.class, (i.a.a) articleViewFragmentSubcomponentBuilderProvider);
  }

  private File getNamedFile() {
    return ArticleViewModule_ProvideExternalStoragePlaceFactory.proxyProvideExternalStoragePlace(context);
  }

  private XCoreAppSettings getXCoreAppSettings() {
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

  private final class ArticleViewFragmentSubcomponentImpl implements ArticleViewFragmentSubcomponent {
    private ArticleViewFragmentSubcomponentImpl(ArticleViewFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(ArticleViewFragment articleViewFragment) {
      injectArticleViewFragment(articleViewFragment);
    }

    private SettingsDialog getSettingsDialog() {
      return SettingsDialog_Factory.newSettingsDialog(provideBusProvider.get(), getXCoreAppSettings());
    }

    private ArticleViewFragment injectArticleViewFragment(ArticleViewFragment instance) {
      g_2.a(instance, getDispatchingAndroidInjectorOfFragment());
      ArticleViewFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      ArticleViewFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      ArticleViewFragment_MembersInjector.injectExternalStoragePlace(instance, getNamedFile());
      ArticleViewFragment_MembersInjector.injectSettingsDialog(instance, getSettingsDialog());
      ArticleViewFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      ArticleViewFragment_MembersInjector.injectApplicationContext(instance, context);
      return instance;
    }
  }

  private final class ArticleViewFragmentSubcomponentBuilder extends ArticleViewFragmentSubcomponent.Builder {
    private ArticleViewFragment seedInstance;

    @Override
    public void seedInstance(ArticleViewFragment articleViewFragment) {
      this.seedInstance = e.c.f_2.a(articleViewFragment);
    }

    @Override
    public ArticleViewFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ArticleViewFragment.class.getCanonicalName() + " must be set");
      }
      return new ArticleViewFragmentSubcomponentImpl(this);
    }
  }

  private static final class Builder extends ArticleViewComponent.Builder {
    private XCoreDataBundle xCoreDataBundle;

    private Context context;

    private ArticleViewActivity seedInstance;

    @Override
    public DaggerArticleViewComponent.Builder xCoreDataBundle(XCoreDataBundle xCoreDataBundle) {
      this.xCoreDataBundle = e.c.f_2.a(xCoreDataBundle);
      return this;
    }

    @Override
    public DaggerArticleViewComponent.Builder context(Context context) {
      this.context = e.c.f_2.a(context);
      return this;
    }

    @Override
    public void seedInstance(ArticleViewActivity articleViewActivity) {
      this.seedInstance = e.c.f_2.a(articleViewActivity);
    }

    @Override
    public ArticleViewComponent build() {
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
