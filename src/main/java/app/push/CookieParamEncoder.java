package app.push;

import java.net.URLEncoder;

/** (ad, değer) çiftini "ad=URL-kodlu değer" biçimine çevirir. */
public final class CookieParamEncoder extends t1.d_2 implements s1.l_2 {
  public static final CookieParamEncoder INSTANCE = new CookieParamEncoder();

  @Override
  public final Object b(Object arg) {
    try {
      l1.b_2 pair = (l1.b_2) arg;
      String k = (String) pair.a;
      String v = (String) pair.b;
      // Only the value is URL-encoded; the key is inserted as is.
      String encodedValue = URLEncoder.encode(v, "UTF-8");
      return k + "=" + encodedValue;
    } catch (Throwable thrown) {
      // Rethrows the checked encoding exception unchanged without declaring it.
      throw sneakyThrow(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
