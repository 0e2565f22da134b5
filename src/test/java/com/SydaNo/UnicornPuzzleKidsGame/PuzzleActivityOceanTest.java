/*
 * Robolectric tests that build and set up the activity, then check the starting layout, dragging,
 * snapping and the end of the game. Each test gets a fresh activity in start and finds the board
 * as the first child of the content frame. Touches are synthetic MotionEvents dispatched straight
 * to one piece, and each test reads back that piece's RelativeLayout margins and flags.
 */
package com.SydaNo.UnicornPuzzleKidsGame;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityOceanTest {
    private PuzzleActivityOcean activity;
    private ViewGroup board;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PuzzleActivityOcean.class).setup().get();
        // The tests expect the pieces to exist once setup returns.
        board = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private PuzzlePieceOcean piece(int i) {
        return (PuzzlePieceOcean) board.getChildAt(i);
    }

    private static RelativeLayout.LayoutParams at(PuzzlePieceOcean piece) {
        return (RelativeLayout.LayoutParams) piece.getLayoutParams();
    }

    private static void touch(PuzzlePieceOcean piece, int action, float x, float y) {
        // The arguments are downTime, eventTime, action, x, y and metaState, and no event is
        // recycled.
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // Grabs the piece by its corner, so its margins follow the finger.
    private static void drop(PuzzlePieceOcean piece, int x, int y) {
        touch(piece, MotionEvent.ACTION_DOWN, at(piece).leftMargin, at(piece).topMargin);
        touch(piece, MotionEvent.ACTION_MOVE, x, y);
        touch(piece, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void startScattersMovablePiecesWhoseTargetsTileTheBoard() {
        int rows = PuzzleActivityOcean.global_nr_rows;
        assertEquals(rows * rows, board.getChildCount());
        boolean[] tiled = new boolean[rows * rows];
        for (int i = 0; i < rows * rows; i++) {
            PuzzlePieceOcean p = piece(i);
            assertTrue(p.canMove);
            assertEquals(board.getWidth() / rows, p.pieceWidth);
            assertEquals(board.getHeight() / rows, p.pieceHeight);
            assertTrue(at(p).leftMargin >= 0 && at(p).leftMargin + p.pieceWidth <= board.getWidth());
            assertTrue(at(p).topMargin >= 0 && at(p).topMargin + p.pieceHeight <= board.getHeight());
            // For example, with 3 rows, 333 by 200 pieces and a target of (666, 200), the slot is
            // 1 * 3 + 2 = 5. A slot is marked true only when both coordinates are exact multiples
            // of the piece size, so all 9 slots being true means the targets are distinct grid
            // corners.
            tiled[p.yCoord / p.pieceHeight * rows + p.xCoord / p.pieceWidth] =
                    p.xCoord % p.pieceWidth + p.yCoord % p.pieceHeight == 0;
        }
        for (boolean target : tiled) {
            assertTrue(target);
        }
    }

    @Test
    public void dragKeepsTheGrabOffsetAndStopsAtTheEdgeLimits() {
        PuzzlePieceOcean p = piece(0);
        int left = at(p).leftMargin;
        int top = at(p).topMargin;
        // Moving from (100, 200) to (107, 209) must shift the margins by the same 7 and 9.
        touch(p, MotionEvent.ACTION_DOWN, 100, 200);
        touch(p, MotionEvent.ACTION_MOVE, 107, 209);
        assertEquals(left + 7, at(p).leftMargin);
        assertEquals(top + 9, at(p).topMargin);
        // Far-off moves are clamped: the left margin may go down to minus 70% of the piece width,
        // while the top margin stops at 0. With a 333 px piece, Java's truncating division gives
        // -233.
        touch(p, MotionEvent.ACTION_MOVE, -9999, -9999);
        assertEquals(-p.pieceWidth * 7 / 10, at(p).leftMargin);
        assertEquals(0, at(p).topMargin);
        // On the right, 30% of the piece must stay on the board; at the bottom, 70% must.
        touch(p, MotionEvent.ACTION_MOVE, 9999, 9999);
        assertEquals(board.getWidth() - p.pieceWidth * 3 / 10, at(p).leftMargin);
        assertEquals(board.getHeight() - p.pieceHeight * 7 / 10, at(p).topMargin);
    }

    @Test
    public void dropSnapsAndLocksANearPieceAndLeavesAFarOneLoose() {
        PuzzlePieceOcean near = piece(4);
        // A drop 3 px off the target is close enough to snap. The piece is then locked, moved to
        // index 0 and given a fade animation, and the later drop at (0, 0) must not move it.
        drop(near, near.xCoord + 3, near.yCoord - 3);
        assertEquals(near.xCoord, at(near).leftMargin);
        assertEquals(near.yCoord, at(near).topMargin);
        assertFalse(near.canMove);
        assertSame(near, board.getChildAt(0));
        assertTrue(near.getAnimation() instanceof AlphaAnimation);
        drop(near, 0, 0);
        assertEquals(near.xCoord, at(near).leftMargin);

        PuzzlePieceOcean far = piece(5);
        // Half a piece width off is too far to snap, so the margin stays where it was dropped.
        drop(far, far.xCoord + far.pieceWidth / 2, far.yCoord);
        assertEquals(far.xCoord + far.pieceWidth / 2, at(far).leftMargin);
        assertTrue(far.canMove);
    }

    @Test
    public void gameIsOverOnlyWhenEveryPieceIsPlaced() {
        for (int i = 0; i < board.getChildCount(); i++) {
            assertFalse(activity.isFinishing());
            // Placed pieces go to index 0.
            PuzzlePieceOcean p = piece(board.getChildCount() - 1);
            drop(p, p.xCoord, p.yCoord);
        }
        assertTrue(activity.isFinishing());
    }
}
