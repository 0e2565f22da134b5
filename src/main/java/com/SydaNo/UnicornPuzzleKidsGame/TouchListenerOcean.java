/*
 * Lets the player drag a puzzle piece with a finger and locks it in place when it is released
 * close to its home position. On press, the offset between the finger and the piece's margins is
 * stored in xDelta and yDelta. Each move then sets the margins to the finger position minus that
 * offset, clamped to the layout size held statically by PuzzleActivityOcean. On release the piece
 * snaps home if it is close enough on both axes; it is then frozen, sent behind the other pieces,
 * reported to the activity and made to blink.
 */
package com.SydaNo.UnicornPuzzleKidsGame;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TouchListenerOcean implements View.OnTouchListener {
    int global_nr_rows = PuzzleActivityOcean.global_nr_rows;
    Animation animBlink;
    private float xDelta;
    private float yDelta;
    private PuzzleActivityOcean activity;

    public TouchListenerOcean(PuzzleActivityOcean activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Raw screen coordinates are used because coordinates relative to the view would shift as
        // the piece itself moves.
        final float x = event.getRawX();
        final float y = event.getRawY();

        // A piece snaps into place when it is within a tenth of its diagonal from its target
        double diagonal = Math.sqrt((Math.pow(view.getWidth(), 2) + Math.pow(view.getHeight(), 2)));
        // Example: a 300x400 piece has a diagonal of 500, giving a 50 px tolerance on each axis.
        final double snapSensitivity = diagonal / 10;


        PuzzlePieceOcean piece = (PuzzlePieceOcean) view;

        // Placed pieces still consume the touch, so they ignore any later drag.
        if (!piece.canMove) {
            return true;
        }

        piece.setScaleType(ImageView.ScaleType.MATRIX);

        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();

        // Masking strips the pointer index, so multi-touch action codes reduce to the plain DOWN,
        // MOVE and UP cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {


            case MotionEvent.ACTION_DOWN:
                // Offset from the finger to the piece's top-left corner; subtracting it later
                // keeps the piece from jumping under the finger.
                xDelta = x - lParams.leftMargin;
                yDelta = y - lParams.topMargin;
                piece.bringToFront();

                break;


            case MotionEvent.ACTION_MOVE:
                // Because base is 0, the top limit is the layout's top edge. The other sides let
                // 70% of the piece leave the layout, so 30% always stays visible.
                double base = 0.0;


                // Keep the piece partly inside the layout bounds while dragging
                if (x - xDelta < -piece.pieceWidth * 7 / 10) {
                    lParams.leftMargin = -piece.pieceWidth * 7 / 10;
                    if ((y - yDelta) > (PuzzleActivityOcean.layHeight - piece.pieceHeight * 7 / 10)) {
                        lParams.topMargin = PuzzleActivityOcean.layHeight - piece.pieceHeight * 7 / 10;
                    } else if ((y - yDelta) < piece.pieceHeight * base / 10) {
                        lParams.topMargin = (int) (piece.pieceHeight * base / 10);
                    } else
                        lParams.topMargin = (int) (y - yDelta);
                    view.setLayoutParams(lParams);
                } else if (x - xDelta > PuzzleActivityOcean.layWidth - piece.pieceWidth * 3 / 10) {
                    lParams.leftMargin = PuzzleActivityOcean.layWidth - piece.pieceWidth * 3 / 10;
                    if ((y - yDelta) > (PuzzleActivityOcean.layHeight - piece.pieceHeight * 7 / 10)) {
                        lParams.topMargin = PuzzleActivityOcean.layHeight - piece.pieceHeight * 7 / 10;
                    } else if ((y - yDelta) < piece.pieceHeight * base / 10) {
                        lParams.topMargin = (int) (piece.pieceHeight * base / 10);
                    } else
                        lParams.topMargin = (int) (y - yDelta);
                    view.setLayoutParams(lParams);
                } else if ((y - yDelta) > (PuzzleActivityOcean.layHeight - piece.pieceHeight * 7 / 10)) {
                    lParams.leftMargin = (int) (x - xDelta);
                    lParams.topMargin = PuzzleActivityOcean.layHeight - piece.pieceHeight * 7 / 10;
                    view.setLayoutParams(lParams);
                } else if ((y - yDelta) < (piece.pieceHeight) * base / 10) {
                    lParams.leftMargin = (int) (x - xDelta);
                    lParams.topMargin = (int) (piece.pieceHeight * base / 10);
                    view.setLayoutParams(lParams);
                } else {
                    lParams.leftMargin = (int) (x - xDelta);
                    lParams.topMargin = (int) (y - yDelta);
                    view.setLayoutParams(lParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Each axis is checked separately against the tolerance, so the accepted area is a
                // square rather than a circle.
                int xDistance = Math.abs(piece.xCoord - lParams.leftMargin);
                int yDistance = Math.abs(piece.yCoord - lParams.topMargin);
                if (xDistance <= snapSensitivity && yDistance <= snapSensitivity) {
                    lParams.leftMargin = piece.xCoord;
                    lParams.topMargin = piece.yCoord;
                    piece.setLayoutParams(lParams);
                    // Freezing the piece makes the canMove check above skip it on every later
                    // touch.
                    piece.canMove = false;
                    sendViewToBack(piece);
                    activity.checkGameOver();
                    animBlink = AnimationUtils.loadAnimation(activity, R.anim.blink);
                    piece.startAnimation(animBlink);


                }
                break;
        }
        // Returning true consumes every event, so the same view keeps receiving the MOVE and UP
        // events of the gesture.
        return true;
    }

    /**
     * Re-adding the child at index 0 draws it beneath its siblings, so loose pieces dropped over
     * it stay on top and get touches first.
     */
    public void sendViewToBack(final View child) {
        final ViewGroup parent = (ViewGroup) child.getParent();
        if (null != parent) {
            parent.removeView(child);
            parent.addView(child, 0);
        }
    }


}
