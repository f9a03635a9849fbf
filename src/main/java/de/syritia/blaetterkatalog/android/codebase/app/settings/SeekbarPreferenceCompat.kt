/*
 * Presents an integer setting as a seek bar whose positions map to values through minValue plus
 * progress times stepValue, while the value itself is persisted as a string. onBindViewHolder
 * captures the row's summary TextView and SeekBar, sizes the bar and installs a listener. It then
 * positions the bar from the persisted string. While the user drags, updateSummary shows the
 * candidate value. The value is written only when the touch ends, and only a successful write
 * reaches onPreferenceChangeListener.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings

import timber.log.Timber
import android.content.Context
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.edit
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import de.syritia.blaetterkatalog.android.codebase.app.R

/**
 * Value bounds are inclusive, and stepValue must be non-zero, because the bind code divides by it.
 */
class SeekbarPreferenceCompat(
    context: Context,
    private val summaryTextTemplateSingular: String,
    private val summaryTextTemplatePlural: String,
    private val minValue: Int,
    private val maxValue: Int,
    private val stepValue: Int,
    private val defaultValue: String
) : Preference(context) {

    private var seekBar: SeekBar? = null // R.id.preference_seekbar_item (layout)
    private var summaryView: TextView? = null

    /**
     * The parameter defaultValue shadows the constructor property of the same name here, so the
     * framework-supplied default is the one written.
     */
    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        // persist the given default value when nothing is restored
        if (!restorePersistedValue && shouldPersist() && defaultValue != null) {
            sharedPreferences.edit {
                putString(key, defaultValue.toString())
            }
        }
    }

    /**
     * A positive selectedProgress is shown directly; zero or negative values, including the
     * default -1, fall back to the persisted value.
     */
    fun updateSummary(selectedProgress: Int = -1) {
        summaryView?.let {
            val summaryText = if (selectedProgress > 0) {
                // Only exactly 1 takes the singular template, which gets no substitution; e.g. 1
                // shows the singular text and 3 shows the plural template with "%s" replaced by
                // "3".
                if (selectedProgress == 1) {
                    summaryTextTemplateSingular
                } else {
                    // Because ignoreCase is true, a "%S" placeholder is replaced as well.
                    summaryTextTemplatePlural.replace("%s", selectedProgress.toString(), ignoreCase = true)
                }
            } else {
                if (getPersistedString(defaultValue) == "1") {
                    summaryTextTemplateSingular
                } else {
                    summaryTextTemplatePlural.replace("%s", getPersistedString(defaultValue), ignoreCase = true)
                }
            }
            it.visibility = View.VISIBLE
            it.text = summaryText
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        (holder.findViewById(android.R.id.summary) as? TextView)?.let {
            summaryView = it
            updateSummary()
        }
        (holder.findViewById(R.id.preference_seekbar_item) as? SeekBar)?.let {
            seekBar = it
            // Progress counts steps, not values; e.g. min 5, max 50, step 5 gives max (50-5)/5 =
            // 9, so position 9 maps back to 5+9*5 = 50, and integer division drops any remainder.
            it.max = (maxValue - minValue) / stepValue
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        // A candidate computed as 0 or less falls into updateSummary's persisted
                        // branch, so the summary then shows the stored value instead.
                        updateSummary(minValue + progress * stepValue)
                    } else {
                        // Programmatic changes, such as the assignment at the end of binding,
                        // refresh the summary from the persisted value.
                        updateSummary()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let {
                        val seekValue: Int = minValue + (seekBar.progress * stepValue)
                        Timber.i("Persisting '%d' on key '%s'", seekValue, key)
                        // Notifies the listener only when persistString reports success; its
                        // return value is not consulted.
                        if (persistString(seekValue.toString())) {
                            onPreferenceChangeListener?.onPreferenceChange(this@SeekbarPreferenceCompat, seekValue.toString())
                        }
                    }
                }
            })
            // Set after the listener is installed, so the summary refreshes; e.g. persisted "20"
            // with min 5, step 5 gives progress 3, and a non-numeric string throws
            // NumberFormatException.
            it.progress = (getPersistedString(defaultValue).toInt() - minValue) / stepValue
        }
    }
}
