/*
 * Lazily created, process-wide holder of a set of library versions, read as an unmodifiable view.
 */
package library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class VersionRegistry {

  public static volatile VersionRegistry instance;

  public static VersionRegistry getInstance(){
        // Double-checked locking, where volatile makes the fully built object visible to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (VersionRegistry.class) {
                if (instance == null) {
                    instance = new VersionRegistry();
                }
            }
        }
        return instance;
    }

  public final Set<LibraryVersionBase> versions = new HashSet<>();


  public Set<LibraryVersionBase> getRegisteredVersions() {
    synchronized (versions) {
      // The view tracks later changes to the set; the lock covers only the wrapping, not later
      // reads.
      return Collections.unmodifiableSet(versions);
    }
  }
}
