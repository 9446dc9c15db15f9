/*
 * Keeps this device's Firebase Cloud Messaging topic subscriptions matched to a list of podcast
 * ids. start checks for Google Play services and passes the ids to this IntentService. The service
 * compares them with the comma-separated ids stored in preferences, subscribes to new ids,
 * unsubscribes from missing ones, and saves the list only when something changed. Each topic name
 * is the id prefixed with "ent-".
 */
package com.elrinix.app.podcast.bgservice

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.elrinix.app.podcast.utils.AndroidUtils
import com.elrinix.app.podcast.utils.PrefsUtils
import com.orhanobut.logger.Logger
import java.util.Arrays

class FcmSubscribeService : IntentService("fcm-helper") {

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            // The array is null when the extra is absent. orEmpty then skips subscribing, and the
            // removal loop below unsubscribes every stored id.
            val latestIds = intent.getStringArrayExtra("podcast_id_array")
            Logger.d("latest podcast ids = %s", Arrays.toString(latestIds))
            val subscribedIds =
                PrefsUtils.getString(this, "subscribed_podcast_ids", "")
            Logger.d("subscribed topics is = %s", subscribedIds)
            // A saved value such as "12,34," splits into ["12", "34", ""]. An empty saved value
            // splits into [""], and the blank entries are skipped by the isEmpty checks.
            val topics: ArrayList<String> =
                if (subscribedIds != null) ArrayList(subscribedIds.split(",")) else ArrayList()

            var dirty = false
            for (id in latestIds.orEmpty()) {
                // Ids that are already stored or blank are skipped, so repeating the same list
                // subscribes to nothing.
                if (!topics.contains(id) && !TextUtils.isEmpty(id)) {
                    val realId = "ent-$id"
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic(realId)
                            .addOnCompleteListener(SubscribeListener(realId))
                        // The id is recorded as soon as the call returns without throwing, before
                        // the asynchronous task completes.
                        topics.add(id)
                        dirty = true
                        Logger.d("Subscribe one topic:%s", realId)
                    } catch (e: Throwable) {
                        Logger.d("Subscribe one topic:%s FAILED!!! ERROR=%S", realId, e)
                    }
                }
            }

            // drop topics that are no longer in the latest id list
            val iterator = topics.iterator()

            // Removal goes through the iterator so the list can shrink during traversal. Ids just
            // added are in latestIds, so they stay.
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (!(latestIds != null && latestIds.contains(next)) && !TextUtils.isEmpty(next)) {
                    val realId = "ent-$next"
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(realId)
                        .addOnCompleteListener(UnsubscribeListener(realId))
                    Logger.d("Unsubscribe one topic:%s", realId)
                    iterator.remove()
                    dirty = true
                }
            }

            Logger.d("subscribed ids = %s", topics)

            // When every topic is dropped an empty string is written, so no old ids stay in prefs.
            if (dirty) {
                // For example, ["12", "34"] is saved as "12,34,", matching the split above.
                val builder = StringBuilder()
                for (id in topics) {
                    if (!TextUtils.isEmpty(id)) {
                        builder.append("$id,")
                    }
                }
                Logger.d("all subscribed ids = %s", builder.toString())
                PrefsUtils.putString(this, "subscribed_podcast_ids", builder.toString())
            }
        }
    }

    private class SubscribeListener(private val topic: String) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            Logger.d("subscribe one topic success: %s", topic)
        }

    }


    private class UnsubscribeListener(private val topic: String) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            Logger.d("unsubscribe one topic success: %s", topic)
        }
    }

    companion object {
        fun start(ids: Array<String>, context: Context) {
            // Without Play services the call returns and the saved ids are left unchanged.
            if (!AndroidUtils.isGooglePlayServicesAvailable(context)) return
            val intent = Intent(context, FcmSubscribeService::class.java)
            intent.putExtra("podcast_id_array", ids)
            context.startService(intent)
        }
    }
}
