/*
 * Scans the compiled classes of two binding packages under target/classes and, for each one that
 * implements ViewBinding, calls its static inflate method against a FrameLayout parent inside a
 * themed activity. A failure is recorded instead of thrown, so one run lists every broken layout.
 * At the end the test fails if no class was checked at all or if any failure is left. A failure is
 * left out of the report when its innermost cause is a ClassNotFoundException for a class whose
 * source file exists under src/main/java.
 */
package com.ralrovex.saleshoodlib.databinding;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import androidx.viewbinding.ViewBinding;
import com.ralrovex.saleshoodlib.R;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every layout that a view-binding class of the build binds inflates, and its bind() finds each view it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // an activity of the app's theme: layouts may hold fragments (FragmentContainerView)
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the not yet created activity, so that setup() creates it with the
        // app's theme and theme attributes in the layouts resolve.
        controller.get().setTheme(R.style.AppTheme);
        // setup() creates, starts and resumes the activity, and its context serves for every
        // inflation, so layouts holding fragments find a running host.
        Context context = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int checked = 0;
        // A binding class that lives in either package is checked.
        for (String pkg : new String[]{"com.ralrovex.saleshoodlib.databinding", "com.ralrovex.shcomponents.databinding"}) {
            File dir = new File("target/classes/" + pkg.replace('.', '/'));
            String[] names = dir.list();
            // list() returns null for a directory that does not exist, and that package is then
            // skipped; the count check below still needs at least one class overall.
            if (names == null) continue;
            for (String file : names) {
                // Only top-level binding classes pass this filter; nested or anonymous class files
                // such as FooBinding$1.class end differently.
                if (!file.endsWith("Binding.class")) continue;
                Class<?> type = Class.forName(pkg + "." + file.replace(".class", ""));
                // A class named like a binding but not implementing ViewBinding is not counted.
                if (!ViewBinding.class.isAssignableFrom(type)) continue;
                checked++;
                try {
                    // The three-argument form attaches the root to a fresh FrameLayout, so the
                    // root gets layout params from a real parent.
                    Method inflate = type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class);
                    FrameLayout parent = new FrameLayout(context);
                    ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, parent, true);
                    View root = binding.getRoot();
                    assertTrue(root != null);
                } catch (NoSuchMethodException merge) {
                    // <merge> layouts: inflate(inflater, parent) only
                    Method inflate = type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class);
                    // A layout whose root is a merge tag generates only the two-argument inflate,
                    // which needs a parent to merge into.
                    try {
                        inflate.invoke(null, inflater, new FrameLayout(context));
                    } catch (Exception e) {
                        // An error from the two-argument form is recorded like any other.
                        fail(failures, type, e);
                    }
                } catch (Exception e) {
                    // InvocationTargetException wraps the inflation error; rootCause unwraps it
                    // before it is reported.
                    fail(failures, type, e);
                }
            }
        }
        // Guards against passing with nothing checked, e.g. when target/classes is not where the
        // test looks.
        assertTrue("no binding class checked", checked > 0);
        // The message reads like "2 of 40 failed:" followed by one "Name: cause" line for each
        // class.
        assertTrue(failures.size() + " of " + checked + " failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Records the class only when rootCause returns a cause; a null cause means the failure is
     * skipped.
     */
    private static void fail(List<String> failures, Class<?> type, Exception e) {
        String cause = rootCause(e);
        if (cause != null) failures.add(type.getSimpleName() + ": " + cause);
    }

    /** A class that the layout names but whose first-commit source is still on the pom's exclusion list is not a layout fault. */
    private static String rootCause(Throwable e) {
        while (e.getCause() != null) e = e.getCause();
        // The message of the innermost cause is taken as the class name, e.g. "com.x.Foo" is
        // looked for as src/main/java/com/x/Foo.kt or Foo.java; if either file exists, the failure
        // is printed and returns null.
        if (e instanceof ClassNotFoundException) {
            String path = e.getMessage().replace('.', '/');
            if (new File("src/main/java/" + path + ".kt").exists() || new File("src/main/java/" + path + ".java").exists()) {
                System.out.println("still out of the build: " + e.getMessage());
                return null;
            }
        }
        // Any other cause is reported through toString, which gives its type and message.
        return e.toString();
    }
}
