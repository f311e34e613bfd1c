/*
 * Builds a user-agent string: the versions given at construction are formatted once, while the
 * registry's versions are read and appended on every call, so later registrations still appear.
 */
package library.version;

import java.util.Iterator;
import java.util.Set;

public class VersionInfo implements VersionSource {
  public final String versionString;
  public final VersionRegistry registry;

  public VersionInfo(Set<LibraryVersionBase> versions, VersionRegistry registry) {
    this.versionString = toVersionString(versions);
    this.registry = registry;
  }

  @Override
  public String getUserAgent() {
    if (registry.getRegisteredVersions().isEmpty()) {
      return versionString;
    } else {
      // For example, a fixed part "libA/1.0" and one registered "libB/2.1" give "libA/1.0
      // libB/2.1".
      return versionString + ' ' + toVersionString(registry.getRegisteredVersions());
    }
  }

  public static String toVersionString(Set<LibraryVersionBase> versions) {
    StringBuilder infos = new StringBuilder();
    Iterator<LibraryVersionBase> iter = versions.iterator();
    while (iter.hasNext()) {
      LibraryVersionBase version = iter.next();
      // Entries are joined by single spaces with none trailing; order follows the set's iterator,
      // and an empty set yields "".
      infos.append(version.getLibraryName()).append('/').append(version.getVersion());
      if (iter.hasNext()) {
        infos.append(' ');
      }
    }
    return infos.toString();
  }
}
