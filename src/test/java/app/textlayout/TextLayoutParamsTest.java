/*
 * Tests TextLayoutParams as a value: equal settings give equal objects and hash codes, changing
 * any one of text size, break strategy, hyphenation frequency or text direction breaks equality,
 * converting a matching PrecomputedText.Params gives an equal value, and toString keeps a fixed
 * shape.
 */
package app.textlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.text.LineBreaker;
import android.text.Layout;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutParamsTest {
    /**
     * A new paint on every call, so equality has to compare the paint's text size rather than the
     * paint object.
     */
    private static TextPaint paint(float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return paint;
    }

    private static TextLayoutParams params(float textSize, int breakStrategy, int hyphenation) {
        return new TextLayoutParams(paint(textSize), TextDirectionHeuristics.LTR, breakStrategy, hyphenation);
    }

    @Test
    public void equalityHashAndDescription() {
        TextLayoutParams base = params(14f, LineBreaker.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE);
        TextLayoutParams same = params(14f, LineBreaker.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE);
        assertEquals(base, same);
        assertEquals(base.hashCode(), same.hashCode());

        assertNotEquals(base, params(16f, LineBreaker.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE));
        assertNotEquals(base, params(14f, LineBreaker.BREAK_STRATEGY_BALANCED, Layout.HYPHENATION_FREQUENCY_NONE));
        assertNotEquals(base, params(14f, LineBreaker.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_FULL));
        // Built by hand because params always uses LTR.
        assertNotEquals(base, new TextLayoutParams(paint(14f), TextDirectionHeuristics.RTL, LineBreaker.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE));

        PrecomputedText.Params copied = new PrecomputedText.Params.Builder(paint(14f))
                .setTextDirection(TextDirectionHeuristics.LTR)
                .setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                .build();
        // This holds only if the conversion constructor copies all four settings.
        assertEquals(base, new TextLayoutParams(copied));

        String text = base.toString();
        // 14f prints as 14.0, and the text size comes first.
        assertTrue(text, text.startsWith("{textSize=14.0, "));
        // BREAK_STRATEGY_SIMPLE and HYPHENATION_FREQUENCY_NONE are both 0 on Android, hence the
        // two zeros.
        assertTrue(text, text.contains(", breakStrategy=0, hyphenationFrequency=0}"));
        // Compared with the heuristic's own string rather than a literal.
        assertTrue(text, text.contains(", textDir=" + TextDirectionHeuristics.LTR));
    }
}
