package library.version;

/** Tells the user agent made of the library versions. */
public interface VersionSource {

  String getUserAgent();
}
