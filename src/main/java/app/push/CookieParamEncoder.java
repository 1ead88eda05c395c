/*
 * Stateless Function1 that WebSessionUtils uses to encode each cookie field; the shared INSTANCE
 * serves every call.
 */
package app.push;

import java.net.URLEncoder;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/** (ad, değer) çiftini "ad=URL-kodlu değer" biçimine çevirir. */
public final class CookieParamEncoder implements Function1<Pair<String, String>, String> {
  public static final CookieParamEncoder INSTANCE = new CookieParamEncoder();

  @Override
  public final String invoke(Pair<String, String> pair) {
    try {
      String k = pair.getFirst();
      String v = pair.getSecond();
      // Only the value is encoded: ("m", "Pixel 7") gives "m=Pixel+7", while the name is used as
      // given.
      String encodedValue = URLEncoder.encode(v, "UTF-8");
      return k + "=" + encodedValue;
    } catch (Throwable thrown) {
      // Any failure, including a checked exception, is rethrown unwrapped through the unchecked
      // generic cast below.
      throw sneakyThrow(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
