package library.version;

import android.content.Context;

/** Reads a library's version from the Context; the caller of this library hands it in. */
public interface ContextInfoProvider {

  String extractVersion(Context context);
}
