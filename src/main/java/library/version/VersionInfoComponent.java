package library.version;

import java.util.Set;

/**
 * Creates the version info from the registered library versions.
 */
public final class VersionInfoComponent implements c.b.b.k.g_2 {

  /**
   * Holds no state, so one shared instance serves every container.
   */
  public static final VersionInfoComponent INSTANCE = new VersionInfoComponent();

  @Override
  public Object a(c.b.b.k.e_2 container) {
    Set<LibraryVersionBase> versions = container.c(LibraryVersionBase.class);
    // Joins the container's version set with the shared registry.
    return new VersionInfo(versions, VersionRegistry.getInstance());
  }
}
