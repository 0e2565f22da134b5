/*
 * Waits for the board's first layout, cuts the ocean drawable into a global_nr_rows by
 * global_nr_rows grid of pieces and scatters them at random spots on the board. Each piece keeps
 * its slice size and its target top-left corner, and gets its own TouchListenerOcean bound to this
 * activity. checkGameOver finishes the activity once no piece on the board is movable. layWidth
 * and layHeight are static, so they hold the size of the last board laid out.
 */
package com.SydaNo.UnicornPuzzleKidsGame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.RelativeLayout;

import java.util.Random;

/** Cuts the picture into pieces, scatters them on the board and finishes once all are placed. */
public class PuzzleActivityOcean extends Activity {
    /**
     * Static and mutable: the default of 3 gives 9 pieces, and the tests read it to know the grid
     * size.
     */
    public static int global_nr_rows = 3;
    public static int layWidth;
    public static int layHeight;
    private RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RelativeLayout(this);
        setContentView(layout);
        // Runs after the first layout pass, when the board has its size.
        layout.post(() -> {
            layWidth = layout.getWidth();
            layHeight = layout.getHeight();
            splitImage();
        });
    }

    private void splitImage() {
        // Integer division drops the remainder; for example, a 1000 px wide board with 3 rows
        // gives 333 px pieces, and the rightmost pixel column is left empty.
        int pieceWidth = layWidth / global_nr_rows;
        int pieceHeight = layHeight / global_nr_rows;
        Bitmap picture = BitmapFactory.decodeResource(getResources(), R.drawable.ocean);
        // Scaling to exactly pieceWidth * rows by pieceHeight * rows makes every createBitmap
        // slice below fall inside the scaled picture.
        Bitmap scaled = Bitmap.createScaledBitmap(picture, pieceWidth * global_nr_rows,
                pieceHeight * global_nr_rows, true);
        Random random = new Random();
        for (int row = 0; row < global_nr_rows; row++) {
            for (int col = 0; col < global_nr_rows; col++) {
                PuzzlePieceOcean piece = new PuzzlePieceOcean(this);
                piece.setImageBitmap(Bitmap.createBitmap(scaled, col * pieceWidth,
                        row * pieceHeight, pieceWidth, pieceHeight));
                piece.pieceWidth = pieceWidth;
                piece.pieceHeight = pieceHeight;
                // The target corner is the same offset the slice was cut from, so placing every
                // piece at its own target rebuilds the picture.
                piece.xCoord = col * pieceWidth;
                piece.yCoord = row * pieceHeight;
                piece.setOnTouchListener(new TouchListenerOcean(this));
                RelativeLayout.LayoutParams lParams =
                        new RelativeLayout.LayoutParams(pieceWidth, pieceHeight);
                // The +1 makes the bound inclusive, so margins range from 0 to layWidth -
                // pieceWidth and each piece starts fully on the board.
                lParams.leftMargin = random.nextInt(layWidth - pieceWidth + 1);
                lParams.topMargin = random.nextInt(layHeight - pieceHeight + 1);
                layout.addView(piece, lParams);
            }
        }
    }

    /**
     * Returns at the first movable piece, so it finishes only when every child is locked; a board
     * with no children finishes at once.
     */
    public void checkGameOver() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (((PuzzlePieceOcean) layout.getChildAt(i)).canMove) {
                return;
            }
        }
        finish();
    }
}
