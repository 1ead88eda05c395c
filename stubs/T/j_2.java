package T;

/** Minified name of an interface that ActivityResultHandler implements; none of its members are called. */
public interface j_2 {
}
