/*
 * Gives a Spannable view over text. Read calls such as charAt, length, the span queries,
 * subSequence and toString go straight to the held spannable. setSpan and removeSpan first call
 * makeCopyIfNeeded. That method asks the checker from pickChecker whether the held text is
 * precomputed text, and if it is, swaps in a SpannableString copy so the write lands on the copy.
 * The check runs once per instance, and the checked flag then stays true.
 */
package pl.zenteno.pogoda;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.core.text.PrecomputedTextCompat;

import java.util.stream.IntStream;

// Wraps a Spannable and, before the first modification, copies it into a SpannableString when the checker asks for it
public class CompatSpannable implements Spannable {
    /**
     * Only makeCopyIfNeeded replaces this, so a reference taken earlier from getSpannable may
     * still point to the object from before the copy.
     */
    public Spannable spannable;
    /**
     * Set true after the first write call whether or not a copy was made, so later writes skip the
     * checker.
     */
    public boolean checked = false;

    /**
     * Text passed here is copied into a SpannableString at once and held as that copy.
     */
    public CompatSpannable(CharSequence charSequence) {
        spannable = new SpannableString(charSequence);
    }

    public CompatSpannable(Spannable spannable) {
        this.spannable = spannable;
    }

    /**
     * Below API 28 only PrecomputedTextCompat forces a copy. From API 28, PrecomputedText does as
     * well.
     */
    public static SpanChecker pickChecker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return new SpanChecker();
        } else {
            return new Api28SpanChecker();
        }
    }

    public Spannable getSpannable() {
        return spannable;
    }

    public final void makeCopyIfNeeded() {
        // Reads the field once so the checker tests the same object that the copy is built from.
        final Spannable spannable = this.spannable;
        if (!checked) {
            final SpanChecker checker = pickChecker();
            if (checker.shouldCopy(spannable)) {
                this.spannable = new SpannableString(spannable);
            }
        }

        checked = true;
    }

    @Override
    public char charAt(int i) {
        return spannable.charAt(i);
    }

    @Override
    public IntStream chars() {
        return CharSequenceStreams.charsOf(spannable);
    }

    @Override
    public IntStream codePoints() {
        return CharSequenceStreams.codePointsOf(spannable);
    }

    @Override
    public int getSpanEnd(Object span) {
        return spannable.getSpanEnd(span);
    }

    @Override
    public int getSpanFlags(Object span) {
        return spannable.getSpanFlags(span);
    }

    @Override
    public int getSpanStart(Object span) {
        return spannable.getSpanStart(span);
    }

    @Override
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        return spannable.getSpans(start, end, type);
    }

    @Override
    public int length() {
        return spannable.length();
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        return spannable.nextSpanTransition(start, limit, type);
    }

    @Override
    public void removeSpan(Object what) {
        // The copy has to happen before the write so the span is removed from the copy and not
        // from the precomputed original.
        makeCopyIfNeeded();
        spannable.removeSpan(what);
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        makeCopyIfNeeded();
        spannable.setSpan(what, start, end, flags);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return spannable.subSequence(start, end);
    }

    @Override
    public String toString() {
        return spannable.toString();
    }

    public static class SpanChecker {
        /**
         * For example, a PrecomputedTextCompat returns true here, and a plain SpannableString
         * returns false.
         */
        public boolean shouldCopy(CharSequence charSequence) {
            return charSequence instanceof PrecomputedTextCompat;
        }
    }

    public static class Api28SpanChecker extends SpanChecker {
        @Override
        public boolean shouldCopy(CharSequence charSequence) {
            return charSequence instanceof PrecomputedText || charSequence instanceof PrecomputedTextCompat;
        }
    }

    /**
     * Serves chars() and codePoints() by calling the CharSequence stream methods on the given
     * sequence.
     */
    public static class CharSequenceStreams {
        public static IntStream charsOf(CharSequence sequence) {
            return sequence.chars();
        }

        public static IntStream codePointsOf(CharSequence sequence) {
            return sequence.codePoints();
        }
    }
}
