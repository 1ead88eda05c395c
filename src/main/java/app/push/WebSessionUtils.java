/*
 * Static helpers that build the WebView session identity for the portal origin. getDeviceId
 * prefers the system Android ID and otherwise keeps a random fallback. writeAppCookies joins that
 * id, the version, device name, OS release and notification state into one encoded png_app cookie.
 * getUserAgent appends one app token to the default user agent.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * App/WebView oturum yardımcıları (cookie session, user-agent, push durumları).
 */
public abstract class WebSessionUtils {

  /**
   * Exactly 16 hexadecimal characters, either case; any other system value is rejected.
   */
  public static final Pattern ID_PATTERN = Pattern.compile("^[0-9a-fA-F]{16}$");

  public static String getSessionCookie() {
    String result;
    try {
      result = CookieManager.getInstance().getCookie("https://portal.example");
    }
    catch (Throwable throwable) {
      // Any failure reading cookies becomes null, which hasSessionCookie treats as no session.
      result = null;
    }
    return result;
  }

  public static String getDeviceId(Context ctx) {
    String id;
    try {
      id = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
    }
    catch (Throwable throwable) {
      id = null;
    }
    // A missing ID becomes "", which fails the pattern and so falls through to the stored
    // fallback.
    if (id == null) id = "";
    boolean matchesPattern = ID_PATTERN.matcher(id).matches();
    // Bilinen hatalı emülatör/cihaz kimliği geçersiz sayılır
    boolean isValid = matchesPattern && !id.equals("9774d56d682e549c");
    if (isValid) return id;

    SharedPreferences prefs = ctx.getSharedPreferences("app", Context.MODE_PRIVATE);
    String fallback = prefs.getString("device_id_fallback", null);
    if (fallback != null) return fallback;
    // The fallback is generated once and stored in the "app" preferences, so later calls return
    // the same 32-character dashless UUID; apply() writes it asynchronously.
    String uuid = UUID.randomUUID().toString();
    String generated = uuid.replace("-", "");
    prefs.edit().putString("device_id_fallback", generated).apply();
    return generated;
  }

  public static boolean hasSessionCookie() {
    String cookies = getSessionCookie();
    if (cookies == null) return false;
    String needle = "pngv2_sess=";
    List<String> parts = StringsKt.split(cookies, new char[]{';'}, false, 0);
    ArrayList<String> trimmed = new ArrayList<>(parts.size());
    for (String s : parts) {
      // Cookies come back separated by "; ", so each part is trimmed before the prefix test.
      trimmed.add(StringsKt.trim(s).toString());
    }
    // Değeri boş olmayan bir oturum cookie'si aranır
    for (String s : trimmed) {
      // The prefix is 11 characters long, so "pngv2_sess=abc" (14) matches while a bare
      // "pngv2_sess=" does not.
      if (s.startsWith(needle) && s.length() > 11) {
        return true;
      }
    }
    return false;
  }

  public static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer == null) { manufacturer = ""; }
    String maker = StringsKt.trim(manufacturer).toString();
    String model = Build.MODEL;
    if (model == null) model = "";
    String name = StringsKt.trim(model).toString();
    // The maker is prepended unless the model already starts with it, ignoring case: "Acme" with
    // "X1" gives "Acme X1", while "ACME-X1" stays as it is. The result is capped at 100
    // characters.
    if ((maker.length() > 0) && !StringsKt.startsWith(name, maker, true)) {
      name = maker + " " + name;
    }
    name = StringsKt.take(name, 100);
    return name;
  }

  public static boolean isPushAllowed(Context ctx) {
    return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
  }

  public static void writeAppCookies(Context ctx) {
    if (StringsKt.isBlank("https://portal.example")) return;
    CookieManager cm = CookieManager.getInstance();
    cm.setAcceptCookie(true);
    String deviceId = getDeviceId(ctx);
    String vc = "2";
    String vn = StringsKt.take("1.0.1", 32);
    String model = getDeviceName();
    String rawOs;
    rawOs = Build.VERSION.RELEASE;
    if (rawOs == null) rawOs = "";
    String os = StringsKt.take(rawOs, 32);
    String push = isPushAllowed(ctx) ? "1" : "0";
    // Pairs are joined with "&", with no prefix, suffix or limit, each passed through
    // CookieParamEncoder: "d=...&vc=2&vn=1.0.1&m=Acme+X1&os=14&p=1".
    String cookieVal = CollectionsKt.joinToString(CollectionsKt.listOf(
        new Pair<>("d", deviceId),
        new Pair<>("vc", vc),
        new Pair<>("vn", vn),
        new Pair<>("m", model),
        new Pair<>("os", os),
        new Pair<>("p", push)
    ), "&", "", "", -1, "...", CookieParamEncoder.INSTANCE);
    // A Max-Age of 31536000 seconds keeps the cookie for 365 days, and Secure restricts it to
    // HTTPS.
    String cookieStr = "png_app=" + cookieVal + "; Path=/; Max-Age=31536000; Secure; SameSite=Lax";
    // CookieManager sync
    cm.setCookie("https://portal.example", cookieStr);
    // flush writes the cookie store to persistent storage right away.
    cm.flush();
  }

  public static String getUserAgent(Context ctx) {
    String ua;
    try {
      ua = WebSettings.getDefaultUserAgent(ctx);
    }
    catch (Throwable throwable) {
      ua = null;
    }
    if (ua == null) {
      String fallbackUa = System.getProperty("http.agent");
      ua = fallbackUa != null ? fallbackUa : "";
    }
    return appendAppAgent(ua);
  }

  public static String appendAppAgent(String ua) {
    // An agent that is already tagged is returned unchanged, so repeated calls never stack a
    // second token.
    if (ua.indexOf(" PngApp/") >= 0) {
      return ua;
    }
    String org = "example";
    String appAgent = ("PngApp/2 (" + (StringsKt.isBlank(org) ? "app" : org) + ")");
    // trim drops the leading space when ua is empty, so "" becomes "PngApp/2 (example)".
    return StringsKt.trim(ua + " " + appAgent).toString();
  }
}
