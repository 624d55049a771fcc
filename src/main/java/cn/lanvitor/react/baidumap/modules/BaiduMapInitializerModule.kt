package cn.lanvitor.react.baidumap.modules

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.baidu.mapapi.SDKInitializer
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter

class BaiduMapInitializerModule(private val context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {
  private val emitter: RCTDeviceEventEmitter by lazy { context.getJSModule(RCTDeviceEventEmitter::class.java) }

  @ReactMethod
  fun init(apiKey: String, promise: Promise) {
    //创建SDK广播接受者
    val filter = IntentFilter()
    /*
        * 根据自己的需求的到对应的广播，这里只做了部分状态说明
        */
    filter.addAction("permission check ok")
    filter.addAction("permission check error")

    // Registered before initialize, so a result broadcast sent during initialization can already
    // reach it. The receiver settles the promise, or the catch below when the SDK throws.
    context.currentActivity?.registerReceiver(SDKReceiver(promise), filter)

    try {
      //隐私合规接口，在设置key之前调用此接口，集成地图时必调方法
      SDKInitializer.setAgreePrivacy(context.applicationContext, true);
      //设置key
      SDKInitializer.setApiKey(apiKey)
      SDKInitializer.initialize(context.applicationContext)
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  /**
   * Lets this module replace another one registered under the name "BaiduMapInitializer".
   */
  override fun canOverrideExistingModule() = true
  override fun getName(): String = "BaiduMapInitializer"

  class SDKReceiver(promise: Promise) : BroadcastReceiver() {
    private var promise: Promise? = promise

    override fun onReceive(context: Context, intent: Intent) {
      // One result settles the promise, so the receiver goes.
      context.unregisterReceiver(this)
      // Any other action rejects. The filter admits only the error action besides this one.
      if (intent.action == "permission check ok") {
        //鉴权成功的时候会广播这个状态
        promise?.resolve(null)
      } else {
        //鉴权失败的时候就会广播 intent.getAction();和错误码
        promise?.reject(intent.getIntExtra("error_code", 0).toString(), intent.action)
      }
    }
  }
}
