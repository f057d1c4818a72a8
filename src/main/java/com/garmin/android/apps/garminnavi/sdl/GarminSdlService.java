/*
 * Runs as a foreground Android service that links the navigation app to a SmartDeviceLink head
 * unit over USB or TCP. It streams the navigation view as H.264 video, pushes audio, and forwards
 * head-unit buttons and vehicle speed and fuel data into the navigation engine through GalService
 * and OSNative. onCreate starts or activates the engine. onStartCommand then builds the SdlManager
 * at once, retries building it on a timer when an ipAddress extra is given, or, while the engine
 * is unavailable, keeps the intent until the TYPE_GAL_INIT_DONE event builds it. HMI status
 * notifications decide when video stops or the main activity comes forward. Teardown goes through
 * terminateService and onDestroy, while the shared TextureHolder view moves between the head-unit
 * display and the phone activity under its lock.
 */
package com.garmin.android.apps.garminnavi.sdl;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmin.android.apps.garminnavi.GarminNaviActivity;
import com.garmin.android.apps.garminnavi.GarminNaviApplication;
import com.garmin.android.apps.garminnavi.receiver.CloseAppReceiver;
import com.garmin.android.apps.garminnavi.startup.StartupService;
import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.jni.AudioPlayer;
import com.garmin.android.gal.jni.GalEventManager;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.EventHandler;
import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.service.GarminOsService;
import com.garmin.android.gal.service.OSNative;
import com.garmin.android.gal.service.SdlAbstractService;
import com.garmin.util.EnvironmentCheck;
import com.smartdevicelink.managers.CompletionListener;
import com.smartdevicelink.managers.SdlManager;
import com.smartdevicelink.managers.SdlManagerListener;
import com.smartdevicelink.managers.file.filetypes.SdlArtwork;
import com.smartdevicelink.managers.lifecycle.LifecycleConfigurationUpdate;
import com.smartdevicelink.managers.lifecycle.OnSystemCapabilityListener;
import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.RPCResponse;
import com.smartdevicelink.proxy.rpc.DisplayCapabilities;
import com.smartdevicelink.proxy.rpc.GetVehicleData;
import com.smartdevicelink.proxy.rpc.GetVehicleDataResponse;
import com.smartdevicelink.proxy.rpc.OnButtonPress;
import com.smartdevicelink.proxy.rpc.OnHMIStatus;
import com.smartdevicelink.proxy.rpc.OnVehicleData;
import com.smartdevicelink.proxy.rpc.Show;
import com.smartdevicelink.proxy.rpc.SubscribeButton;
import com.smartdevicelink.proxy.rpc.SubscribeVehicleData;
import com.smartdevicelink.proxy.rpc.VideoStreamingFormat;
import com.smartdevicelink.proxy.rpc.enums.AppHMIType;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;
import com.smartdevicelink.proxy.rpc.enums.ComponentVolumeStatus;
import com.smartdevicelink.proxy.rpc.enums.FileType;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.Language;
import com.smartdevicelink.proxy.rpc.enums.SystemCapabilityType;
import com.smartdevicelink.proxy.rpc.enums.VideoStreamingCodec;
import com.smartdevicelink.proxy.rpc.enums.VideoStreamingProtocol;
import com.smartdevicelink.proxy.rpc.listeners.OnMultipleRequestListener;
import com.smartdevicelink.proxy.rpc.listeners.OnRPCNotificationListener;
import com.smartdevicelink.proxy.rpc.listeners.OnRPCResponseListener;
import com.smartdevicelink.streaming.video.SdlRemoteDisplay;
import com.smartdevicelink.streaming.video.VideoStreamingParameters;
import com.smartdevicelink.transport.BaseTransportConfig;
import com.smartdevicelink.transport.MultiplexTransportConfig;
import com.smartdevicelink.transport.TCPTransportConfig;
import com.smartdevicelink.transport.enums.TransportType;

import app.util.DeviceSettings;
import app.util.FileUtils;
import galbridge.GalService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import texture.TextureHolder;
import keyboard.KeyboardUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class GarminSdlService extends SdlAbstractService {
	private static final String TAG = GarminSdlService.class.getSimpleName();
	/**
	 * Passed both to MultiplexTransportConfig and to the SdlManager builder, so both sides
	 * register under the same id.
	 */
	private static final String APP_ID = "YOUR_SDL_APP_ID";
	/**
	 * Null until createSdlManager builds it and again after disposeSdlManager. checkVehicleEsn,
	 * requestVehicleData, subscribeVehicleData and subscribeHardButtons call it directly, so they
	 * must only run once a manager exists.
	 */
	private SdlManager sdlManager = null;
	private SdlManagerListener sdlManagerListener = null;
	/**
	 * Set in onStartCommand and cleared at the end of onDestroy, so getStartedInstance returns
	 * null outside a started service.
	 */
	private static GarminSdlService sInstance;
	private WifiSdlReceiver wifiReceiver = new WifiSdlReceiver();
	/**
	 * Set to true only when both the audio manager start and startAudioStream report success;
	 * stopAudioStream checks it.
	 */
	private boolean audioStarted;
	/**
	 * Set when the first HMI_NONE arrives before the engine is available, so that
	 * TYPE_GAL_INIT_DONE later runs the deferred ESN check and vehicle-data requests.
	 */
	private boolean initPending;
	/**
	 * Start intent saved by onStartCommand while the engine is unavailable and replayed into
	 * createSdlManager on TYPE_GAL_INIT_DONE; unrelated to the PendingIntent built for the
	 * notification.
	 */
	private Intent pendingIntent;
	/**
	 * Wall-clock milliseconds of the last speed forwarded by applyVehicleData; the tunnel poll
	 * compares against it.
	 */
	private long lastSpeedUpdateTime = 0;
	/**
	 * Toggled by the tunnel events in galEventHandler; the speed poll only reschedules itself
	 * while it is true.
	 */
	private boolean inTunnel = false;
	/**
	 * Retry timer for connections started with an ipAddress extra; retryCount counts its attempts
	 * and both are reset together in cancelRetryTimer.
	 */
	private Timer retryTimer = null;
	private int retryCount = 0;
	/**
	 * Built once on the first requestVehicleData and resent for every later poll.
	 */
	private GetVehicleData vehicleDataRequest;
	/**
	 * Set in the listener's onStart; the listener's onDestroy only terminates the service when it
	 * is set, and clears it first so a second call does nothing.
	 */
	private boolean sdlStarted = false;
	/**
	 * Bound to the main looper, so code running on the Timer thread or elsewhere can hand work to
	 * the main thread.
	 */
	private Handler mainHandler= new Handler(Looper.getMainLooper());
	/**
	 * Kept so onDestroy can unregister the event handler and the local receiver that
	 * startGalService registered.
	 */
	private EventHandler eventHandlerRegistration;
	private BroadcastReceiver startupReceiver;
	/**
	 * One flag per hard button, indexed in the order subscribeHardButtons sends them: up, down,
	 * left, right, back, return, center. Once true, a flag stays true until onStart resets all
	 * seven.
	 */
	private ArrayList<Boolean> buttonSubscriptionStates = new ArrayList<>(Collections.nCopies(7, false));
	/**
	 * Success of each SubscribeButton response in arrival order for the current batch; cleared
	 * before each batch is sent.
	 */
	private ArrayList<Boolean> subscriptionResponses = new ArrayList<>();
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service. It drives
	 * both the tunnel speed poll and the button subscription retry.
	 */
	private Handler handler = new Handler();

	@Override
	public void stopAudio() {
		stopAudioStream();
	}

	@Override
	public void writeAudio(byte[] buffer) {
		pushAudioBuffer(buffer);
	}

	/**
	 * Sends the head unit a Show whose main field carries a page marker, but only while the SDL
	 * connection is active and the init-complete preference is set.
	 */
	@Override
	public void onNavHomePageChanged(NavHomePage page) {

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
		boolean isInitComplete = prefs.getBoolean("pref_init_complete", false);

		if(SdlConnectionManager.getInstance().isActive() && isInitComplete){
			Log.d(TAG,"changeNavHomePage : " + page);

			Show show = new Show();

			switch (page){

				case TOP_PAGE_HOME: {
					show.setMainField1("NAV_ON_TOP_PAGE");
					break;
				}

				case TOP_PAGE_WARNING:{
					show.setMainField1("NAV_ON_WARNING_PAGE");
					break;
				}

				case TOP_PAGE_OTHER:{
					show.setMainField1("NAV_LEAVE_TOP_PAGE");
					break;
				}

				// The block marker goes out one second after a top-page marker. The return skips
				// the shared send below, which would otherwise resend the top-page Show.
				case TOP_PAGE_BLOCK:{

					//First show topPage then show block page
					show.setMainField1("NAV_ON_TOP_PAGE");
					sdlManager.sendRPC(show);
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Show show = new Show();
							show.setMainField1("NAV_BLOCK_PAGE");
							sdlManager.sendRPC(show);
						}
					}, 1000);

					return;
				}
			}

			// Reached by the three pages that need a single marker.
			sdlManager.sendRPC(show);
		}
	}

	/**
	 * ByteBuffer.wrap shares the caller's array instead of copying it. The missing-start case is
	 * only logged; the buffer is still pushed whenever a manager exists.
	 */
	public void pushAudioBuffer(byte[] buffer){
		if(!audioStarted){
			Log.e(TAG,"audio manager not started");
		}

		if(sdlManager != null) {
			sdlManager.getAudioStreamManager().pushBuffer(ByteBuffer.wrap(buffer), null);
		}
	}

	/**
	 * Stops the stream only when audio was reported started, so a service whose audio never came
	 * up skips the call.
	 */
	public void stopAudioStream() {
		if(audioStarted && sdlManager.getAudioStreamManager()!=null) {
			sdlManager.getAudioStreamManager().stopAudioStream(null);
		}
	}

	/**
	 * Terminates only when the connection state is 0, the value createSdlManager records for the
	 * USB multiplex transport; a Wi-Fi session (state 1) ignores USB loss.
	 */
	public void onUsbDisconnected(){
		Log.v(TAG,"usbDisconnected");

		if(SdlConnectionManager.getInstance().getState() == 0) {
			terminateService();
		}
	}

	/**
	 * Registered in onCreate as not exported for the "WIFI_STOPPED" action; any such broadcast
	 * ends the service through terminateService.
	 */
	private class WifiSdlReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.equals("WIFI_STOPPED")) {
				Log.v(TAG, "Received Wi-Fi stop intent from SdlConnectionManager.");
					terminateService();
			}
		}


	}

	/**
	 * While in a tunnel, runs every 3000 ms and asks for vehicle data only if no speed arrived for
	 * at least 2800 ms. For example, with a speed at t=0 the check at t=3000 sees 3000 ≥ 2800 and
	 * polls. If a subscribed speed arrived at t=1000, it sees 2000 and skips.
	 */
	private Runnable vehicleSpeedCheckTask = new Runnable() {
		@Override
		public void run() {
			final long currentTime = System.currentTimeMillis();
			Log.d(TAG,"Running checkVehicleSpeed -> mIsInTunnel: " + inTunnel + "; Exceed 3 sec: " + (currentTime - lastSpeedUpdateTime >= 2800));
			if (inTunnel) {
				if ((currentTime - lastSpeedUpdateTime) >= 2800) {
					requestVehicleData();
				}
				// Rescheduling happens only inside the inTunnel branch, so the poll stops once
				// TYPE_MMP_OUT_TUNNEL clears the flag, even if removeCallbacks missed it.
				handler.postDelayed(this, 3000);
			}
		}
	};

	/**
	 * Calls subscribeHardButtons, which posts this task again 5000 ms later. This loop repeats
	 * until onFinished finds all seven buttons subscribed and removes the callback.
	 */
	private Runnable subscribeButtonCheckTask = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG,"Running checkSubscribeButton.");
			subscribeHardButtons();
		}
	};
	
	public static GarminSdlService getStartedInstance() {
		return sInstance;
	}

	/**
	 * Runs only before the init-complete preference is set. It asks the head unit for the VIN
	 * alone and hands it, with fixed vehicle info, to GalService. Engine errors are printed and
	 * not rethrown.
	 */
	private void checkVehicleEsn() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getAppContext());
		boolean complete = sp.getBoolean("pref_init_complete", false);
		if (!complete) {
			GetVehicleData getVehicleData = new GetVehicleData();
			getVehicleData.setOnRPCResponseListener(new OnRPCResponseListener() {
				@Override
				public void onResponse(int correlationId, RPCResponse response) {
					Log.v(TAG, "checkVehicleEsn - onResponse result: " + response.getResultCode());
					if (response.getSuccess()) {
						GetVehicleDataResponse data = (GetVehicleDataResponse) response;
						try {
							GalService.getInstance().setVehicleInfo("ExampleMotors", "", "", "");
							GalService.getInstance().setVin(data.getVin());
						} catch (RemoteException e) {
							e.printStackTrace();
						} catch (GarminServiceException e) {
							e.printStackTrace();
						}
					} else {
						Log.d(TAG, "checkVehicleEsn - GetVehicleData was rejected.");
					}
				}
			});
			getVehicleData.setVin(true);
			sdlManager.sendRPC(getVehicleData);
		}
	}

	/**
	 * Synchronized, and a no-op while a manager exists, which is why the retry runnable disposes
	 * the old manager first. It picks the transport, records the connection state, posts the
	 * foreground notification, then builds and starts the manager with its listener and
	 * notification handlers.
	 */
	private synchronized void createSdlManager(Intent intent) {
		Log.v(TAG, "SdlManagerListener::createSDLManager()");

		String ipAddress = "";

		if(sdlManager == null) {

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getAppContext());
			boolean engMode = pref.getBoolean(getString(R.string.PREF_KEY_DEBUG_SWITCH), false);
			boolean engWifi = pref.getBoolean(getString(R.string.PREF_KEY_DEBUG_MODE_WIFI), false);

			if (intent != null && intent.hasExtra("ipAddress")) {
				ipAddress = intent.getStringExtra("ipAddress");
			}

			BaseTransportConfig transport;

			// The debug switch and debug Wi-Fi preference together take priority over an ipAddress
			// extra; otherwise the extra selects TCP, and with neither the USB multiplex transport
			// is used.
			if (engMode && engWifi) {
				String address = pref.getString(getString(R.string.PREF_KEY_EDIT_HU_WIFI_IP), "192.168.0.1");
				transport = new TCPTransportConfig(12345, address, true);
				// Wi-Fi transport
				SdlConnectionManager.getInstance().setState(1);
			} else if (!TextUtils.isEmpty(ipAddress)) {
				transport = new TCPTransportConfig(12345, ipAddress, false);
				// Wi-Fi transport
				SdlConnectionManager.getInstance().setState(1);
			} else {
				// Lists USB as the only primary transport and asks for high bandwidth, which video
				// streaming needs.
				List<TransportType> transportTypes = Arrays.asList(TransportType.USB);
				transport = new MultiplexTransportConfig(GarminSdlService.this, APP_ID, 0);
				((MultiplexTransportConfig) transport).setPrimaryTransports(transportTypes);
				((MultiplexTransportConfig) transport).setRequiresHighBandwidth(true);
				// USB transport
				SdlConnectionManager.getInstance().setState(0);
			}

			// Called after the state is set because the notification reads it to decide whether to
			// add the Exit action.
			startForegroundNotification();

			sdlManagerListener = new SdlManagerListener() {
				// Returning null leaves the registration's language settings unchanged.
				@Override
				public LifecycleConfigurationUpdate managerShouldUpdateLifecycle(Language language, Language hmiLanguage) {
					return null;
				}

				// Called once the connection is up. Video and audio start independently through
				// their own asynchronous callbacks.
				@Override
				public void onStart() {
					Log.v(TAG, "SdlManagerListener::onStart()");
					sdlStarted = true;

					// A successful connection from an ipAddress intent stops further
					// dispose-and-recreate attempts by the retry timer.
					if (intent != null && intent.hasExtra("ipAddress")) {
						cancelRetryTimer();
					}

					//streaming Start
					if (sdlManager.getVideoStreamManager() != null) {
						// The chain runs start manager, then read display capability, then start
						// the remote display with NavigationDisplay. After that it marks the
						// connection active, resubscribes buttons and vehicle data, reports
						// STARTED to the engine and sends the top-page marker.
						sdlManager.getVideoStreamManager().start(new CompletionListener() {
							@Override
							public void onComplete(boolean success) {
								if (success) {
									Log.v(TAG, "streaming started success");

									VideoStreamingFormat videoFormat = new VideoStreamingFormat();
									videoFormat.setProtocol(VideoStreamingProtocol.RAW);
									videoFormat.setCodec(VideoStreamingCodec.H264);

									sdlManager.getSystemCapabilityManager().getCapability(SystemCapabilityType.DISPLAY, new OnSystemCapabilityListener() {
										@Override
										public void onCapabilityRetrieved(Object capability) {
											DisplayCapabilities displayCapabilities = (DisplayCapabilities) capability;

											// Bit rate is 850 × 1000 = 850,000 bps, and the
											// resolution comes from the head unit's reported
											// screen parameters so NavigationDisplay matches its
											// size.
											VideoStreamingParameters videoParams = new VideoStreamingParameters(
													240, // Display density
													20, // Frames per second
													850 * 1000,     // Bit rate in bps
													10, // I-frame interval
													displayCapabilities.getScreenParams().getImageResolution(),  // Screen resolution
													videoFormat); // The video format

											sdlManager.getVideoStreamManager().startRemoteDisplayStream(getApplicationContext(), NavigationDisplay.class, videoParams, false);

											SdlConnectionManager.getInstance().setActive(true);

											// Clearing all seven flags makes subscribeHardButtons
											// treat every button as unsubscribed for this session,
											// so done is reported only after each is accepted
											// again.
											Collections.fill(buttonSubscriptionStates, false);
											subscribeHardButtons();
											subscribeVehicleData();

											try {
												GalService.getInstance().setSdlVideoState(GarminOsService.SdlVideoState.STATE_STARTED);
											} catch (RemoteException e) {
												e.printStackTrace();
											} catch (GarminServiceException e) {
												e.printStackTrace();
											}

											Show show = new Show();
											show.setMainField1("NAV_ON_TOP_PAGE");
											sdlManager.sendRPC(show);

											AudioPlayer.AudioPlayer_abandonAudioFocus(3);
										}

										@Override
										public void onError(String info) {
											Log.v(TAG, "Error occured while getting diplay capabilities");
										}
									}, false);
								} else {
									Log.e(TAG, "Failed to start video streaming manager");
								}
							}
						});
					}
					//streaming End

					if (sdlManager.getAudioStreamManager() != null){
						// Audio needs two successes in a row, the manager start and then
						// startAudioStream, before audioStarted is set and pushAudioBuffer stops
						// logging errors.
						sdlManager.getAudioStreamManager().start(new CompletionListener() {
							@Override
							public void onComplete(boolean success) {
								if (success){
									sdlManager.getAudioStreamManager().startAudioStream(false, new CompletionListener() {
												@Override
												public void onComplete(boolean success) {
													if (success) {
														audioStarted = true;
													} else {
														Log.v(TAG, "audio manager started fail");
													}
												}
											});
									}
								}
							});
					}
				}

				// Manager teardown after a successful start ends the whole service; a manager that
				// never reached onStart is torn down without it.
				@Override
				public void onDestroy() {
					Log.v(TAG, "SdlManagerListener::onDestroy");

					if (sdlStarted) {
						sdlStarted = false;
						terminateService();
					}
				}

				@Override
				public void onError(String info, Exception e) {
					Log.v(TAG, "SdlManagerListener::onError: " + info + ", " + e.getMessage());
				}
			};


			//Use the SdlArtwork object included in the SdlManager
			final SdlArtwork sdlArtwork = new SdlArtwork("garmin_map_icon", FileType.GRAPHIC_PNG, R.drawable.sdl_icon, true);

			Vector<AppHMIType> hmi = new Vector<>();
			hmi.add(AppHMIType.NAVIGATION);

			SdlManager.Builder builder = new SdlManager.Builder(this, APP_ID, getString(R.string.app_name), sdlManagerListener);
			builder.setAppTypes(hmi);
			builder.setTransportType(transport);
			builder.setAppIcon(sdlArtwork);

			 Map<FunctionID, OnRPCNotificationListener> listeners = new HashMap<>();
			 // HMI_NONE stops video, unbinds the network and, on first run, starts the vehicle
			 // requests or defers them through initPending. HMI_FULL brings the main activity
			 // forward and HMI_BACKGROUND only stops video; HMI_LIMITED changes nothing here.
			 listeners.put(FunctionID.ON_HMI_STATUS, new OnRPCNotificationListener() {
				 @Override
				 public void onNotified(final RPCNotification notification) {

					 OnHMIStatus onHMIStatus = (OnHMIStatus)notification;
					 if (onHMIStatus != null && onHMIStatus.getHmiLevel() == HMILevel.HMI_NONE) {
						 stopVideoStreaming();
						 DeviceSettings.unbindProcessFromNetwork(getAppContext());

						 if(onHMIStatus.getFirstRun()) {
							 if(NavigationApplication.isGarminOsAvailable()) {
								 checkVehicleEsn();
								 requestVehicleData();
								 subscribeVehicleData();
							 }else {
								 initPending = true;
							 }
						 }
						 // Reports STOPPED on every HMI_NONE, not just the first, whenever the
						 // engine is up.
						 if(NavigationApplication.isGarminOsAvailable()) {
							 try {
								 GalService.getInstance().setSdlVideoState(GarminOsService.SdlVideoState.STATE_STOPPED);
							 } catch (RemoteException e) {
								 e.printStackTrace();
							 } catch (GarminServiceException e) {
								 e.printStackTrace();
							 }
						 }
					 } else if (onHMIStatus != null && onHMIStatus.getHmiLevel() == HMILevel.HMI_FULL) {
						// CLEAR_TOP with NEW_TASK reuses an existing activity instance and is
						// needed because a service has no task of its own.
						Intent intent = new Intent();
						intent.setClass(getAppContext(), GarminNaviActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						intent.putExtra("queryForSdlConnectedService", false);
						GarminSdlService.this.startActivity(intent);
					} else if (onHMIStatus != null && onHMIStatus.getHmiLevel() == HMILevel.HMI_BACKGROUND) {
						stopVideoStreaming();
					}
				 }
			 });
			// Maps PRESET_0 to PRESET_6 onto KeyType codes and passes one event per press to
			// OSNative. For example, PRESET_2 becomes LEFT, sent as 276 with down true.
			listeners.put(FunctionID.ON_BUTTON_PRESS, new OnRPCNotificationListener() {
				@Override
				public void onNotified(final RPCNotification notification) {
					OnButtonPress onButtonPress = (OnButtonPress)notification;
					Log.v(TAG , "(OnButtonPress) ButtonName: " + onButtonPress.getButtonName() + "; PressMode: " + onButtonPress.getButtonPressMode());

					// Button names outside the seven presets keep UNKNOWN and are still forwarded,
					// with value 0.
					KeyType keyType = KeyType.UNKNOWN;
					boolean down = true;
					switch (onButtonPress.getButtonName()) {
						case PRESET_0: //back
							keyType = KeyType.BACK;
							break;
						case PRESET_1: //return
							keyType = KeyType.RETURN;
							break;
						case PRESET_2: //left
							keyType = KeyType.LEFT;
							break;
						case PRESET_3: //right
							keyType = KeyType.RIGHT;
							break;
						case PRESET_4: //up
							keyType = KeyType.UP;
							break;
						case PRESET_5: //down
							keyType = KeyType.DOWN;
							break;
						case PRESET_6: //center
							keyType = KeyType.HOME;
							// Center is the only key sent with down false; every other key is sent
							// as down.
							down = false;
							break;
					}

					OSNative.handleKeyEvent(keyType.getValue(), down);

				}
			});
			// Subscribed updates use the same applyVehicleData as polled responses, so they also
			// refresh lastSpeedUpdateTime and hold off the tunnel poll.
			listeners.put(FunctionID.ON_VEHICLE_DATA, new OnRPCNotificationListener() {
				@Override
				public void onNotified(final RPCNotification notification) {
					Log.v(TAG, "onOnVehicleData");
					OnVehicleData onVehicleData = (OnVehicleData)notification;
					applyVehicleData(onVehicleData.getSpeed(), onVehicleData.getFuelLevel(), onVehicleData.getFuelLevelState());
				}});
			builder.setRPCNotificationListeners(listeners);

			sdlManager = builder.build();
			Log.v(TAG, "SdlManager created : " + sdlManager.toString());
			// start connects asynchronously; the listener's onStart or onError is called later.
			sdlManager.start();

		}
	}

	/**
	 * Builds and posts the service's foreground notification under id 1. It is called from
	 * onStartCommand and again from createSdlManager, so the second call replaces the first with
	 * the right Exit action.
	 */
	private void startForegroundNotification() {

		NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

		// Creating a channel whose id already exists does not create a duplicate, so repeated
		// calls are harmless.
		NotificationChannel channel =
				new NotificationChannel("garmin_map_icon", "garmin_map_icon",
						NotificationManager.IMPORTANCE_HIGH);

		if (notificationManager != null) {
			notificationManager.createNotificationChannel(channel);
		}

		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		// FLAG_IMMUTABLE is added only above API level R, so older versions get only
		// FLAG_UPDATE_CURRENT.
		int intentFlags = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, intentFlags);

		Notification.Builder notificationBuilder = new Notification.Builder(this,channel.getId())
				.setSmallIcon(R.drawable.ic_app_running_notification)
				.setContentTitle(getString(R.string.sdl_running_notification_title))
				.setContentText(getString(R.string.sdl_running_notification_text))
				.setContentIntent(pendingIntent);

		// Add EXIT button when SDL runs over Wi-Fi.
		if (SdlConnectionManager.getInstance().getState() == 1) {
			// The Exit action is added only for state 1. It broadcasts CloseAppReceiver's close
			// action, limited to this package.
			Intent exitIntent = new Intent(this, CloseAppReceiver.class);
			exitIntent.setPackage(getAppContext().getPackageName());
			exitIntent.setAction(CloseAppReceiver.closeAppAction);
			exitIntent.putExtra(Notification.EXTRA_NOTIFICATION_ID, 0);

			PendingIntent exitPendingIntent = PendingIntent.getBroadcast(this, 0, exitIntent, Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? PendingIntent.FLAG_IMMUTABLE : 0);
			notificationBuilder.addAction(android.R.drawable.btn_default,getString(R.string.lbl_exit), exitPendingIntent);
		}

		Notification notification = notificationBuilder.build();
		// API 34 and above get the special-use foreground type in the startForeground call; older
		// versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
		}else{
			startForeground(1, notification);
		}

	}

	/**
	 * When the engine is not yet available, it registers for init-done and tunnel events and a
	 * local startup-completed receiver. It then either starts the engine service directly or
	 * records the new asset result and runs StartupService. When the engine is already available,
	 * it only marks GalService active.
	 */
	private void startGalService() {

		if(!NavigationApplication.isGarminOsAvailable()) {

			// Starts the engine service once StartupService, or whatever sends that local action,
			// reports completion.
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if ("ActivityIntentKeys.STARTUP_COMPLETED_ACTION".equals(intent.getAction())) {
						NavigationApplication.getInstance().startGarminOsService();
					}
				}
			};

			List<Event.Type> eventList = new ArrayList<>(3);
			eventList.add(Event.Type.TYPE_GAL_INIT_DONE);
			eventList.add(Event.Type.TYPE_MMP_IN_TUNNEL);
			eventList.add(Event.Type.TYPE_MMP_OUT_TUNNEL);
			eventHandlerRegistration = new EventHandler(galEventHandler, eventList);
			GalEventManager.registerHandler(eventHandlerRegistration);

			IntentFilter intentFilter = new IntentFilter("ActivityIntentKeys.STARTUP_COMPLETED_ACTION");
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
			startupReceiver = receiver;

			String shaCheckResult = FileUtils.readAssetText(getApplicationContext());
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String savedValue = prefs.getString("RES_SHA512_KEY", null);

			File garminFolder = new File(NavigationApplication.getExternalGarminFolder());

			// All four conditions must hold to skip StartupService. On a first install no value is
			// saved yet, so savedValue is null and StartupService runs; the current result is then
			// stored so a later start can skip.
			final boolean skipSHACheck = DeviceSettings.isInstallVerified(GarminSdlService.this) && garminFolder.exists() && savedValue != null && shaCheckResult != null && savedValue.equals(shaCheckResult);
			if (skipSHACheck) {
				NavigationApplication.getInstance().startGarminOsService();
			} else {
				if (shaCheckResult != null) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("RES_SHA512_KEY", shaCheckResult);
					// commit writes synchronously, so the stored value is in place before
					// StartupService starts.
					editor.commit();
				}

				this.startService(new Intent(this, StartupService.class));
			}
		} else {
			try {
				GalService.getInstance().setActive(true);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (GarminServiceException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles GAL events on the looper of the thread that built the service.
	 */
	private Handler galEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Event.Type type = GalEventManager.toEventType(msg.what);
			switch (type) {
				case TYPE_GAL_INIT_DONE:
					// A start command that arrived before the engine was up is replayed here. The
					// need-start preference is cleared first, as onStartCommand does on its direct
					// path.
					if (pendingIntent != null) {

						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getAppContext());
						pref.edit().putBoolean("pref_need_start_sdl_service",false).apply();

						createSdlManager(pendingIntent);
					}
					try {
						GalService.getInstance().setActive(true);
						// Runs the first-run requests that the HMI_NONE handler skipped; the
						// manager exists by then, since HMI notifications come from it.
						if(initPending) {
							checkVehicleEsn();
							requestVehicleData();
							subscribeVehicleData();
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (GarminServiceException e) {
						e.printStackTrace();
					}
					break;
				// The first speed check runs 3000 ms after entering the tunnel, and the task keeps
				// itself going every 3000 ms.
				case TYPE_MMP_IN_TUNNEL:
					inTunnel = true;
					handler.postDelayed(vehicleSpeedCheckTask, 3000);
					break;
				case TYPE_MMP_OUT_TUNNEL:
					inTunnel = false;
					handler.removeCallbacks(vehicleSpeedCheckTask);
					break;
			}
		}
	};
	
	/**
	 * Sends one GetVehicleData for speed, fuel level and fuel level state; successful responses go
	 * through applyVehicleData and rejections are only logged.
	 */
	private void requestVehicleData() {
		if (vehicleDataRequest == null) {
			vehicleDataRequest = new GetVehicleData();
			vehicleDataRequest.setOnRPCResponseListener(new OnRPCResponseListener() {
				@Override
				public void onResponse(int correlationId, RPCResponse response) {
					Log.v(TAG, "getVehicleData - onResponse result: " + response.getResultCode());
					if (response.getSuccess()) {
						GetVehicleDataResponse data = (GetVehicleDataResponse) response;
						applyVehicleData(data.getSpeed(), data.getFuelLevel(), data.getFuelLevelState());
					} else {
						Log.d(TAG, "GetVehicleData was rejected.");
					}
				}
			});

			vehicleDataRequest.setSpeed(true);
			vehicleDataRequest.setFuelLevel(true);
			vehicleDataRequest.setFuelLevelState(true);
		}
		
		sdlManager.sendRPC(vehicleDataRequest);
	}

	/**
	 * Forwards each non-null value separately. The fuel level is multiplied by 100 and rounded, so
	 * 0.456 becomes 45.6, then 46, then 46.0f. All calls share one try, so an engine error on
	 * speed skips the fuel updates in that call.
	 */
	private void applyVehicleData(Double speed, Double fuelLevel, ComponentVolumeStatus fuelLevelState) {
		try {
			if (speed != null) {
				Log.d(TAG, "setHeadUnitOverrideSpeed:" + speed.floatValue());
				GalService.getInstance().setHeadUnitOverrideSpeed(speed.floatValue());
				lastSpeedUpdateTime = System.currentTimeMillis();
			}
			if (fuelLevel != null) {
				float realFuelLevel = Math.round(fuelLevel * 100);
				Log.d(TAG, "Real Fuel Range:" + realFuelLevel);
				GalService.getInstance().setFuelRange(realFuelLevel);
			}
			if (fuelLevelState != null) {
				// The low-fuel warning is true only for LOW; any other state clears it.
				GalService.getInstance().setLowFuelWarning(fuelLevelState.equals(ComponentVolumeStatus.LOW));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (GarminServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the posting happens under the TextureHolder lock; stopStreamingView itself runs later
	 * on the main looper.
	 */
	private void stopVideoStreaming() {
		Log.v(TAG, "stopVideoStreaming()");
		synchronized (TextureHolder.getInstance().lock){
			Handler handler = new Handler(NavigationApplication.getAppContext().getMainLooper());
			handler.post(this::stopStreamingView);
		}
	}

	/**
	 * Does its work only while the connection is marked active. It clears that flag first, so
	 * later posts from HMI changes or teardown do nothing.
	 */
	private void stopStreamingView(){
		if (SdlConnectionManager.getInstance().isActive()) {
			SdlConnectionManager.getInstance().setActive(false);
			if(sdlManager != null && sdlManager.getVideoStreamManager() != null && sdlManager.getVideoStreamManager().isStreaming()) {
				sdlManager.getVideoStreamManager().stopStreaming();
			}
			LinearLayout layout;
			if(TextureHolder.getInstance().getTextureView() != null){
				ViewParent parent = TextureHolder.getInstance().getTextureView().getParent();
				// The view must leave the head-unit layout before it is added to the activity,
				// because Android refuses to add a view that still has a parent.
				if(parent != null && parent instanceof LinearLayout) {
					layout = (LinearLayout)parent;
					layout.removeView(TextureHolder.getInstance().getTextureView());
				}

				if(NavigationApplication.getInstance().getActivity() != null && NavigationApplication.getInstance().getActivity().get() != null){

					Activity activity = NavigationApplication.getInstance().getActivity().get();
					RelativeLayout canvasLayout = activity.findViewById(R.id.surface_main_layout);

					Point size = KeyboardUtils.getRealSize();

					// The view goes back to the phone screen at KeyboardUtils' real screen size,
					// centered in surface_main_layout.
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(size.x, size.y);
					param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

					Log.d(TAG, "stopVideoStreaming() -> addView GarminTextureView");
					canvasLayout.addView(TextureHolder.getInstance().getTextureView(), param);
				}
			}
			// Limited to this package so only the app's own receivers see that streaming ended.
			Intent intent = new Intent("sdl_streaming_stop");
			intent.setPackage(getAppContext().getPackageName());
			sendBroadcast(intent);
		}
	}

	/**
	 * Sends seven SubscribeButton requests as one batch in the order that buttonSubscriptionStates
	 * indexes. It schedules the 5 s retry before sending, so a batch with no onFinished still gets
	 * retried.
	 */
	private void subscribeHardButtons() {

		SubscribeButton buttonUp = new SubscribeButton();
		buttonUp.setButtonName(ButtonName.PRESET_4);

		SubscribeButton buttonDown = new SubscribeButton();
		buttonDown.setButtonName(ButtonName.PRESET_5);

		SubscribeButton buttonLeft = new SubscribeButton();
		buttonLeft.setButtonName(ButtonName.PRESET_2);

		SubscribeButton buttonRight = new SubscribeButton();
		buttonRight.setButtonName(ButtonName.PRESET_3);

		SubscribeButton buttonBack = new SubscribeButton();
		buttonBack.setButtonName(ButtonName.PRESET_0);

		SubscribeButton buttonReturn = new SubscribeButton();
		buttonReturn.setButtonName(ButtonName.PRESET_1);

		SubscribeButton buttonCenter = new SubscribeButton();
		buttonCenter.setButtonName(ButtonName.PRESET_6);

		List<SubscribeButton> buttonList = new ArrayList<>();
		buttonList.add(buttonUp);
		buttonList.add(buttonDown);
		buttonList.add(buttonLeft);
		buttonList.add(buttonRight);
		buttonList.add(buttonBack);
		buttonList.add(buttonReturn);
		buttonList.add(buttonCenter);

		handler.postDelayed(subscribeButtonCheckTask, 5000);

		// Cleared before sending so this batch's responses start at index 0 and line up with the
		// button order.
		subscriptionResponses.clear();

		// Use the sendRPCs method
		sdlManager.sendRPCs(buttonList, new OnMultipleRequestListener() {

			@Override
			public void onUpdate(int remainingRequests) {
				Log.d(TAG,"subscribeHardButton onUpdate remaining : " + remainingRequests);
			}

			@Override
			public void onFinished() {
				Log.d(TAG,"subscribeHardButton onFinished");
				boolean subscriptionDone = false;

				// Responses are matched to buttons by arrival position, and a batch that did not
				// return exactly seven is not counted. For example, a batch giving [T,T,F,T,T,T,T]
				// leaves left unsubscribed and the retry stays queued. A later batch where left
				// succeeds completes it, even if the others fail then, because their flags are
				// already true.
				if (buttonSubscriptionStates.size() == 7 && subscriptionResponses.size() == 7) {
					subscriptionDone = true;

					for (int i = 0; i < 7; i++) {
						if (buttonSubscriptionStates.get(i) || subscriptionResponses.get(i)) {
							buttonSubscriptionStates.set(i, true);
						} else {
							subscriptionDone = false;
						}
					}
				} else {
					Log.d(TAG,"subscribeHardButton onFinished : Button Subscription response not matched.");
				}

				// removeCallbacks drops every queued copy of the retry task, including one posted
				// by a second subscribeHardButtons call.
				if (subscriptionDone) {
					handler.removeCallbacks(subscribeButtonCheckTask);
				}
			}

			@Override
			public void onResponse(int correlationId, RPCResponse response) {
				Log.d(TAG,"subscribeHardButton onResponse : " + response.getSuccess());
				subscriptionResponses.add(response.getSuccess());
			}

		});
	}

	/**
	 * Subscribes to the same three values that requestVehicleData polls, so the head unit pushes
	 * them as ON_VEHICLE_DATA notifications; the request has no response listener.
	 */
	private void subscribeVehicleData() {
		SubscribeVehicleData request = new SubscribeVehicleData();
		request.setSpeed(true);
		request.setFuelLevel(true);
		request.setFuelLevelState(true);

		sdlManager.sendRPC(request);
	}

	/**
	 * Tells the engine, when it is available, that video stopped and the app is inactive. It then
	 * posts the view restore and calls stopSelf, which leads to onDestroy for the remaining
	 * cleanup.
	 */
	private synchronized void terminateService() {
		Log.v(TAG, "terminateService");
		if(NavigationApplication.isGarminOsAvailable()) {
			try {
				GalService.getInstance().setSdlVideoState(GarminOsService.SdlVideoState.STATE_STOPPED);
				GalService.getInstance().setActive(false);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (GarminServiceException e) {
				e.printStackTrace();
			}
		}
		stopVideoStreaming();
		stopSelf();
	}

	/**
	 * Resets the attempt count only when a timer existed, so a fresh timer always starts counting
	 * from zero.
	 */
	private synchronized void cancelRetryTimer() {
		if (retryTimer != null) {
			retryTimer.cancel();
			retryTimer = null;
			retryCount = 0;
		}
	}

	/**
	 * Clearing the field lets the next createSdlManager build a new manager instead of returning
	 * early.
	 */
	private synchronized void disposeSdlManager() {
		if (sdlManager != null) {
			sdlManager.dispose();
			sdlManagerListener = null;
			sdlManager = null;
		}
	}
	
	/**
	 * Promotes the service to the foreground first, then builds the manager now, sets up the retry
	 * timer, or stores the intent when the engine is not ready.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand()");
		sInstance = this;

		startForegroundNotification();

		if(NavigationApplication.isGarminOsAvailable()) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getAppContext());
			pref.edit().putBoolean("pref_need_start_sdl_service", false).apply();

			if (intent != null && intent.hasExtra("ipAddress")) {
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						disposeSdlManager();
						createSdlManager(intent);
					}
				};

				// The first attempt runs after 3 s and then every 3 s, up to 10 attempts. Each
				// disposes and recreates the manager on the main thread. For example, the last
				// attempt is at 30 s and the timer cancels itself at 33 s unless onStart or
				// onDestroy cancelled it first. A timer still running from an earlier start is
				// cancelled first.
				cancelRetryTimer();
				retryTimer = new Timer();
				retryTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the Timer's own thread, so the dispose-and-create work
						// is posted to mainHandler.
						if (retryCount < 10) {
							retryCount++;
							mainHandler.post(runnable);
						} else {
							cancelRetryTimer();
						}
					}
				}, 3000, 3000);

			} else {
				createSdlManager(intent);
			}
		} else {
			// Replayed by galEventHandler on TYPE_GAL_INIT_DONE; a later start before then
			// overwrites it.
			pendingIntent = intent;
		}
		
		// If the system kills the service, it restarts it and redelivers the last intent, so the
		// same transport choice is made again.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Undoes what onCreate and the start paths set up. Setting the connection state to -1 makes
	 * onUsbDisconnected and the notification's Wi-Fi check both fail.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "onDestroy");

		DeviceSettings.unbindProcessFromNetwork(SdlAbstractService.getAppContext());
		SdlConnectionManager.getInstance().setState(-1);
		
		unregisterReceiver(wifiReceiver);
		cancelRetryTimer();

		stopAudioStream();
		// Both handler tasks reschedule themselves, so they are removed here to stop them from
		// running against a disposed manager.
		handler.removeCallbacks(vehicleSpeedCheckTask);
		handler.removeCallbacks(subscribeButtonCheckTask);

		if (eventHandlerRegistration != null) {
			GalEventManager.unregisterHandler(eventHandlerRegistration);
		}
		if (startupReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(startupReceiver);
		}
		if(NavigationApplication.isGarminOsAvailable()) {
			try {
				GalService.getInstance().setSdlVideoState(GarminOsService.SdlVideoState.STATE_STOPPED);
				GalService.getInstance().setActive(false);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (GarminServiceException e) {
				e.printStackTrace();
			}
		}

		disposeSdlManager();

		// The true argument also removes the notification.
		stopForeground(true);
		sInstance = null;
	}

	/**
	 * Kills its own process when the rooted flag is set or either EnvironmentCheck test fails.
	 * Otherwise it registers the Wi-Fi stop receiver, starts or activates the engine, and binds
	 * the process to Wi-Fi.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		if((EnvironmentCheck.getStatusFlags(getAppContext()) & EnvironmentCheck.FLAG_ROOTED) != 0 || !EnvironmentCheck.isTrusted(getAppContext()) || EnvironmentCheck.isTampered(getAppContext())) {
			Log.e(TAG, "Error on EnvironmentCheck! finish the SDL Service.");
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			Log.d(TAG, "pass EnvironmentCheck.");

			// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
			IntentFilter wifiStop = new IntentFilter();
			wifiStop.addAction("WIFI_STOPPED");
			registerReceiver(wifiReceiver, wifiStop, RECEIVER_NOT_EXPORTED);

			startGalService();

			// Bind the process to the Wi-Fi network for SDL.
			DeviceSettings.bindProcessToWifi(SdlAbstractService.getAppContext());
		}
	}

	/**
	 * Key codes handed to OSNative.handleKeyEvent by the ON_BUTTON_PRESS handler.
	 */
	public enum KeyType {

		/** Denotes an unknown key.  */
		UNKNOWN(0),
		/** Denotes an enter key.  */
		RETURN(13),
		/** Denotes an up key.  */
		UP(273),
		/** Denotes a down key.  */
		DOWN(274),
		/** Denotes a right key.  */
		RIGHT(275),
		/** Denotes a left key.  */
		LEFT(276),
		/** Denotes a home key.  */
		HOME(278),
		/** Denotes a back key.  */
		BACK(338);

		private int value;

		KeyType(int val) {
			this.value = val;
		}

		public int getValue() {
			return value;
		}

	}

	/**
	 * The video stream manager creates this presentation on its virtual display, from the class
	 * passed to startRemoteDisplayStream. It hosts the shared texture view whose frames are
	 * encoded for the head unit.
	 */
	public static class NavigationDisplay extends SdlRemoteDisplay {

		public NavigationDisplay(Context context, Display display) {
			super(context, display);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.nav_sdl);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			KeyboardUtils.configureWindow(getWindow());

			synchronized (TextureHolder.getInstance().lock){

				// TextureHolder keeps one texture view that is shared with the phone activity; it
				// is created here only if the activity has not already made it.
				if(TextureHolder.getInstance().getTextureView() == null) {
					TextureHolder.getInstance().create(NavigationApplication.getAppContext());
				}

				Point size = new Point();
				// The virtual display size matches the head-unit resolution given in the streaming
				// parameters, so the view fills the encoded frame.
				getDisplay().getSize(size);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size.x, size.y);

				Log.d(TAG, "NavigationDisplay size:(" + size.x + ", " + size.y + ")");

				// When the view still sits in the activity, the move is posted to the main looper.
				// It is detached from surface_main_layout before being added here, the reverse of
				// stopStreamingView.
				if(TextureHolder.getInstance().getTextureView().getParent() != null && NavigationApplication.getInstance().getActivity() != null && NavigationApplication.getInstance().getActivity().get() !=null) {
					Activity activity = NavigationApplication.getInstance().getActivity().get();
					Handler handler = new Handler(NavigationApplication.getAppContext().getMainLooper());
					handler.post(() -> {
						ImageView splashView = activity.findViewById(R.id.splash_img);
						splashView.setBackgroundResource(R.mipmap.mobile_icon_navi_app);
						RelativeLayout tempLayout = activity.findViewById(R.id.surface_main_layout);
						Log.d(TAG, "NavigationDisplay -> removeView GarminTextureView");
						tempLayout.removeView(TextureHolder.getInstance().getTextureView());

						LinearLayout navi = findViewById(R.id.nav_sdl_layout);
						navi.addView(TextureHolder.getInstance().getTextureView(), param);
						if (activity instanceof GarminNaviActivity) {
							((GarminNaviActivity) activity).dismissPrivacyPolicyPage();
						}
					});
				}else{
					// Adds the view straight into the head-unit layout when it has no parent.
					LinearLayout tempLayout = findViewById(R.id.nav_sdl_layout);
					tempLayout.addView(TextureHolder.getInstance().getTextureView(), param);
				}


			}
		}

		/**
		 * When the app reports power-down, stopping the display reopens the main activity;
		 * NEW_TASK is required because it starts from the application context.
		 */
		@Override
		protected void onStop() {
			super.onStop();

			if (GarminNaviApplication.isPoweredDown()) {
				Intent intent = new Intent();
				intent.setClass(NavigationApplication.getAppContext(), GarminNaviActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

				NavigationApplication.getAppContext().startActivity(intent);
			}
		}

		@Override
		public void onBackPressed() {
			// Back is ignored on the head unit display.
		}
	}
}
