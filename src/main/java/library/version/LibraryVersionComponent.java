package library.version;

import android.content.Context;

/**
 * The component class which exposes instances of {@link LibraryVersion}.
 */
public final class LibraryVersionComponent implements c.b.b.k.g_2 {

  public final String libraryName;


  public LibraryVersionComponent(String libraryName, ContextInfoProvider infoProvider) {
    this.libraryName = libraryName;
    this.infoProvider = infoProvider;
  }
  public final ContextInfoProvider infoProvider;

  @Override
  public Object a(c.b.b.k.e_2 container) {
    // The version is read from the container's Context on every call, and only the name is fixed
    // at construction.
    String versionStr = infoProvider.extractVersion((Context) container.a(Context.class));
    return new LibraryVersion(libraryName, versionStr);
  }
}
