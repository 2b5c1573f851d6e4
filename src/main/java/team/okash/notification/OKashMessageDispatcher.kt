/*
 * Turns incoming push data maps into system notifications and reports analytics for them.
 * handleMessage checks the type and the required fields. It then either builds the notification at
 * once or first loads an image with Glide and builds it from the listener callback.
 * sendNotification wraps the action in a deeplink Intent, registers the channel, posts the
 * notification on the main thread and records show and receive events. Two process-wide atomic
 * counters supply PendingIntent request codes and notification numbers, and
 * buildPushAnalyticsParams also rewrites a stored AB value as a side effect.
 */
package team.okash.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bridenia.cash.credit.okash.core.util.doNothing
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.absoluteValue
import org.json.JSONObject
import team.okash.analytics.OKashAnalytics
import unnamed.R
import unnamed.postOnMainThread

@Suppress("MemberVisibilityCanBePrivate")
object OKashMessageDispatcher {

    /**
     * Incremented once per built notification and passed to setNumber, so the number starts at 1
     * and keeps growing for the life of the process.
     */
    private val notificationIdCounter = AtomicInteger(0)

    /**
     * Gives each PendingIntent its own request code. Intents that differ only in extras would
     * otherwise resolve to the same PendingIntent, and with FLAG_UPDATE_CURRENT an older
     * notification would pick up the newer extras.
     */
    private val requestCodeCounter = AtomicInteger(0)

    /**
     * Returns true once the map has type "okash" and a non-empty title, body and action. In the
     * image case the notification is posted later, so true does not mean it is already shown.
     */
    fun handleMessage(context: Context, message: Map<String?, String?>): Boolean {
        var handled = false
        if (message["type"] != "okash") {
            return handled
        }
        val title = message["title"]
        val body = message["body"]
        val action = message["action"]
        val imageUrl = message["imageUrl"]
        val messageId = message["messageId"]
        val messageName = message["messageName"]
        val batchId = message["batchId"]

        // A message missing any of the three required fields is dropped and reported as unhandled.
        if (title.isNullOrEmpty() || body.isNullOrEmpty() || action.isNullOrEmpty()) {
            doNothing
        } else {
            handled = true
            // A null or empty imageUrl skips Glide and builds a text-only notification straight
            // away.
            if (imageUrl.isNullOrEmpty()) {
                sendNotification(
                    context,
                    messageId,
                    title,
                    body,
                    action,
                    null,
                    messageName,
                    batchId,
                    message
                )
            } else {
                setNotificationWithImage(
                    context,
                    messageId,
                    title,
                    body,
                    action,
                    imageUrl,
                    messageName,
                    batchId,
                    message
                )
            }
        }
        return handled
    }

    private fun sendNotification(
        context: Context,
        messageId: String?,
        title: String?,
        body: String?,
        action: String,
        bitmap: Bitmap?,
        messageName: String?,
        batchId: String?,
        message: Map<String?, String?>
    ) {
        val notifyIntent =
            Intent().setData(
                if (action.contains("dispatch://deeplink?action=")) {
                    Uri.parse(action)
                } else {
                    Uri.parse("dispatch://deeplink?action=" + action)
                }
            )
        notifyIntent.putExtra("message_id", messageId)
        notifyIntent.putExtra("message_name", messageName)
        notifyIntent.putExtra("batch_id", batchId)
        notifyIntent.putExtra("message_from_push", true)
        // Only the thirdData entry of the original map travels with the Intent, as a raw string.
        notifyIntent.putExtra("message", message["thirdData"])
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    context,
                    requestCodeCounter.incrementAndGet(),
                    notifyIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    context,
                    requestCodeCounter.incrementAndGet(),
                    notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        // The channel is set up before every notification, and the returned id is the same
        // constant passed in.
        val channelId =
            createNotificationChannel(
                "okash_notification_channel_id_default",
                "okash_notification_channel_name_default",
                context
            )
        val builder = NotificationCompat.Builder(context, channelId)

        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        builder.setNumber(notificationIdCounter.incrementAndGet())
        builder.setSmallIcon(R.drawable.okash_ic_logo)
        builder.setColor(ContextCompat.getColor(context, R.color.okash_theme))
        builder.setContentTitle(title)
        builder.setContentText(body)
        // Appending 200 to the empty array yields the one-element pattern [200].
        val mVibratePattern: LongArray = longArrayOf()
        builder.setVibrate(mVibratePattern.plus(200L))

        val time = System.currentTimeMillis()
        builder.setWhen(time)
        // With a bitmap, the expanded notification shows it as a big picture; without one, only
        // the title and body are shown.
        val notification = if (bitmap != null) {
            val bigImageStyle = NotificationCompat.BigPictureStyle()
            bigImageStyle.bigPicture(bitmap)
            builder.setStyle(bigImageStyle)
            builder.build()
        } else {
            builder.build()
        }

        postOnMainThread {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The id is the current time truncated to Int and made non-negative, so notifications
            // posted in different milliseconds normally get different ids and do not replace each
            // other.
            manager.notify(
                System.currentTimeMillis().toInt().absoluteValue,
                notification
            )
        }
        // Show events are reported only while the user allows notifications, but the receive event
        // below is recorded every time.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            OKashAnalytics.trackLocalEvent(
                "message_notification_show",
                "message_id" to messageId.orEmpty()
            )
            OKashAnalytics.reportOpayEvent(
                "rangers_push_show",
                *buildPushAnalyticsParams(message["thirdData"]).apply {
                    add("message_id" to messageId)
                    add("batch_id" to batchId)
                }.toTypedArray()
            )

            OKashAnalytics.reportEvent("rangers_push_show")
        }
        OKashAnalytics.trackLocalEvent(
            "message_notification_receive",
            "message_id" to messageId.orEmpty()
        )
    }

    /**
     * Loads the image and builds the notification from the Glide listener whatever the outcome, so
     * a failed download still produces a text-only notification.
     */
    fun setNotificationWithImage(
        context: Context,
        messageId: String?,
        title: String,
        body: String,
        action: String,
        imageUrl: String,
        messageName: String?,
        batchId: String?,
        message: Map<String?, String?>
    ) {
        val load = Glide.with(context).load(imageUrl)
        load.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                postOnMainThread {
                    sendNotification(
                        context,
                        messageId,
                        title,
                        body,
                        action,
                        null,
                        messageName,
                        batchId,
                        message
                    )
                }
                // Returning true tells Glide the failure is already handled, so the target is not
                // notified of it.
                return true
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                postOnMainThread {
                    // Only a BitmapDrawable yields a bitmap; any other drawable type gives null
                    // and therefore a text-only notification.
                    sendNotification(
                        context,
                        messageId,
                        title,
                        body,
                        action,
                        (resource as? BitmapDrawable)?.bitmap,
                        messageName,
                        batchId,
                        message
                    )
                }
                return true
            }
        })
        // Starts the asynchronous load at the source size, and the result reaches this code only
        // through the listener.
        load.submit()
    }

	/**
	 * Clears the stored key_ab_push value first, so it is set again only when thirdData parses. A
	 * null string returns an empty list, and a parse exception is swallowed before any pair is
	 * added, which also leaves the list empty.
	 */
	fun buildPushAnalyticsParams(message : String?): ArrayList<Pair<String, Any?>> {
		val pairs = ArrayList<Pair<String, Any?>>()
		unnamed.HuoshanManager.removeAbValue("key_ab_push")
		try {
			if (message == null) return pairs
			val json = JSONObject(message)
			// optString stores an empty string when ab_version is absent, and each opt below gives
			// null for a missing key.
			unnamed.HuoshanManager.saveAbValue("key_ab_push", json.optString("ab_version"))
			pairs.add(Pair("push_config_id", json.opt("push_config_id")))
			pairs.add(Pair("push_batch_id", json.opt("push_batch_id")))
			pairs.add(Pair("push_id", json.opt("push_id")))
			pairs.add(Pair("channel_id", json.opt("channel_id")))
			pairs.add(Pair("channel_type", json.opt("channel_type")))
			// The key is the literal $task_unit_id, with the backslash escaping Kotlin's string
			// template.
			pairs.add(Pair("\$task_unit_id", json.opt("task_unit_id")))
		} catch (e: Exception) {
		}
		return pairs
	}

	private fun createNotificationChannel(channelId: String, channelName: String, context: Context): String {
        // Channels exist only from Android O; on older versions the id is returned unchanged and
        // the builder ignores it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                )
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.createNotificationChannel(
                notificationChannel
            )
        }
        return channelId
    }
}
