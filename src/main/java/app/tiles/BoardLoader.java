package app.tiles;

import android.content.Context;
import android.graphics.Point;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import puzzle.PieceShape;

public abstract class BoardLoader
{
    /**
     * Both tables are a 200x200 board flattened row by row, index y * 200 + x.
     */
    public static final int[] grid         = new int[40000];
    public static final int[] colors       = new int[40000];
    public static final Point boardSize    = new Point();
    public static final Point levelSize    = new Point();

    /**
     * True only if every filled cell lands inside the board on a nonzero grid cell, that cell is 5
     * or equals the piece cell code, and any colour there is accepted by PieceShape.halvesFill; empty piece cells
     * are never checked.
     */
    public static boolean canPlace(final Piece piece, final int x, final int y) {
        final PieceShape[] shapes = piece.pieceSet.shapes;
        final int index = piece.index;
        final int columns = shapes[index].columns;
        final int rows = shapes[index].rows;
        final int[] cells = shapes[index].cells;
        for (int j = 0; j < rows; ++j) {
            for (int k = 0; k < columns; ++k) {
                final int cell = cells[j * columns + k];
                if (cell > 0) {
                    // A filled cell outside 0..199 in either axis rejects the placement outright.
                    if (k + x >= 0 && k + x < 200 && y + j >= 0 && y + j < 200) {
                        if (grid[(j + y) * 200 + k + x] == 0) {
                            return false;
                        }
                        if (grid[(j + y) * 200 + k + x] != 5 && grid[(j + y) * 200 + k + x] != cell) {
                            return false;
                        }
                        if (BoardLoader.colors[(y + j) * 200 + k + x] != 0 && !PieceShape.halvesFill(BoardLoader.colors[(y + j) * 200 + k + x], cell)) {
                            return false;
                        }
                    }
                    else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Reads DX, DY and ROW_<n> lines from an asset; each digit of a row goes into colors.
    public static void loadLevel(final Context context, final String levelPath) {
        // The level size and colours are reset even if the asset then fails to open, leaving an empty
        // level.
        BoardLoader.levelSize.y = 0;
        BoardLoader.levelSize.x = 0;
        for (int i = 0; i < 40000; ++i) {
            BoardLoader.colors[i] = 0;
        }
        try (final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(levelPath)))) {
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (line.length() == 0) {
                    continue;
                }
                if (line.indexOf("=") == -1) {
                    continue;
                }
                if (line.indexOf("DX") != -1) {
                    // Lines are matched by substring, so DX and DY take priority over ROW_ on a
                    // line containing both; a non-numeric value throws NumberFormatException,
                    // which is not caught here.
                    BoardLoader.levelSize.x = Integer.parseInt(line.substring(line.indexOf("=") + 1).trim());
                }
                else if (line.indexOf("DY") != -1) {
                    BoardLoader.levelSize.y = Integer.parseInt(line.substring(line.indexOf("=") + 1).trim());
                }
                else {
                    if (line.indexOf("ROW_") == -1) {
                        continue;
                    }
                    final int start = line.indexOf("ROW_") + 4;
                    // The row number is read between ROW_ and the next '=', e.g. "ROW_3=0120"
                    // fills colors[600..603] with 0, 1, 2, 0.
                    final int row = Integer.parseInt(line.substring(start, line.indexOf("=", start)).trim());
                    final String rowCells = line.substring(line.indexOf("=") + 1).trim();
                    for (int j = 0; j < rowCells.length(); ++j) {
                        // A row longer than 200 digits spills into the next row, and row numbers
                        // over 199 throw an index exception.
                        BoardLoader.colors[j + row * 200] = rowCells.charAt(j) - '0';
                    }
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
