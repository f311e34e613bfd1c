/*
 * Factory that creates a VersionInfo from every LibraryVersionBase in the component container plus
 * the shared VersionRegistry; the stateless INSTANCE can be reused.
 */
package library.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

/**
 * Creates the version info from the registered library versions.
 */
public final class VersionInfoComponent implements ComponentFactory {

  public static final VersionInfoComponent INSTANCE = new VersionInfoComponent();

  @Override
  public Object create(ComponentContainer container) {
    Set<LibraryVersionBase> versions = container.setOf(LibraryVersionBase.class);
    return new VersionInfo(versions, VersionRegistry.getInstance());
  }
}
