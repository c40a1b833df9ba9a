/*
 * Holds the settings that decide how text is laid out: a paint, a direction heuristic, a break
 * strategy and a hyphenation frequency. Instances come either from raw values or from an existing
 * PrecomputedText.Params. equals compares the paint's text attributes one by one instead of the
 * paint object, so two separately built TextPaint instances with the same settings count as equal.
 * hashCode, equals and toString all read the paint at call time, so changing the paint after
 * construction changes how the object compares and hashes.
 */
package app.textlayout;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public TextLayoutParams(TextPaint paint, TextDirectionHeuristic dir, int breakStrategy, int hyphenationFrequency)
    {
            if (Build.VERSION.SDK_INT >= 29) {
                PrecomputedText.Params.Builder builder = new PrecomputedText.Params.Builder(paint);
                builder.setBreakStrategy(breakStrategy);
                builder.setHyphenationFrequency(hyphenationFrequency);
                builder.setTextDirection(dir);
                builder.build();
            }
        this.textPaint = paint;
        this.textDirection = dir;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;

    }
    /**
     * Copies the four values out of a platform params object, so an instance built this way equals
     * one built from the same raw values.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        textPaint = params.getTextPaint();
        textDirection = params.getTextDirection();
        breakStrategy = params.getBreakStrategy();
        hyphenationFrequency = params.getHyphenationFrequency();
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextLayoutParams)) {
            return false;
        }

        TextLayoutParams other = (TextLayoutParams) o;
        // The two int fields are compared first, so mismatches there return before any paint
        // getters are called.
        if (breakStrategy != other.breakStrategy
                || hyphenationFrequency != other.hyphenationFrequency) {
            return false;
        }

        Paint paint = textPaint;
        Paint otherPaint = other.textPaint;
        // Typeface is compared null-safely, locales with equals, font feature settings with
        // TextUtils.equals (null-safe), and the direction heuristic by reference; every other
        // paint attribute is compared with ==.
        return paint.getTextSize() == otherPaint.getTextSize()
                && paint.getTextScaleX() == otherPaint.getTextScaleX()
                && paint.getTextSkewX() == otherPaint.getTextSkewX()
                && paint.getLetterSpacing() == otherPaint.getLetterSpacing()
                && paint.isElegantTextHeight() == otherPaint.isElegantTextHeight()
                && TextUtils.equals(paint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings())
                && paint.getFlags() == otherPaint.getFlags()
                && paint.getTextLocales().equals(otherPaint.getTextLocales())
                && (paint.getTypeface() == null ? otherPaint.getTypeface() == null
                : paint.getTypeface().equals(otherPaint.getTypeface()))
                && textDirection == other.textDirection;
    }
    @Override
    public int hashCode() {
        // hashCode reads a subset of the fields that equals compares (it leaves out font feature
        // settings), so objects that are equal still hash alike.
        return Objects.hash(textPaint.getTextSize(), textPaint.getTextScaleX(), textPaint.getTextSkewX(), textPaint.getLetterSpacing(),
                textPaint.getFlags(), textPaint.getTextLocales(), textPaint.getTypeface(), Boolean.valueOf(textPaint.isElegantTextHeight()), textDirection, breakStrategy, hyphenationFrequency);

    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        builder.append("textSize=" + textPaint.getTextSize());
        builder.append(", textScaleX=" + textPaint.getTextScaleX());
        builder.append(", textSkewX=" + textPaint.getTextSkewX());
        builder.append(", letterSpacing=" + textPaint.getLetterSpacing());
        builder.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
        builder.append(", textLocale=" + textPaint.getTextLocales());
        builder.append(", typeface=" + textPaint.getTypeface());
        // getFontVariationSettings exists only from API 26, so older devices omit that entry from
        // the string.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.append(", variationSettings=" + textPaint.getFontVariationSettings());
        }
        builder.append(", textDir=" + textDirection);
        builder.append(", breakStrategy=" + breakStrategy);
        builder.append(", hyphenationFrequency=" + hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }
}
