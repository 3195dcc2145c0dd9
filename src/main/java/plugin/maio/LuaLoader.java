package plugin.maio;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

/**
 * Implements the plugin.maio Lua interface.
 */
@SuppressWarnings("unused")
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
	/**
	 * Kept from init() so maio SDK callbacks can dispatch events through the same Lua state.
	 */
	private LuaState luaState = null;
	/**
	 * REFNIL until init() receives a pluginMaioevent listener; while REFNIL, sendEmptyEvent sends
	 * nothing.
	 */
	private int fListener = CoronaLua.REFNIL;

	/**
	 * Name of the listener expected by init().
	 */
	private static final String EVENT_NAME = "pluginMaioevent";

	/**
	 * Name of this plugin's event type within Corona's Lua environment.
	 * (ie: the "type" property of the Corona Event object).
	 */
	static final String EVENT_TYPE_KEY = "type";

	/**
	 * Constructor.
	 * <p>
	 * Registers this plugin into Corona's Runtime.
	 */
	public LuaLoader(){
		// Set up this plugin to listen for Corona runtime events to be received by methods
		// onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
		CoronaEnvironment.addRuntimeListener(this);
	}

	/**
	 * Called when this plugin is being loaded.
	 * @param runtime Reference to the CoronaRuntime object that has just been loaded/initialized.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime) {
	}

	/**
	 * Called when this plugin is being started.
	 * @param runtime Reference to the CoronaRuntime object that has just been started.
	 */
	@Override
	public void onStarted(CoronaRuntime runtime) {
	}

	/**
	 * Called when this plugin is being suspended.
	 * @param runtime Reference to the CoronaRuntime object that has just been suspended.
	 */
	@Override
	public void onSuspended(CoronaRuntime runtime) {
	}

	/**
	 * Called when this plugin is being resumed.
	 * @param runtime Reference to the CoronaRuntime object that has just been resumed.
	 */
	@Override
	public void onResumed(CoronaRuntime runtime) {
	}

	/**
	 * Called when this plugin is being destroyed.
	 * @param runtime Reference to the CoronaRuntime object that is being terminated/destroyed.
	 */
	@Override
	public void onExiting(CoronaRuntime runtime) {
		// Remove the Lua listener reference.
		CoronaLua.deleteRef(runtime.getLuaState(), fListener);
		fListener = CoronaLua.REFNIL;
	}

	CoronaRuntimeTaskDispatcher taskDispatcher;

	void dispatchCallback() {
		taskDispatcher.send( new CoronaRuntimeTask() {
			@Override
			public void executeUsing( CoronaRuntime runtime ) {
				try {
					LuaState L = createBaseEvent( runtime, "adEnd", false );
					L.pushBoolean( true );
					L.setField( -2, "actionClicked" );
					CoronaLua.dispatchEvent( L, fListener, 0 );
				} catch ( Exception e ) {

				}
			}
		} );
	}

	private LuaState createBaseEvent( CoronaRuntime runtime, String eventName, boolean isError  ) {
		LuaState L = runtime.getLuaState();
		createBaseEventCore(L, isError);
		L.pushString( eventName );
		L.setField( -2, EVENT_TYPE_KEY );
		Log.e("Ads","createBaseEvent");
		return L;
	}

	void createBaseEventCore( LuaState L, boolean isError ) {
		CoronaLua.newEvent( L, "adsRequest" );


		L.pushString( "maio" );
		L.setField( -2, "provider" );

		L.pushBoolean( isError );
		L.setField( -2, "isError" );
		Log.e("Ads","createBaseEventCore");
	}


	/**
	 * Dispatch exceptions are swallowed, so an SDK callback never throws back into the SDK.
	 */
	private void sendEmptyEvent(String eventName){
		Log.e("Ads","Maio sendEmptyEvent");
		if(fListener!=CoronaLua.REFNIL){
			// The task runs on the Corona runtime thread, where the Lua state may be touched.
			taskDispatcher.send( new CoronaRuntimeTask() {
				@Override
				public void executeUsing( CoronaRuntime runtime ) {
					createBaseEventCore(luaState, false);
					Log.e("Ads","Maio sendEmptyEvent B");
					try { CoronaLua.dispatchEvent( luaState, fListener, 0 ); } catch ( Exception e ) { }
					Log.e("Ads","Maio sendEmptyEvent C");
				}
			} );
		}
	}
	//関数を登録
	@Override
	public int invoke(LuaState L) {


		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new InitWrapper(),
				new ShowWrapper()
		};
		String libName = L.toString( 1 );
		L.register(libName, luaFunctions);
        // Returning 1 indicates that the Lua require() function will return the above Lua library.
        return 1;
    }


	private class InitWrapper implements NamedJavaFunction {
		/**
		 * Gets the name of the Lua function as it would appear in the Lua script.
		 * @return Returns the name of the custom Lua function.
		 */
		@Override
		public String getName() {
			return "init";
		}

		/**
		 * This method is called when the Lua function is called.
		 * @param L Reference to the Lua state.
		 *          Needed to retrieve the Lua function's parameters and to return values back to Lua.
		 * @return Returns the number of values to be returned by the Lua function.
		 */
		@Override
		public int invoke(LuaState L) {
			return init(L);
		}
	}

	private class ShowWrapper implements NamedJavaFunction {
		/**
		 * Gets the name of the Lua function as it would appear in the Lua script.
		 * @return Returns the name of the custom Lua function.
		 */
		@Override
		public String getName() {
			return "show";
		}

		/**
		 * This method is called when the Lua function is called.
		 * @param L Reference to the Lua state.
		 *          Needed to retrieve the Lua function's parameters and to return values back to Lua.
		 * @return Returns the number of values to be returned by the Lua function.
		 */
		@Override
		public int invoke(LuaState L) {
			return show(L);
		}
	}

	public int init( LuaState L ) {

		luaState = L;
		taskDispatcher = new CoronaRuntimeTaskDispatcher( L );
		// Stash the function parameter (listener).
		int listenerIndex = 1;

		// Stored only when argument 1 is a function, or a table with a pluginMaioevent field.
		if ( CoronaLua.isListener( L, listenerIndex, EVENT_NAME ) ) {
			Log.e("Ads","assign event listener");
			CoronaLua.deleteRef( L, fListener );
			fListener = CoronaLua.newRef( L, listenerIndex );
		}

		// Get the Corona activity since you'll be interacting with the Android UI.
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

				if (activity != null) {

					// The SDK starts asynchronously. onInitialized only logs, and Lua learns of an
					// outcome only through close and failure events.
					MaioAds.init(activity,"YOUR_MAIO_MEDIA_ID", new MaioAdsListener() {

						// SDKの準備ができると呼ばれます。
						@Override
						public void onInitialized() {
							Log.e("App 正常 コールバック", "SDKの準備ができました");
						}

						// 特定のZoneが表示可能かどうかの通知が変化したときに呼ばれます。
						// zoneEid: 変化した特定のZoneのid
						@Override
						public void onChangedCanShow(String zoneEid, boolean newValue) {
							Log.e("App 正常 コールバック", "zoneEidの表示可能かの通知");
						}

						// Interstitialが表示されたあと呼ばれます。
						@Override
						public void onOpenAd(String zoneEid) {
							Log.e("App 正常 コールバック", "広告が表示されました");
						}

						// Interstitialの再生が開始された時に呼ばれます。
						@Override
						public void onStartedAd(String zoneEid) {
							Log.e("App 正常 コールバック", "広告の再生が開始されました");
						}

						// Interstitialの再生が終わった時に呼ばれます。
						@Override
						public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneEid) {
							Log.e("App 正常 コールバック", "広告の再生が終了しました");


						}

						// Interstitialが閉じられた時に呼ばれます。
						@Override
						public void onClosedAd(String zoneEid) {
							Log.e("App 正常 コールバック", "広告が閉じられました");
							// Closing also sends an event, so the game resumes after a shown ad.
							sendEmptyEvent("adFailed");
						}

						// Interstitialが押された時に呼ばれます。
						@Override
						public void onClickedAd(String zoneEid) {
							Log.e("App 正常 コールバック", "広告クリックされました");
						}

						// 何かしらの理由で広告表示に失敗したときに呼ばれます。
						// reason: 失敗した理由の詳細です。
						@Override
						public void onFailed(FailNotificationReason reason, String zoneEid) {
							Log.e("App エラー コールバック", reason.toString() );
							// A failure sends the same event as a close, so the Lua side resumes
							// in either case.
							sendEmptyEvent("adFailed");
						}
					});
				}}
			});

			// Returns no values to Lua; SDK setup finishes later on the UI thread.
			return 0;
	}

	public int show( LuaState L ) {




		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

		if (activity != null) {

			// Only validates argument 1; a non-string raises a Lua error before anything is
			// posted.
			L.checkString( 1 );

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

					if (activity != null) {

						Log.e("TAG","lets show Maio");

						// canShow() is false before the SDK finishes init or while no ad is ready.
						// The event below then lets the game continue at once.
						if(MaioAds.canShow())
								{
									Log.e("TAG","lets show Maio B");
									MaioAds.show();
								}else{

									Log.e("TAG", "cant show Maio");
									try {
										sendEmptyEvent("adEnd");
									}catch(Exception e ){
										Log.e("Ads", "Maio dispatchEvent exception: " + e);
									}
								}
					}
				}
			} );
		}

		return 0;
	}
	}
