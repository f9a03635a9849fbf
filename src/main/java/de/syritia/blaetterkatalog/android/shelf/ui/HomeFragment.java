/*
 * Home screen fragment that hosts an edition detail view for one element id and a child newsfeed
 * fragment, and keeps shelf data loaded through the injected repository. The element id comes from
 * saved state or from the fragment arguments. It feeds the EditionDetailUi built in onCreate,
 * whose view is added in onCreateView. While resumed, the fragment is registered on the Otto bus.
 * It reloads the default group on resume and whenever a group selection reports a change, and it
 * reattaches the presenter when an ImageSourceOption event arrives.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.language.state.SelectionChange;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSourceOption;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HomeFragment extends dagger.android.support.DaggerFragment {

  public static final Companion companion = new Companion(null);

  protected FragmentFactory viewFactory;

  protected ShelfElementPresenter editionDetailPresenter;

  protected ElementRepository shelfService;

  protected Bus bus;

  private String elementId;
  private ViewGroup singleViewContainer;
  private ViewGroup newsfeedContainer;
  private EditionDetailUi contentPresenter;
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  private final void loadElementId(Bundle savedInstanceState) {
    // Saved state is checked first, and getString's default "" makes a missing key count as blank.
    // A null or whitespace-only id such as "  " falls back to the argument of the same key, and
    // stays null only when there are no arguments.
    elementId = savedInstanceState == null ? null : savedInstanceState.getString("ARG_HOME_FRAGMENT_ELEMENT_ID", "");
    boolean isBlankId = ((elementId == null || kotlin.text.StringsKt.isBlank(elementId)) ? 1 : 0) != 0;
    if(isBlankId) {
      Bundle extras = getArguments();
      elementId = extras == null ? null : extras.getString("ARG_HOME_FRAGMENT_ELEMENT_ID", "");
    }
  }

  protected final ShelfElementPresenter getEditionDetailPresenter() {
    ShelfElementPresenter shelfElementPresenter = this.editionDetailPresenter;
    if(shelfElementPresenter != null)
      return shelfElementPresenter;
    // Throws Kotlin's UninitializedPropertyAccessException naming the field when injection has not
    // set it. DaggerFragment injects in onAttach, so callbacks after that point can read it.
    Intrinsics.throwUninitializedPropertyAccessException("editionDetailPresenter");
    return null;
  }

  protected final ElementRepository getShelfService() {
    ElementRepository elementRepository = this.shelfService;
    if(elementRepository != null)
      return elementRepository;
    Intrinsics.throwUninitializedPropertyAccessException("shelfService");
    return null;
  }

  protected final Bus getBus() {
    Bus eventBus = this.bus;
    if(eventBus != null)
      return eventBus;
    Intrinsics.throwUninitializedPropertyAccessException("bus");
    return null;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadElementId(savedInstanceState);
    // The presenter captures elementId as it is now, and later reassignments of elementId do not
    // reach it.
    contentPresenter = new EditionDetailUi(getEditionDetailPresenter(), elementId);
    // The first download of the default shelf group starts here only when no root element is
    // loaded yet.
    if(getShelfService().getRootElement() == null)
      getShelfService().downloadAll(kotlin.collections.CollectionsKt.listOf(ShelfGroup.DEFAULT.name()), requireActivity(), true);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_home, container, false);
    ViewGroup viewGroup = singleViewContainer = (ViewGroup) root.findViewById(R.id.home_singleview_container);
    if(singleViewContainer != null) {
      EditionDetailUi presenter = contentPresenter;
      // The Anko context uses root as its owner with attachToParent false, so addView here is the
      // one place the created view is attached.
      viewGroup.addView(presenter != null ? presenter
                                                .createView(org.jetbrains.anko.AnkoContext.Companion.create(getContext(), root, false)) : null);
    }
    newsfeedContainer = (ViewGroup) root.findViewById(R.id.home_newsfeed_container);
    return root;
  }

  public void onPause() {
    super.onPause();
    // Paired with register in onResume, so the subscriber methods receive events only between
    // resume and pause.
    getBus().unregister(this);
  }

  public void onResume() {
    super.onResume();
    getBus().register(this);
    // Every resume refreshes the default group, whatever the root-element check in onCreate found.
    getShelfService().downloadAll(kotlin.collections.CollectionsKt.listOf(ShelfGroup.DEFAULT.name()), requireActivity(), true);
  }

  public void onSaveInstanceState(Bundle outState) {
    outState.putString("ARG_HOME_FRAGMENT_ELEMENT_ID", elementId);
    super.onSaveInstanceState(outState);
  }

  @com.squareup.otto.Subscribe
  public final void onShelfUpdateProcessFinished(ImageSourceOption event) {
    EditionDetailUi presenter = contentPresenter;
    if(presenter != null)
      presenter.onAttached();
  }

  public void onStart() {
    super.onStart();
    // Passing null skips saved state, so elementId is read again from the arguments, or set to
    // null when there are none.
    loadElementId(null);
  }

  @com.squareup.otto.Subscribe
  public final void onTargetGroupSelected(SelectionChange event) {
    // Only a selection that reports a change triggers a reload of the default group.
    if(event.isChanged())
      getShelfService().downloadAll(kotlin.collections.CollectionsKt.listOf(ShelfGroup.DEFAULT.name()), requireActivity(), true);
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentFactory factory = viewFactory;
    Fragment contentFragment = factory != null ? factory.createFragment(FragmentFactory.Mode.HOMEVIEW, "")
                                              :
                              null;
    ViewGroup viewGroup = newsfeedContainer;
    // The child fragment manager restores its fragments after recreation, so the newsfeed fragment
    // is added only when the container holds none.
    if(viewGroup != null && getChildFragmentManager().findFragmentById(viewGroup.getId()) == null) {
      FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
      int i = viewGroup.getId();
      fragmentTransaction.add(i, contentFragment).commit();
    }
  }

  public static final class Companion {
    private Companion() { }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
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
