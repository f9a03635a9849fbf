package de.syritia.blaetterkatalog.android.shelf.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import d.h.a.b_2;

import de.syritia.blaetterkatalog.android.codebase.app.language.state.SelectionChange;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSourceOption;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory;

import j.y.c.h_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HomeFragment extends dagger.android.support.f_2 {

  public static final Companion companion = new Companion(null);

  protected FragmentFactory viewFactory;

  protected ShelfElementPresenter editionDetailPresenter;

  protected ElementRepository shelfService;

  protected b_2 bus;

  private String elementId;
  private ViewGroup singleViewContainer;
  private ViewGroup newsfeedContainer;
  private EditionDetailUi contentPresenter;
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  private final void loadElementId(Bundle savedInstanceState) {
    elementId = savedInstanceState == null ? null : savedInstanceState.getString("ARG_HOME_FRAGMENT_ELEMENT_ID", "");
    boolean isBlankId = ((elementId == null || j.d0.e_2.i(elementId)) ? 1 : 0) != 0;
    if(isBlankId) {
      Bundle extras = getArguments();
      elementId = extras == null ? null : extras.getString("ARG_HOME_FRAGMENT_ELEMENT_ID", "");
    }
  }

  protected final ShelfElementPresenter getEditionDetailPresenter() {
    ShelfElementPresenter shelfElementPresenter = this.editionDetailPresenter;
    if(shelfElementPresenter != null)
      return shelfElementPresenter;
    h_2.q("editionDetailPresenter");
    return null;
  }

  protected final ElementRepository getShelfService() {
    ElementRepository elementRepository = this.shelfService;
    if(elementRepository != null)
      return elementRepository;
    h_2.q("shelfService");
    return null;
  }

  protected final b_2 getBus() {
    b_2 eventBus = this.bus;
    if(eventBus != null)
      return eventBus;
    h_2.q("bus");
    return null;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadElementId(savedInstanceState);
    contentPresenter = new EditionDetailUi(getEditionDetailPresenter(), elementId);
    if(getShelfService().getRootElement() == null)
      getShelfService().downloadAll(j.t.h_2.b(ShelfGroup.DEFAULT.name()), r(), true);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_home, container, false);
    ViewGroup viewGroup = singleViewContainer = (ViewGroup) root.findViewById(R.id.home_singleview_container);
    if(singleViewContainer != null) {
      EditionDetailUi presenter = contentPresenter;
      viewGroup.addView(presenter != null ? presenter
                                                .createView(k.b.a.g_2.a.c(k.b.a.g_2.g0, getContext(), root, false, 4, null)) : null);
    }
    newsfeedContainer = (ViewGroup) root.findViewById(R.id.home_newsfeed_container);
    return root;
  }

  public void onPause() {
    super.onPause();
    getBus().l(this);
  }

  public void onResume() {
    super.onResume();
    getBus().j(this);
    getShelfService().downloadAll(j.t.h_2.b(ShelfGroup.DEFAULT.name()), r(), true);
  }

  public void onSaveInstanceState(Bundle outState) {
    outState.putString("ARG_HOME_FRAGMENT_ELEMENT_ID", elementId);
    super.onSaveInstanceState(outState);
  }

  @d.h.a.h_2
  public final void onShelfUpdateProcessFinished(ImageSourceOption event) {
    EditionDetailUi presenter = contentPresenter;
    if(presenter != null)
      presenter.onAttached();
  }

  public void onStart() {
    super.onStart();
    loadElementId(null);
  }

  @d.h.a.h_2
  public final void onTargetGroupSelected(SelectionChange event) {
    if(event.isChanged())
      getShelfService().downloadAll(j.t.h_2.b(ShelfGroup.DEFAULT.name()), r(), true);
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentFactory factory = viewFactory;
    Fragment contentFragment = factory != null ? factory.createFragment(FragmentFactory.Mode.HOMEVIEW, "")
                                              :
                              null;
    ViewGroup viewGroup = newsfeedContainer;
    if(viewGroup != null) {
      FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
      int i = viewGroup.getId();
      fragmentTransaction.m(i, contentFragment).g();
    }
  }

  public static final class Companion {
    private Companion() { }

    public Companion(j.y.c.f_2 defaultConstructorMarker) {
      this();
    }
  }

  public void clearViewCache() {
    viewCache.clear();
  }

  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }
}
