/*
 * Displays the drawer menu as a stack of ViewPager pages. Page 0 lists the enabled root items, and
 * each openSubMenu fills the next page with the chosen item's enabled children and animates to it.
 * setupDrawer stores the items sorted by compareTo and registers a listener that returns to page 0
 * when the drawer opens or closes. initiallyCreated decides whether showRootPage rebuilds page 0.
 * closeDrawer needs setupDrawer to have run, since it uses the stored DrawerLayout.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class NavigationDrawerPager extends ViewPager
{

    private final NavigationPagerAdapter adapter = new NavigationPagerAdapter();
    private DrawerLayout drawerLayout;
    private List<MenuItem2> menuItems;
    /**
     * Once true, showRootPage only moves to page 0 without rebuilding it. Setting it to false
     * makes the next showRootPage rebuild the root list from the current enabled states.
     */
    private boolean initiallyCreated = false;

    public NavigationDrawerPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Runs before the adapter is set, so the first page change already uses the fixed-duration
        // scroller.
        replaceScroller();
        adapter.setPager(this);
        adapter.setContext(context);
        setAdapter(adapter);
    }

    private boolean isRootItem(MenuItem2 menuItem)
    {
        return menuItem != null && menuItem.getParent() == null;
    }

    // Swaps the pager's private scroller via reflection to get a fixed page animation duration.
    private void replaceScroller()
    {
        try
        {
            // Depends on ViewPager's private field being named mScroller. If the lookup fails, the
            // stack trace is printed and the default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedDurationScroller(getContext()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private List<MenuItem2> getRootItems()
    {
        final List<MenuItem2> rootItems = new ArrayList<>();
        if (menuItems != null)
        {
            for (MenuItem2 menuItem : menuItems)
            {
                // isEnabled is read when the page is built, so later section changes do not affect
                // page 0 until it is rebuilt.
                if (isRootItem(menuItem) && menuItem.isEnabled())
                {
                    rootItems.add(menuItem);
                }
            }
        }
        return rootItems;
    }

    private void navigateToPage(int newPagerPosition)
    {
        // If the adapter reports no page at that position, the pager stays where it is.
        if (adapter.hasPage(newPagerPosition))
        {
            setCurrentItem(newPagerPosition, true);
        }
    }

    private void setDrawerLayout(DrawerLayout layout)
    {
        drawerLayout = layout;
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerStateChanged(int newState)
            {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {

            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                showRootPage();
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                showRootPage();

                // Hides any open soft keyboard while the drawer opens, using the drawer view's
                // window token.
                if (drawerView != null && getContext().getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager)
                {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    private void setDrawerMenuItems(Set<MenuItem2> menuItemSet)
    {
        // Copies the set into a list and sorts it by sort order. For example, items ordered 80, 10
        // and 41 become 10, 41, 80.
        this.menuItems = new LinkedList(menuItemSet);
        Collections.sort(this.menuItems);

        // Runs before setDrawerLayout and does not touch drawerLayout, so it is safe to call at
        // this point.
        showRootPage();
    }

    public void openSubMenu(MenuItem2 item)
    {
        // The submenu always goes one page past the current one: opening from page 0 fills page 1,
        // and from page 1 fills page 2.
        int newPagerPosition = getCurrentItem() + 1;
        adapter.ensurePage(newPagerPosition);

        final List<MenuItem2> subItems = getChildItems(item);
        // The headline goes in at index 0 so it sits above the children.
        if (item instanceof ShelfMenuItem && item.isShownInMenu())
        {
            HeadlineMenuItem headlineItem = HeadlineMenuItem.create((ShelfMenuItem) item);
            subItems.add(0, headlineItem);
        }

        // The page is filled before navigating, so the animation lands on content that is already
        // there.
        adapter.updatePage(subItems, newPagerPosition);

        navigateToPage(newPagerPosition);
    }

    public List<MenuItem2> getChildItems(MenuItem2 item)
    {
        List<MenuItem2> children = new ArrayList<>();
        if (menuItems != null)
        {
            for (MenuItem2 menuItem : menuItems)
            {
                // Only enabled items whose parent equals the opened item are included, in the
                // list's sorted order.
                if (!isRootItem(menuItem) && menuItem.getParent().equals(item) && menuItem.isEnabled())
                {
                    children.add(menuItem);
                }
            }
        }
        return children;
    }

    public void showRootPage()
    {
        int pagerPosition = 0;

        if (!initiallyCreated)
        {
            adapter.ensurePage(pagerPosition);
            adapter.updatePage(getRootItems(), pagerPosition);

            initiallyCreated = true;
        }

        // Jumps to page 0 without animation.
        setCurrentItem(pagerPosition, false);
    }

    public void closeDrawer()
    {
        drawerLayout.closeDrawers();
    }

    public void setupDrawer(Set<MenuItem2> navigationDrawerMenuItems, DrawerLayout drawerLayout)
    {
        // Items are set before the listener is registered, so the root page exists before any
        // drawer event.
        setDrawerMenuItems(navigationDrawerMenuItems);
        setDrawerLayout(drawerLayout);
    }

    public void setInitiallyCreated(boolean initiallyCreated)
    {
        this.initiallyCreated = initiallyCreated;
    }

    public class FixedDurationScroller extends Scroller
    {
        FixedDurationScroller(Context context)
        {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration)
        {
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
