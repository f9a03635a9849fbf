/*
 * Shows a dialog that fetches archive periods over HTTP and lets the user pick a year or a month
 * to view the shelves for. Once the view exists, loadArchives sends one Retrofit request per group
 * id found in the selected target group or in the default catalog, with the fragment itself as the
 * callback. onResponse and onFailure count pendingRequests down and merge the bodies into
 * archiveResponse, and the expandable list is built only when that count reaches zero. A click on
 * a year or month goes to selectArchive, which stores the period in settings, creates archive
 * shelves, closes the dialog and requests a shelf update.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.archive

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import dagger.android.support.DaggerDialogFragment
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CountryElement
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.TargetGroup
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Archive
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.ArchiveListService
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Month
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Year
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfLoader
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdatePresenter
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackPressHandler
import app.login.security.SecurityService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Dialog to select an archive period for the shelves.
 */
class ArchiveSelectionDialog : DaggerDialogFragment(), Callback<Archive> {

    /**
     * Text shown while loading and when no archive entries exist; stays null if the inflated
     * layout lacks the view, and every use below is null-tolerant.
     */
    private var emptyView: TextView? = null

    private var archiveListView: ExpandableListView? = null

    /**
     * Built in showCompletedArchive from the merged years once every request has answered; null
     * before that.
     */
    private var adapter: ArchiveExpandableAdapter? = null

    /**
     * Session source for the catalog index, default catalog settings, uuid and localized strings;
     * Dagger supplies these injected fields through DaggerDialogFragment.
     */
    @Inject
    protected lateinit var localizer: CatalogSession

    @Inject
    protected lateinit var appSettings: Settings

    @Inject
    protected lateinit var securityService: SecurityService

    @Inject
    protected lateinit var backHandler: BackPressHandler

    @Inject
    protected lateinit var shelfService: ElementRepository

    @Inject
    protected lateinit var shelfReloadListener: ShelfUpdatePresenter

    /**
     * Merged result of all archive responses of the current load; reset to null at the start of
     * each load in loadArchives.
     */
    private var archiveResponse: Archive? = null

    /**
     * Number of archive requests still waiting for a response.
     */
    private var pendingRequests: Int = 0

    /**
     * Returns the layout content of the Dialog.
     *
     * @return The view with all fields added.
     */
    private fun createContentView(): View? {
        // Null while the fragment has no activity, in which case nothing is inflated and null is
        // returned as the content view.
        val inflater = activity?.layoutInflater

        val archiveView: ExpandableListView?
        val currentView = inflater?.inflate(R.layout.fragment_archive_listview, null)

        // bind the text view shown when there are no entries
        val emptyTextView = currentView?.findViewById<View>(R.id.archive_emptyview) as TextView?
        if (emptyTextView != null) {
            // bind out member reference
            emptyView = emptyTextView
        }

        // bind the expandable list of archive entries
        archiveView = currentView?.findViewById<View>(R.id.archive_listview) as ExpandableListView?

        if (archiveView != null) {
            // bind out member reference
            archiveListView = archiveView

            // context!! throws if the fragment has no context; this runs from onCreateView, while
            // a context exists.
            archiveListView?.setDivider(ColorDrawable(ContextCompat.getColor(context!!, R.color.sidebar_menu_separator_color_light)))
            archiveListView?.setChildDivider(ColorDrawable(ContextCompat.getColor(context!!, R.color.sidebar_menu_separator_color_light)))
            // One-pixel separators between groups and between children.
            archiveListView?.dividerHeight = 1

            //listener to find out when a group has been opened or closed or a child has been clicked
            archiveListView?.setOnGroupClickListener { parent, _, groupPosition, _ ->
                val expListAdapter = parent.expandableListAdapter

                //if it is a group without children treat it like a child
                if (expListAdapter is ArchiveExpandableAdapter) {

                    val childrenCount = expListAdapter.getChildrenCount(groupPosition)
                    val group = expListAdapter.getGroup(groupPosition)
                    // A group with no children, such as a year without months or the entry
                    // inserted at index 0 by showCompletedArchive, is selected directly instead of
                    // being expanded.
                    if (childrenCount <= 0) {
                        if (group is Year) {
                            // Position 0 holds the inserted entry whose label is the localized
                            // current-bookshelf title, so the value 'current' is stored instead of
                            // that label.
                            if (groupPosition == 0) {
                                selectArchive(Year("current", mutableListOf()), null)
                            } else {
                                selectArchive(expListAdapter.getGroup(groupPosition) as Year, null)
                            }
                            // Returning true consumes the click so the list does not try to expand
                            // the group; returning false keeps the default expand and collapse
                            // behaviour.
                            return@setOnGroupClickListener true
                        }
                    }
                }
                return@setOnGroupClickListener false
            }

            //listener to find out when a child has been clicked
            archiveListView?.setOnChildClickListener { parent, _, groupPosition, childPosition, _ ->
                val expListAdapter = parent.expandableListAdapter

                if (expListAdapter is ArchiveExpandableAdapter) {
                    val group = expListAdapter.getGroup(groupPosition)
                    val child = expListAdapter.getChild(groupPosition, childPosition)

                    if (group is Year) {
                        // its a month entry
                        if (child is Month) {
                            // A month click selects both its enclosing year and the month.
                            val selectedYear = expListAdapter.getGroup(groupPosition) as Year
                            val selectedMonth = expListAdapter.getChild(groupPosition, childPosition) as Month
                            selectArchive(selectedYear, selectedMonth)
                            return@setOnChildClickListener true
                        }
                    }
                }
                return@setOnChildClickListener false
            }
        }
        //return the newly created view
        return currentView
    }

    private val catalogSpecialsPath: String?
        get() {
            return localizer.settings?.defaultCatalog?.catalogPath
        }

    private val targetGroupSpecialsPath: String?
        get() {
            return localizer.catalogIndex?.selectedGroup?.catalogPath
        }

    private val catalogXmlPath: String?
        get() {
            return localizer.settings?.defaultCatalog?.catalogId
        }

    private val targetGroupXmlPath: String?
        get() {
            return localizer.catalogIndex?.selectedGroup?.catalogId
        }

    /**
     * These getters read the session on each access; a value from the selected target group wins
     * over the default catalog, and both may be null when neither is set.
     */
    private val xmlPath: String?
        get() {
            // Example: with a selected group whose catalogId is set, that id is used; with no
            // selected group, the default catalog's catalogId is used.
            return targetGroupXmlPath ?: catalogXmlPath
        }

    private val specialsPath: String?
        get() {
            return targetGroupSpecialsPath ?: catalogSpecialsPath
        }

    private val selectedYear: String
        get() {
            // Stored archive selection; 'current' and an empty month mean no archive period is
            // chosen.
            return appSettings.getStringWithDefault("ARCHIVE_SELECTED_YEAR", "current")
        }

    private val selectedMonth: String
        get() {
            return appSettings.getStringWithDefault("ARCHIVE_SELECTED_MONTH", "")
        }

    private fun createCatalogItem(): CountryElement? {
        // Null when the session has no uuid; the shelf country then stays unset.
        val uuid: String? = localizer.uuid
        uuid?.let {
            val element = CountryElement()
            element.name = localizer.uuid
            element.isSelected = true
            return element
        }
        return null
    }

    private fun createTargetGroup(): TargetGroup? {
        val group = localizer.catalogIndex?.selectedGroup
        group?.let {
            val element = TargetGroup()
            element.name = it.name
            element.isSelected = true
            return element
        }
        return null
    }

    private fun createShelfType(shelfType: String?, selected: Boolean = false): ShelfType {
        val type = ShelfType()
        type.isSelected = selected
        type.name = shelfType
        return type
    }

    /**
     * Keys the shelf by country, the single shelf type, target group code and archive year and
     * month; the month stays null for a whole-year selection.
     */
    private fun createShelfParams(year: Year, month: Month?, shelfType: String): ShelfPredicate {
        val params = ShelfPredicate()
        params.country = createCatalogItem()?.name
        params.shelfTypes = mutableListOf(shelfType)
        params.targetGroup = localizer.catalogIndex?.selectedGroup?.code
        params.archiveYear = year.value
        params.archiveMonth = month?.value?.toString()

        return params
    }

    private fun createShelfEntry(url: String, params: ShelfPredicate, shelfType: ShelfType): Shelf {

        val shelf = Shelf()
        shelf.url = url
        // The identifier comes from ShelfLoader.buildShelfKey over the same parameters and type
        // name, so each type and period gets its own key.
        shelf.identifier = ShelfLoader.buildShelfKey(params, shelfType.name)

        shelf.country = createCatalogItem()
        shelf.displayName = params.archiveYear
        shelf.description = params.archiveMonth
        shelf.shelfType = shelfType
        shelf.targetGroup = createTargetGroup()

        return shelf
    }

    private fun buildArchiveUrl(baseUrl: String, year: Year, month: Month?): String {
        val archiveUrlBuilder = Uri.parse(baseUrl)
                .buildUpon()
                .appendQueryParameter("shelf", "archive_shelf")
                .appendQueryParameter("year", year.value)

        month?.let { archiveUrlBuilder.appendQueryParameter("month", it.value.toString()) }

        return archiveUrlBuilder.build().toString()
    }

    /**
     * Writes up to four shelf entries for the chosen period. The main and specials shelves are
     * written only when their path exists and no shelf is found under the archive URL. The
     * favorites and my-issues shelves, with empty URLs, are written whenever at least one path
     * exists.
     */
    private fun createArchiveShelves(year: Year, month: Month?) {
        // Read once, so every shelf below uses the same values.
        val xmlPath = xmlPath
        val specialsPath = specialsPath

        // main shelf
        xmlPath?.let {
            val archiveUrlXml = buildArchiveUrl(it, year, month)

            // Existence is checked by looking the shelf up under its archive URL, so reselecting a
            // period does not add it twice.
            val archiveShelfExists = shelfService.getShelfByName(archiveUrlXml) != null

            // add a new shelf only if it does not exist already
            if (!archiveShelfExists) {
                // create a parameter holder for building a shelf key
                val shelfType = createShelfType(ShelfGroup.DEFAULT.name, true)
                // Only the main shelf type is created as selected.
                val shelfParams = createShelfParams(year, month, shelfType.name)

                val archiveShelfXml = createShelfEntry(archiveUrlXml, shelfParams, shelfType)
                shelfService.updateShelf(archiveShelfXml, true, true)

            }
        }

        // specials shelf
        specialsPath?.let {
            val archiveUrlSpecials = buildArchiveUrl(it, year, month)

            val archiveShelfExistsSpecials = shelfService.getShelfByName(archiveUrlSpecials) != null

            // add a new shelf only if it does not exist already
            if (!archiveShelfExistsSpecials) {
                val shelfType = createShelfType(ShelfGroup.SPECIALS.name)
                val shelfParams = createShelfParams(year, month, shelfType.name)

                val archiveShelfSpecials = createShelfEntry(archiveUrlSpecials, shelfParams, shelfType)
                shelfService.updateShelf(archiveShelfSpecials, true, true)
            }
        }

        // favorites shelf
        if (xmlPath != null || specialsPath != null) {
            // There is no existence check here, so these two are passed to updateShelf on every
            // changed selection.
            val shelfTypeFavorites = createShelfType(ShelfGroup.FAVORITES.name, false)
            val favoritesParams = createShelfParams(year, month, shelfTypeFavorites.name)
            val shelfFavorites = createShelfEntry("", favoritesParams, shelfTypeFavorites)
            shelfService.updateShelf(shelfFavorites, true, true)

            // my shelf
            val shelfTypeMyIssues = createShelfType(ShelfGroup.MY_ISSUES.name, false)
            val myIssueParams = createShelfParams(year, month, shelfTypeMyIssues.name)
            shelfService.updateShelf(createShelfEntry("", myIssueParams, shelfTypeMyIssues), true, true)
        }
    }

    /**
     * Selects a given archive period, triggers a refresh of the shelf display after a dialog disappears.
     *
     * @param selectedYear The year defining the period.
     * @param selectedMonth The month defining the period or null if its the whole year.
     */
    private fun selectArchive(selectedYear: Year?, selectedMonth: Month?) {

        // Example: with stored '2019' and an empty month, picking 2019 and month 3 compares ''
        // with '3' and counts as changed; picking 2019 with no month counts as unchanged and
        // leaves the dialog open.
        val currentYear = this.selectedYear
        val currentMonth = this.selectedMonth
        var selectionChanged = currentYear != selectedYear?.value
        if (selectedMonth == null) {
            // For a whole-year pick the stored month is removed up front, even when the selection
            // turns out unchanged, and only the year takes part in the comparison.
            appSettings.removeValue("ARCHIVE_SELECTED_MONTH", Settings.StorageType.SHARED_PREFS)
        } else {
            selectionChanged = selectionChanged || currentMonth != selectedMonth.value.toString()
        }
        Timber.d("Selected: '%s'/'%s'. Current Selection: '%s'/'%s'. Changed: '%b'.", selectedYear, selectedMonth, currentYear, currentMonth, selectionChanged)

        if (selectionChanged) {

            // get the year to switch to
            val yearString = selectedYear?.value ?: "current"
            // store the selected archive period
            appSettings.putValue("ARCHIVE_SELECTED_YEAR", yearString, Settings.StorageType.SHARED_PREFS)

            // With a null month, the month key stays removed from the step above.
            selectedMonth?.let {
                appSettings.putValue("ARCHIVE_SELECTED_MONTH", it.value.toString(), Settings.StorageType.SHARED_PREFS)
            }

            // The 'current' period uses the existing shelves, so no archive shelves are created
            // for it.
            if (selectedYear?.value != "current" && selectedYear?.value != null) {
                // create  archive shelves for the current group
                createArchiveShelves(selectedYear, selectedMonth)
            }

            // Without a dialog the fragment is shown embedded, so it is popped through the back
            // handler instead of being dismissed.
            if (dialog != null) {
                dismiss()
            } else {
                backHandler.popFragment()
            }
            // Requested after closing so the shelves reload for the newly stored period.
            shelfReloadListener.requestUpdate(true, true, false)
        }
    }

    /**
     * Displays the list of retrieved archive entries.
     */
    private fun showArchiveList() {
        // check pointer to archive list view
        archiveListView?.let{
            // reset the view if possible
            it.invalidate()
            // add adapter to view
            it.setAdapter(adapter)
            it.visibility = View.VISIBLE
        }
        emptyView?.visibility = View.GONE
        // Passes the stored year and month to the adapter after it has been attached.
        adapter?.select(selectedYear, selectedMonth)
    }

    /**
     * Displays an info when archive loading is complete and no archive entries could be retrieved.
     */
    private fun showEmptyState() {
        archiveListView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }

    private fun loadArchives() {
        // reset the view if possible
        emptyView?.let {
            it.invalidate()
            val translator = localizer.stringLookup
            // The loading text reuses the empty view until results arrive.
            it.text = translator.getText(R.string.wait_overlay_loading_archive_years)
            it.visibility = View.VISIBLE
        }
        // INVISIBLE keeps the list's layout space while the loading text is shown.
        archiveListView?.visibility = View.INVISIBLE

        // An empty archive.url means no archive service is configured, so the empty state is shown
        // and no request is made.
        val archiveUrl = appSettings.getRawString("archive.url", "")
        // Drops the results of an earlier load before new responses arrive.
        archiveResponse = null

        if (archiveUrl.isNotEmpty()) {

            // one request per group-id
            pendingRequests = collectGroupIds().size
            // With no group ids no callback will ever come, so the empty state is shown here and
            // the loop below does nothing.
            if (pendingRequests == 0) {
                showEmptyState()
            }

            for (groupId in collectGroupIds()) {
                Timber.d("Requesting archive for group-id '%s' on url '%s'.", groupId, archiveUrl)

                // check if user logged in, we might be able to request more information
                val user = securityService.contextHolder.user

                // An active logged-in user's name is sent with the credentials variant; otherwise
                // only the device id and group id are sent.
                if (user != null && user.isActive) {
                    createService(archiveUrl).fetchArchiveWithCredentials(appSettings.udid, groupId, securityService.contextHolder.user.name).enqueue(this)
                } else {
                    createService(archiveUrl).fetchArchive(appSettings.udid, groupId).enqueue(this)
                }
            }
        } else {
            showEmptyState()
        }
    }

    private fun showCompletedArchive() {
        // Runs after each callback but acts only once the last pending request has answered.
        if (pendingRequests != 0) {
            return
        }
        val archive = archiveResponse
        // Null when every request failed or returned no groups.
        if (archive == null) {
            // show the empty state
            showEmptyState()
            return
        }
        Timber.d("No more requested pending groupIds remaining.")
        // add local year as the default
        val yrs = archive.groups[0].years
        val current_bookshelf = localizer.stringLookup.getText(R.string.common_archive_current_bookshelf_title)
        yrs.add(0, Year(current_bookshelf, mutableListOf()))
        // create a new adapter
        adapter = ArchiveExpandableAdapter(activity, yrs)
        showArchiveList()
    }

    /**
     * Skips null, empty and whitespace-only values, such as the empty string extractGroupId
     * returns when there is no match.
     */
    private fun addIfNotBlank(value: String?, target: MutableList<String>) {
        if (!value.isNullOrBlank()) {
            target.add(value)
        }
    }

    /**
     * Takes ids from the selected target group, or from the default catalog when no group is
     * selected; catalogId and catalogPath each add at most one id, so the list holds zero to two
     * entries and may hold the same id twice.
     */
    private fun collectGroupIds(): List<String> {
       val result = mutableListOf<String>()
       val selectedGroup = localizer.catalogIndex?.selectedGroup

        if (selectedGroup == null) {
            val defaultCatalog = localizer.settings?.defaultCatalog
            if (defaultCatalog != null) {
                defaultCatalog.catalogId?.takeIf { it.isNotBlank() }?.let { addIfNotBlank(extractGroupId(it), result) }
                defaultCatalog.catalogPath?.takeIf { it.isNotBlank() }?.let { addIfNotBlank(extractGroupId(it), result) }
            }
        } else {
            selectedGroup.catalogId?.takeIf { it.isNotBlank() }?.let { addIfNotBlank(extractGroupId(it), result) }
            selectedGroup.catalogPath?.takeIf { it.isNotBlank() }?.let { addIfNotBlank(extractGroupId(it), result) }
        }

        return result
    }

    private fun extractGroupId(url: String): String {
        val urlMatcher = Pattern.compile("(?:[&?])groupId=(.*?)(?:&|\$)").matcher(url)
        return if (urlMatcher.find()) urlMatcher.group(1) else ""
    }

    /**
     * setStyle must run here, before onCreateDialog builds the dialog, for the style to apply; the
     * request counter starts at zero for each new fragment instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //set dialog style
        setStyle(STYLE_NORMAL, R.style.Dialog)

        // reset number of pending requests for safety
        pendingRequests = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create the dialog
        val dialog = super.onCreateDialog(savedInstanceState)
        // A back press or a tap outside closes the dialog without a selection.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        //set the title
        val translator = localizer.stringLookup
        dialog.setTitle(translator.getText(R.string.archive_dialog_title))

        return dialog
    }

    /**
     * Ignores the given inflater and container; createContentView inflates the content without a
     * parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return createContentView()
    }

    /**
     * {@inheritDoc}
     */
    override fun onFailure(call: Call<Archive>, t: Throwable) {
        // A failed request still counts as answered, so the final list can appear from the other
        // responses.
        Timber.e(t, "Error loading archive")

        // this request is no longer pending
        pendingRequests--
        // show the result once all requests are done
        showCompletedArchive()
    }

    /**
     * {@inheritDoc}
     */
    override fun onResponse(call: Call<Archive>, response: Response<Archive>) {

        val result = response.body()
        // Counted down before the body check, so empty bodies and error responses, for which
        // Retrofit's body() is null, also end the wait.
        pendingRequests--

        Timber.d("Received response: '%s'", result)

        if (result != null && result.groups.isNotEmpty()) {
            // A response with several groups is reduced through collapse() before merging.
            val group = if (result.groups.size > 1) result.collapse() else result
            Timber.d("Received result for group-id '%d'.", result.groups[0].id)
            // The first usable response becomes the base, and later ones are merged into it.
            if (archiveResponse == null) {
                archiveResponse = group
            } else {
                archiveResponse!!.mergeArchive(group)
            }
        }
        showCompletedArchive()


    }

    /**
     * Sized from dimension resources on each resume, once the dialog window exists.
     */
    override fun onResume() {
        super.onResume()

        // resize the dialog
        if (dialog != null && dialog!!.window != null) {
            val w = context?.resources!!
                    .getDimensionPixelSize(R.dimen.dialog_width)
            val h = context?.resources!!
                    .getDimensionPixelSize(R.dimen.dialog_height)
            dialog!!.window!!.setLayout(w, h)
        }
    }

    /**
     * Loading starts once createContentView has bound the view references, and runs again whenever
     * the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("OnViewCreated() in ArchiveSelection")

        loadArchives()
    }

    /**
     * {@inheritDoc}
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A new Retrofit instance and a new service are built for every request.
     */
    companion object {

        /**
         * Builds an instance of the service interface.
         *
         * @param baseUrl the base url for which to create the service.
         * @return a service for querying archive information.
         */
        private fun createService(baseUrl: String): ArchiveListService {
            return retrofitWithBaseUrl(baseUrl).create(ArchiveListService::class.java)
        }

        /**
         * Builds a <b>Retrofit</b> instance for a given url.
         *
         * @param baseUrl the base url of the instance.
         * @return a <b>Retrofit</b> instance.
         */
        private fun retrofitWithBaseUrl(baseUrl: String): Retrofit {
            // Retrofit rejects a base URL whose path does not end with '/', and the Gson converter
            // parses response bodies into Archive.
            return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }

        /**
         * Creates a new instance of <b>ArchiveSelectionDialog</b>.
         *
         * @return a new configured instance of <b>ArchiveSelectionDialog</b>.
         */
        fun newInstance(): ArchiveSelectionDialog {
            // Carries an empty arguments bundle; nothing in this class reads from it.
            val fragment = ArchiveSelectionDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
