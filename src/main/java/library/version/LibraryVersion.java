/*
 * Immutable, non-null pair of library name and version serving as a LibraryVersionBase value with
 * field-based equality and hashing.
 */
package library.version;

import java.util.Objects;

import javax.annotation.Nonnull;

/** Holds the name and version of a library. */
public final class LibraryVersion extends LibraryVersionBase {

  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    // Nulls are rejected here, so equals and hashCode can call methods on both fields without
    // checks.
    Objects.requireNonNull(libraryName, "Null libraryName");
    this.libraryName = libraryName;
    Objects.requireNonNull(version, "Null version");
    this.version = version;
  }

  /** @return the name of the library. */
  @Override
  @Nonnull
  public String getLibraryName() {
    return libraryName;
  }

  /** @return the version string for the library. */
  @Override
  @Nonnull
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any LibraryVersionBase with the same name and version, not only this class.
    if (o instanceof LibraryVersionBase) {
      LibraryVersionBase other = (LibraryVersionBase) o;
      return libraryName.equals(other.getLibraryName()) && version.equals(other.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes both field hashes with the 1000003 multiplier, using the same fields as equals so
    // equal objects hash alike.
    return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }
}
