/*
 * Builds the tile graphics. createShaders fills the static shader table and textures that
 * renderBoard and Piece.renderBitmaps read, so it runs before them. renderBoard walks a rectangle
 * of a shared 200-wide cell array and has appendShape turn each cell code into a square or
 * triangle outline. It merges those outlines into one path and paints it once with a textured,
 * optionally embossed paint.
 */
package app.tiles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;

import style7.tangrampuzzle7.R;

public abstract class BlockRenderer
{
    /**
     * RGB values without alpha; createShaders ORs in full opacity before use. There are seven
     * entries, so colour shader indices run from 0 to 6.
     */
    public static final int[]          palette           = {0xFFFF70,
            0x70FF70, 0x70FFFF, 0xD070FF, 0xFF7070, 0x60C0FF, 0xFFD070,
    };
    
    /**
     * Each palette index from 0 to 6 appears exactly once.
     */
    public static final int[]          paletteOrder             = { 4 ,6, 0, 1, 2, 3, 5};

    /**
     * Filled by createShaders; every slot is null until then.
     */
    public       static final BitmapShader[]    shaders                  = new BitmapShader[palette.length] ;
    public static       ColorMatrixColorFilter grayFilter;
    
    public static BitmapShader plainShader, highlightShader,
            embossShader;
    
    /**
     * Makes the shaders: one per palette colour for the pieces, and from the textures the plain one
     * (silhouettes, blocks and labels), the highlight one (button faces) and the emboss one (the
     * solved look); grayFilter greys pressed and disabled buttons.
     */
    public static void createShaders(final Resources resources) {
        for (int i = 0; i < palette.length; i++) {
            // An 8 by 8 tile of one colour, repeated in both directions, gives a flat fill; e.g.
            // palette[0] becomes 0xFFFFFF70.
            final Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF000000 | palette[i]);
            shaders[i] = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        plainShader = texture(resources, R.drawable.texture_plain);
        highlightShader = texture(resources, R.drawable.texture_highlight);
        embossShader = texture(resources, R.drawable.texture_emboss);
        final ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every colour grey in whatever this filter draws.
        matrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(matrix);
    }
    
    private static BitmapShader texture(final Resources resources, final int id) {
        return new BitmapShader(BitmapFactory.decodeResource(resources, id), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
    
    
    
    /**
     * Reads a columns by rows block from a 200-wide board array; cells beyond the board width would wrap
     * into the next row.
     */
    public static  Bitmap renderBoard(final int[] cells, final Point size, final int cellSize, final boolean emboss) {
        final int columns = size.x;
        final int rows = size.y;
        // E.g. 10 columns, 8 rows and 40-pixel cells give a 400 by 320 bitmap.
        final Bitmap bitmap = Bitmap.createBitmap(cellSize * columns, cellSize * rows, Bitmap.Config.ARGB_4444);
        final Path path = new Path();
        final Path cellPath = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                // Row i, column j reads index j + i * 200, so row 2, column 3 reads cells[403].
                // Each outline is offset by its column and row times cellSize and merged into
                // path, so one draw covers the whole board.
                appendShape(cells[j + i * 200], cellSize, j * cellSize, i * cellSize, cellPath);
                path.addPath(cellPath);
            }
        }
        BitmapShader shader;
        if (emboss) {
            // Light comes from direction (1, 1, 1), with ambient 0.5, specular 4 and a blur radius
            // of a fifth of a cell; 40-pixel cells blur over 8 pixels.
            paint.setMaskFilter(new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.5f, 4.0f, cellSize * 0.2f));
            shader = embossShader;
        }
        else {
            shader = plainShader;
        }
        paint.setShader(shader);
        canvas.drawPath(path, paint);
        return bitmap;
    }
    
    // Replaces path with the outline of one cell: codes 2, 3, 6 and 9 give triangle halves, other positive codes a full square.
    public static void appendShape(final int type, final int size, final int left, final int top, final Path path) {
        // Codes of 0 or less return without touching path, so it still holds whatever outline it
        // had before.
        if (type > 0) {
            float px = left;
            float py = top;
            path.reset();
            switch (type) {
                // Full square: top-left, top-right and bottom-right here; the shared lineTo below
                // reaches bottom-left.
                default:
                    path.moveTo(px, py);
                    path.lineTo(left + size, py);
                    py = top + size;
                    path.lineTo(left + size, py);
                    break;
                // Lower-right half: top-right, bottom-right, then bottom-left.
                case 6:
                    px = left + size;
                    path.moveTo(px, py);
                    py = top + size;
                    path.lineTo(px, py);
                    px = left;
                    break;
                // Lower-left half: top-left, a diagonal to bottom-right, then bottom-left.
                case 2:
                    px = left;
                    path.moveTo(px, py);
                    px = left + size;
                    py = top + size;
                    path.lineTo(px, py);
                    px = left;
                    break;
                // Upper-right half: top-left, top-right, then bottom-right.
                case 3:
                    path.moveTo(px, py);
                    px = left + size;
                    path.lineTo(px, py);
                    py = top + size;
                    break;
                // Upper-left half: top-left and top-right, with the shared lineTo reaching
                // bottom-left.
                case 9:
                    path.moveTo(px, py);
                    path.lineTo(left + size, py);
                    py = top + size;
                    break;
            }
            // Each case leaves its last corner in px and py; this line reaches that corner and
            // close draws the edge back to the start.
            path.lineTo(px, py);
            path.close();
        }
    }
    
}
