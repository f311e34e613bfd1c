/*
 * Factory that builds a LibraryVersion from a fixed library name and a version that the given
 * ContextInfoProvider extracts from the container's Context. Each create call reads the version
 * again.
 */
package library.version;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * The component class which exposes instances of {@link LibraryVersion}.
 */
public final class LibraryVersionComponent implements ComponentFactory {

  public final String libraryName;


  public LibraryVersionComponent(String libraryName, ContextInfoProvider infoProvider) {
    this.libraryName = libraryName;
    this.infoProvider = infoProvider;
  }
  public final ContextInfoProvider infoProvider;

  @Override
  public Object create(ComponentContainer container) {
    String versionStr = infoProvider.extractVersion(container.get(Context.class));
    return new LibraryVersion(libraryName, versionStr);
  }
}
