package library.version;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

/** Version information for a library. */
@AutoValue
public abstract class LibraryVersionBase {

  /** @return the name of the library. */
  @Nonnull
  public abstract String getLibraryName();

  /** @return the version string for the library. */
  @Nonnull
  public abstract String getVersion();

}
