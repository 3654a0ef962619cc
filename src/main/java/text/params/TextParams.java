package text.params;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import util.TextParamsHash;

/**
 * Holds the text layout parameters of a PrecomputedText.Params.
 */
public final class TextParams
{
    /**
     * The paint is stored as given, so later changes to it alter equals, hashCode and toString.
     */
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;
    
    /**
     * Param class constructor.
     * @param textPaint The TextPaint instance.
     * @param _direction The TextDirectionHeuristic instance.
     * @param _breakStrategy The break strategy.
     * @param _hyphenationFrequency The hyphenation frequency.
     */
    public TextParams( final TextPaint textPaint, final TextDirectionHeuristic _direction, final int _breakStrategy, final int _hyphenationFrequency )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
        {
            /*
             * Build the platform params; the result is not kept.
             */
            new PrecomputedText.Params.Builder( textPaint ).setBreakStrategy( _breakStrategy ).setHyphenationFrequency( _hyphenationFrequency ).setTextDirection( _direction ).build();
        }
        
        /*
         * Assign the members.
         */
        this.textPaint = textPaint;
        textDirection  = _direction;
        breakStrategy  = _breakStrategy;
        hyphenationFrequency = _hyphenationFrequency;
    }
    
    /**
     * Copy the values from the platform params.
     * @param params The Params instance.
     */
    public TextParams( final PrecomputedText.Params params )
    {
        // PrecomputedText.Params exists only from API 28, so this constructor must only be called
        // there.
        textPaint            = params.getTextPaint();
        textDirection        = params.getTextDirection();
        breakStrategy        = params.getBreakStrategy();
        hyphenationFrequency = params.getHyphenationFrequency();
    }
    
    @Override
    public final boolean equals( final Object o )
    {
        /*
         * Compare the instances.
         */
        if( o == this )
            return true;
        
        if( !( o instanceof TextParams ) )
            return false;
        
        /*
         * Compare the values.
         */
        TextParams other = (TextParams)o;
        
        /*
         * Compare the layout parameters where the OS supports them.
         */
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            // Below M these two values are not compared. Instances differing only in them count as
            // equal.
            if( breakStrategy != other.breakStrategy || hyphenationFrequency != other.hyphenationFrequency )
                return false;
        }
        
        /*
         * The meaningful values of the TextPaint.
         */
        TextPaint otherPaint = other.textPaint;
        if( textPaint.getTextSize() != otherPaint.getTextSize() )
            return false;
        
        if( textPaint.getTextScaleX() != otherPaint.getTextScaleX() )
            return false;
        
        if( textPaint.getTextSkewX() != otherPaint.getTextSkewX() )
            return false;
        
        // TextUtils.equals treats two null font feature settings as equal.
        if( textPaint.getLetterSpacing() != otherPaint.getLetterSpacing() || !TextUtils.equals( textPaint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings() ) )
            return false;
        
        /*
         * The flags and the elegant text height.
         */
        if( ( textPaint.getFlags() != otherPaint.getFlags() ) || textPaint.isElegantTextHeight() != otherPaint.isElegantTextHeight() )
            return false;
        
        /*
         * The locale list, if supported by the OS.
         */
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
        {
            // noinspection SimplifiableIfStatement
            if( !textPaint.getTextLocales().equals( otherPaint.getTextLocales() ) )
                return false;
        }
        else
        {
            // noinspection SimplifiableIfStatement
            if( !textPaint.getTextLocale().equals( otherPaint.getTextLocale() ) )
                return false;
        }
        
        /*
         * The typeface object to be drawn with a possible null value.
         */
        if( textPaint.getTypeface() == null )
        {
            // noinspection SimplifiableIfStatement
            if( otherPaint.getTypeface() != null )
                return false;
        }
        else
        {
            // noinspection SimplifiableIfStatement
            if( !textPaint.getTypeface().equals( otherPaint.getTypeface() ) )
                return false;
        }
        
        /*
         * Compare the text direction.
         */
        return textDirection == other.textDirection;
    }

    @Override
    public final int hashCode()
    {
        /*
         * Hash the text paint values and the layout parameters.
         */
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
        {
            // On N and up the locale list is hashed, matching the locale branch in equals. Earlier
            // versions use the single locale.
            return TextParamsHash.hash( textPaint.getTextSize(), textPaint.getTextScaleX(), textPaint.getTextSkewX(), textPaint.getLetterSpacing(), textPaint.getFlags(), textPaint.getTextLocales(), textPaint.getTypeface(), textPaint.isElegantTextHeight(), textDirection, breakStrategy, hyphenationFrequency );
        }
        else
        {
            return TextParamsHash.hash( textPaint.getTextSize(), textPaint.getTextScaleX(), textPaint.getTextSkewX(), textPaint.getLetterSpacing(), textPaint.getFlags(), textPaint.getTextLocale(), textPaint.getTypeface(), textPaint.isElegantTextHeight(), textDirection,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? breakStrategy : 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? hyphenationFrequency : 0 );
        }
    }
    
    /**
     * Font variation settings appear here from O on, but equals never compares them.
     */
    @Override
    public final String toString()
    {
        /*
         * Write the params in a human-readable format.
         */
        final StringBuilder string = new StringBuilder( "{" );
        string.append( "textSize=" ).append( textPaint.getTextSize() );
        string.append( ", textScaleX=" ).append( textPaint.getTextScaleX() );
        string.append( ", textSkewX=" ).append( textPaint.getTextSkewX() );
        string.append( ", letterSpacing=" ).append( textPaint.getLetterSpacing() );
        string.append( ", elegantTextHeight=" ).append( textPaint.isElegantTextHeight() );
        
        /*
         * The locale list, if supported by the OS.
         */
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
        {
            string.append( ", textLocale=" ).append( textPaint.getTextLocales() );
        }
        else
        {
            string.append( ", textLocale=" ).append( textPaint.getTextLocale() );
        }
        
        /*
         * The typeface object to be drawn, may be null.
         */
        string.append( ", typeface=" ).append( textPaint.getTypeface() );
        
        /*
         * The font variation settings, if supported by the OS.
         */
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            // getFontVariationSettings exists only from O, hence the version check.
            string.append( ", variationSettings=" ).append( textPaint.getFontVariationSettings() );
        }
        
        /*
         * The text direction and the layout parameters.
         */
        string.append( ", textDir=" ).append( textDirection );
        string.append( ", breakStrategy=" ).append( breakStrategy );
        string.append( ", hyphenationFrequency=" ).append( hyphenationFrequency );
        string.append( "}" );
        return string.toString();
    }
}
