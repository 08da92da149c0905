/*
 * Drives the app's start inside the test runner. It resolves the launcher activity from the
 * package manager and brings it up to resumed, then takes the intent that activity started and
 * builds that screen the same way. Next it runs pending main-thread work, prints the visible view
 * tree, lays the window out at 480×800 px and saves a PNG of it.
 */
package com.lanlevio.CouldKeyDrive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test; run with -Dtest=LaunchApp): builds the launcher activity that the
 * manifest names, then the screen that it opens, takes that to resumed, prints each visible view and
 * writes target/launch-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    /** Starts the activity that the manifest names as the launcher, as the phone's home screen does. */
    public static Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launcher intent that the manifest declares.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        Activity welcome = startLauncher();
        // Started activities are only recorded, not run, so the next line builds the screen
        // itself; if the launcher started nothing, started is null and the next line throws.
        Intent started = shadowOf(welcome).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        // Runs tasks posted to the main thread during startup, so the printed tree shows their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + welcome.getClass().getName() + ", which opened " + screen.getName());
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Under the NATIVE graphics mode set on the class, this draws real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch-screen.png");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resources, are looked up by name; other
        // ids print as empty.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Views without an app id or text print no line, but their children are still visited at
        // the next indent.
        if (!id.isEmpty() || view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
