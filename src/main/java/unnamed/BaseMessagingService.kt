package unnamed

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Base of the app's push receiver: the Firebase messaging service it is registered as.
 */
abstract class BaseMessagingService : FirebaseMessagingService()
