package com.ralvolin.apps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

/**
 * The start (README): MainActivity with three launchable packages installed; prints the grid's
 * names and the clock.
 */
public class Start extends LauncherTestBase {

    @Test
    public void run() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        install("com.android.settings", "Settings", true);
        start();
        System.out.println("grid: " + names(activity.binding.appList));
        System.out.println("clock: " + activity.binding.clockText.getText());
        // Moving the main looper's clock on one second runs the clock's next update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("clock: " + activity.binding.clockText.getText());
    }
}
