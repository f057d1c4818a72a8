/*
 * Recognizes plain-text share intents whose first web URL looks like a Google Maps link, and, once
 * the "pref_init_complete" preference is set, resolves that link in the background and sends the
 * place through GalService. handle checks both conditions, then launches an IO coroutine that
 * calls PlaceResolver.resolvePlace and sends the name with or without a position. Any other intent
 * passes to the handler given to setNext, or returns false if none was set.
 */
package app.external

import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.Patterns
import androidx.preference.PreferenceManager
import com.garmin.android.gal.objs.SemiCirclePosition
import gal.GalService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoogleMapShareIntentHandler : IntentHandler {
    companion object {
        val TAG = "GoogleMapSharePointIntentHandler"
    }

    private var next: IntentHandler? = null

    override fun handle(context: Context, intent: Intent): Boolean {

            var handled = false
            with(PreferenceManager.getDefaultSharedPreferences(context)) {
                if (this.getBoolean(
                        "pref_init_complete",
                        false
                    ) && isShareIntentForMaps(intent)
                ) {
                    Log.d(TAG, "intent is valid.")
                    handled = true

                    // handle returns true before the place is resolved, so the caller never learns
                    // whether resolving or sending succeeded.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val text: String = intent.getExtras()?.getString(Intent.EXTRA_TEXT) ?: ""
                            val subject = intent.getExtras()?.getString(Intent.EXTRA_SUBJECT) ?: ""
                            val regex = Patterns.WEB_URL.toRegex()
                            val matchResult = regex.find(text)
                            // isShareIntentForMaps already found a URL in this same text, so a
                            // match is expected; if it is missing, the NullPointerException falls
                            // to the catch below.
                            val sharedLink = matchResult!!.value
                            val placeData = PlaceResolver.resolvePlace(subject, sharedLink)
                            placeData.source = PlaceResolver.PlaceSource.GOOGLE_MAP_SHARE
                            Log.d(TAG, placeData.toString())

                            if (placeData.isValid) {
                                GalService.getInstance().sendPlace(placeData.name, SemiCirclePosition(placeData.coordinates.lat, placeData.coordinates.lon))
                            } else {
                                // Without coordinates the name is still sent, with no position.
                                GalService.getInstance().sendPlace(placeData.name, null)

                            }
                        } catch (e: Exception) {
                            // Cancellation is rethrown so the coroutine stops instead of sending
                            // an empty place.
                            if (e is CancellationException) throw e
                            e.printStackTrace()
                            // Any other failure sends an empty name and no position.
                            GalService.getInstance().sendPlace("", null)
                        }
                    }
                }
            }
        Log.d(TAG, "handled = $handled")
            if (!handled) {
                // Without a next handler, an unhandled intent returns false.
                return next?.handle(context, intent) ?: false
            }
            return true

    }

    // A plain-text share whose first web URL looks like a Google Maps link.
    private fun isShareIntentForMaps(intent: Intent): Boolean {
        if ("text/plain" == intent.type
            && Intent.ACTION_SEND == intent.action
        ) {
                val text: String = intent.getExtras()?.getString(Intent.EXTRA_TEXT) ?: ""

                if (text.length == 0) {
                    return false
                }
                val regex = Patterns.WEB_URL.toRegex()
                val matchResult = regex.find(text) ?: return false
                if (matchResult.value.contains("goo")
                    && matchResult.value.contains("maps")
                ) {
                    return true
                }
        }
        return false
    }

    fun setNext(handler: IntentHandler) {
        this.next = handler
    }

}
