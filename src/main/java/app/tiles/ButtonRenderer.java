/*
 * Draws embossed button images into bitmaps and attaches them to ImageButtons with a gray look for
 * pressed and disabled states. renderButton draws a level's board preview inside a rounded frame,
 * while drawLabelButton and drawTextButton draw a text label on a rounded square. All three end in
 * setButtonStateImage, which wraps the finished bitmap in a StateListDrawable. Shaders and the
 * gray filter come from BlockRenderer, and the static typeface should be set before the text
 * buttons are drawn.
 */
package app.tiles;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.ImageButton;

public abstract class ButtonRenderer {
    /**
     * Font for the text buttons; while it is null, setTypeface falls back to the default font.
     */
    public static Typeface typeface;
    /**
     * Reused by drawText on API 26 and up to hold the text outline, so no Path is allocated per
     * call.
     */
    public static final Path path = new Path();

    /**
     * Loads the level first because the preview is rendered from BoardLoader.colors and
     * BoardLoader.levelSize, which are read right after loadLevel. The board is shown solved only
     * when completed is true and the preference keyed by the level name is true. Returns the full
     * button width, board plus border, for the caller's layout.
     */
    public static int renderButton(Activity activity, ImageButton button, int cellSize, String levelName, boolean completed) {
        Resources resources = activity.getResources();
        BoardLoader.loadLevel(activity, levelName);
        boolean solved = false;
        if (completed) solved = GameState.preferences.getBoolean(levelName, false);
        Bitmap boardBitmap = BlockRenderer.renderBoard(BoardLoader.colors, BoardLoader.levelSize, cellSize, solved);
        // The border totals 8 cells, 4 per side: with cellSize 3 the bitmap is 24 px larger each
        // way and the board is drawn at (12, 12).
        int borderWidth = 8 * cellSize;
        Bitmap buttonBitmap = Bitmap.createBitmap(boardBitmap.getWidth() + borderWidth, boardBitmap.getHeight() + borderWidth, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(buttonBitmap);
        float filterWidth = cellSize * 0.5f;
        // The emboss blur is half a cell, so the frame's bevel scales with the preview size.
        EmbossMaskFilter embossFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.5f, 4, filterWidth);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setMaskFilter(embossFilter);
        p.setShader(BlockRenderer.highlightShader);
        p.setColor(0xffa96646);
        RectF innerRect = new RectF(0, 0, buttonBitmap.getWidth(), buttonBitmap.getHeight());
        // The corner radius is 4 cells, equal to the border width on each side.
        canvas.drawRoundRect(innerRect, cellSize * 4, cellSize * 4, p);
        canvas.drawBitmap(boardBitmap, borderWidth / 2.0f, borderWidth / 2.0f, null);
        setButtonStateImage(resources, button, buttonBitmap);
        return buttonBitmap.getWidth();
    }

    /**
     * On API 26 and up, the text is converted to an outline in the shared path and drawn as a path
     * with the same paint. Older versions draw the text directly.
     */
    public static void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            paint.getTextPath(text, 0, text.length(), x, y, path);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Draws a rounded square filling the bitmap with the highlight shader and a strong emboss. The
     * text goes on top with the plain shader and an emboss lit from the opposite x and y
     * direction, using a much smaller blur. Text size equals the button size, centred horizontally
     * with its baseline at five sixths of the height: for size 96 that is (48, 80).
     */
    public static void drawLabelButton(Activity activity, ImageButton button, int size, String text) {
        Resources resources = activity.getResources();
        Bitmap buttonBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        buttonBitmap.eraseColor(Color.TRANSPARENT);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(size);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTypeface(typeface);
        Canvas canvas = new Canvas(buttonBitmap);
        EmbossMaskFilter embossFilter = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 4, size * 0.015f);
        EmbossMaskFilter embossFilterDisabled = new EmbossMaskFilter(new float[]{-1, -1, 1}, 0.5f, 4, size * 0.001f);

        p.setShader(BlockRenderer.highlightShader);
        p.setMaskFilter(embossFilter);

        RectF innerRect = new RectF(0, 0, size, size);
        // The radius uses integer division, so size 100 gives 12.
        canvas.drawRoundRect(innerRect, size / 8, size / 8, p);

        p.setShader(BlockRenderer.plainShader);

        p.setMaskFilter(embossFilterDisabled);
        drawText(canvas, text, size / 2, size * 5 / 6, p);
        setButtonStateImage(resources, button, buttonBitmap);
    }

    /**
     * Draws the same way as drawLabelButton, but takes a Context, skips the explicit transparent
     * fill, and uses a text emboss blur of 0.0015 times the size instead of 0.001.
     */
    public static void drawTextButton(Context context, int size, ImageButton button, String text) {
        Resources resources = context.getResources();
        Bitmap buttonBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(size);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTypeface(typeface);
        EmbossMaskFilter embossFilter = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 4, size * 0.015f);
        EmbossMaskFilter embossFilterSelected = new EmbossMaskFilter(new float[]{-1, -1, 1}, 0.5f, 4, size * 0.0015f);

        Canvas canvas = new Canvas(buttonBitmap);
        p.setShader(BlockRenderer.highlightShader);
        p.setMaskFilter(embossFilter);

        RectF innerRect = new RectF(0, 0, size, size);
        canvas.drawRoundRect(innerRect, size / 8, size / 8, p);

        p.setMaskFilter(embossFilterSelected);
        p.setShader(BlockRenderer.plainShader);
        drawText(canvas, text, size / 2, size * 5 / 6, p);
        setButtonStateImage(resources, button, buttonBitmap);
    }

    /**
     * Both drawables wrap the same bitmap, and the pressed and disabled states share the
     * gray-filtered one. StateListDrawable uses the first state set that matches, so the empty
     * set, which matches every state, must stay last or it would hide the gray look.
     */
    public static void setButtonStateImage(Resources resources, ImageButton button, Bitmap buttonBitmap) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable disabledButtonDrawable = new BitmapDrawable(resources, buttonBitmap);
        disabledButtonDrawable.setColorFilter(BlockRenderer.grayFilter);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, disabledButtonDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledButtonDrawable);
        Drawable normalButtonDrawable = new BitmapDrawable(resources, buttonBitmap);
        stateListDrawable.addState(new int[]{}, normalButtonDrawable);
        button.setImageDrawable(stateListDrawable);
    }
}
