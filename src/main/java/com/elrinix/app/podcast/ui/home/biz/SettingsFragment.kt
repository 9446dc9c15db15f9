/*
 * Shows a settings screen and keeps several stored preferences in step with it. loadSettings reads
 * the stored values into fields, refreshViews copies those fields into the bound views, and the
 * switch listeners and click handlers write each change straight back to preferences. Views are
 * bound in onViewCreated, which then attaches the listeners and does the first load and refresh.
 * Later reloads are held back until an IndexEvent arrives. After that, onResume and becoming
 * visible both reload, but the visibility path also needs a created view. The fragment is
 * registered on EventBus from onCreateView until onDestroyView, and logout clears user state
 * before navigating away.
 */
package com.elrinix.app.podcast.ui.home.biz

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindArray
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.App
import com.elrinix.app.podcast.account.OrganizationService
import com.elrinix.app.podcast.base.BaseActivity
import com.elrinix.app.podcast.base.BaseFragment
import com.elrinix.app.podcast.event.IndexEvent
import com.elrinix.app.podcast.event.ToggleEvent
import com.elrinix.app.podcast.ui.customized.ListItemMenu
import com.elrinix.app.podcast.ui.home.LogoutActivity
import com.elrinix.app.podcast.ui.license.LicenseActivity
import com.elrinix.app.podcast.ui.personalcenter.CellularControlSettingsActivity
import com.elrinix.app.podcast.ui.personalcenter.ChooseSettingsItemActivity
import com.elrinix.app.podcast.ui.personalcenter.NotificationSettingsActivity
import com.elrinix.app.podcast.ui.personalcenter.SwitchLanguageActivity
import com.elrinix.app.podcast.utils.AppUtils
import com.elrinix.app.podcast.utils.LocaleUtils
import com.elrinix.app.podcast.utils.NavigationUtils
import com.elrinix.app.podcast.utils.PrefsUtils
import com.elrinix.app.podcast.utils.AndroidUtils
import com.suke.widget.SwitchButton

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.orhanobut.logger.Logger
import me.leolin.shortcutbadger.ShortcutBadger

class SettingsFragment : BaseFragment() {

    @BindView(R.id.reduce_unplayed_count_btn)
    lateinit var reduceUnplayed: ImageButton
    @BindView(R.id.incre_unplayed_count_btn)
    lateinit var addUnplayed: ImageButton
    @BindView(R.id.ll_allow_rotation)
    lateinit var llAllowRotation: LinearLayout
    @BindView(R.id.line_language)
    lateinit var lineLanguage: View
    @BindView(R.id.line_allow_rotation)
    lateinit var lineAllowRotation: View

    /**
     * Filled by binding and reassigned from the same resource in refreshViews; its positions must
     * line up with seekby_entries, because an index found here is used to pick a label there.
     */
    @BindArray(R.array.seekby_values)
    lateinit var seekbyValues: IntArray

    /**
     * A null value is read as "settings not loaded yet" by onViewCreated, so this field also acts
     * as the load marker.
     */
    private var username: String? = null
    private var seekbyValue: Int = 0
    /**
     * Position of the stored seek step within seekbyValues. It keeps its previous value, initially
     * 0, when no entry matches, and it is handed to the chooser screen as the current selection.
     */
    private var seekbyIndex: Int = 0
    private var allowAutoDownload: Boolean = false
    /**
     * Holds the int form from AndroidUtils.toInverseInt rather than a boolean, matching what is
     * stored under the _v2 key.
     */
    private var autoPlayNext: Int = 0
    private var allowRotation: Boolean = false
    private var unplayedCountFormat: String? = null
    private var unplayedCount: Int = 0
    private var deletePlayedEpisode: Boolean = false

    /**
     * True only from the end of onViewCreated until onDestroyView, so visibility changes never
     * touch views that are not bound.
     */
    private var viewCreated: Boolean = false
    /**
     * Set by the first IndexEvent and never cleared in this class, so once set, every later resume
     * or visible-and-created state reloads.
     */
    private var eventReceived: Boolean = false

    @BindView(R.id.tv_account)
    lateinit var tvAccount: TextView

    @BindView(R.id.tv_app_version)
    lateinit var tvVersion: TextView

    @BindView(R.id.toggle_btn_allow_rotation)
    lateinit var allowScreenRotation: SwitchButton

    @BindView(R.id.count_unplayed)
    lateinit var tvUnplayedCount: TextView

    @BindView(R.id.tb_auto_play_next_episode)
    lateinit var lmAutoPlay: SwitchButton

    @BindView(R.id.bt_signup_or_logout)
    lateinit var btLogout: Button

    @BindView(R.id.if_delete_played_btn)
    lateinit var tbIfDelPlayedEpisode: SwitchButton

    @BindView(R.id.lmSeekstep)
    lateinit var lmSeekstep: ListItemMenu

    @BindView(R.id.lm_private_notice)
    lateinit var lmPrivateNotice: ListItemMenu

    @BindView(R.id.notice_divider)
    lateinit var noticeDivider: View

    @BindView(R.id.lm_switch_language)
    lateinit var lmSwitchLanguage: ListItemMenu
    @BindView(R.id.lm_license_credits)
    lateinit var lmLicense: ListItemMenu

    private fun setupListeners() {
        tbIfDelPlayedEpisode.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                Logger.d("delete played episode: %b", isChecked)
                deletePlayedEpisode = isChecked
                // Persisted on every toggle, so nothing needs saving when the screen is left.
                PrefsUtils.putBoolean(activity, "if_del_played_episode", deletePlayedEpisode)
            }
        })

        lmAutoPlay.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                Logger.d("auto play next: %b", isChecked)
                // The field and the stored value get the same converted int, so a later
                // loadSettings reads back what the field already holds.
                autoPlayNext = AndroidUtils.toInverseInt(isChecked)
                PrefsUtils.putInt(activity, "autoplay_next_settings_key_v2", AndroidUtils.toInverseInt(isChecked))
            }
        })

        allowScreenRotation.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                Logger.d("allow screen rotation: %b", isChecked)
                allowRotation = isChecked
                PrefsUtils.putBoolean(activity, "allow_screen_rotation", allowRotation)
                // Besides storing the flag, the change is posted as a ToggleEvent so that any
                // subscriber can react without reading preferences.
                EventBus.getDefault().post(ToggleEvent(allowRotation))
            }
        })

        if (AppUtils.isPrivacyNoticeEnabled()) {
            lmPrivateNotice.setVisibility(View.VISIBLE)
            noticeDivider.setVisibility(View.VISIBLE)
        }

        // From API 25 up, the rotation row and its divider are hidden, although the stored
        // rotation value is still loaded and applied to the switch.
        if (Build.VERSION.SDK_INT >= 25) {
            llAllowRotation.setVisibility(View.GONE)
            lineAllowRotation.visibility = View.GONE
        }

        // The language row and its divider become visible only when switching is enabled;
        // otherwise they keep the layout's own visibility.
        if (LocaleUtils.isLanguageSwitchEnabled()) {
            lmSwitchLanguage.setVisibility(View.VISIBLE)
            lineLanguage.visibility = View.VISIBLE
        }
    }

    private fun loadSettings() {
        unplayedCountFormat = getString(R.string.settings_keep_download_normal)
        username =  PrefsUtils.getUserName()

        // The old boolean key is used only as the fallback for the _v2 key. With no _v2 value and
        // the old key false, autoPlayNext becomes toInverseInt(false); with neither key present,
        // the old key defaults to true.
        val oldAutoplay = PrefsUtils.getBoolean(context,
                "autoplay_next_settings_key", true)

        autoPlayNext = PrefsUtils.getInt(context, "autoplay_next_settings_key_v2",
                AndroidUtils.toInverseInt(oldAutoplay))
        Logger.d("settings fragment old auto = " + oldAutoplay + ", new auto = " + autoPlayNext)
        seekbyValue = PrefsUtils.getSeekStep(context)
        allowAutoDownload = PrefsUtils.getBoolean(context, "auto_download_new_episodes", true)
        allowRotation = PrefsUtils.getBoolean(context, "allow_screen_rotation", false)
        deletePlayedEpisode = PrefsUtils.getBoolean(context, "if_del_played_episode", true)
        // Defaults to 3 when no count has been stored.
        unplayedCount = PrefsUtils.getInt(context, "keep_unplayed_count_key", 3)

        Logger.d("curAutoplay = %b", autoPlayNext)
        Logger.d("curSeekby = %d", seekbyValue)
        Logger.d("allowAutoDownload = %b", allowAutoDownload)
        Logger.d("allowRotation = %b", allowRotation)
        Logger.d("username = %s", username)
    }

    private fun refreshViews() {
        if (AppUtils.isGuestUser()) {
            tvAccount.text = getString(R.string.guest)
        } else {
            tvAccount.text = username
        }

        allowScreenRotation.setChecked(allowRotation)
        // autoplay mode 0 means autoplay is on
        lmAutoPlay.setChecked(autoPlayNext == 0)

        // This result is discarded; the entries are fetched again further down for the label.
        resources.getStringArray(R.array.seekby_entries)
        seekbyValues = resources.getIntArray(R.array.seekby_values)
        // The step is read again from preferences here rather than taken from loadSettings. When
        // the view is recreated with username already set, it still shows the current stored step.
        seekbyValue = PrefsUtils.getSeekStep(activity)
        // Linear scan where the first match wins. For example, if the values were {5, 10, 30} and
        // the stored step were 10, seekbyIndex would become 1 and entries[1] would be shown.
        for (i in seekbyValues.indices) {
            if (seekbyValue == seekbyValues[i]) {
                seekbyIndex = i
                break
            }
        }

        val entries = resources.getStringArray(R.array.seekby_entries)
        this.lmSeekstep.setMenuInfo(entries[seekbyIndex])
        tvVersion.text = "v " + "1.0.8" + " (build " + 108 + "" + ")"

        tbIfDelPlayedEpisode.setChecked(deletePlayedEpisode)

        // Null only before loadSettings has run. For a count of 3, the format is filled with 3.
        if (unplayedCountFormat != null) {
            val str = String.format(unplayedCountFormat!!, unplayedCount)
            tvUnplayedCount.text = str
        }
    }

    private fun changeUnplayedCount(add: Boolean) {
        if (add) {
            if (unplayedCount + 1 > Integer.MAX_VALUE) {
                return
            }
            unplayedCount += 1
        } else {
            // Zero is the floor: at 0 a decrement returns early, so nothing is written and the
            // label is not changed.
            if (unplayedCount - 1 < 0) {
                return
            }
            unplayedCount -= 1
        }

        // Each single step is stored at once and then the label is redrawn from the same format
        // used by refreshViews.
        PrefsUtils.putInt(context, "keep_unplayed_count_key", unplayedCount)
        if (unplayedCountFormat != null) {
            val str = String.format(unplayedCountFormat!!, unplayedCount)
            tvUnplayedCount.text = str
        }
    }

    override fun onResume() {
        super.onResume()
        // Before any IndexEvent, a resume shows whatever onViewCreated loaded and does not reload.
        if (!eventReceived) {
            return
        }
        loadSettings()
        refreshViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        setupListeners()

        // Loads only while username is still null. A view recreated after loading refreshes from
        // the fields already held in memory.
        if (username == null) {
            loadSettings()
        }
        refreshViews()
        viewCreated = true
    }

    @OnClick(R.id.incre_unplayed_count_btn)
    fun addUnplayed(view: View?) {
        changeUnplayedCount(true)
    }

    @OnClick(R.id.reduce_unplayed_count_btn)
    fun decUnplayed(view: View?) {
        changeUnplayedCount(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireActivity throws IllegalStateException if the fragment is not attached at this
        // point.
        requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // Registered here and unregistered in onDestroyView. The pair must stay balanced or EventBus will
        // reject a second registration.
        EventBus.getDefault().register(this)
        return view
    }

    @OnClick(R.id.lm_license_credits)
    fun licenseAndCredits(view: View?) {
        LicenseActivity.start(context!!)
    }

    @OnClick(R.id.lmCellularControl)
    fun lmCellularControl(view: View?) {
        CellularControlSettingsActivity.start(activity)
    }

    @OnClick(R.id.bt_signup_or_logout)
    fun lmLogoutBtn(view: View?) {
        // Assumes the host is a BaseActivity whose application is App; any other host makes these
        // casts throw ClassCastException. The app-level exit, cleared preferences, removed badge
        // and cleared organization all happen before any navigation.
        val app = (activity as BaseActivity).application as App
        app.exitApp()
        PrefsUtils.clearUserData(activity)
        ShortcutBadger.removeCount(activity)
        if (context != null) {
            val organizationService = OrganizationService()
            organizationService.clearSavedOrganization(context!!)
        }
        // The logout page is shown once and its flag is then cleared. Otherwise the app navigates
        // on and finishes the host activity.
        if (PrefsUtils.shouldShowLogoutPage()) {
            if (activity != null) {
                LogoutActivity.start(activity!!)
                PrefsUtils.setShowLogoutPage(false)
            }
        } else {
            if (activity != null) {
                NavigationUtils.navigateAfterLogout(activity!!)
                activity!!.finish()
            }
        }
    }

    @OnClick(R.id.lmSeekstep)
    fun lmSeekstep(view: View?) {
        // The current seekbyIndex is passed so the chooser can start on the stored step.
        ChooseSettingsItemActivity.start(context, R.array.seekby_entries, seekbyIndex, getString(R.string.seek_by),
                0)
    }

    @OnClick(R.id.lm_switch_language)
    fun lmSwitchLanguage(view: View?) {
        SwitchLanguageActivity.start(context!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        // Paired with the register call in onCreateView, which keeps each view lifetime to a
        // single registration.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(indexEvent: IndexEvent?) {
        Logger.d("onEventMainThread\u00a3\u00bain settings")
        // Only marks that reloads are now allowed. The actual reload waits for the next visibility
        // change or onResume.
        eventReceived = true
    }

    @OnClick(R.id.lmNewNotificationSetting)
    fun onNewNotification(view: View?) {
        NotificationSettingsActivity.start(activity)
    }

    @OnClick(R.id.lm_private_notice)
    fun onPrivateNotice(v: View?) {
        val privacyUrl = getString(R.string.privacy_notice)
        // The privacy link is opened only when the string resource is non-empty. ACTION_VIEW
        // throws ActivityNotFoundException when no app can handle the URI.
        if (!TextUtils.isEmpty(privacyUrl)) {
            val uri = Uri.parse(privacyUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * This can be called before the view exists or after it is gone, so all three conditions are
     * checked before bound views are touched.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser || !eventReceived || !viewCreated) {
            return
        }
        loadSettings()
        refreshViews()
    }

    companion object {

        @JvmStatic
        fun newInstance(): SettingsFragment {
            // Every instance gets an empty arguments bundle, so arguments is non-null from the
            // start.
            val fragment = SettingsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
