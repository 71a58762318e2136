package com.velrirex.tank2tank.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;

import com.velrirex.tank2tank.GameConfig;
import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.GridPoint;
import com.velrirex.tank2tank.model.Ship;

// <editor-fold defaultstate="collapsed" desc="Javadoc">
/**
 * Every instance of {@code BoardRenderer} holds a single
 * {@link SurfaceHolder}, that is used to access the
 * {@link android.view.Surface} it draws on.
 * <p>
 * Class functions are responsible for drawing animations, scrolling, setting
 * game board(s) etc.
 */
// </editor-fold>
public final class BoardRenderer {
    /**
     * The {@link Paint} instance used to draw conflicting ships.
     */
    private Paint redPaint;

    private Paint bluePaint;

    /**
     * The {@link Resources} instance used to access application resources.
     */
    private Resources resources;

    /**
     * Every instance of this class uniquely holds a
     * {@link SurfaceHolder} to access the associated
     * {@link android.view.Surface}
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Saved value of a board shift.
     *
     * @see #scrollBoard(GridPoint)
     */
    private int scrollOffset;

    /**
     * {@code true} draws the cells marked as searched.
     */
    private boolean hintsEnabled;
    private int scrollStep;
    private long frameDelayMs;
    private int circleStartRadius;
    private int circleEndRadius;
    private int circleShrinkStep;

    public BoardRenderer(Context context, SurfaceHolder surfaceHolder) {
        resources = context.getResources();
        scrollOffset = 0;

        scrollStep = 10;
        circleStartRadius = 50;
        circleEndRadius = 5;
        circleShrinkStep = 1;
        frameDelayMs = 20;

        this.surfaceHolder = surfaceHolder;
        /*
         * Init the singleton
         */
        SpriteCache.init(context);
        // This is read once here, so a later change of computerLevel does not affect an existing
        // renderer.
        hintsEnabled = GameSettings.getInstance().computerLevel != 2;

        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(Color.RED);
        redPaint.setAlpha(60);

        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bluePaint.setColor(0xFF0000FF);
        bluePaint.setAlpha(40);
    }

    // <editor-fold defaultstate="collapsed" desc="Javadoc">
    /**
     * Draws a board's field, ships, shots and ship counters on a {@link Canvas}.
     */
    // </editor-fold>
    private void drawBoard(Canvas canvas, Board board, int phase, int buttonPressedEvent) {
        if (0 == phase) {
            canvas.drawBitmap(SpriteCache.instance.arrangementFieldBitmap, 0, 0, null);
            switch (buttonPressedEvent) {
                case 10:
                    canvas.drawBitmap(SpriteCache.instance.goButtonPressedBitmap, 0, 0, null);
                    canvas.drawBitmap(SpriteCache.instance.shuffleButtonBitmap, 0, 0, null);
                    break;
                case 11:
                    canvas.drawBitmap(SpriteCache.instance.shuffleButtonPressedBitmap, 0, 0, null);
                    canvas.drawBitmap(SpriteCache.instance.goButtonBitmap, 0, 0, null);
                    break;
                default:
                    canvas.drawBitmap(SpriteCache.instance.shuffleButtonBitmap, 0, 0, null);
                    canvas.drawBitmap(SpriteCache.instance.goButtonBitmap, 0, 0, null);
            }
        } else {
            if (board.mirrored) {
                canvas.drawBitmap(SpriteCache.instance.computerFieldBitmap, 0, 0, null);
            } else {
                canvas.drawBitmap(SpriteCache.instance.userFieldBitmap, 0, 0, null);
            }
        }
        // Phase 0 and phase 5 both take the layout branch below, showing every ship with selection
        // and conflict marks. Other phases show shots and counters.
        if (0 != phase && 5 != phase) {
            if (hintsEnabled) {
                GridPoint[][] grid;
                grid = board.grid;
                for (int i = 0; i < grid.length; i++) {
                    for (int j = 0; j < grid[i].length; j++) {
                        if (grid[i][j].searched) {
                            canvas.drawBitmap(
                                    SpriteCache.instance.unavailableFireBitmap,
                                    30 * j + 10,
                                    30 * i + 82,
                                    null);
                        }
                    }
                }
            }
            Ship[] ships = board.ships;

            for (int i = 0; i < ships.length; i++) {
                Ship ship = ships[i];
                // On a non-mirrored board only sunk ships are drawn. A mirrored board shows all of
                // its ships.
                boolean hiddenShip = (!board.mirrored && !ship.isSunk());
                Bitmap shipBitmap;
                int shipX;
                int shipY;

                if (hiddenShip) {
                    /*
                     * Unsunk ships of a non-mirrored board stay hidden.
                     */
                    continue;
                }

                // A ship length must be 1 to 5, because it picks a slot in five-element sprite
                // arrays.
                if (ship.vertical) {
                    shipBitmap = SpriteCache.instance.tankSpritesRotated[ship.length - 1];
                    // The sprite is centred in its cells. For a vertical ship of length 3 the area
                    // is 30 x 90, so a 26 x 84 sprite is offset by 2 and 3.
                    shipX = (30 - shipBitmap.getWidth()) / 2;
                    shipY = (ship.length * 30 - shipBitmap.getHeight()) / 2;
                } else {
                    shipBitmap = (board.mirrored)
                            ? SpriteCache.instance.userTankSprites[ship.length - 1]
                            : SpriteCache.instance.tankSprites[ship.length - 1];
                    shipX = (ship.length * 30 - shipBitmap.getWidth()) / 2;
                    shipY = (30 - shipBitmap.getHeight()) / 2;
                }
                // Cells are 30 px with the grid origin at (10, 82), so the 10 x 10 grid covers 300
                // x 300 px.
                shipX += 10 + ship.column * 30;
                shipY += 82 + ship.row * 30;

                canvas.drawBitmap(shipBitmap, shipX, shipY, null);
            }

            GridPoint[][] grid = board.grid;

            for (int i = 0; i < grid.length; i++) {
                for (int j = 0; j < grid[i].length; j++) {
                    drawShotResult(canvas, grid[i][j]);
                }
            }

            // Row 0 counts ships still afloat, drawn as checks, and row 1 counts sunk ships, drawn
            // as crosses, both indexed by ship length - 1. The row width is the number of ships,
            // so it must exceed the longest length used.
            int[][] shipCounts = new int[2][board.ships.length];

            for (Ship ship : board.ships) {
                if (!ship.isSunk()) {
                    shipCounts[0][ship.length - 1]++;
                } else {
                    shipCounts[1][ship.length - 1]++;
                }
            }

            // By default the four groups cover lengths 4 down to 1, and with difficulty 1 they
            // cover lengths 5 down to 2. Within a group checks come first, so two afloat and one
            // sunk starting at 42 are drawn at 42, 53 and 64.
            int length = 3;
            int[] countXPadding = SpriteCache.instance.countXDefault;

            if (board.difficulty == 1) {
                length = 4;
                countXPadding = SpriteCache.instance.countXAlt;
            }

            for (int i = 0; i < 4; i++, length--) {
                int countOffset = countXPadding[i];

                for (int j = 0; j < shipCounts[0][length]; j++) {
                    canvas.drawBitmap(SpriteCache.instance.checkBitmap, countOffset, SpriteCache.instance.countY, null);
                    countOffset += SpriteCache.instance.checkSpacing;
                }
                for (int j = 0; j < shipCounts[1][length]; j++) {
                    canvas.drawBitmap(SpriteCache.instance.crossBitmap, countOffset, SpriteCache.instance.countY, null);
                    countOffset += SpriteCache.instance.crossSpacing;
                }
            }
        } else {
            for (Ship ship : board.ships) {
                Bitmap shipBitmap;
                int shipX;
                int shipY;
                if (ship.selected) {
                    // Every cell in the ship's min/max row and column range is marked.
                    for (int i = ship.minRow; i <= ship.maxRow; i++) {
                        for (int j = ship.minCol; j <= ship.maxCol; j++) {
                            canvas.drawBitmap(
                                    SpriteCache.instance.unavailableFireBitmap,
                                    30 * j + 10,
                                    30 * i + 82,
                                    null);
                        }
                    }
                }

                if (ship.vertical) {
                    shipBitmap = SpriteCache.instance.tankSpritesRotated[ship.length - 1];
                    shipX = (30 - shipBitmap.getWidth()) / 2;
                    shipY = (ship.length * 30 - shipBitmap.getHeight()) / 2;
                } else {
                    shipBitmap = SpriteCache.instance.tankSprites[ship.length - 1];
                    shipX = (ship.length * 30 - shipBitmap.getWidth()) / 2;
                    shipY = (30 - shipBitmap.getHeight()) / 2;
                }
                shipX += 10 + ship.column * 30;
                shipY += 82 + ship.row * 30;

                // Only the paint's alpha of 60 out of 255 applies to this sprite, so a conflicting
                // ship is drawn faint.
                if (ship.conflict) {
                    /*
                     * Draw a conflicting ship with the red paint.
                     */
                    canvas.drawBitmap(shipBitmap, shipX, shipY, redPaint);
                } else {
                    canvas.drawBitmap(shipBitmap, shipX, shipY, null);
                }

                // The hover sprite uses the tank sprite's offsets, so it lines up only when both
                // images are the same size.
                if (ship.selected || ship.conflict) {
                    if (ship.vertical) {
                        canvas.drawBitmap(SpriteCache.instance.tankHoverSpritesRotated[ship.length - 1], shipX, shipY, null);
                    } else {
                        canvas.drawBitmap(SpriteCache.instance.tankHoverSprites[ship.length - 1], shipX, shipY, null);
                    }
                }
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Javadoc">
    /**
     * Draws the fire or miss mark of a shot square on a {@link Canvas}.
     */
    // </editor-fold>
    private static void drawShotResult(Canvas canvas, GridPoint gridSquare) {
        int left;
        int top;
        if (gridSquare.hit) {
            left = gridSquare.column * 30 + 10;
            top = gridSquare.row * 30 + 82;
            if (gridSquare.occupied) {
                // The fire frame starts 1 px left of the cell and 20 px above it, so the flame
                // rises over the cell above. Cells that were not hit draw nothing.
                canvas.drawBitmap(SpriteCache.instance.fireFrames[0], left - 1, top - 20, null);
            } else {
                canvas.drawBitmap(SpriteCache.instance.missedBitmap, left, top, null);
            }
        }
    }

    /**
     * Draws the selection marker over a square, shifted by {@code offset}.
     */
    private static void drawSelection(Canvas canvas, GridPoint gridSquare, int offset) {
        int left;
        int top;
        if (gridSquare != null) {
            left = gridSquare.column * 30 + 10;
            top = gridSquare.row * 30 + 82;
            // The marker sits 7 px up and left of the cell and moves horizontally with offset. A
            // null square draws nothing.
            canvas.drawBitmap(SpriteCache.instance.selectedFrames[0], offset + left - 7, top - 7, null);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Javadoc">
    /**
     * Scrolls boards to set them in an alternating sequence.
     */
    // </editor-fold>
    public final void scrollBoard(GridPoint selectedSquare) {
        Canvas canvas;
        // An offset of 0 means the left board is shown, so the boards slide left to -320. Any
        // other offset slides them back toward 0.
        int direction = (scrollOffset == 0) ? -1 : 1;
        // With a step of 10 this gives 32 frames of 10 px, and the offset lands exactly on -320 or
        // 0. A step that does not divide 320 would stop elsewhere, for example 30 gives 10 frames
        // and 300 px, and the direction test above would then go wrong.
        int frameCount = 320 / scrollStep;
        for (int i = 0; i < frameCount; i++) {
            canvas = surfaceHolder.lockCanvas();
            try {
                scrollOffset += direction * scrollStep;
                /*
                 * Right board is always the second.
                 */
                canvas.drawBitmap(SpriteCache.instance.leftBuffer, scrollOffset, 0, null);
                if (selectedSquare != null) {
                    drawSelection(canvas, selectedSquare, scrollOffset);
                }
                canvas.drawBitmap(SpriteCache.instance.rightBuffer, 320 + scrollOffset, 0, null);
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception ex) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Javadoc">
    /**
     * Draws a shrinking target circle over a square, then draws the shot
     * result into the board buffer.
     */
    // </editor-fold>
    public final void animateTarget(GridPoint gridSquare, Board board) {
        Canvas canvas;

        int drawAreaLeftPadding = 10;
        int drawAreaTopPadding = 82;

        // The centre of the target cell: for column 3 and row 2 it is at 10 + 90 + 15 = 115 and
        // 82 + 60 + 15 = 157.
        int centerX = drawAreaLeftPadding + (gridSquare.column * 30) + 15;
        int centerY = drawAreaTopPadding + (gridSquare.row * 30) + 15;

        Bitmap buffer;
        if (board.mirrored) {
            buffer = SpriteCache.instance.rightBuffer;
        } else {
            buffer = SpriteCache.instance.leftBuffer;
        }
        // The radius shrinks by 1 from 50 while it stays above 5, which gives 45 frames with a 20
        // ms pause after each, about 0.9 s plus drawing time.
        int i = circleStartRadius;
        while (i > circleEndRadius) {
            canvas = surfaceHolder.lockCanvas();
            try {
                /*
                 * Reset the canvas from previous frame.
                 */
                canvas.drawBitmap(buffer, 0, 0, null);
                // bluePaint is shared across frames and its style is STROKE at the end of each
                // one, so alpha and style have to be reset before every fill.
                bluePaint.setAlpha(40);
                bluePaint.setStyle(Paint.Style.FILL);
                /*
                 * Draw a filled target.
                 */
                canvas.drawCircle(centerX, centerY, i, bluePaint);
                bluePaint.setAlpha(120);
                /*
                 * Draw a filled center over the previously drawn filled target.
                 */
                canvas.drawCircle(centerX, centerY, circleEndRadius, bluePaint);
                bluePaint.setAlpha(80);
                bluePaint.setStyle(Paint.Style.STROKE);
                bluePaint.setStrokeWidth(1);
                /*
                 * Draw stroked target ring.
                 */
                canvas.drawCircle(centerX, centerY, i, bluePaint);
                /*
                 * Draw a stroked center.
                 */
                canvas.drawCircle(centerX, centerY, circleEndRadius, bluePaint);
                surfaceHolder.unlockCanvasAndPost(canvas);
                if (i > circleEndRadius) {
                    /*
                     * Suspend the thread so that every animation frame can be
                     * seen.
                     */
                    sleep(frameDelayMs);
                }
                i -= circleShrinkStep;
            } catch (Exception ex) {
                surfaceHolder.unlockCanvasAndPost(canvas);
                if (i > circleEndRadius) {
                    sleep(frameDelayMs);
                }
            }
        }
        canvas = surfaceHolder.lockCanvas();
        try {
            /*
             * Draw the shot result into the board buffer.
             */
            canvas.setBitmap(buffer);
            drawShotResult(canvas, gridSquare);
            surfaceHolder.unlockCanvasAndPost(canvas);
        } catch (Exception ex) {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Draws a board into its off-screen buffer, except in arrangement mode.
     */
    public final void renderBoard(Board board, int phase) {

        // Buffers are filled only outside the layout screen. drawBoard gets -1 as its pressed
        // button, which means no button is pressed.
        if (0 != phase) {
            Canvas canvas = surfaceHolder.lockCanvas();
            try {
                // A mirrored board always uses the right buffer and any other board the left, the
                // same pairing used in animateTarget and renderBoardWithMarks.
                if (board.mirrored) {
                    canvas.setBitmap(SpriteCache.instance.rightBuffer);
                } else {
                    canvas.setBitmap(SpriteCache.instance.leftBuffer);
                }
                drawBoard(canvas, board, phase, -1);
                try {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception ex) {
                    if (GameConfig.debugEnabled) {
                        Log.e(GameConfig.logTagName, ex.getMessage(), ex);
                    }
                }
            } catch (Exception ex) {
                surfaceHolder.unlockCanvasAndPost(canvas);
                if (GameConfig.debugEnabled) {
                    Log.e(GameConfig.logTagName, ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Draws the arrangement screen with its pressed button straight to the
     * surface; in other modes copies the board buffer to the surface.
     */
    public final void renderBoardWithMarks(Board board, int phase, int buttonPressedEvent) {
        Exception error;

        Canvas canvas = surfaceHolder.lockCanvas();

        // On the layout screen the board is drawn straight to the surface with the pressed button.
        // In other modes the prepared buffer is copied.
        if (0 == phase) {
            try {
                drawBoard(canvas, board, phase, buttonPressedEvent);
                surfaceHolder.unlockCanvasAndPost(canvas);
                return;
            } catch (Exception ex) {
                error = ex;
            }
        } else {
            try {
                if (board.mirrored) {
                    canvas.drawBitmap(SpriteCache.instance.rightBuffer, 0, 0, null);
                } else {
                    canvas.drawBitmap(SpriteCache.instance.leftBuffer, 0, 0, null);
                }
                surfaceHolder.unlockCanvasAndPost(canvas);
                return;
            } catch (Exception ex) {
                error = ex;
            }
        }
        // Both branches return on success, so error is always set when this point is reached.
        try {
            surfaceHolder.unlockCanvasAndPost(canvas);
        } catch (Exception ex) {
            // only the drawing failure is logged
        }
        if (GameConfig.debugEnabled) {
            Log.e(GameConfig.logTagName, error.getMessage(), error);
        }
    }

    /**
     * Draws the left board buffer with the selection marker over a square.
     */
    public final void drawSelectedSquare(GridPoint selectedSquare) {
        Canvas canvas = surfaceHolder.lockCanvas();
        try {
            // This always shows the left board at offset 0.
            canvas.drawBitmap(SpriteCache.instance.leftBuffer, 0, 0, null);
            drawSelection(canvas, selectedSquare, 0);
            surfaceHolder.unlockCanvasAndPost(canvas);
        } catch (Exception ex) {
            try {
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception unlockError) {
                // only the drawing failure is logged
            }
            if (GameConfig.debugEnabled) {
                Log.e(GameConfig.logTagName, ex.getMessage(), ex);
            }
        }
    }

    /**
     * An interrupt only ends this pause early, and the animation carries on.
     */
    private static void sleep(long delay) {

        try {
            Thread.sleep(delay);
        } catch (InterruptedException ex) {
            if (GameConfig.debugEnabled) {
                Log.e(GameConfig.logTagName, ex.getMessage(), ex);
            }
        }

    }
}
