/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message is recorded as an analytics
 * event, and its data map is passed to every MessageReceiverDelegate loaded through
 * ServiceLocator. Refreshed tokens are stored in UserPrefs.
 */
package com.bridenia.cash.credit.okash.common.analytics

import com.google.firebase.messaging.RemoteMessage
import com.bridenia.cash.credit.okash.common.notification.MessageReceiverDelegate
import com.google.firebase.messaging.FirebaseMessagingService as BaseMessagingService
import unnamed.ServiceLocator
import unnamed.UserPrefs
import unnamed.log
import unnamed.postOnMainThread

class FirebaseMessagingService : BaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AnalyticsManager.logEvent2("fcm_msg_received")
        val data = remoteMessage.data
        log("FirebaseMessagingService onMessageReceived = $data")
        // Firebase calls onMessageReceived off the main thread, so the delegates are run from a
        // main-thread post.
        postOnMainThread {
            ServiceLocator.loadServices(MessageReceiverDelegate::class.java)
                .forEach {
                    it.receivedMessage(baseContext, data)
                }
        }
    }

    override fun onNewToken(token: String) {
        UserPrefs.firebaseToken = token
        log("FirebaseMessagingService: onNewToken =$token")
    }
}
