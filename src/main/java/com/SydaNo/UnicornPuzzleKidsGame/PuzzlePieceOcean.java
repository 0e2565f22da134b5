package com.SydaNo.UnicornPuzzleKidsGame;

import android.content.Context;
import android.widget.ImageView;

/** One part of the picture, whose place on the board is xCoord, yCoord. */
public class PuzzlePieceOcean extends ImageView {
    /**
     * Cleared once the piece is placed; the activity finishes when no piece has it.
     */
    public boolean canMove = true;
    public int pieceWidth;
    public int pieceHeight;
    public int xCoord;
    public int yCoord;

    public PuzzlePieceOcean(Context context) {
        super(context);
    }
}
