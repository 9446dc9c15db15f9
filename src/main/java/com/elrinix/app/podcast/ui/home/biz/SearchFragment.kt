/*
 * Runs an episode search screen where typing schedules a delayed search through one shared Handler
 * and Runnable, and the keyboard's search action schedules the same Runnable almost at once.
 * searchEpisodes cancels any running Subscription before it starts a new request, and its callback
 * refills the episodes list and toggles the result panel, empty label and progress bar.
 * onViewCreated binds the views before it installs listeners and the RecyclerView, because both
 * use the lateinit view fields. Tapping a result row passes that episode's id and id_tag to
 * PlayerManager.
 */
package com.elrinix.app.podcast.ui.home.biz

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.account.EpisodeSearcher
import com.elrinix.app.podcast.base.BaseFragment
import com.elrinix.app.podcast.http.ResponseCallback
import com.elrinix.app.podcast.model.Episode
import com.elrinix.app.podcast.model.json.EpisodeList
import com.elrinix.app.podcast.player.PlayerManager
import com.elrinix.app.podcast.utils.AppUtils
import com.elrinix.app.podcast.utils.ImageLoader
import com.elrinix.app.podcast.utils.KeyboardUtils
import com.elrinix.app.podcast.utils.RxUtils

import com.orhanobut.logger.Logger

import rx.Subscription

class SearchFragment : BaseFragment() {

    /**
     * Created on first use, which is the first search that actually runs.
     */
    private val searchRepository: EpisodeSearcher by lazy { EpisodeSearcher() }

    /**
     * Quiet time after the last keystroke before a typed query is searched.
     */
    private val delayMillis: Long = 500
    private val handler = Handler()
    /**
     * Reads queryText when it runs, not when it is posted, so a delayed run searches the latest
     * text; it always requests page 0.
     */
    private val searchRunnable = Runnable { searchEpisodes(queryText, 0) }
    private var queryText = ""
    /**
     * Handle of the request in flight, kept so the next search can cancel it.
     */
    private var searchRequest: Subscription? = null

    @BindView(R.id.btn_cancel)
    lateinit var btnCancel: TextView

    @BindView(R.id.listview_search_result)
    lateinit var lv: RecyclerView

    @BindView(R.id.rl_search_result)
    lateinit var rlSearchResult: RelativeLayout

    @BindView(R.id.iv_clear_query_text)
    lateinit var ivClearQueryText: ImageView

    @BindView(R.id.tv_empty_results)
    lateinit var tvEmptyResults: TextView

    /**
     * Despite its name and id, this is the text box the query is typed into.
     */
    @BindView(R.id.pb_search_view)
    lateinit var searchView: EditText

    @BindView(R.id.pb_searching)
    lateinit var pbLoading: ProgressBar

    private val episodes = arrayListOf<Episode>()
    private var episodeAdapter: EpisodeListAdapter? = null

    private var lastQuery: String? = null


    private fun cancelRequest() {
        RxUtils.unsubscribeIfActive(searchRequest)
    }

    private fun searchEpisodes(query: String, page: Int) {
        // A blank query returns here, so the previous request keeps running and the progress bar
        // stays as it is.
        if (TextUtils.isEmpty(query)) return
        pbLoading.visibility = View.VISIBLE
        // Cancelling first means a slow earlier response cannot overwrite results for the newer
        // query.
        cancelRequest()
        // Requests pages of 50 episodes.
        searchRequest = searchRepository.searchEpisodes(query, page, 50,
                object : ResponseCallback<EpisodeList>(context) {
                    override fun onFinish() {
                        Logger.d("on search episodes:complete")
                        // The progress bar is hidden here, whether the request succeeded or
                        // failed.
                        pbLoading.visibility = View.INVISIBLE
                    }

                    override fun onFailure(error: String) {
                        Logger.d("on search episodes:failed")
                        // On failure the list is emptied and the adapter is set on the
                        // RecyclerView again before the refresh.
                        episodes.clear()
                        lv.adapter = episodeAdapter
                        episodeAdapter!!.notifyDataSetChanged()
                    }

                    override fun onSuccess(episodeList: EpisodeList?) {
                        Logger.d("on search episodes:success, %s", episodeList.toString())
                        lastQuery = query
                        rlSearchResult.visibility = View.VISIBLE
                        // For a null or empty result, episodes is not cleared: the old rows stay
                        // in the adapter while the list is hidden behind the empty label.
                        if (episodeList?.episodes != null && episodeList.episodes.size > 0) {
                            episodes.clear()
                            episodes.addAll(episodeList.episodes)
                            episodeAdapter!!.notifyDataSetChanged()
                            // Only a first-page search jumps back to the top.
                            if (page == 0) {
                                lv.scrollToPosition(0)
                            }
                            lv.visibility = View.VISIBLE
                            tvEmptyResults.visibility = View.GONE
                        } else {
                            lv.visibility = View.INVISIBLE
                            tvEmptyResults.visibility = View.VISIBLE
                        }

                    }
                })
    }

    private fun setupRecyclerView() {
        lv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        lv.setHasFixedSize(true)
        episodeAdapter = EpisodeListAdapter(R.layout.downloading_item)
        episodeAdapter?.setNewData(episodes)

        lv.adapter = episodeAdapter
        // Clicks are ignored once the fragment has no activity, since PlayerManager.play needs a
        // context.
        episodeAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val context = activity ?: return@OnItemClickListener
            val episode = episodeAdapter?.getItem(position)
            episode?.apply {
                PlayerManager.play(context, id, id_tag)
            }
        }
    }

    private fun setupListeners() {
        ivClearQueryText.setOnClickListener {
            searchView.setText("")
            episodes.clear()
            episodeAdapter?.notifyDataSetChanged()
        }
        // Starts hidden; the text watcher shows it once the box holds text.
        ivClearQueryText.visibility = View.GONE

        searchView.setOnEditorActionListener { v: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trims every leading and trailing character up to and including the space
                // character.
                queryText = v.text.toString().trim { it <= ' ' }
                handler.removeCallbacks(searchRunnable)
                pbLoading.visibility = View.INVISIBLE
                // Removing first leaves at most one pending search, and the 10 ms delay makes it
                // run almost at once.
                handler.postDelayed(searchRunnable, 10)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.d("s = $s, start=$start, before=$before, count=$count")

                val input = s.toString()
                // Example: "ab" only hides the results; "abc" schedules a search for 500 ms later;
                // typing "abcd" 200 ms later removes that pending run and restarts the wait, so
                // only "abcd" is sent.
                if (input.length >= 3) {
                    queryText = input
                    handler.removeCallbacks(searchRunnable)
                    // The bar stays hidden during the wait and is shown by searchEpisodes when the
                    // request starts.
                    pbLoading.visibility = View.INVISIBLE
                    handler.postDelayed(searchRunnable, delayMillis)
                } else {
                    rlSearchResult.visibility = View.INVISIBLE
                }

                // Shows the clear button only while the box has text.
                if (TextUtils.isEmpty(input)) {
                    ivClearQueryText.visibility = View.GONE
                } else {
                    ivClearQueryText.visibility = View.VISIBLE
                }
            }
        })

        btnCancel.setOnClickListener {
            // Only hides the soft keyboard; the query and results are left as they are.
            val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            KeyboardUtils.hideSoftKeyboard(it.windowToken, inputMethodManager)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the setup calls, which use the bound views.
        ButterKnife.bind(this, view)
        setupListeners()
        setupRecyclerView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SearchFragment {
            // Starts with an empty argument bundle.
            return SearchFragment().apply {
                arguments = Bundle()
            }
        }
    }


    /**
     * Binds one episode to a row of the shared download-item layout.
     */
    class EpisodeListAdapter(layoutResId: Int) : BaseQuickAdapter<Episode, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: Episode) {
            ImageLoader.load(mContext, item.logo, helper.getView<View>(R.id.iv_episode_logo) as ImageView)
            helper.setText(R.id.tv_episode_title, item.title)
            val publishedDate = AppUtils.formatDate(item.publish_time.toLong())
            helper.setText(R.id.tv_episode_publishdate, publishedDate)
            helper.setText(R.id.tv_loading_status, AppUtils.formatDuration(java.lang.Long.valueOf(item.duration)))
            // The download button in that layout is hidden, since search rows offer no download.
            helper.getView<View>(R.id.iv_download_btn).visibility = View.INVISIBLE
        }
    }
}
