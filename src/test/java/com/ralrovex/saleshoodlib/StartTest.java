package com.ralrovex.saleshoodlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.auth.lookupaccount.LookupAccountActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start (README): the app launched from its launcher intent with nobody signed in settles on
 * the sign-in screen; its texts are printed and its picture written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Test
    public void launchShowsSignIn() throws Exception {
        Activity screen = Host.follow(Host.launch());
        List<String> texts = Host.texts(screen);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        texts.forEach(text -> System.out.println("  " + text));
        Host.screenshot(screen, new File("target/start.png"));

        assertEquals(LookupAccountActivity.class, screen.getClass());
        assertTrue(texts.contains(screen.getString(R.string.login_email_hint)));
    }
}
