/*
 * Runs the main shelf screen, which has a bottom navigation, a navigation drawer, and handling for
 * push and deep-link intents. Tab menu ids are looked up by name at runtime, and the tab listener
 * sends each one to a show* method. Each show* method swaps a fragment into the content container,
 * sets the drawer section and updates the action bar title. onCreate builds the drawer and tabs
 * and restores the last tab from saved state or shared preferences; onPause saves it again. Otto
 * events reach the @Subscribe handlers only between onResume and onPause, and onResume also
 * handles push extras, reports each push as read and clears it. currentTabId and reselectPending
 * decide whether a tab selection shows a new fragment.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.TrafficStats
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import de.syritia.blaetterkatalog.android.codebase.app.language.state.LanguageChange
import de.syritia.blaetterkatalog.android.codebase.app.language.state.SelectionChange
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession
import de.syritia.blaetterkatalog.android.codebase.app.news.NewsIdentifier
import de.syritia.blaetterkatalog.android.codebase.app.push.PushRegistrar
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventTracker
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfUtils
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfViewPreferences
import de.syritia.blaetterkatalog.android.codebase.module.shelf.adview.loader.AdPlistReceiver
import de.syritia.blaetterkatalog.android.codebase.module.shelf.consent.TrackingConsent
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionChecker
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ProgressTracker
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfRequestFailedEvent
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageChecker
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackPressHandler
import de.syritia.blaetterkatalog.android.shelf.ui.back.GroupAction
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadCancel
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItem2
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationDrawerPager
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment
import feature.app.shared.core.components.intro.wizard.Wizard
import feature.app.shared.core.components.intro.wizard.WizardClosedEvent
import app.login.ErrorMessages as AuthenticationFailedEvent
import app.login.UserResponse as AuthenticationSucceededEvent
import app.login.ErrorCategory as DeAuthenticationSucceededEvent
import app.login.security.SecurityService
import dagger.android.AndroidInjector
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

open class ShelfActivity : DaggerAppCompatActivity(), CartFragment.OnCartSentListener {
    /**
     * Looks up the menu item id named action_favorites once, on first access. getIdentifier yields
     * 0 when no such id exists, and the null-safe call also falls back to 0, so 0 means the tab is
     * not defined.
     */
    protected val favoritesMenuId: Int by lazy {
        resources?.getIdentifier(
            "action_favorites",
            "id",
            packageName
        ) ?: 0
    }
    /**
     * Id of the all-issues tab. restoreSelectedTab falls back to it when there is no home tab, and
     * updateTitleForTab titles it from the DEFAULT shelf.
     */
    private val defaultMenuId: Int by lazy {
        resources?.getIdentifier(
            "action_default",
            "id",
            packageName
        ) ?: 0
    }
    /**
     * Id of the specials tab. setupBottomNavigation removes this item when ShelfUtils reports that
     * the localizer induces no specials shelf.
     */
    private val specialsMenuId: Int by lazy {
        resources?.getIdentifier(
            "action_specials",
            "id",
            packageName
        ) ?: 0
    }
    /**
     * Id of the my-issues tab. getShelfTitle gives it a fixed localized title instead of a group
     * or shelf name.
     */
    protected val myIssuesMenuId: Int by lazy {
        resources?.getIdentifier(
            "action_myissues",
            "id",
            packageName
        ) ?: 0
    }
    /**
     * Id of the newsfeed tab, also selected directly by NEWSFEED pushes and by NewsIdentifier
     * events.
     */
    private val newsfeedMenuId: Int by lazy {
        resources?.getIdentifier(
            "action_newsfeed",
            "id",
            packageName
        ) ?: 0
    }
    /**
     * Id of the home tab. restoreSelectedTab prefers it when the saved tab is skipped, but only if
     * the inflated menu actually contains this item.
     */
    private val homeMenuId: Int by lazy {
        resources?.getIdentifier(
            "action_home",
            "id",
            packageName
        ) ?: 0
    }
    /**
     * Menu resource passed to inflateMenu in setupBottomNavigation; it decides which of the
     * resolved tab ids really exist in the bottom navigation.
     */
    @JvmField
    protected var startTab: Int = 0
    /**
     * When false, onCreate locks the activity to portrait. When true, DialogFragment actions open
     * as dialogs, and updateTitleForShelf may append the target group name.
     */
    @JvmField
    protected var isTablet: Boolean = false
    /**
     * Passed unchanged into every ShelfPage.create call.
     */
    @JvmField
    protected var showSearch: Boolean = false
    /**
     * Creates the newsfeed fragment. While it is null, selecting the newsfeed still updates the
     * drawer and title but leaves the current fragment in place.
     */
    @JvmField
    protected var newsfeedFactory: FragmentFactory? = null

    /**
     * Decides what a back press does; onBackPressed shows the bottom navigation again after every
     * call.
     */
    @Inject
    protected lateinit var backHandler: BackPressHandler
    /**
     * Drawer entries. Each is attached in onCreate, switched between sections by
     * updateDrawerState, reset by resetDrawerItems, and released and detached in onDestroy.
     */
    @Inject
    protected lateinit var drawerMenuItems: Set<MenuItem2>

    @Inject
    protected lateinit var bus: Bus
    @Inject
    protected lateinit var fragmentFactoryHolder: SecurityService

    @Inject
    protected lateinit var settings: Settings
    /**
     * Source of localized strings, the catalog index, the favourites and the uuid compared in
     * reloadShelfIfChanged.
     */
    @Inject
    protected lateinit var localizer: CatalogSession

    private var toolbar: Toolbar? = null

    /**
     * Links the toolbar home button to the drawer. Disabling its indicator makes the home button
     * act as back, as handled in onOptionsItemSelected.
     */
    var drawerToggle: ActionBarDrawerToggle? = null
        private set

    /**
     * Assigned in onCreate before setupToolbarAndDrawer runs, because that method hands it to the
     * drawer pager and to the toggle.
     */
    var drawerLayout: DrawerLayout? = null
        private set
    var drawerPager: NavigationDrawerPager? = null
        private set
    /**
     * Drawer view opened by openDrawer and by the home button. Both dereference it with !!, so it
     * must be set before either runs.
     */
    private var navigationView: NavigationView? = null

    /**
     * Stays null when the layout has no BottomNavigationView under shelf_bottomnavigation. Every
     * use is null-safe, so tab selection then does nothing.
     */
    private var bottomNavigation: BottomNavigationView? = null

    private var isActive: Boolean = false
    /**
     * Search query taken from an openglobalsearch link. showDefaultShelf hands it to the shelf
     * page once and then clears it.
     */
    private var pendingSearchQuery: String? = null

    /**
     * Receives the reload, permission and progress requests issued after login, logout, purchase
     * restores and target group changes.
     */
    @Inject
    protected lateinit var shelfReloadListener: ShelfReloadListener

    /**
     * Progress dialog of a running purchase restore. It is shown on START and cancelled and set to
     * null on FAILURE or FINISH.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Menu id of the selected tab, 0 when none. It is saved to the instance state and to shared
     * preferences, and the title methods read it to pick the title.
     */
    private var currentTabId: Int = 0

    /**
     * Lets the tab listener run even when the selected item equals currentTabId. onCreate sets it
     * because the restored tab id already equals currentTabId; without it, the first selection
     * would show no fragment. The first selection it lets through clears it.
     */
    private var reselectPending = false

    /**
     * Request code of the notification permission request, matched in onRequestPermissionsResult.
     */
    private val permissionRequestCode = 1

    /**
     * Key under which currentTabId is stored, used both in the saved instance state and in the
     * BkSharedPreferences file.
     */
    private val navigationStateKey = "shelfFragment_lastSelectedNavigationItem"

    @Inject
    protected lateinit var shelfHome: ShelfEntryRepository

    @Inject
    protected lateinit var adModule: AdPlistReceiver

    @Inject
    protected lateinit var shelfService: ElementRepository

    @Inject
    protected lateinit var imageRepository: ImageRepository

    /**
     * Handles results for request code 42 in onActivityResult and shows the purchase dialog for a
     * previewed catalog.
     */
    @Inject
    protected lateinit var inAppPurchasor: PurchaseView

    @Inject
    protected lateinit var infoMessageHandler: InfoMessageChecker

    /**
     * checkConsent runs from onCreate when no wizard is shown, otherwise from onWizardClosed once
     * the wizard ends.
     */
    @Inject
    protected lateinit var trackingConsentHandler: TrackingConsent

    /**
     * localizer.uuid as captured in onPause. It is null until the first pause, so the first resume
     * never triggers a reload.
     */
    private var previousShelfKey: String? = null

    /**
     * Uses the selected group's catalogDate, falling back to the default catalog's catalogDate.
     * When neither is set or the date is empty, no ad request is made. Called on create, resume,
     * login, logout and target group change.
     */
    private fun updateAdForShelf() {
        var targetGroup: String? = ""
        if (localizer.catalogIndex?.selectedGroup != null) {
            targetGroup = localizer.catalogIndex?.selectedGroup?.catalogDate
        } else if (localizer.settings?.defaultCatalog != null) {
            targetGroup = localizer.settings?.defaultCatalog?.catalogDate
        }
        if (!targetGroup.isNullOrEmpty()) {
            adModule.requestAdPlist(targetGroup, this)
        }
    }

    /**
     * Both ids must be non-blank and the element must exist, otherwise nothing changes. Favorites
     * are persisted with saveElement; other elements only go through refreshElement.
     */
    private fun saveLastOpenedPage(catalogId: String?, newLastOpenedPageId: String?) {
        if (catalogId.isNullOrBlank() || newLastOpenedPageId.isNullOrBlank()) {
            return
        }
        val element = shelfService.getElementByIdentifier(catalogId)
        if (element != null) {
            element.setLastOpenedPageId(newLastOpenedPageId)
            if (element.isFavorite) shelfService.saveElement(element) else shelfService.refreshElement(element)
        }
    }

    /**
     * Gets extras from a received push. If the push type is neither DEFAULT, GOTO nor ADVANCED,
     * no predefined content can be shown and only a log entry is written.
     * Reports an incoming push to the push-server as read.
     */
    private fun handlePushIntent() {
        // onResume calls this only when the intent has extras, so getExtras is non-null here.
        // Nothing happens unless push_id, fcm_title and fcm_message are all present. Only those
        // three are removed afterwards, which is enough to stop the next onResume from handling
        // the same push again; pushType and gotoType stay in the intent.
        val intent = getIntent()
        val pushId = intent!!.getExtras()!!.getString("push_id")
        val pushTitle = intent.getExtras()!!.getString("fcm_title")
        val pushMessage = intent.getExtras()!!.getString("fcm_message")
        val pushType = intent.getExtras()!!.getString("pushType")
        val gotoType = intent.getExtras()!!.getString("gotoType")
        if (pushId != null && pushTitle != null && pushMessage != null) {
            reportPushRead(pushId)
            if (pushType != null) {
                when (pushType) {
                    "DEFAULT_PUSH" -> Timber.i(
                        "Default Push Message received with pushId %s, title %s and message %s",
                        pushId, pushTitle, pushMessage
                    )
                    "GOTO_PUSH" -> {
                        handleGotoType(gotoType, intent.getExtras()!!)
                    }
                    "ADVANCED_PUSH" -> {
                        showAdvancedPushDialog(pushTitle, pushMessage)
                        Timber.i(
                            "Advanced Push Message received with pushId %s, title %s and message %s",
                            pushId, pushTitle, pushMessage
                        )
                    }
                    else -> Timber.e("No registered push type, push notification will not be handled")
                }
            } else {
                Timber.e("No registered push type, push notification will not be handled")
            }
            getIntent()?.removeExtra("push_id")
            getIntent()?.removeExtra("fcm_title")
            getIntent()?.removeExtra("fcm_message")
        }
    }

    /**
     * Checks if the intent data holds a link that opens the global search.
     */
    private fun handleGlobalSearchLink() {
        // Takes everything after the keyword plus one more character as the query: 16 is the
        // length of "openglobalsearch" and the extra 1 skips the separator, so data ending in
        // openglobalsearch=shoes yields shoes. The intent is cleared afterwards so the link is not
        // parsed again.
        if (getIntent() != null && getIntent().getData() != null) {
            val intent = getIntent()
            if (java.lang.String.valueOf(intent?.getData()).contains("openglobalsearch")) {
                val link = java.lang.String.valueOf(intent?.getData())
                val query = link.substring(link.indexOf("openglobalsearch", 0, false) + 16 + 1)
                pendingSearchQuery = query
                clearIntentExtras()
            }
        }
    }

    /**
     * Depending on which goto type was identified in the received push extras,
     * select the designated navigation tab.
     *
     * @param gotoType which can be HOME, ALL_ISSUES, MY_ISSUES, FAVORITES, NEWSFEED or CUSTOM_FIELD.
     * @param extras   extras of the received push to get the newsfeedId if
     * the gotoType is set to CUSTOM_FIELD.
     */
    private fun handleGotoType(gotoType: String?, extras: Bundle) {
        // Each known type selects its tab and also shows the content directly, because the tab
        // listener does nothing when that tab already equals currentTabId. CUSTOM_FIELD instead
        // posts a NewsIdentifier, handled by onNewsfeedPushNotificationReceived while the bus
        // registration from onResume is active. A null or unknown type falls through to the error
        // log.
        if (gotoType != null) {
            when (gotoType) {
                "NEWSFEED" -> {
                    bottomNavigation?.setSelectedItemId(newsfeedMenuId)
                    selectNewsfeed("")
                    Timber.i("Push resulted in newsfeed, navigation changed to newsfeed")
                    return
                }
                "MY_ISSUES" -> {
                    bottomNavigation?.setSelectedItemId(myIssuesMenuId)
                    showMyIssuesShelf()
                    Timber.i("Push resulted in my issues, navigation changed to my issues")
                    return
                }
                "CUSTOM_FIELD" -> {
                    postNewsfeedEvent(extras)
                    return
                }
                "HOME" -> {
                    Timber.i("Push resulted in home, no action required")
                    return
                }
                "ALL_ISSUES" -> {
                    bottomNavigation?.setSelectedItemId(defaultMenuId)
                    showDefaultShelf()
                    Timber.i("Push resulted in all issues, navigation changed to all issues")
                    return
                }
                "FAVORITES" -> {
                    bottomNavigation?.setSelectedItemId(favoritesMenuId)
                    showFavoritesShelf()
                    Timber.i("Push resulted in favorites, navigation changed to favorites")
                    return
                }
            }
        }
        Timber.e("No registered push type, push notification will not be handled")
    }

    /**
     * Posts only when the push carries a newsfeedId; without one, a CUSTOM_FIELD push has no
     * effect.
     */
    private fun postNewsfeedEvent(extras: Bundle) {
        val newsIdentifier = extras.getString("newsfeedId")
        if (newsIdentifier != null) {
            bus.post(NewsIdentifier(newsIdentifier))
        }
    }

    private fun requestNotificationPermissionOnce() {
        requestNotificationPermission()
    }

    /**
     * Acts only if the system blocks notifications while the stored gcm setting is still "true",
     * which is also the default when unset. The app then unregisters from the push server and
     * records false in BkSharedPreferences. When notifications are allowed, nothing changes here.
     */
    private fun registerPushIfAccepted() {
        val pushRegistrar = PushRegistrar(this, settings, localizer)
        if (!pushRegistrar.isNotificationsAllowed()) {
            if (settings.getStringWithDefault(
                    getString(R.string.gcm_settings_identifier),
                    "true"
                ) == "true"
            ) {
                pushRegistrar.unregisterWithServer()
                val sharedPreferences =
                    getSharedPreferences("BkSharedPreferences", MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean(getString(R.string.gcm_settings_identifier), false)
                editor.apply()
            }
        }
    }

    /**
     * Crashlytics collection stays on unless the setting says otherwise; analytics collection
     * stays off unless the setting is "true". Both comparisons ignore case, so "TRUE" also counts.
     */
    private fun initCrashlyticsAndTracking() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        val crashlyticsSetting = settings.getStringWithDefault(
            getString(R.string.crashlytics_settings_identifier),
            "true"
        )
        if (crashlyticsSetting.equals("true", ignoreCase = true)) {
            crashlytics.setCrashlyticsCollectionEnabled(true)
        } else {
            crashlytics.setCrashlyticsCollectionEnabled(false)
        }
        val analytics = FirebaseAnalytics.getInstance(this)
        val trackingSetting = settings.getStringWithDefault(
            getString(R.string.tracking_settings_identifier),
            "false"
        )
        if (trackingSetting.equals("true", ignoreCase = true)) {
            analytics.setAnalyticsCollectionEnabled(true)
        } else {
            analytics.setAnalyticsCollectionEnabled(false)
        }
    }

    /**
     * Checks if permissions can be displayed
     *
     * @return true, if at least one targetgroup exists and a permissions
     * url is set. Otherwise false.
     */
    private fun hasPermissionsToShow(): Boolean {
        // onAuthenticationSucceeded uses this to choose between showing permissions and running a
        // plain shelf update.
        return localizer.catalogIndex != null && localizer.catalogIndex.allGroups != null && localizer.catalogIndex.allGroups.size > 0 && settings.getString(
            "permissions.url"
        ) != null
    }

    private fun isShelfPageShown(): Boolean {
        return supportFragmentManager.findFragmentById(R.id.content) is ShelfPage
    }

    /**
     * Shows the home screen
     *
     */
    private fun selectHome() {
        // Home reuses the NEWSFEED drawer section and creates a new HomeFragment on every call.
        Timber.i("Home selected.")
        closeDrawer()
        updateDrawerState(MenuItem2.MenuSection.NEWSFEED)
        showFragment(HomeFragment())
        updateTitleForTab()
    }

    /**
     * Shows the newsfeed window
     *
     * @param newsfeedId the article which is displayed
     */
    private fun selectNewsfeed(newsfeedId: String) {
        Timber.i("Newsfeed selected.")
        closeDrawer()
        // Tab selection and NEWSFEED pushes pass an empty id; a specific article id comes only
        // from NewsIdentifier events.
        val f = newsfeedFactory?.createFragment(FragmentFactory.Mode.STANDLONE, newsfeedId)
        updateDrawerState(MenuItem2.MenuSection.NEWSFEED)
        if (f != null) {
            showFragment(f)
        }
        updateTitleForTab()
    }

    private fun onUnknownSelection() {
        Timber.w("Unknown selection")
    }

    /**
     * Uses the action title as the fragment tag. The cast relies on the caller having checked
     * isDialogAction first.
     */
    private fun showDialogFragment(action: TitledFragmentProvider) {
        val f = action.fragment as DialogFragment
        f.show(supportFragmentManager, action.title)
    }

    /**
     * Replacing the extras with an empty bundle keeps getExtras non-null, so a later onResume
     * still calls handlePushIntent, which then finds no push_id and does nothing. Data and action
     * are cleared so the search link is not parsed again.
     */
    private fun clearIntentExtras() {
        intent.replaceExtras(Bundle())
        intent.action = ""
        intent.data = null
        intent.flags = 0
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun doLollipopStyling() {
        // Resolves colorPrimaryDark from the theme for the recents entry colour. The launcher icon
        // bitmap is recycled once setTaskDescription has received it.
        val tv = TypedValue()
        theme.resolveAttribute(R.attr.colorPrimaryDark, tv, true)
        val color = tv.data
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        setTaskDescription(ActivityManager.TaskDescription(null, icon, color))
        icon.recycle()
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
    }

    private fun restoreSelectedTab(skipHome: Boolean) {
        // Restores currentTabId unless shelf.start_in_home is set and skipHome is true. Example:
        // saved tab is all issues, start_in_home is "true" and this is a fresh start (skipHome
        // true), so the home tab is chosen if present, else all issues. After a configuration
        // change (skipHome false) the saved tab is kept. With no saved tab (0), the same
        // home-then-default fallback applies.
        if (currentTabId > 0 && (!settings.getBoolean("shelf.start_in_home", "false") || !skipHome)) {
            bottomNavigation?.setSelectedItemId(currentTabId)
        } else {
            if (homeMenuId != 0) {
                val homeItem = bottomNavigation?.getMenu()?.findItem(homeMenuId)
                if (homeItem != null) {
                    bottomNavigation?.setSelectedItemId(homeMenuId)
                    return
                }
            }
            if (defaultMenuId != 0) {
                bottomNavigation?.setSelectedItemId(defaultMenuId)
            }
        }
    }

    /**
     * A stored token is sent to the server on a plain background thread because the call blocks.
     * Without a stored token, the registrar is asked for a new one.
     */
    private fun registerFcmToken() {
        val registrar = PushRegistrar(this, settings, localizer)
        val token = settings.getStringWithDefault("fcm.token", "")
        if (token.isNotEmpty()) {
            Thread { registrar.registerWithServer(token, false, null) }.start()
        } else {
            registrar.requestToken(false, null)
        }
    }

    /**
     * Only a change of the uuid since the last pause triggers a full shelf update.
     */
    private fun reloadShelfIfChanged() {
        val previousKey = previousShelfKey
        if (previousKey != null && previousKey != localizer.uuid) {
            shelfReloadListener.requestUpdate(true, true, true)
        }
    }

    /**
     * Replaces the content under the FRAGMENT_MAINVIEW tag without adding a back stack entry,
     * unlike openFragmentAction.
     */
    private fun showFragment(f: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, f, "FRAGMENT_MAINVIEW")
            .commit()
    }

    /**
     * Reports the push with the given id to the push server as read.
     */
    private fun reportPushRead(pushId: String) {
        // Runs on its own thread because OkHttp's execute blocks. The read URL comes from
        // settings, with a built-in default, and gets appId, fcmRegistrationToken (possibly empty)
        // and push_id as query parameters. IOExceptions are only printed, and TrafficStats tags
        // the thread's socket traffic.
        Thread {
            val token = settings.getStringWithDefault("fcm.token", "")
            val client = OkHttpClient()
            try {
                val readUrl = settings.getRawString(
                    "gcm.server.read.url",
                    "https://push.catalog.example/android_push_read"
                )
                val uri = Uri.parse(readUrl).buildUpon()
                    .appendQueryParameter("appId", application.packageName)
                    .appendQueryParameter("fcmRegistrationToken", token)
                    .appendQueryParameter("push_id", pushId)
                    .build()
                Timber.i("FCM is reporting push as read: %s", pushId)
                val request = Request.Builder().url(uri.toString()).build()
                TrafficStats.setThreadStatsTag(1)
                client.newCall(request).execute()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Requires drawerLayout to be set first: the pager and the toggle receive it here, and a null
     * layout leaves the toggle unregistered as a drawer listener.
     */
    private fun setupToolbarAndDrawer() {
        this.toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        navigationView = findViewById<NavigationView>(R.id.navigation_drawer)
        drawerPager = navigationView?.findViewById<NavigationDrawerPager>(R.id.navigation_drawer_pager)
        drawerPager?.setupDrawer(drawerMenuItems, drawerLayout)
        drawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        if (drawerLayout != null) {
            drawerLayout!!.addDrawerListener(drawerToggle!!)
        }
    }

    /**
     * Initializes the bottom navigation.
     */
    private fun setupBottomNavigation(wizardShown: Boolean, fromCache: Boolean) {
        // Drawer items are reset before the tabs are built. The listener is attached before
        // inflateMenu, and restoreSelectedTab runs last, after the titles are localized and the
        // specials tab may have been removed, so the restored selection goes through the listener
        // against the final menu. While the wizard is shown no tab is selected here;
        // onWizardClosed does that later.
        resetDrawerItems()
        if (findViewById<View>(R.id.shelf_bottomnavigation) is BottomNavigationView) {
            bottomNavigation = findViewById<BottomNavigationView>(R.id.shelf_bottomnavigation)
            bottomNavigation?.setOnNavigationItemSelectedListener { item: MenuItem ->
                if (currentTabId != item.itemId || reselectPending) {
                    reselectPending = false
                    currentTabId = item.itemId
                    drawerPager?.setInitiallyCreated(false)
                    when (item.itemId) {
                        favoritesMenuId -> showFavoritesShelf()
                        defaultMenuId -> showDefaultShelf()
                        specialsMenuId -> showSpecialsShelf()
                        myIssuesMenuId -> showMyIssuesShelf()
                        newsfeedMenuId -> selectNewsfeed("")
                        homeMenuId -> selectHome()
                        else -> onUnknownSelection()
                    }
                }
                true
            }
            bottomNavigation?.inflateMenu(startTab)
            // Set the bottom navigation titles to match the localized titles.
            bottomNavigation?.getMenu()?.findItem(homeMenuId)?.setTitle(localizer.stringLookup.getTextByKey("tabbar_item_title_home"))
            bottomNavigation?.getMenu()?.findItem(defaultMenuId)?.setTitle(localizer.stringLookup.getTextByKey("tabbar_item_title_all_issues"))
            bottomNavigation?.getMenu()?.findItem(myIssuesMenuId)?.setTitle(localizer.stringLookup.getTextByKey("tabbar_item_title_my_issues"))
            bottomNavigation?.getMenu()?.findItem(favoritesMenuId)?.setTitle(localizer.stringLookup.getTextByKey("tabbar_item_title_favorites"))
            bottomNavigation?.getMenu()?.findItem(specialsMenuId)?.setTitle(localizer.stringLookup.getTextByKey("tabbar_item_title_specials"))
            bottomNavigation?.getMenu()?.findItem(newsfeedMenuId)?.setTitle(localizer.stringLookup.getTextByKey("tabbar_item_title_news"))
            // Remove the specials tab when the localizer has no specials shelf.
            if (!ShelfUtils.localizerInducesSpecialsShelf(localizer)) {
                val specialsItem = bottomNavigation?.getMenu()?.findItem(specialsMenuId)
                if (specialsItem != null) {
                    bottomNavigation?.getMenu()?.removeItem(specialsItem.itemId)
                }
            }
            // Display the last opened tab if we skip the wizard.
            if (!wizardShown) {
                restoreSelectedTab(fromCache)
            }
        }
    }

    /**
     * Dialog presentation applies only on tablets and only to DialogFragment instances.
     */
    private fun isDialogAction(action: TitledFragmentProvider): Boolean {
        return isTablet && action.fragment is DialogFragment
    }

    /**
     * The worker thread exists for the blocking image download in loadBitmapFromUrl; the dialog
     * itself is shown through runOnUiThread. Without a non-empty picture extra, the dialog shows
     * only title and message.
     */
    private fun showAdvancedPushDialog(notificationTitle: String, notificationMessage: String) {
        Thread(Runnable {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setTitle(notificationTitle).setMessage(notificationMessage)
            val extras = getIntent()!!.getExtras()
            val imageUrl = extras!!.getString("picture")
            if (StringUtils.isNotEmpty(imageUrl)) {
                Timber.i("picture %s found and will be displayed", imageUrl)
                val inflater = LayoutInflater.from(this)
                val view = inflater.inflate(R.layout.fcm_image, null)
                val fcmImage = view.findViewById<ImageView>(R.id.fcm_dialog_imageview)
                fcmImage?.setImageBitmap(loadBitmapFromUrl(imageUrl))
                dialogBuilder.setView(view)
            }
            runOnUiThread(Runnable { dialogBuilder.create().show() })
        }).start()
    }

    /**
     * groupId is the first favourite, or "" when there are none, and language and targetGroups are
     * added only when available. shelfname reads the first shelf, so allShelves must not be empty
     * here.
     */
    private fun trackLoginResult(result: String) {
        // Track login result
        val tracker = EventTracker(this, TrackingEvent.openScreen)
        tracker.putString("screenName", "login_success")
        if (localizer.favourites.size > 0) {
            tracker.putString("groupId", localizer.favourites[0])
        } else {
            tracker.putString("groupId", "")
        }
        tracker.putString("result", result)
        if (localizer.languageRepository != null && localizer.languageRepository.defaultLanguage != null) {
            tracker.putString(
                "language",
                localizer.languageRepository.defaultLanguage.name
            )
        }
        if (localizer.catalogIndex != null && localizer.catalogIndex.selectedGroup != null) {
            tracker.putString(
                "targetGroups",
                localizer.catalogIndex.selectedGroup.name
            )
        }
        tracker.putString("shelfname", shelfService.allShelves[0].name)
        tracker.trackIfEnabled(settings)
    }

    /**
     * Builds the same openScreen event as trackLoginResult, with shelf_view as the screen plus the
     * given action. The language comes from the first shelf's country, so at least one shelf must
     * exist.
     */
    fun trackShelfAction(action: String) {
        val event = EventTracker(this, TrackingEvent.openScreen)
        event.putString("screenName", "shelf_view")
        if (localizer.favourites.size > 0) {
            event.putString("groupId", localizer.favourites[0])
        } else {
            event.putString("groupId", "")
        }
        event.putString(
            "shelfname",
            localizer.settings.defaultCatalog.name
        )
        event.putString(
            "language",
            shelfService.allShelves[0].country.name
        )
        event.putString("action", action)
        event.trackIfEnabled(settings)
    }

    /**
     * Example on a tablet: title "Catalog" and group "Kids" give "Catalog : Kids". No suffix is
     * added on phones, for a blank group name, or when the group has the same name as the shelf.
     */
    open fun updateTitleForShelf(currentShelf: Shelf?, targetgroup: GroupContainer?) {
        var title = getShelfTitle(currentShelf)
        val tgName = targetgroup?.name
        if (!tgName.isNullOrBlank() && currentShelf?.name != targetgroup?.name && isTablet) {
            title += " : ${targetgroup?.name}"
        }
        supportActionBar?.setTitle(title)
    }

    fun updateTitleForTab() {
        // Every shelf of the matching type sets the title in turn, so with several the last one
        // wins. The my-issues and favorites tabs reach the final branch, where getShelfTitle picks
        // their fixed titles from currentTabId.
        if (currentTabId == defaultMenuId) {
            for (shelf in shelfService.allShelves) {
                if (shelf.shelfType.name == ShelfGroup.DEFAULT.name) {
                    supportActionBar?.setTitle(getShelfTitle(shelf))
                }
            }
        } else if (currentTabId == specialsMenuId) {
            for (shelf in shelfService.allShelves) {
                if (shelf.shelfType.name == ShelfGroup.SPECIALS.name) {
                    supportActionBar?.setTitle(getShelfTitle(shelf))
                }
            }
        } else if (currentTabId == homeMenuId) {
            supportActionBar?.setTitle(localizer.stringLookup.getText(R.string.tabbar_item_title_home))
        } else if (currentTabId == newsfeedMenuId) {
            supportActionBar?.setTitle(localizer.stringLookup.getText(R.string.tabbar_item_title_news))
        } else {
            supportActionBar?.setTitle(getShelfTitle(null))
        }
    }

    /**
     * Queries the current action from the [ShelfPage] or returns
     * [GroupAction.NO_ACTION] if the shelfpage is not
     * currently being displayed.
     *
     * @return the current action
     */
    fun getCurrentPageAction(): GroupAction {
        // Checking first keeps the cast below from failing when another fragment is visible.
        if (!isShelfPageShown()) {
            return GroupAction.NO_ACTION
        }
        val activeFragment = supportFragmentManager.findFragmentById(R.id.content)
        return (activeFragment as ShelfPage).getPresenterAction()
    }

    /**
     * Selected the default shelf (all issues)
     */
    open fun showDefaultShelf() {
        // Hands pendingSearchQuery to the page and then clears it, so only the first default shelf
        // shown after a search link opens with that query. showShelfFragment skips the replacement
        // when a fragment with the same tag already exists.
        Timber.i("Default-Shelf selected.")
        closeDrawer()
        val isSinglePageView = ShelfViewPreferences.INSTANCE.isSinglePageView(settings)
        val shelfKey = ShelfGroup.DEFAULT.name
        updateDrawerState(MenuItem2.MenuSection.SHELF)
        showShelfFragment(
            ShelfPage.create(
                isSinglePageView, isTablet, showSearch, shelfKey, pendingSearchQuery,
                GlobalSearchActivity::class.java,
                GlobalSearchFragment::class.java
            ), ShelfPage.tag(isSinglePageView, shelfKey)
        )
        updateTitleForTab()
        pendingSearchQuery = null
    }

    /**
     * Selects favorites shelf of the current language
     */
    open fun showFavoritesShelf() {
        // Unlike the default shelf, no search query is passed here.
        Timber.i("Favorites-Shelf selected.")
        closeDrawer()
        val isSinglePageView = ShelfViewPreferences.INSTANCE.isSinglePageView(settings)
        val shelfKey = ShelfGroup.FAVORITES.name
        updateDrawerState(MenuItem2.MenuSection.SHELF)
        showShelfFragment(
            ShelfPage.create(
                isSinglePageView, isTablet, showSearch, shelfKey, null,
                GlobalSearchActivity::class.java,
                GlobalSearchFragment::class.java
            ), ShelfPage.tag(isSinglePageView, shelfKey)
        )
        updateTitleForTab()
    }

    /**
     * Selects the my issues shelf
     */
    open fun showMyIssuesShelf() {
        Timber.i("MyIssues-Shelf selected.")
        closeDrawer()
        val isSinglePageView = ShelfViewPreferences.INSTANCE.isSinglePageView(settings)
        val shelfKey = ShelfGroup.MY_ISSUES.name
        updateDrawerState(MenuItem2.MenuSection.SHELF)
        showShelfFragment(
            ShelfPage.create(
                isSinglePageView, isTablet, showSearch, shelfKey, null,
                GlobalSearchActivity::class.java,
                GlobalSearchFragment::class.java
            ), ShelfPage.tag(isSinglePageView, shelfKey)
        )
        updateTitleForTab()
    }

    /**
     * Selects the specials shelf
     */
    open fun showSpecialsShelf() {
        Timber.i("Specials-Shelf selected.")
        closeDrawer()
        val isSinglePageView = ShelfViewPreferences.INSTANCE.isSinglePageView(settings)
        val shelfKey = ShelfGroup.SPECIALS.name
        updateDrawerState(MenuItem2.MenuSection.SHELF)
        showShelfFragment(
            ShelfPage.create(
                isSinglePageView, isTablet, showSearch, shelfKey, null,
                GlobalSearchActivity::class.java,
                GlobalSearchFragment::class.java
            ), ShelfPage.tag(isSinglePageView, shelfKey)
        )
        updateTitleForTab()
    }

    /**
     * The wizard runs only when wizard.enabled is true (the default) and the wizard itself says it
     * should show. loadInfoMessage2 gets false exactly when the wizard is shown and true in both
     * other cases. A true result makes onCreate skip tab selection and lock the drawer toggle
     * until WizardClosedEvent.
     */
    open fun showWizardIfNeeded(): Boolean {
        var wizardShown = false
        if (settings.getBoolean("wizard.enabled", "true")) {
            val wizard = Wizard(this, settings)
            if (wizard.shouldShow()) {
                infoMessageHandler.loadInfoMessage2(false)
                wizard.show(isTablet)
                wizardShown = true
            } else {
                infoMessageHandler.loadInfoMessage2(true)
            }
        } else {
            infoMessageHandler.loadInfoMessage2(true)
        }
        return wizardShown
    }

    fun openDrawer() {
        // Opens only when the start drawer is closed; navigationView must already be set.
        if (drawerLayout != null && !drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            Timber.d("open drawer")
            drawerLayout?.openDrawer(navigationView!!)
        }
    }

    /**
     * Re-enabling the indicator undoes the change made by openFragmentAction, so the home button
     * opens the drawer again.
     */
    fun closeDrawer() {
        drawerLayout?.closeDrawers()
        drawerToggle?.setDrawerIndicatorEnabled(true)
    }

    /**
     * On a phone, a DialogFragment action still opens full screen. A fragment of the same class as
     * the visible one is ignored. Otherwise the fragment goes on the back stack named by its
     * title, the bottom navigation is hidden and the drawer indicator is disabled, so the home
     * button acts as back. onBackPressed shows the bottom navigation again.
     */
    fun openFragmentAction(action: TitledFragmentProvider) {
        if (isDialogAction(action)) {
            showDialogFragment(action)
        } else {
            val visibleFragment =
                supportFragmentManager.findFragmentById(R.id.content)
            if (visibleFragment != null && visibleFragment.javaClass === action.fragment.javaClass) {
                return
            }
            closeDrawer()
            supportFragmentManager.beginTransaction().replace(R.id.content, action.fragment, action.title)
                .addToBackStack(action.title).commit()
            findViewById<FrameLayout>(R.id.shelf_bottomnavigation)?.setVisibility(View.GONE)
            supportActionBar?.setTitle(action.title)
            drawerToggle?.setDrawerIndicatorEnabled(false)
        }
    }

    fun getFragmentContainerId() = R.id.content

    // for CartFragment:
    override fun onCartSent() {
        // Pops the top back stack entry synchronously once the cart reports it was sent.
        supportFragmentManager.popBackStackImmediate()
    }

    /**
     * The tag is built by ShelfPage.tag from the view mode and shelf key. When a fragment with
     * this tag already exists, nothing happens and the existing instance stays. After a
     * replacement, popBackStack pops the top entry, if any, asynchronously.
     */
    fun showShelfFragment(f: Fragment, tag: String) {
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.content, f, tag).commit()
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Blocks on network I/O, so callers must be off the main thread, as showAdvancedPushDialog is.
     * A malformed URL or a connection error is logged and yields null.
     */
    open fun loadBitmapFromUrl(imageUrl: String?): Bitmap? {
        return try {
            val url = URL(imageUrl)
            TrafficStats.setThreadStatsTag(1)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            BitmapFactory.decodeStream(connection.inputStream)
        } catch (e: IOException) {
            Timber.e(e, "unable to load bitmap from url %s", imageUrl)
            null
        }
    }

    /**
     * Request code 42 passes the result to inAppPurchasor and then disposes it. Code 43 stores the
     * last opened page. With resultCode 111 it shows a purchase dialog for the first product of
     * the catalog whose id is stored under CATALOG_PREVIEW_PURCHASE; the key is removed first, so
     * the dialog shows once. With resultCode 222 it opens the drawer. Code 44 closes the drawer
     * after 50 ms.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            42 -> {
                inAppPurchasor.onActivityResult(requestCode, resultCode, data)
                inAppPurchasor.dispose()
            }
            43 -> {
                Timber.i("Ended CatalogActivity with resultCode: %d", resultCode)
                val lastOpenedPageId = data?.extras?.getString("XCORE_LAST_OPENED_PAGE_ID")
                val catalogId = data?.extras?.getString("XCORE_LAST_OPENED_CATALOG_ID")
                saveLastOpenedPage(catalogId, lastOpenedPageId)
                if (resultCode == 111) {
                    val id = settings.getStringWithDefault("CATALOG_PREVIEW_PURCHASE", "")
                    if (!id.isBlank()) {
                        settings.removeValue("CATALOG_PREVIEW_PURCHASE", Settings.StorageType.SHARED_PREFS)
                        // The stored id must resolve to a CatalogElement with at least one product
                        // for the cast and the index access to succeed.
                        val catalog = shelfService.getElementByIdentifier(id) as CatalogElement
                        inAppPurchasor.showDialog(catalog.products[0], catalog, false)
                    }
                } else if (resultCode == 222) {
                    openDrawer()
                }
            }
            44 -> Handler().postDelayed({ closeDrawer() }, 50L)
        }
    }

    @Subscribe
    open fun onAuthenticationFailed(event: AuthenticationFailedEvent) {
        trackLoginResult("ERROR")
    }

    @Subscribe
    open fun onAuthenticationSucceeded(event: AuthenticationSucceededEvent) {
        // Clears shelfHome first. It then either shows permissions and reloads the catalog index,
        // when hasPermissionsToShow holds, or asks for a shelf update; drawer, ads and login
        // tracking follow in both cases.
        shelfHome.clearAll(null)
        if (hasPermissionsToShow()) {
            shelfReloadListener.showPermissions()
            localizer.catalogIndex.reload()
        } else {
            shelfReloadListener.requestUpdate(false, true, true)
        }
        closeDrawer()
        updateAdForShelf()
        trackLoginResult("OK")
    }

    override fun onBackPressed() {
        // The bottom navigation is made visible after every back press, which undoes the hiding
        // done by openFragmentAction.
        backHandler.handleBackPress()
        showBottomNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before setupBottomNavigation, so that the restored tab, already equal to
        // currentTabId, still shows its fragment.
        reselectPending = true
        setContentView(R.layout.shelf_activity)
        // Runs before setupBottomNavigation, so a restored all-issues tab already receives the
        // pending query.
        handleGlobalSearchLink()
        initCrashlyticsAndTracking()
        // On API 33 and later this may start a permission request, whose callback then registers
        // the FCM token.
        requestNotificationPermissionOnce()
        drawerLayout = findViewById(R.id.drawer_layout)
        setupToolbarAndDrawer()
        this.isActive = true
        if (!isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Let the menu items attach to this activity.
        for (menu in drawerMenuItems) {
            menu.setActivity(this)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            doLollipopStyling()
        }
        var wizardShown = false
        // If this is called after restore we don't wanna display the wizard.
        if (savedInstanceState == null) {
            wizardShown = showWizardIfNeeded()
        }
        // Get the last selected tab if existing
        currentTabId = savedInstanceState?.getInt(navigationStateKey, 0) ?: 0
        if (currentTabId == 0) {
            val prefs = getSharedPreferences(
                "BkSharedPreferences",
                MODE_PRIVATE
            )
            currentTabId = prefs.getInt(navigationStateKey, 0)
        }
        // The second argument is true on a fresh start, which makes restoreSelectedTab honour
        // shelf.start_in_home.
        setupBottomNavigation(wizardShown, savedInstanceState == null)
        if (wizardShown) {
            // Lock the drawer toggle while the wizard is shown.
            drawerToggle?.setDrawerIndicatorEnabled(false)
            supportActionBar?.setHomeButtonEnabled(false)
        } else {
            // When the wizard is shown, onWizardClosed runs this check instead, so the consent
            // check happens once per creation either way.
            trackingConsentHandler.checkConsent()
        }
        updateAdForShelf()
    }

    @Subscribe
    open fun onDeAuthenticationSucceeded(event: DeAuthenticationSucceededEvent) {
        // Logging out forces a full shelf update and refreshes ads for the group that is now
        // current.
        shelfReloadListener.requestUpdate(true, true, true)
        closeDrawer()
        updateAdForShelf()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the toggle's icon in step with the new configuration.
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        // Detach the activity from all drawer menu items.
        for (menu in drawerMenuItems) {
            menu.release()
            menu.detachActivity()
        }
        // Dismisses any progress the reload listener still shows before the activity goes away.
        shelfReloadListener.dismissProgress()
        super.onDestroy()
    }

    @Subscribe
    open fun onDownloadSuccess(g: ElementDownloadCancel?) {
        // Counts a download in the Shelf category; the label joins localizer.password and the
        // element name with "-". The event is sent only when trackIfEnabled allows it under
        // settings.
        if (g?.element != null) {
            val event = EventTracker(this, TrackingEvent.BKEvent)
            event.putString("category", "Shelf")
            event.putString(
                "label",
                localizer.password + "-" + g.element.name
            )
            event.putString("action", "item downloaded")
            event.trackIfEnabled(settings)
        }
    }

    @Subscribe
    open fun onLanguageChanged(c: LanguageChange) {
        // For a catalog language change, removes the element with c.secondCode and selects the
        // first group, so allGroups must not be empty. Closing the drawer and tracking happen for
        // every language change.
        if (c.isCatalogLanguage) {
            // as the settings screen does (ShelfSettingsActivity.onCountrySelected): the chosen catalog's shelf and first group
            shelfService.removeElementById(c.secondCode)
            localizer.catalogIndex.setGroupSelected(localizer.catalogIndex.allGroups[0], true)
        }
        closeDrawer()
        trackShelfAction("changeLanguage")
    }

    @Subscribe
    open fun onNewsfeedPushNotificationReceived(notification: NewsIdentifier) {
        // Selecting the tab may already show the newsfeed through the listener; the explicit call
        // then shows the article with the given id.
        bottomNavigation?.setSelectedItemId(newsfeedMenuId)
        selectNewsfeed(notification.newsIdentifier)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        // With the indicator enabled and the drawer closed, the home button opens the drawer.
        // Otherwise, such as when openFragmentAction has disabled the indicator or the drawer is
        // already open, it is handled as back.
        if (item.getItemId() == android.R.id.home) {
            if (drawerToggle != null && drawerToggle!!.isDrawerIndicatorEnabled() &&
                drawerLayout != null && !drawerLayout!!.isDrawerOpen(GravityCompat.START)
            ) {
                Timber.d("open drawer")
                drawerLayout?.openDrawer(navigationView!!)
            } else {
                onBackPressed()
            }
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onPause() {
        super.onPause()
        // From here on no bus events arrive until onResume registers again. The uuid and the tab
        // are saved for reloadShelfIfChanged and for the next onCreate.
        bus.unregister(this)
        previousShelfKey = localizer.uuid
        saveNavigationState()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the indicator with the drawer state after any restore has finished.
        drawerToggle?.syncState()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request with permissionRequestCode and a non-empty result updates the stored
        // setting: BkSharedPreferences gets a boolean under the resource key, and settings gets a
        // string under gcm_settings_identifier.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val sharedPreferences =
                    getSharedPreferences("BkSharedPreferences", MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean(getString(R.string.gcm_settings_identifier), true)
                editor.apply()
                settings.putValue(
                    "gcm_settings_identifier",
                    "true",
                    Settings.StorageType.SHARED_PREFS
                )
            } else {
                val sharedPreferences =
                    getSharedPreferences("BkSharedPreferences", MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean(getString(R.string.gcm_settings_identifier), false)
                editor.apply()
                settings.putValue(
                    "gcm_settings_identifier",
                    "false",
                    Settings.StorageType.SHARED_PREFS
                )
            }
        }
        // After showing the request permissions we register our token.
        registerFcmToken()
    }

    @Subscribe
    open fun onRestorePurchaseEvent(purchasesEvent: ProgressTracker) {
        // START shows an indeterminate dialog the user cannot cancel. PROGRESS only updates an
        // existing dialog. FAILURE and FINISH dismiss it, FAILURE with a toast of the event
        // message and FINISH with a full shelf update.
        when (purchasesEvent.state) {
            ProgressTracker.ProgressState.START -> {
                val title = purchasesEvent.title
                val message = purchasesEvent.message
                progressDialog = ProgressDialog.show(
                    this@ShelfActivity,
                    title, message, true, false
                )
            }
            ProgressTracker.ProgressState.PROGRESS -> if (progressDialog != null) {
                progressDialog!!.setMessage(purchasesEvent.message)
            }
            ProgressTracker.ProgressState.FAILURE -> {
                if (progressDialog != null) {
                    progressDialog!!.cancel()
                    progressDialog = null
                }
                Toast.makeText(
                    this@ShelfActivity,
                    purchasesEvent.message,
                    Toast.LENGTH_LONG
                ).show()
            }
            ProgressTracker.ProgressState.FINISH -> {
                if (progressDialog != null) {
                    progressDialog!!.cancel()
                    progressDialog = null
                }
                // Refresh the shelf.
                shelfReloadListener.requestUpdate(true, true, true)
            }
            else -> Timber.w("Unknown or invalid purchaseEvent-Type.")
        }
    }

    override fun onResume() {
        super.onResume()
        this.isActive = true
        // Registered before handlePushIntent, so the NewsIdentifier from a CUSTOM_FIELD push
        // reaches this activity.
        bus.register(this)
        updateAdForShelf()
        reloadShelfIfChanged()
        // Tries to find the push extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            handlePushIntent()
        }
        // Runs on every resume, so notifications turned off in the system settings take effect on
        // return.
        registerPushIfAccepted()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Store the currently selected tab.
        outState.putInt(navigationStateKey, currentTabId)
        super.onSaveInstanceState(outState)
    }

    @Subscribe
    open fun onShelfRequestFailed(event: ShelfRequestFailedEvent) {
        // The text comes from the localizer, not directly from Android resources.
        val toast = Toast.makeText(
            this,
            localizer.stringLookup.getText(R.string.common_alertview_message_download_impossible_no_network),
            Toast.LENGTH_LONG
        )
        toast.show()
    }

    override fun onStop() {
        // Run the image repository cleanup off the main thread.
        imageRepository.clearCaches().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe()
        super.onStop()
    }

    @Subscribe
    open fun onTargetgroupChanged(c: SelectionChange) {
        // Drawer, ads and tracking are handled for every target group change. Only when the
        // selector fragment is visible does a back press return to the shelf, followed by a full
        // update.
        closeDrawer()
        updateAdForShelf()
        trackShelfAction("changeTarget")
        // chosen from the drawer: back to the shelf, which the update switches to the group
        if (supportFragmentManager.findFragmentById(R.id.content) is TargetGroupSelectorFragment) {
            onBackPressed()
            shelfReloadListener.requestUpdate(true, true, true)
        }
    }

    @Subscribe
    open fun onWizardClosed(evt: WizardClosedEvent) {
        // Reads the tablet flag from resources rather than from the isTablet field; tablets get an
        // unspecified orientation. The rest undoes the lock set in onCreate and selects the tab
        // with skipHome true.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (!isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        supportActionBar?.setHomeButtonEnabled(true)
        drawerToggle?.setDrawerIndicatorEnabled(true)
        restoreSelectedTab(true)
        trackingConsentHandler.checkConsent()
    }

    open fun showBottomNavigation() {
        findViewById<FrameLayout>(R.id.shelf_bottomnavigation)?.setVisibility(View.VISIBLE)
    }

    /**
     * Precedence: the shelf.title.appname setting, then the my-issues tab, the favorites tab, the
     * selected group's name, a non-blank shelf name, and finally the app name. Example: on the
     * favorites tab with group "Kids" selected, the favorites title wins; on the all-issues tab
     * with the same group, the title is "Kids".
     */
    open fun getShelfTitle(currentShelf: Shelf?): String {
        val targetGroupName = currentShelf?.name
        return when {
            settings.getBoolean("shelf.title.appname", "false") -> {
                localizer.stringLookup.getText(R.string.app_name)
            }
            currentTabId == myIssuesMenuId -> {
                localizer.stringLookup.getText(R.string.tabbar_item_title_my_issues)
            }
            currentTabId == favoritesMenuId -> {
                localizer.stringLookup.getText(R.string.tabbar_item_title_favorites)
            }
            localizer.catalogIndex != null
                    && localizer.catalogIndex.selectedGroup != null
                    && localizer.catalogIndex.selectedGroup.name != null -> {
                localizer.catalogIndex.selectedGroup.name
            }
            targetGroupName != null && !targetGroupName.isBlank() -> {
                targetGroupName
            }
            else -> {
                localizer.stringLookup.getText(R.string.app_name)
            }
        }
    }

    /**
     * Sets the section on every drawer item and returns the pager to its root page.
     */
    protected fun updateDrawerState(state: MenuItem2.MenuSection) {
        for (menu in drawerMenuItems) {
            menu.setSection(state)
        }
        drawerPager?.showRootPage()
    }

    private fun saveNavigationState() {
        // Writes to the same file and key that onCreate reads when no instance state exists.
        val prefs = getSharedPreferences("BkSharedPreferences", MODE_PRIVATE)
        prefs.edit().apply {
            putInt(navigationStateKey, currentTabId)
            apply()
        }
    }

    /**
     * Clears the section of every drawer item and returns the pager to its root page, before the
     * tabs are built.
     */
    private fun resetDrawerItems() {
        for (menu in drawerMenuItems) {
            menu.resetSection()
        }
        drawerPager?.showRootPage()
    }

    /**
     * Asks the user for permission to show push notifications.
     * Needed as of Android Tiramisu.
     */
    private fun requestNotificationPermission() {
        // Asks only when the permission is not yet granted; the answer arrives in
        // onRequestPermissionsResult under permissionRequestCode. Below API 33 no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.POST_NOTIFICATIONS"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf("android.permission.POST_NOTIFICATIONS"),
                    permissionRequestCode
                )
            }
        }
    }

    companion object

    /**
     * Dagger injector for this activity. Its builder takes an ExampleEditionChecker and a
     * PurchaseView and returns itself for chaining.
     */
    interface Injector : AndroidInjector<ShelfActivity> {
        abstract class Builder : AndroidInjector.Builder<ShelfActivity>() {
            abstract fun shelfModule(module: ExampleEditionChecker): Builder

            abstract fun inAppPurchasor(inAppPurchasor: PurchaseView): Builder
        }
    }
}
