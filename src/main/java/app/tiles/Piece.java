/*
 * Holds one puzzle piece: which shape of its PieceSet it uses, which colour shader and its pixel
 * origin. renderBitmaps turns that shape's cell codes into two bitmaps through
 * BlockRenderer.appendShape and reads BlockRenderer.shaders, so createShaders must already have
 * run. getCenter derives the midpoint from the origin and the shape size, and BoardLoader.canPlace
 * reads the same shape through pieceSet and index.
 */
package app.tiles;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.Random;

import puzzle.PieceShape;
import puzzle.PieceSet;

public final class Piece
{
    public       PieceSet pieceSet;
    public       Bitmap maskBitmap;
    public       boolean placed;
    public       Bitmap bitmap;
    /**
     * Selects the entry of pieceSet.shapes used for rendering, centring and BoardLoader.canPlace.
     */
    public       int    index;
    /**
     * Index into BlockRenderer.shaders, 0 to 6 for the seven palette colours.
     */
    public       int    shaderIndex;
    /**
     * Top-left pixel position; getCenter adds half the shape's pixel size to it.
     */
    public       int    originX;
    public       int    originY;
    public       PieceSet secondaryPieceSet;

    public Piece(final PieceSet pieceSet, final int shaderIndex) {
        this.pieceSet = pieceSet;
        this.shaderIndex = shaderIndex;
    }

    // Renders the textured, embossed piece into bitmap and a translucent fill of the same outline into maskBitmap.
    public final void renderBitmaps(final int cellSize) {
        // The previous bitmap is recycled so its pixel memory is freed before the new one is
        // allocated.
        final Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.bitmap = null;
        }
        final PieceShape[] shapes = pieceSet.shapes;
        // Cells are stored row by row, so cell (j, i) sits at j + columns * i.
        final int columns = shapes[index].columns;
        final int rows = shapes[index].rows;
        final int width = columns * cellSize;
        final int height = rows * cellSize;
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        final Path path = new Path();
        final Path cellPath = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                BlockRenderer.appendShape(shapes[index].cells[j + columns * i], cellSize, j * cellSize, i * cellSize, cellPath);
                path.addPath(cellPath);
            }
        }
        final BitmapShader[] shaders = BlockRenderer.shaders;
        paint.setShader(shaders[shaderIndex]);
        final Random random = new Random();
        final Matrix localMatrix = new Matrix();
        // Shifts the shader's texture by up to cellSize * 1000 pixels on each axis, so 40-pixel
        // cells allow up to 40000. The matrix stays on the shared BlockRenderer.shaders entry, so
        // later draws with that shader also use it.
        final float range = cellSize * 1000;
        localMatrix.postTranslate(random.nextFloat() * range, random.nextFloat() * range);
        shaders[shaderIndex].setLocalMatrix(localMatrix);
        // The emboss blur radius is 15% of a cell, e.g. 6 pixels for 40-pixel cells, a little
        // under the board's 20%.
        paint.setMaskFilter(new EmbossMaskFilter(new float[] { 1.0f, 1.0f, 1.0f }, 0.5f, 4.0f, cellSize * 0.15f));
        final Canvas canvas = new Canvas(this.bitmap);
        canvas.drawPath(path, paint);
        // The emboss and the shader are cleared first, so the mask gets only a flat fill of the
        // same path.
        paint.setMaskFilter(null);
        canvas.setBitmap(maskBitmap);
        paint.setShader(null);
        paint.setColor(805306368);
        canvas.drawPath(path, paint);
    }

    public final Point getCenter(final int cellSize) {
        final Point point = new Point();
        final PieceShape[] shapes = pieceSet.shapes;
        // cellSize * columns is computed before the division, so only the final half is truncated:
        // 25-pixel cells and 3 columns add 75 / 2 = 37 to originX.
        point.x = originX + cellSize * shapes[index].columns / 2;
        point.y = originY + cellSize * shapes[index].rows / 2;
        return point;
    }
}
