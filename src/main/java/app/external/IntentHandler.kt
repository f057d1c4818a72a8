package app.external

import android.content.Context
import android.content.Intent

/**
 * One link of a chain of handlers for intents that reach the main screen. Returns true when it
 * took the intent; otherwise the intent goes on down the chain.
 */
interface IntentHandler {
    fun handle(context: Context, intent: Intent): Boolean
}

/** The end of the chain: takes nothing, so the activity's own handling runs. */
class IntentHandlerStub : IntentHandler {
    override fun handle(context: Context, intent: Intent): Boolean = false
}
