/*
 * Checks the equality, hash and text form of TextParams, a value built from a TextPaint, a text
 * direction, a break strategy and a hyphenation frequency, or from a PrecomputedText.Params. The
 * helpers build a 12 px paint and let each test change just one setting, so every unequal pair
 * differs in one field only.
 */
package text.params;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import java.util.Locale;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextParamsTest {
    private static final TextDirectionHeuristic LTR = TextDirectionHeuristics.LTR;

    private static TextPaint paint(Consumer<TextPaint> change) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(12);
        change.accept(paint);
        return paint;
    }

    private static TextParams params(Consumer<TextPaint> change, TextDirectionHeuristic dir, int hyphenation) {
        // The break strategy is always 1, so the list of variants below never varies it.
        return new TextParams(paint(change), dir, 1, hyphenation);
    }

    @Test
    public void equalValuesAreEqualHashAlikeAndAreListed() {
        TextParams params = params(p -> {}, LTR, 0);
        TextParams same = params(p -> {}, LTR, 0);
        assertEquals(params, same);
        assertEquals(params.hashCode(), same.hashCode());
        // A value made from a platform Params with the same settings must equal one built from the
        // separate parts.
        assertEquals(params, new TextParams(new PrecomputedText.Params.Builder(paint(p -> {}))
                .setBreakStrategy(1).setHyphenationFrequency(0).setTextDirection(LTR).build()));
        assertTrue(params.toString().contains("textSize=12.0"));
        assertTrue(params.toString().contains("breakStrategy=1, hyphenationFrequency=0}"));
    }

    @Test
    public void anyDifferenceMakesThemUnequal() {
        TextParams params = params(p -> {}, LTR, 0);
        TextParams[] others = {
            params(p -> p.setTextSize(13), LTR, 0),
            params(p -> p.setTextScaleX(2), LTR, 0),
            params(p -> p.setTextSkewX(1), LTR, 0),
            params(p -> p.setLetterSpacing(1), LTR, 0),
            params(p -> p.setFontFeatureSettings("smcp"), LTR, 0),
            params(p -> p.setUnderlineText(true), LTR, 0),
            params(p -> p.setTextLocale(Locale.JAPAN), LTR, 0),
            params(p -> p.setTypeface(Typeface.MONOSPACE), LTR, 0),
            params(p -> {}, TextDirectionHeuristics.RTL, 0),
            params(p -> {}, LTR, 1),
        };
        for (TextParams other : others) {
            // Both orders are checked because equality must hold in both directions. The variant's
            // text is the failure message, so a failure shows which setting was missed.
            assertNotEquals(other.toString(), params, other);
            assertNotEquals(other.toString(), other, params);
        }
        assertNotEquals(params, "text");
    }
}
