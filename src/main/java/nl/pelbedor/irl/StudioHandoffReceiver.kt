/*
 * Keeps this phone in step with a handoff server so a Twitch stream can move between the phone and
 * a Studio device without both broadcasting. Each request goes through send, which posts a form
 * and hands the parsed reply back on the main-thread handler. heartbeat repeats this on a timer
 * and passes each reply to handle, which advances the handoff from the server's phase and
 * transition id. The constructor callbacks let the class read and change the stream and update
 * status text and four button flags, and close stops the timers and cancels calls.
 */
package nl.pelbedor.irl

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.Closeable
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class StudioHandoffReceiver(private val token:()->String, private val ready:()->Boolean, private val prepare:((Boolean)->Unit)->Unit, private val live:()->Boolean, private val running:()->Boolean, private val start:()->Unit, private val stop:()->Unit, private val status:(String)->Unit, private val buttons:(Boolean,Boolean,Boolean,Boolean)->Unit):Closeable{
  private val handler=Handler(Looper.getMainLooper()); private val http=OkHttpClient.Builder().callTimeout(5,TimeUnit.SECONDS).build()
  /**
   * incoming and outgoing hold the transition id of a handoff toward or away from this phone and
   * are blank when none is running. prepared, preparing and attempted remember transition ids so
   * each step runs at most once per transition.
   */
  private val id="live4_"+UUID.randomUUID().toString().replace("-",""); private var closed=false; private var busy=false; private var requesting=false; private var claiming=false; private var lastState:JSONObject?=null; private var prepared=""; private var preparing=""; private var attempted=""; private var acquiring=false; private var releasing=false; private var incoming=""; private var outgoing=""
  // Incoming handoff not confirmed in time: stop the phone stream again
  private val expire=Runnable{if(incoming.isNotBlank()){incoming="";stop();status("Overdracht niet bevestigd · Studio herstelt")}}
  private val poll=Runnable{heartbeat()}
  /**
   * Only the latest call is kept here, so close cancels it and also cancels everything else
   * through the dispatcher.
   */
  private var pendingCall:okhttp3.Call?=null; private val publishLease=DevicePublishLease{SystemClock.elapsedRealtime()}; private var lastError="Apparaatverbinding niet bereikbaar"
  // Stops a running stream once the publish lease has expired, so phone and Studio never broadcast at the same time
  private val leaseWatch=object:Runnable{override fun run(){if(closed)return;if(running()&&publishLease.expired()){stop();status("Apparaatverbinding verloren · telefoon gestopt om dubbel uitzenden te voorkomen")};handler.postDelayed(this,500)}}
  /**
   * The first heartbeat and the lease check both start half a second after construction and then
   * reschedule themselves.
   */
  init{handler.postDelayed(poll,500);handler.postDelayed(leaseWatch,500)}
  /**
   * A blank token answers null at once, before the callback returns. Once closed, done is never
   * called, so flags set by a caller stay as they are.
   */
  private fun send(action:String,fields:Map<String,String>,done:(JSONObject?)->Unit){if(closed)return;val auth=token();if(auth.isBlank()){done(null);return}
    val form=FormBody.Builder().add("action",action).add("device_id",id).add("protocol","2");fields.forEach{form.add(it.key,it.value)}
    val started=SystemClock.elapsedRealtime(); val callHandle=http.newCall(Request.Builder().url(serverUrl("https://handoff.example/api/studio-handoff.php")).header("X-IRL-Token",auth).post(form.build()).build()); pendingCall=callHandle; callHandle.enqueue(object:Callback{
      // Network failures and the five-second call timeout both arrive here as a null result.
      override fun onFailure(call:okhttp3.Call,e:IOException){handler.post{if(!closed)done(null)}}
      // A reply counts only if it parses and has ok true, otherwise the server's error text is
      // kept for authorizeStart. The round-trip time is added to the reply so handle can shorten
      // the server deadline by it. Only heartbeat and claim replies update the publish lease.
      override fun onResponse(call:okhttp3.Call,response:okhttp3.Response){val value=response.use{runCatching{val root=JSONObject(it.body?.string().orEmpty());if(!root.optBoolean("ok"))lastError=root.optString("error","Apparaatverbinding geweigerd");root.takeIf{root.optBoolean("ok")}}.getOrNull()};handler.post{if(!closed){value?.put("_round_trip_ms",SystemClock.elapsedRealtime()-started);if(value!=null&&action in listOf("heartbeat","claim"))publishLease.observe(value.optInt("protocol"),value.optBoolean("publish_allowed"));done(value)}}}
    })
  }
  // A ready, online Studio device: not live when the phone streams, otherwise the live one holding the handoff
  private fun studioTarget():String?{val data=lastState?.optJSONArray("devices")?:return null;for(i in 0 until data.length()){val item=data.optJSONObject(i)?:continue;if(item.optString("device_type")!="windows"||!item.optString("device_id").startsWith("studio4_")||item.optInt("online")!=1||item.optInt("ready")!=1)continue;val liveOperation=if(running())item.optInt("is_live")==0 else item.optInt("is_live")==1&&item.optString("device_id")==lastState?.optJSONObject("handoff")?.optString("active_device_id");if(liveOperation)return item.optString("device_id")};return null}
  /**
   * Does nothing while a request, or a handoff in either direction, is still open.
   */
  fun requestStudio(){ if(requesting||outgoing.isNotBlank()||incoming.isNotBlank())return
    if(!ready()){status("Zet de telefoon eerst gereed voor Twitch");return}
    val studio=studioTarget()?:run{status("Open Studio en zet alleen Twitch gereed");return}
    requesting=true;buttons(false,true,false,true)
    prepare{prepared->
      if(!prepared){requesting=false;status("Twitch-koppeling niet gereed · telefoon blijft live");buttons(false,false,false,false);return@prepare}
      // The phone is the source when it is streaming and the target when it is not, with the
      // chosen Studio device on the other side.
      send("request",mapOf("source_device_id" to if(running())id else studio,"target_device_id" to if(!running())id else studio)){state->requesting=false;if(state==null){status("Wisselen niet gestart · telefoon blijft live");buttons(true,false,false,true)}else{lastState=state;status("Studio voorbereiden voor Twitch…");handle(state)}}}}
  /**
   * Start is granted only by a protocol 2 reply that allows publishing. With a blank token,
   * lastError still holds the previous error or its default text.
   */
  fun authorizeStart(done:(Boolean)->Unit){if(claiming||closed)return;claiming=true;buttons(false,true,false,true);send("claim",mapOf("device_type" to "android","device_name" to "FWTV Live ${Build.MODEL}","ready" to if(ready())"1"else"0","live" to "0")){state->claiming=false;val granted=state!=null&&state.optInt("protocol")==2&&state.optBoolean("publish_allowed");state?.let{lastState=it};if(!granted){status("$lastError · gebruik Switch als Studio live is");buttons(false,false,false,state!=null)};done(granted)}}
  fun stopped(){send("stop",emptyMap()){state->state?.let{lastState=it;handle(it)}}}
  /**
   * Only one acquire is in flight at a time. The transition id is captured first, so a reply for
   * an older handoff does not clear a newer one.
   */
  fun connected(){if(incoming.isNotBlank()&&live()&&!acquiring){acquiring=true;val transitionId=incoming;send("acquire",mapOf("transition_id" to transitionId)){confirmed->acquiring=false;if(confirmed!=null&&incoming==transitionId){incoming="";handler.removeCallbacks(expire);status("LIVE op telefoon · overgenomen van FWTV Studio")}}}}
  // Polls faster while a handoff is in progress
  private fun heartbeat(){if(closed||busy)return;busy=true;send("heartbeat",mapOf("device_type" to "android","device_name" to "FWTV Live ${Build.MODEL}","ready" to if(ready())"1"else"0","live" to if(running())"1"else"0")){state->busy=false;if(state!=null){lastState=state;handle(state)}else buttons(false,incoming.isNotBlank()||outgoing.isNotBlank(),false,false);if(!closed)handler.postDelayed(poll,if(incoming.isNotBlank()||outgoing.isNotBlank()||lastState?.optJSONObject("handoff")?.optString("phase")=="preparing")750L else 2000L)}}
  // Drives the handoff state machine from the server state and refreshes the buttons
  private fun handle(state:JSONObject){if(state.has("publish_allowed")&&!state.optBoolean("publish_allowed")&&running()){stop();status("Studio is al live. Gebruik Switch om over te nemen.")}
    // For example, a deadline_remaining_ms of 12500 with a 400 ms round trip gives 12100.
    val handoff=state.optJSONObject("handoff")?:JSONObject();val remaining=handoff.optDouble("deadline_remaining_ms",0.0)-state.optLong("_round_trip_ms");val tid=handoff.optString("transition_id");val target=handoff.optString("target_device_id")==id;val source=handoff.optString("source_device_id")==id;val phase=handoff.optString("phase")
    // As target, an outgoing id from another transition is stale and is dropped.
    if(target&&outgoing.isNotBlank()&&tid!=outgoing)outgoing=""
    // Once Studio has a switch time, the live phone stops and then sends release. The release is
    // sent again on later replies while the phase stays preparing and the phone is not running.
    if(source&&phase=="preparing"&&!handoff.isNull("switch_at")&&tid.isNotBlank()){if(outgoing.isBlank()&&live()){outgoing=tid;stop();status("Telefoon vrijgegeven · Studio neemt Twitch over…")};if(outgoing==tid&&!releasing&&!running()){releasing=true;send("release",mapOf("transition_id" to tid)){releasing=false}}}
    // If the server shows the phone active again after rollback or idle, the phone confirms the
    // rollback and restarts its stream.
    if(outgoing.isNotBlank()&&phase in listOf("rollback","idle")&&handoff.optString("active_device_id")==id){send("rollback",emptyMap()){confirmed->if(confirmed!=null&&outgoing.isNotBlank()){outgoing="";if(!running())start();status("Studio nam niet over · telefoon hervat")}}}else if(outgoing.isNotBlank()&&phase=="idle"&&handoff.optString("active_device_id")!=id){outgoing="";status("Twitch is overgenomen door FWTV Studio")}
    // If prepare fails, preparing is cleared, so a later reply in the same transition tries again.
    if(target&&phase=="preparing"&&tid.isNotBlank()&&prepared!=tid&&preparing!=tid&&ready()&&!running()){preparing=tid;prepare{ok->if(ok&&ready()&&!running())send("prepared",mapOf("transition_id" to tid)){confirmed->preparing="";if(confirmed!=null){prepared=tid;status("Telefoon gereed · wacht op FWTV Studio")}}else preparing=""}}
    // The phone starts only with at least 12000 ms left after the round trip, for example 12100
    // but not 11900. The 10-second expire timer stops it if the takeover is never confirmed.
    if(target&&phase=="released"&&tid.isNotBlank()&&attempted!=tid&&remaining>=12000&&ready()&&!running()){attempted=tid;incoming=tid;handler.removeCallbacks(expire);handler.postDelayed(expire,10_000);status("Twitch overnemen van FWTV Studio…");runCatching(start).onFailure{status("Overnemen mislukt · Studio zal herstellen")}}
    // An incoming handoff ends when the server names this phone active. It is abandoned if the
    // phone is no longer target or the phase left preparing and released.
    if(incoming.isNotBlank()&&phase=="idle"&&handoff.optString("active_device_id")==id){incoming="";handler.removeCallbacks(expire);status("LIVE op telefoon · overgenomen van FWTV Studio")}else if(incoming.isNotBlank()&&(!target||phase !in listOf("preparing","released"))){incoming="";handler.removeCallbacks(expire);stop();status("Overdracht verlopen · Studio herstelt")}
    // Retries acquire on every reply in case the stream became live since the last check.
    connected()
    val operationsAvailable=!requesting&&incoming.isBlank()&&outgoing.isBlank()&&phase !in listOf("preparing","released")
    // Restore is offered when another device holds the handoff and a matching Studio device is
    // listed.
    val restoreAvailable=handoff.optString("active_device_id").isNotBlank()&&handoff.optString("active_device_id")!=id&&studioTarget()!=null
    val canRequest=(live() || restoreAvailable && ready()) && studioTarget()!=null && operationsAvailable
    // The second flag is the same slot that requestStudio and authorizeStart fill while their
    // calls run.
    val startBlocked=!operationsAvailable || claiming; buttons(canRequest,startBlocked,restoreAvailable,true)
  }
  /**
   * Callbacks that arrive after this see closed and drop their results.
   */
  override fun close(){closed=true;handler.removeCallbacks(poll);handler.removeCallbacks(expire);handler.removeCallbacks(leaseWatch);pendingCall?.cancel();http.dispatcher.cancelAll()}
}
