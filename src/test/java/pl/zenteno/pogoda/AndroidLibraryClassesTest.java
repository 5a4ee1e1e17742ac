/*
 * Robolectric tests that run small Android-facing helpers against the framework classes of the
 * Robolectric application. Each test builds one helper directly and checks one behaviour through
 * its public fields and methods: resource-id constants, a protobuf file cache, a provider factory,
 * drawable and text wrappers, and an animation callback.
 */
package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;

import androidx.core.text.PrecomputedTextCompat;

import com.google.protobuf.StringValue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryClassesTest {

    /** Every constant of the resource-id classes is the packaged resource of its name and type. */
    @Test
    public void resourceIdClassesHoldThePackagedIds() throws IllegalAccessException {
        Application app = RuntimeEnvironment.getApplication();
        // Each pair names a constant class and the resource type its fields must resolve in;
        // reflection walks every public field and getIdentifier looks the same name up in the app
        // package.
        Object[][] classes = {{ResourceIds.class, "id"}, {DrawableResourceIds.class, "drawable"}, {ColorResourceIds.class, "color"}};
        int checked = 0;
        for (Object[] ids : classes) {
            for (Field field : ((Class<?>) ids[0]).getFields()) {
                String name = field.getName();
                // The message "type/name" shows which constant differs; getInt(null) works only
                // because the fields are static.
                assertEquals(ids[1] + "/" + name, field.getInt(null), app.getResources().getIdentifier(name, (String) ids[1], app.getPackageName()));
                checked++;
            }
        }
        // The total fails the test whenever a constant is added or removed without this count
        // being updated, so a class left empty cannot pass.
        assertEquals(441, checked);
    }

    @Test
    public void protoFileCacheWritesThenReadsAMessage() {
        ProtoFileCache cache = new ProtoFileCache(RuntimeEnvironment.getApplication(), "cache.pb");
        // blockingAwait makes the write finish before the read starts; otherwise the load could
        // find no file yet.
        cache.saveCache(StringValue.of("Krakow")).blockingAwait();
        assertEquals("Krakow", cache.loadCache(StringValue.parser()).blockingGet().getValue());
    }

    @Test
    public void protoFileCacheMissingFileGivesEmpty() {
        // A file that was never written gives a Maybe that completes with no value and no error,
        // which is what assertResult with no arguments checks.
        new ProtoFileCache(RuntimeEnvironment.getApplication(), "none.pb").loadCache(StringValue.parser())
                .test().assertResult();
    }

    @Test
    public void metricsProviderFactoryBuildsFromFreshMetricsAndRejectsNull() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The factory feeds the metrics from the given provider into provideFromMetrics, and the
        // result keeps that very instance.
        assertSame(metrics, MetricsProviderFactory.create(new AppModule(), () -> metrics).get().metrics);
        AppModule none = new AppModule() {
            @Override public ProvidedObject provideFromMetrics(DisplayMetrics m) { return null; }
        };
        // A module that returns null makes get() throw NullPointerException instead of handing out
        // null.
        assertThrows(NullPointerException.class, () -> MetricsProviderFactory.create(none, () -> metrics).get());
    }

    @Test
    public void clampedCornerSizeCapsAtHalfTheShorterSide() {
        // For bounds of 100 by 40 the shorter side is 40 and half of it is 20, so a radius of 30
        // is cut to 20 while 10 stays 10.
        RectF bounds = new RectF(0, 0, 100, 40);
        assertEquals(20f, ClampedCornerSize.fromRadius(() -> 30f).getCornerSize(bounds), 0);
        assertEquals(10f, ClampedCornerSize.fromRadius(() -> 10f).getCornerSize(bounds), 0);
    }

    @Test
    public void contextDrawableResourcesLoadWithAndWithoutTheContext() {
        Application app = RuntimeEnvironment.getApplication();
        ContextDrawableResources resources = new ContextDrawableResources(app, app.getResources());
        // android.R.color.black loads as a ColorDrawable, so its colour can be compared directly.
        Drawable themed = resources.getDrawable(android.R.color.black);
        assertEquals(Color.BLACK, ((ColorDrawable) themed).getColor());
        // Clearing contextRef drives the path without a context, which must still give the same
        // colour.
        resources.contextRef.clear();
        assertEquals(Color.BLACK, ((ColorDrawable) resources.getDrawable(android.R.color.black)).getColor());
    }

    @Test
    public void compatSpannableCopiesPrecomputedTextBeforeTheFirstChange() {
        PrecomputedTextCompat precomputed = PrecomputedTextCompat.create("Pogoda",
                new PrecomputedTextCompat.Params.Builder(new TextPaint()).build());
        CompatSpannable copied = new CompatSpannable(precomputed);
        // Setting a span on PrecomputedTextCompat makes CompatSpannable swap in a copy first, so
        // the span lands on the copy and the precomputed text keeps none.
        copied.setSpan(new StyleSpan(0), 0, 3, 0);
        assertNotSame(precomputed, copied.getSpannable());
        assertEquals(0, precomputed.getSpans(0, 6, StyleSpan.class).length);
        assertEquals(1, copied.getSpans(0, 6, StyleSpan.class).length);

        SpannableString plain = new SpannableString("Pogoda");
        // A plain SpannableString is changed in place, so the span shows on the original object.
        new CompatSpannable(plain).setSpan(new StyleSpan(0), 0, 3, 0);
        assertEquals(1, plain.getSpans(0, 6, StyleSpan.class).length);
    }

    @Test
    public void animationCallbackHolderForwardsToItsHooksThroughOneCallback() {
        List<String> seen = new ArrayList<>();
        // Only the two hooks are overridden, and getCallback must route the callback's events to
        // them.
        AnimationCallbackHolder holder = new AnimationCallbackHolder() {
            @Override public void onAnimationStart(Drawable d) { seen.add("start"); }
            @Override public void onAnimationEnd(Drawable d) { seen.add("end"); }
        };
        // Repeated calls hand out one callback instance rather than a new one each time.
        assertSame(holder.getCallback(), holder.getCallback());
        holder.getCallback().onAnimationStart(null);
        holder.getCallback().onAnimationEnd(null);
        assertEquals("[start, end]", seen.toString());
    }
}
