package pl.zenteno.pogoda;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Volley delivers the stand-ins' answers on the main looper: the tests idle it until what they wait for has come. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Idles the main looper at least once, then until done holds or 20 s pass; asks done once per idle and returns its last answer. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        boolean met;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            met = done.getAsBoolean();
        } while (!met && System.currentTimeMillis() < deadline);
        return met;
    }
}
