package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.UUID;

/**
 * App/WebView oturum yardımcıları (cookie session, user-agent, push durumları).
 */
public abstract class WebSessionUtils {

  public static final x1.d_2 ID_PATTERN = new x1.d_2();

  public static String getSessionCookie() {
    Object result;
    try {
      result = CookieManager.getInstance().getCookie("https://portal.example");
    }
    catch (Throwable throwable) {
      result = new l1.c(throwable);
    }
    // Any failure from CookieManager, for example when WebView is unavailable, is reported as no
    // cookie.
    return (String) (result instanceof l1.c ? null : result);
  }

  public static String getDeviceId(Context ctx) {
    Object result;
    try {
      result = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
    }
    catch (Throwable throwable) {
      result = new l1.c(throwable);
    }
    String id = (String) (result instanceof l1.c ? null : result);
    if (id == null) id = "";
    boolean bPregMatch = ID_PATTERN.a.matcher(id).matches();
    // Bilinen hatalı emülatör/cihaz kimliği geçersiz sayılır
    boolean isValid = bPregMatch && !id.equals("9774d56d682e549c");
    if (isValid) return id;

    // The fallback id is created once and then reused from preferences, so it stays stable until
    // app data is cleared.
    SharedPreferences prefs = ctx.getSharedPreferences("app", Context.MODE_PRIVATE);
    String fallback = prefs.getString("device_id_fallback", null);
    if (fallback != null) return fallback;
    String uuid = UUID.randomUUID().toString();
    // Dashes are removed, giving 32 hex characters.
    String generated = x1.m_2.j0(uuid, "-", "");
    prefs.edit().putString("device_id_fallback", generated).apply();
    return generated;
  }

  public static boolean hasSessionCookie() {
    String c = getSessionCookie();
    if (c == null) return false;
    String needle = "pngv2_sess=";
    Iterable parts = x1.e_2.s0(c, new char[]{';'});
    ArrayList<String> trimmed = new ArrayList<>(m1.j_2.f0(parts));
    for (String s : (Iterable<String>) parts) {
      trimmed.add(x1.e_2.v0(s).toString());
    }
    // Değeri boş olmayan bir oturum cookie'si aranır
    for (String s : trimmed) {
      // Length above 11, the length of "pngv2_sess=", means the value part is not empty.
      if (x1.m_2.k0(s, needle, false) && s.length() > 11) {
        return true;
      }
    }
    return false;
  }

  public static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer == null) { manufacturer = ""; }
    String s = x1.e_2.v0(manufacturer).toString();
    String model = Build.MODEL;
    if (model == null) model = "";
    String s2 = x1.e_2.v0(model).toString();
    // The manufacturer is prefixed only when the model does not already start with it, ignoring
    // case, so names are not doubled.
    if ((s.length() > 0) && !x1.m_2.k0(s2, s, true)) {
      s2 = s + " " + s2;
    }
    s2 = x1.e_2.u0(100, s2);
    return s2;
  }

  public static boolean isPushAllowed(Context ctx) {
    return new q.F_2(ctx).a();
  }

  public static void writeAppCookies(Context ctx) {
    // Nothing is written when the portal address is blank.
    if (x1.m_2.h0("https://portal.example")) return;
    CookieManager cm = CookieManager.getInstance();
    cm.setAcceptCookie(true);
    String deviceId = getDeviceId(ctx);
    String vc = "2";
    String vn = x1.e_2.u0(32, "1.0.1");
    String model = getDeviceName();
    String rawOs;
    rawOs = Build.VERSION.RELEASE;
    if (rawOs == null) rawOs = "";
    String os = x1.e_2.u0(32, rawOs);
    String push = isPushAllowed(ctx) ? "1" : "0";
    // Each pair becomes name=encoded value, joined with "&".
    String cookieVal = m1.h_2.h0(m1.i_2.e0(new l1.b_2[]{
        new l1.b_2("d", deviceId),
        new l1.b_2("vc", vc),
        new l1.b_2("vn", vn),
        new l1.b_2("m", model),
        new l1.b_2("os", os),
        new l1.b_2("p", push)
    }), "&", null, null, CookieParamEncoder.INSTANCE, 30);
    // The cookie lives for one year (31,536,000 seconds) and is sent only over HTTPS.
    String cookieStr = "png_app=" + cookieVal + "; Path=/; Max-Age=31536000; Secure; SameSite=Lax";
    // CookieManager sync
    cm.setCookie("https://portal.example", cookieStr);
    // Flush persists the cookie at once instead of waiting for the periodic sync.
    cm.flush();
  }

  public static String getUserAgent(Context ctx) {
    Object defaultUa;
    try {
      defaultUa = WebSettings.getDefaultUserAgent(ctx);
    }
    catch (Throwable throwable) {
      defaultUa = new l1.c(throwable);
    }
    String ua = (String) (defaultUa instanceof l1.c ? null : defaultUa);
    if (ua == null) {
      String fallbackUa = System.getProperty("http.agent");
      ua = fallbackUa != null ? fallbackUa : "";
    }
    return appendAppAgent(ua);
  }

  public static String appendAppAgent(String ua) {
    // A suffix already present is left alone, so calling this twice does not append it again.
    if (x1.e_2.m0(ua, " PngApp/", 0, false) >= 0) {
      return ua;
    }
    String org = "example";
    String str = ("PngApp/2 (" + (x1.m_2.h0(org) ? "app" : org) + ")");
    // The joined string is trimmed, so an empty base agent leaves no leading space.
    return x1.e_2.v0(ua + " " + str).toString();
  }
}
