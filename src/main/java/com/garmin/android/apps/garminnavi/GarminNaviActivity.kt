/*
 * Hosts the full-screen navigation screen. It places a shared texture view into which the native
 * side draws, and it passes Android input, lifecycle and system events on to that native layer.
 * Native events reach galHandler through the registered EventHandler. Keyboard, volume and exit
 * requests arrive as non-exported broadcasts on keyboardReceiver, and keyboard show or hide goes
 * through a delayed message to KeyboardMessageHandler, which drives the invisible edit text. The
 * lifecycle callbacks switch the native background state, the window flags and the keyboard
 * listener; the call state mutes the music stream; and incoming VIEW or SEND intents are copied
 * into the GPX folder and imported.
 */
package com.garmin.android.apps.garminnavi

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Point
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.RemoteException
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garmin.android.apps.garminnavi.keyeventtester.FloatingViewService
import com.garmin.android.apps.garminnavi.sdl.GarminSdlService
import com.garmin.android.apps.garminnavi.sdl.SdlConnectionManager
import com.garmin.android.apps.garminnavi.service.GarminOsLocationService
import com.garmin.android.apps.garminnavi.widget.InvisibleEditText
import com.garmin.android.apps.motorize.R
import com.garmin.android.gal.app.NavigationApplication
import com.garmin.android.gal.jni.GalEventManager
import com.garmin.android.gal.jni.GarminOsKeyboardUtils
import com.garmin.android.gal.objs.Event
import com.garmin.android.gal.objs.EventHandler
import com.garmin.android.gal.objs.GarminServiceException
import com.garmin.android.gal.service.OSNative
import com.garmin.android.gal.service.SdlAbstractService
import com.smartdevicelink.transport.SdlBroadcastReceiver
import databinding.ActivityBinding
import app.external.GoogleMapShareIntentHandler
import app.external.IntentHandlerStub
import gal.GalService
import keyboard.KeyboardController
import keyboard.KeyboardUtils
import garmin.NavigationControl
import telephony.TelephonyCallbackFactory
import texture.TextureHolder
import app.util.FileUtils
import java.io.File
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.ArrayList

class GarminNaviActivity : AppCompatActivity(), KeyboardController.KeyboardListener {
    // Stream used to adjust the volume.
    private var audioManager: AudioManager? = null
    /**
     * This is the stream that call-state muting and setVolumePercent act on. It is never
     * reassigned, so both work on STREAM_MUSIC, the same stream that onCreate passes to
     * setVolumeControlStream.
     */
    private var streamType = AudioManager.STREAM_MUSIC

    private var keyboardController: KeyboardController? = null
    private var privacyPolicyView: LinearLayout? = null
    private var policyBackButton: Button? = null
    private var policyRefreshLayout: SwipeRefreshLayout? = null
    private var policyWebView: WebView? = null

    private var binding: ActivityBinding? = null
    private var editText: InvisibleEditText? = null
    /**
     * Receives the delayed show and hide requests from showKeyboardDelayed. setupLayout creates
     * it, so it is null until onCreate has run that step.
     */
    private var handler: KeyboardMessageHandler? = null

    private var eventHandler: EventHandler? = null
    /**
     * Set only on API 31 and later, and only when READ_PHONE_STATE is granted. onDestroy
     * unregisters it when it is non-null.
     */
    private var telephonyCallback: TelephonyCallback? = null

    // Use to detect surface view is top or not.
    private var surfacetop = true

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.v(TAG, "onCreate")

        // Must run before super.onCreate and before setupLayout sets the content, because window
        // features cannot be requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        KeyboardUtils.hideSystemUi(this)
        // setupLayout creates editText, handler and keyboardController. Later callbacks
        // dereference these with !!, so this call must come before any of those callbacks can run.
        setupLayout()
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setVolumeControlStream(AudioManager.STREAM_MUSIC)

        phoneStateListener = PhoneCallListener()
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // From API 31 the call-state listener is a TelephonyCallback on the main executor, and it
        // is registered only when READ_PHONE_STATE is granted; without that permission, no call
        // muting happens. Older versions use the legacy PhoneStateListener created above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this.applicationContext,
                    Manifest.permission.READ_PHONE_STATE
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                telephonyManager!!.registerTelephonyCallback(
                    getApplicationContext().getMainExecutor(),
                    TelephonyCallbackFactory.toTelephonyCallback(
                        object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                            override fun onCallStateChanged(state: Int) {
                                when (state) {
                                    // Idle unmutes the stream, while ringing or off-hook mutes it,
                                    // so the stream stays silent for the whole call. The flags
                                    // value 0 shows no volume UI.
                                    TelephonyManager.CALL_STATE_IDLE -> audioManager!!.adjustStreamVolume(
                                        this@GarminNaviActivity.streamType,
                                        AudioManager.ADJUST_UNMUTE,
                                        0
                                    )

                                    TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> audioManager!!.adjustStreamVolume(
                                        this@GarminNaviActivity.streamType,
                                        AudioManager.ADJUST_MUTE,
                                        0
                                    )
                                }
                            }
                        }
                    ).also { telephonyCallback = it }
                )
            }
        } else {
            telephonyManager!!.listen(
                phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE
            )
        } // SDK_INT check

        // Gives the application a reference to this activity; onDestroy sets it back to null.
        NavigationApplication.getInstance().setActivity(this)

        registerKeyboardReceivers()

        // Handles the intent that launched the activity. Later intents sent to a running instance
        // arrive through onNewIntent instead.
        handleIncomingIntent(getIntent())

        val locationServiceIntent = Intent(this, GarminOsLocationService::class.java)
        startForegroundService(locationServiceIntent)

        // These are the native events this activity reacts to. galHandler's when has a branch for
        // each of them, and onDestroy unregisters the handler.
        val eventTypes = ArrayList<Event.Type>(4)
        eventTypes.add(Event.Type.TYPE_KEYBOARD_CLEAR)
        eventTypes.add(Event.Type.TYPE_SHOW_PRIVACY_POLICY_PAGE)
        eventTypes.add(Event.Type.TYPE_CLOSE_PRIVACY_POLICY_PAGE)
        eventTypes.add(Event.Type.TYPE_SHOW_TERMS_CONDITIONS_PAGE)
        eventTypes.add(Event.Type.TYPE_CLOSE_TERMS_CONDITIONS_PAGE)
        eventTypes.add(Event.Type.TYPE_GAL_INIT_DONE)
        eventTypes.add(Event.Type.TYPE_SHOW_STORE_MRL_PAGE)
        eventTypes.add(Event.Type.TYPE_SHOW_STORE_Y_CONNECT_PAGE)

        eventHandler = EventHandler(galHandler, eventTypes)
        GalEventManager.registerHandler(eventHandler)

        // The extra defaults to true, so the SDL connected-service query is skipped only when a
        // caller explicitly passes false.
        if (getIntent().getBooleanExtra("queryForSdlConnectedService", true)) {
            SdlBroadcastReceiver.queryForConnectedService(this)
        }

        SdlConnectionManager.getInstance().checkLinkBoxProviders()
        SdlConnectionManager.getInstance().registerReceivers()

        // When the application is already bound, surfacetop is cleared so that TYPE_GAL_INIT_DONE
        // does not remove and re-add the texture view. Otherwise the service is started, and that
        // event re-adds the view once.
        if (!NavigationApplication.getInstance().isBound()) {
            NavigationApplication.getInstance().startGarminOsService()
        } else {
            surfacetop = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        NavigationApplication.getInstance().setActivity(null)

        if (eventHandler != null) {
            GalEventManager.unregisterHandler(eventHandler)
        }
        // The legacy listener and telephonyManager are static, so both call-state registrations
        // are removed here; otherwise callbacks could still reach a destroyed activity.
        if (phoneStateListener != null) {
            if (telephonyManager != null) {
                telephonyManager!!.listen(
                    phoneStateListener,
                    PhoneStateListener.LISTEN_NONE
                )
            }
            phoneStateListener = null
        }
        if (telephonyCallback != null) {
            telephonyManager?.unregisterTelephonyCallback(telephonyCallback!!)
            telephonyCallback = null
        }
        // This one call removes both filters from registerKeyboardReceivers, because both were
        // registered on this single receiver.
        unregisterReceiver(keyboardReceiver)
        val surfaceMainlayout = findViewById<RelativeLayout>(R.id.surface_main_layout)
        // TextureHolder shares the texture view across instances. Detaching it here lets the next
        // instance's setupLayout find it without a parent and add it to its own layout.
        synchronized(TextureHolder.getInstance().lock) {
            // Remove surface from layout if it was added.
            Log.d(TAG, "onDestroy() -> removeView GarminTextureView")
            surfaceMainlayout.removeView(TextureHolder.getInstance().getTextureView())
        }
    }

    /**
     * On key down, back goes to native with true only after first-run init is complete and while
     * no SDL connection is active. Returning false leaves every key unconsumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.d(TAG, "onKeyDown : code = $keyCode")

        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val isInitComplete = prefs.getBoolean("pref_init_complete", false)

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isInitComplete && !SdlConnectionManager.getInstance().isActive()) {
                OSNative.onBackNative(true)
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // When the edit text has focus but is already empty, the delete key is forwarded to
            // native with an empty string.
            if (editText!!.hasFocus()) {
                if (editText!!.length() == 0) { // No text left to delete; pass the delete key to native.
                    editText!!.deleteLastChar()
                    GarminOsKeyboardUtils.sendInputToNative("", KeyEvent.KEYCODE_DEL, 1)
                }
            }
        }

        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        Log.d(TAG, "onKeyUp : code = $keyCode")
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val isInitComplete = prefs.getBoolean("pref_init_complete", false)
        val atTopPage = SdlAbstractService.getNavHomePage()
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Do not do back pressed if not init complete
            if (isInitComplete && !SdlConnectionManager.getInstance().isActive()) {
                // At the native home page, back asks whether to exit; anywhere else, the key up
                // sends onBackNative(false) after the true already sent on key down.
                if (atTopPage === SdlAbstractService.NavHomePage.TOP_PAGE_HOME) {
                    // Ask for confirmation before exiting from the home page.
                    AlertDialog.Builder(this).setMessage(getString(R.string.exit_app_confirm_text, getString(R.string.app_name)))
                        .setPositiveButton(
                            getString(R.string.lbl_exit)
                        ) { dialog: DialogInterface?, which: Int -> this.onExitConfirmed(dialog, which) }
                        .setNegativeButton(getString(android.R.string.cancel)) { dialog: DialogInterface?, which: Int ->
                            this.onExitCancelled(
                                dialog,
                                which
                            )
                        }
                        .show()
                } else {
                    OSNative.onBackNative(false)
                }
            }

            // Back returns before super.onKeyUp is reached, so only the native layer or the exit
            // dialog reacts to it.
            return false
        }

        super.onKeyUp(keyCode, event)

        return false
    }

    override fun onNewIntent(intent: Intent?) {
        // onNewIntent() may received for this activity, but onCreate()
        // is not receieved. Call handleIncomingIntent() to check intent handled or not.
        super.onNewIntent(intent)
        if (intent != null) {
            handleIncomingIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        keyboardController!!.onPause()
        Log.v(
            TAG,
            "onPause"
        )

        // inBackground lives in the companion, so it is shared across instances. onResume and
        // onSoftKeyboardClosed both read it.
        inBackground = true
        // if current in keyboard page, hide it.
        if (GarminOsKeyboardUtils.isKeyboardPageOnTop()) {
            hideSoftKeyboard(getCurrentFocus())
        }
        GarminNaviApplication.notifyPaused()
        try {
            // The flags are kept while navigating, so the screen stays on. If isNavigating throws
            // GarminServiceException, clearFlags is skipped and all three flags stay set.
            if (!NavigationControl.isNavigating()) {
                // Unset all flag if not in navigation.
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        } catch (e: GarminServiceException) {
            e.printStackTrace()
        }

        // Keyboard height callbacks stop here until onResume registers this listener again.
        keyboardController!!.unregister(this)
        OSNative.enterBackground(true)
    }

    override fun onResume() {
        Log.d(TAG, "onResume")
        GarminNaviApplication.notifyResumed()
        keyboardController!!.onResume()

        // This uses a non-short-circuit or. Either returning from background or an already bound
        // service tells native that the app is in the foreground, and inBackground is reset.
        if (inBackground or NavigationApplication.getInstance().isBound()) {
            inBackground = false
            OSNative.enterBackground(false)
        }

        // The flags are added again on every resume because onPause may have cleared them.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        if (GarminOsKeyboardUtils.isKeyboardPageOnTop()) {
            // A type of -1 does not equal TYPE_CLASS_NUMBER, so the keyboard comes back as text
            // input. The showing itself happens 100 ms later in KeyboardMessageHandler.
            showKeyboardDelayed(true, -1, -1)
        }

        super.onResume()

        // Registered after super.onResume and unregistered in onPause before native is told it is
        // in the background.
        keyboardController!!.register(this)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val isDebug = prefs.getBoolean(getString(R.string.PREF_KEY_DEBUG_SWITCH), false)
        val isDebugOffline =
            prefs.getBoolean(
                getString(R.string.PREF_KEY_DEBUG_MODE_OFFLINE),
                false
            )
        val isInitComplete = prefs.getBoolean("pref_init_complete", false)

        // These are debug-only paths. The SDL service starts only if no instance is running yet.
        // In offline debug mode, the floating view service starts 200 ms later, and onStop stops
        // it again.
        if (isDebug) {
            if (isInitComplete && GarminSdlService.getStartedInstance() == null) {
                // Start the SDL service in debug mode once init is complete.
                val sdlIntent = Intent(this, GarminSdlService::class.java)
                startForegroundService(sdlIntent)
            }

            if (isDebugOffline) {
                galHandler.postDelayed(floatingViewStarter, 200)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop")
        stopService(Intent(this, FloatingViewService::class.java))
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            KeyboardUtils.hideSystemUi(this)
        }
    }

    override fun onSoftKeyboardOpen(height: Int) {
        Log.v(
            TAG,
            "onSoftKeyboardOpen : $height"
        )
        // With a navigation bar, the width sent to native is shrunk by the bar height so that the
        // touch area matches. For example, a real size of 2400 x 1080 with a 126 px bar gives
        // setSurface a width of 2274 and a height of 1080. Without a navigation bar, nothing is
        // resized.
        if (KeyboardUtils.hasNavigationBar(this)) {
            val navbarHeight = KeyboardUtils.getNavigationBarHeight(this)
            val realSize = KeyboardUtils.getRealSize()

            // Send actual size to gal service for change touch area.
            try {
                GalService.getInstance().setSurface(
                    null,
                    Surface(TextureHolder.getInstance().getTextureView().surfaceTexture),
                    realSize.x - navbarHeight,
                    realSize.y
                )
            } catch (e: GarminServiceException) {
                e.printStackTrace()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun onSoftKeyboardClosed() {
        Log.v(
            TAG,
            "onSoftKeyboardClosed"
        )

        // Closing the soft keyboard while the native keyboard page is on top counts as back, so
        // the native page closes too. onPause sets inBackground before it hides the keyboard,
        // which keeps a pause from sending this back.
        if (GarminOsKeyboardUtils.isKeyboardPageOnTop() && !inBackground) {
            Log.v(TAG, "onSoftKeyboardClosed")
            OSNative.onBackNative(true)
        }

        // Restores the full real screen size that onSoftKeyboardOpen narrowed, unless an SDL
        // connection is active.
        if (!SdlConnectionManager.getInstance().isActive()) {
            KeyboardUtils.hideSystemUi(this)
            val realSize = KeyboardUtils.getRealSize()
            try {
                GalService.getInstance()
                    .setSurface(null, Surface(TextureHolder.getInstance().getTextureView().surfaceTexture), realSize.x, realSize.y)
            } catch (e: GarminServiceException) {
                e.printStackTrace()
            } catch (e: RemoteException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both filters go to the same receiver and are registered as not exported, so only this app or
     * the system can deliver them.
     */
    private fun registerKeyboardReceivers() {
        // register
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_DOCK_EVENT)
        filter.addAction("sdl_streaming_stop")
        filter.addAction("com.garmin.android.apps.garminnavi.DebugSettingsActivity")

        val garminFilter = IntentFilter()
        garminFilter.addAction("com.garmin.android.keyboard.display")
        garminFilter.addAction("com.garmin.android.keyboard.volume")
        garminFilter.addAction("com.garmin.android.keyboard.voice")
        garminFilter.addAction("com.garmin.android.forceexit")
        garminFilter.addAction("com.garmin.android.playsound")

        registerReceiver(keyboardReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        registerReceiver(keyboardReceiver, garminFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * onResume posts this in offline debug mode, and onStop stops the service it starts.
     */
    private var floatingViewStarter =
        Runnable { startForegroundService(Intent(this@GarminNaviActivity, FloatingViewService::class.java)) }

    /**
     * Created on the main thread while the activity is constructed, so the events the EventHandler
     * posts are handled there. msg.what holds the native event code, which toEventType maps back
     * to an Event.Type.
     */
    private val galHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val eventType = GalEventManager.toEventType(msg.what)
            when (eventType) {
                Event.Type.TYPE_KEYBOARD_CLEAR -> {
                    editText?.clearInput()
                    editText?.setGarminOsString("")
                }

                // The privacy and terms pages open only without an active SDL connection. Both
                // close events dismiss the same shared view, whichever page it is showing.
                Event.Type.TYPE_SHOW_PRIVACY_POLICY_PAGE -> if (!SdlConnectionManager.getInstance()
                        .isActive()
                ) {
                    showPrivacyPolicyPage(Event.Type.TYPE_SHOW_PRIVACY_POLICY_PAGE)
                }

                Event.Type.TYPE_CLOSE_PRIVACY_POLICY_PAGE -> dismissPrivacyPolicyPage()

                Event.Type.TYPE_SHOW_TERMS_CONDITIONS_PAGE -> if (!SdlConnectionManager.getInstance()
                        .isActive()
                ) {
                    showPrivacyPolicyPage(Event.Type.TYPE_SHOW_TERMS_CONDITIONS_PAGE)
                }

                Event.Type.TYPE_CLOSE_TERMS_CONDITIONS_PAGE -> dismissPrivacyPolicyPage()

                // Both store events open a fixed store listing through an ACTION_VIEW intent,
                // which is left to whatever app handles the link.
                Event.Type.TYPE_SHOW_STORE_MRL_PAGE -> {
                    val mrl_intent = Intent(Intent.ACTION_VIEW)
                    mrl_intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=jp.co.yamaha.motor.myridelink"))
                    startActivity(mrl_intent)
                }

                Event.Type.TYPE_SHOW_STORE_Y_CONNECT_PAGE -> {
                    val y_connect_intent = Intent(Intent.ACTION_VIEW)
                    y_connect_intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=jp.co.yamahamotor.yamahamotorcycleconnect.sccu"))
                    startActivity(y_connect_intent)
                }

                // Nothing happens until TextureHolder has a texture view. If surfacetop is set,
                // the view is removed and added again under the holder's lock, centered at the
                // real screen size. The parent check skips the add while some other layout still
                // holds the view.
                Event.Type.TYPE_GAL_INIT_DONE -> if (TextureHolder.getInstance()
                        .getTextureView() == null
                ) {
                } else {
                    if (surfacetop) {
                        val realSize: Point = KeyboardUtils.getRealSize()
                        val surfaceMainlayout =
                            findViewById<RelativeLayout>(R.id.surface_main_layout)
                        val layoutParams =
                            RelativeLayout.LayoutParams(realSize.x, realSize.y)

                        synchronized(TextureHolder.getInstance().lock) {
                            surfaceMainlayout.removeView(TextureHolder.getInstance().getTextureView())
                            if (null == TextureHolder.getInstance().getTextureView().parent) {
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                                surfaceMainlayout.addView(TextureHolder.getInstance().getTextureView(), layoutParams)
                            }
                        }

                        // Cleared so that later init-done events leave the view where it is.
                        surfacetop = false
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Counterpart of the TelephonyCallback in onCreate for versions below API 31. It mutes while
     * ringing or off-hook and unmutes on idle.
     */
    private inner class PhoneCallListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String) {
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> audioManager!!.adjustStreamVolume(
                    streamType,
                    AudioManager.ADJUST_UNMUTE,
                    0
                )

                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> audioManager!!.adjustStreamVolume(
                    streamType,
                    AudioManager.ADJUST_MUTE,
                    0
                )
            }
        }
    }

    /**
     * Does nothing when no view is given, because the window token is taken from that view.
     */
    fun hideSoftKeyboard(view: View?) {
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }

    /**
     * Confirming delegates shutdown to the application class; it does not simply finish this
     * activity.
     */
    private fun onExitConfirmed(dialog: DialogInterface?, which: Int) {
        GarminNaviApplication.shutdownGarminOs()
    }

    /**
     * Cancelling changes nothing, and the dialog just closes.
     */
    private fun onExitCancelled(dialog: DialogInterface?, which: Int) {
    }

    /**
     * Starts a 100 ms slide by one width of the page toward positive x, then sets GONE. A page
     * that is already gone, or that was never found in the layout, is left alone.
     */
    fun dismissPrivacyPolicyPage() {
        if (privacyPolicyView != null) {
            if (privacyPolicyView!!.getVisibility() != View.GONE) {
                Log.d(
                    TAG,
                    "dismissPrivacyPolicyPage()"
                )
                val animStartOffset: Animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                )
                animStartOffset.setDuration(100)
                privacyPolicyView!!.startAnimation(animStartOffset)
                privacyPolicyView!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Starts the reload and stops the pull-to-refresh spinner at once, without waiting for the
     * page to finish loading.
     */
    private fun reloadPolicyPage(activity: GarminNaviActivity) {
        activity.policyWebView!!.reload()
        activity.policyRefreshLayout!!.setRefreshing(false)
    }

    private fun onPolicyBackClicked(activity: GarminNaviActivity, view: View?) {
        activity.dismissPrivacyPolicyPage()
    }

    /**
     * Acts only when the page is not already visible, so a repeated show event does not reload the
     * web view. Z is raised to 1000 so that the page draws above the texture view in the same
     * layout. The slide runs in 100 ms from one width to the right back to 0.
     */
    fun showPrivacyPolicyPage(type: Event.Type) {
        if (privacyPolicyView != null) {
            if (privacyPolicyView!!.getVisibility() != View.VISIBLE) {
                Log.d(
                    TAG,
                    "showPrivacyPolicyPage()"
                )
                privacyPolicyView!!.setVisibility(View.VISIBLE)

                privacyPolicyView!!.setZ(1000f)

                val anim: Animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                )
                anim.setDuration(100)
                privacyPolicyView!!.startAnimation(anim)
                if (policyWebView != null) {
                    // JavaScript is turned on only for the privacy policy page; the terms page
                    // loads with it off.
                    if (type === Event.Type.TYPE_SHOW_PRIVACY_POLICY_PAGE) {
                        policyWebView!!.getSettings().setJavaScriptEnabled(true)
                        policyWebView!!.loadUrl(getString(R.string.gdpr_privacy_policy))
                    } else if (type === Event.Type.TYPE_SHOW_TERMS_CONDITIONS_PAGE) {
                        policyWebView!!.getSettings().setJavaScriptEnabled(false)
                        policyWebView!!.loadUrl(getString(R.string.terms_conditions_url))
                    }
                }
            }
        }
    }

    /**
     * Each action is handled while holding the static LOCK. Registered actions that have no
     * branch, such as the voice and sound ones, fall through to the log in else.
     */
    private val keyboardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            synchronized(LOCK) {
                when (action) {
                    "com.garmin.android.keyboard.display" -> {
                        // The string extra is copied into the edit text before the keyboard is
                        // shown or hidden. mode later chooses number or text input in
                        // KeyboardMessageHandler.
                        val show_keyboard = intent.getBooleanExtra("show", false)
                        val keyboard_type = intent.getIntExtra("mode", 0)
                        val action_type = intent.getIntExtra("actionType", 0)
                        if (editText != null) {
                            editText!!.setGarminOsString(intent.getStringExtra("string"))
                        }
                        if (show_keyboard) {
                            showKeyboardDelayed(show_keyboard, keyboard_type, action_type)
                        } else {
                            hideSoftKeyboard(getCurrentFocus())
                        }
                    }

                    "com.garmin.android.keyboard.volume" -> {
                        // A missing extra gives 0 percent, which sets the stream volume to 0.
                        val audio_percent = intent.getIntExtra("volume", 0)
                        setVolumePercent(audio_percent)
                    }

                    Intent.ACTION_POWER_CONNECTED -> Log.d(
                        TAG,
                        "power connected"
                    )

                    "com.garmin.android.forceexit" -> GarminNaviApplication.shutdownGarminOs()

                    "com.garmin.android.apps.garminnavi.DebugSettingsActivity" -> {}
                    "sdl_streaming_stop" -> KeyboardUtils.hideSystemUi(this@GarminNaviActivity)
                    else -> Log.d(TAG, "no action defined:")
                }
            } // sync
        }
    }

    /**
     * Posts message 1001 to KeyboardMessageHandler after 100 ms. The Bundle keys must match the
     * ones the handler reads. The method always returns true.
     */
    fun showKeyboardDelayed(show: Boolean, keyboardType: Int, actionType: Int): Boolean {
        val msg = Message()
        val data = Bundle()
        data.putBoolean("data_display_keyboard", show)
        data.putInt("data_keyboard_type", keyboardType)
        msg.setData(data)
        msg.what = 1001
        handler!!.sendMessageDelayed(msg, 100)
        return true
    }

    /**
     * Maps 0 to 100 onto the stream's range and truncates the result. For example, 50 percent of a
     * maximum of 15 is 7.5, which is set as 7. FLAG_REMOVE_SOUND_AND_VIBRATE keeps the change
     * silent, and nothing happens before onCreate has fetched audioManager.
     */
    fun setVolumePercent(percent: Int) {
        if (audioManager != null) {
            var targetVolume =
                percent.toFloat() / 100 * audioManager!!.getStreamMaxVolume(streamType)
            audioManager!!.setStreamVolume(
                streamType,
                targetVolume.toInt(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            )
        }
    }

    /**
     * Builds the views once per onCreate: the binding root, the hidden edit text wired to the
     * keyboard handler, the policy page overlay and the shared texture view. The overlay and the
     * texture view are centered in surface_main_layout at the real screen size.
     */
    protected fun setupLayout() {
        binding = ActivityBinding.inflate(getLayoutInflater())
        setContentView(binding!!.getRoot())

        editText = binding!!.inputText

        // The handler has to exist before it is handed to the edit text, which posts keyboard
        // messages to it.
        this.handler = KeyboardMessageHandler(editText)
        editText!!.setMessageHandler(this.handler)
        editText!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        editText!!.setImeOptions(EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN)

        val surfaceMainlayout = findViewById<RelativeLayout>(R.id.surface_main_layout)
        val realSize: Point = KeyboardUtils.getRealSize()

        // Layout params sized to the real screen size.
        val layoutParams =
            RelativeLayout.LayoutParams(realSize.x, realSize.y)

        // Inflate privacy policy page layout and add to layout.
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent, so the root has no layout params until addView below gives it
        // the centered full-size ones.
        val policyLayout = inflater.inflate(R.layout.privacy_policy_view, null)
        privacyPolicyView = policyLayout.findViewById(R.id.privacy_policy_page_view)
        policyWebView = policyLayout.findViewById(R.id.policy_webview)
        if (policyWebView != null) {
            policyWebView!!.setWebViewClient(WebViewClient())
        }
        policyRefreshLayout = policyLayout.findViewById(R.id.policy_refresh)
        if (policyRefreshLayout != null) {
            policyRefreshLayout!!.setOnRefreshListener {
                reloadPolicyPage(
                    this
                )
            }
        }
        policyBackButton = policyLayout.findViewById(R.id.policy_back_btn)
        if (policyBackButton != null) {
            policyBackButton!!.setOnClickListener { view: View? ->
                onPolicyBackClicked(
                    this,
                    view
                )
            }
        }
        // Starts hidden; showPrivacyPolicyPage reveals it when native asks.
        privacyPolicyView!!.setVisibility(View.GONE)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        surfaceMainlayout.addView(policyLayout, layoutParams)

        // Under the holder's lock, the texture view is created only on first use, with the
        // application context so it can outlive this activity. It is added only when no other
        // layout still holds it.
        synchronized(TextureHolder.getInstance().lock) {
            if (TextureHolder.getInstance().getTextureView() == null) {
                TextureHolder.getInstance().create(applicationContext)
            }
            if (SdlConnectionManager.getInstance().isActive()) {
                val splashImageView = findViewById<ImageView>(R.id.splash_img)
                splashImageView.setBackgroundResource(R.mipmap.mobile_icon_navi_app)
            }

            if (null == TextureHolder.getInstance().getTextureView().parent) {
                Log.d(TAG, "setupLayout() -> addView GarminTextureView")
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                surfaceMainlayout.addView(TextureHolder.getInstance().getTextureView(), layoutParams)
                dismissPrivacyPolicyPage()
            }

            // The controller watches the shared texture view. onResume and onPause register and
            // unregister this activity as its listener.
            keyboardController = KeyboardController(
                TextureHolder.getInstance().getTextureView()
            )
        } // sync
    }

    /**
     * Holds the edit text through a WeakReference, so a pending delayed message does not keep it
     * reachable. Once the view has been collected, message 1001 does nothing.
     */
    private inner class KeyboardMessageHandler(text: InvisibleEditText?) : Handler() {
        private val textRef: WeakReference<InvisibleEditText>

        init {
            textRef = WeakReference<InvisibleEditText>(text)
        }

        override fun handleMessage(msg: Message) {
            val data = msg.getData()
            when (msg.what) {
                // Show or hide the keyboard.
                1001 -> {
                    if (data != null && textRef.get() != null) {
                        val displayKeyboard = data.getBoolean("data_display_keyboard", false)
                        val keyboardType = data.getInt("data_keyboard_type")
                        Log.i(TAG, "keyboardType: $keyboardType")
                        // Only a type equal to TYPE_CLASS_NUMBER gives decimal number input. Any
                        // other value, including the -1 sent from onResume, gives text input.
                        if (keyboardType == InputType.TYPE_CLASS_NUMBER) {
                            textRef.get()?.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        } else {
                            textRef.get()?.setRawInputType(InputType.TYPE_CLASS_TEXT)
                        }
                        // The composing text and the content are cleared every time, so input
                        // starts empty whether the keyboard is being shown or hidden.
                        textRef.get()?.clearComposingText()
                        textRef.get()?.setText("")
                        if (displayKeyboard) {
                            textRef.get()?.requestFocus()
                            textRef.get()?.showKeyboard()
                        } else {
                            textRef.get()?.hideKeyboard()
                        }
                        keyboardController!!.setKeyboardVisible(displayKeyboard)
                    }
                }

                // Dismiss the keyboard.
                1005 -> {
                    Log.i(TAG, "MESSAGE_DISMISS_KEYBOARD")
                    // Dismissal is reported to native as a back key with an empty string.
                    GarminOsKeyboardUtils.sendInputToNative("", KeyEvent.KEYCODE_BACK, 1)
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Tries the share handler chain first, which is followed by a stub. The GPX import below runs
     * only when no link in the chain takes the intent.
     */
    private fun handleIncomingIntent(intent: Intent) {
        val intentHandler = GoogleMapShareIntentHandler()
        intentHandler.setNext(IntentHandlerStub())
        // requires context (activity) when calling to get data of intent
        if (intentHandler.handle(this, intent)) {
            return
        }
        // go for standard handling if the handler chain did not take the intent
        val action = intent.getAction()
        if (action == null) {
            // didn't match any cases
        } else if (action.compareTo(Intent.ACTION_VIEW) == 0 || action.compareTo(Intent.ACTION_SEND) == 0) {
            val scheme = intent.getScheme()
            var uri: Uri? = null
            if (scheme != null && (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0 || scheme.compareTo(
                    ContentResolver.SCHEME_FILE
                ) == 0)
            ) {
                uri = intent.data
            } else if (action.compareTo(Intent.ACTION_SEND) == 0) {
                val extras = intent.getExtras()
                if (extras == null) {
                    Log.d(
                        TAG,
                        "null extras. finish."
                    )
                    return
                }

                val extra_stream = extras.get(Intent.EXTRA_STREAM)
                uri = extra_stream as? Uri
            }

            if (uri == null) {
                return
            }
            // The file is read with this app's rights, so one in its own private storage is refused.
            if (uri.scheme == ContentResolver.SCHEME_FILE && uri.path != null) {
                // canonicalPath resolves relative parts and symbolic links before the prefix test.
                // The trailing separator keeps a sibling folder such as dirA2 from matching dirA.
                val path = File(uri.path!!).canonicalPath
                if (listOfNotNull(applicationInfo.dataDir, applicationInfo.deviceProtectedDataDir)
                        .any { path.startsWith(File(it).canonicalPath + File.separator) }) {
                    return
                }
            }

            val gpxFolder = NavigationApplication.getExternalGarminGpxFolder()
            val extFile = File(gpxFolder)

            if (!extFile.exists()) {
                // mkdir creates only the last folder level, so the import goes ahead even if
                // creation fails.
                extFile.mkdir()
            }

            // Each share gets its own file, named shared_from_other_ followed by the current time
            // in milliseconds.
            val gpxFile = File(
                gpxFolder + File.separatorChar +
                        "shared_from_other_" + System.currentTimeMillis() + ".gpx"
            )

            // Removes any file already at that name; writeLines then writes it from the stream.
            gpxFile.delete()

            // Only a FileNotFoundException from openInputStream stops the import, and in that case
            // importGpx is never called.
            try {
                val stream = getContentResolver().openInputStream(uri)
                FileUtils.writeLines(stream, gpxFile)

                Log.e(
                    TAG,
                    "saveFile Done! path : " + gpxFile.getAbsoluteFile()
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return
            }

            // importGpx receives only the file name, not the full path built above.
            GalService.getInstance().importGpx(gpxFile.getName())
        } else {
            // didn't match any cases
        }
    }

    companion object {
        /**
         * Static, so these last beyond a single activity instance. Each onCreate replaces them,
         * and onDestroy clears the listener.
         */
        private var telephonyManager: TelephonyManager? = null
        private var phoneStateListener: PhoneCallListener? = null
        private var inBackground = false

        // Debugging
        private val TAG: String = GarminNaviActivity::class.java.simpleName
        /**
         * Serializes the bodies of keyboardReceiver. Because it is static, all instances of the
         * activity share it.
         */
        private val LOCK = Any()
    }
}
