/*
 * Checks the user agent that the Firebase component runtime builds from library versions, and how
 * library versions compare for equality. Robolectric supplies a real application Context. A
 * version component reads the app's version from that Context, and the version source joins it
 * with the entries of the shared VersionRegistry. The @After step empties that registry so that
 * entries added by one test do not leak into the next.
 */
package library.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;

import java.util.Collections;

import life.alz.alzlife.AlzLifeApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {
    @After
    public void clearRegistry() {
        VersionRegistry.getInstance().versions.clear();
    }

    @Test
    public void userAgentJoinsTheContainersVersionsReadFromTheContextWithTheRegistrys() {
        // Runnable::run runs component events on the calling thread. The registered application
        // becomes the Context that satisfies the version component's required Context dependency.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(RuntimeEnvironment.getApplication(), Context.class),
                Component.intoSetBuilder(LibraryVersionBase.class).add(Dependency.required(Context.class))
                        .factory(new LibraryVersionComponent("alzlife", AlzLifeApp::getAppVersion)).build(),
                Component.builder(VersionSource.class).add(Dependency.setOf(LibraryVersionBase.class))
                        .factory(VersionInfoComponent.INSTANCE).build());
        // With the registry empty, the user agent is only the app's name and the version read from
        // the Context.
        assertEquals("alzlife/1.0", runtime.get(VersionSource.class).getUserAgent());

        VersionRegistry.getInstance().versions.add(new LibraryVersion("volley", "1.2.1"));
        // The same runtime now yields the registry entry after the container's, separated by a
        // space, so getUserAgent reads the registry on each call.
        assertEquals("alzlife/1.0 volley/1.2.1", runtime.get(VersionSource.class).getUserAgent());
    }

    @Test
    public void libraryVersionEqualsAnyVersionOfTheSameNameAndVersion() {
        LibraryVersionBase other = new LibraryVersionBase() {
            public String getLibraryName() {
                return "volley";
            }

            public String getVersion() {
                return "1.2.1";
            }
        };
        // The right-hand side is an anonymous LibraryVersionBase, so LibraryVersion's equality has
        // to go by name and version through the base type rather than by class.
        assertEquals(new LibraryVersion("volley", "1.2.1"), other);
        assertNotEquals(new LibraryVersion("volley", "1.2.0"), other);
    }
}
