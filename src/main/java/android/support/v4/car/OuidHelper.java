/*
 * Looks up the "OUID" id through the client in SdkProvider.Holder. init must run before getOuid or
 * isEnabled, because both throw RuntimeException until then.
 */
package android.support.v4.car;

import android.content.Context;

public class OuidHelper {

  public static void init(Context context) {
    SdkBaseDataClient dataClient = SdkProvider.Holder.client;
    // initialized is set even when prepare returns false, so getOuid still proceeds after a failed
    // prepare.
    SdkState.enabled = dataClient.prepare(context.getApplicationContext());
    SdkState.initialized = true;
  }

  public static String getOuid(Context context) {
    if (!SdkState.initialized) {
      throw new RuntimeException("SDK Need Init First!");
    }
    SdkBaseDataClient dataClient = SdkProvider.Holder.client;
    Context appContext = context.getApplicationContext();
    return dataClient.getId(appContext, "OUID");
  }

  public static boolean isEnabled() {
    if (!SdkState.initialized) {
      throw new RuntimeException("SDK Need Init First!");
    }

    return SdkState.enabled;
  }
}
