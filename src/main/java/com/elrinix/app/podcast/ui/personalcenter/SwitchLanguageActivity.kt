/*
 * Shows the locales as a checkable list. A tap saves the chosen language code, hands over to the
 * channels screen and closes this one. The check mark compares only language codes, so regional
 * variants that share a language all appear checked.
 */
package com.elrinix.app.podcast.ui.personalcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.base.BaseActivity
import com.elrinix.app.podcast.databinding.CategoryListBinding
import com.elrinix.app.podcast.utils.LocaleUtils
import com.elrinix.app.podcast.utils.NavigationUtils
import com.elrinix.app.podcast.utils.PrefsUtils
import com.elrinix.app.podcast.widget.TitleBar
import java.util.Locale

/**
 * Lists the languages this build offers (LocaleUtils.getAvailableLocales) with the current one
 * checked. A pick is stored, and the home screen reopens to send it to the server
 * (users/changeLanguage) and apply it.
 */
class SwitchLanguageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: CategoryListBinding = DataBindingUtil.setContentView(this, R.layout.activity_switch_language)
        binding.titleBar.setDisplay(5)
        binding.titleBar.init(R.drawable.back_btn_bg, 0, R.string.language)
        binding.titleBar.setListener(TitleBar.simpleListener(this, true))
        // Read once at creation; the rows are never redrawn after a pick because the activity
        // finishes right away.
        val current = LocaleUtils.INSTANCE.getCurrentLocale(this).language
        val adapter = object : BaseQuickAdapter<Locale, BaseViewHolder>(R.layout.sleep_item,
                LocaleUtils.INSTANCE.availableLocales.toMutableList()) {
            override fun convert(helper: BaseViewHolder, item: Locale) {
                // Each locale names itself in its own language, so a label stays readable whatever
                // language is active; unchecked rows get a transparent image rather than a hidden
                // view.
                helper.setText(R.id.sleep_name, item.getDisplayName(item))
                        .setImageResource(R.id.iv_is_checked,
                                if (item.language == current) R.mipmap.iv_sleep_checked else R.color.transparent)
            }
        }
        adapter.setOnItemClickListener { a, _, position -> onLanguagePicked(a.getItem(position) as Locale) }
        binding.categoryList.layoutManager = LinearLayoutManager(this)
        binding.categoryList.adapter = adapter
    }

    private fun onLanguagePicked(locale: Locale) {
        // Stored before the channels screen opens so that screen can read the new value; finish
        // then removes this screen from the back stack.
        PrefsUtils.setLanguage(locale.language)
        NavigationUtils.INSTANCE.openChannels(this, true)
        finish()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SwitchLanguageActivity::class.java))
        }
    }
}
