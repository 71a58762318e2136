/*
 * Loads every game bitmap once and shares it through the static instance, which init creates on
 * its first call and never replaces. Sprite arrays hold five entries indexed by tank length minus
 * one, each kept in original and quarter-turned form so vertical ships can be drawn. It also owns
 * two off-screen board buffers that the renderer draws board states into and later copies to the
 * screen. It keeps fixed positions for the counter row and the two buttons, whose rectangles serve
 * touch hit testing. init must run before anything reads instance, which stays null until then.
 */
package com.velrirex.tank2tank.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.velrirex.tank2tank.R;

// <editor-fold defaultstate="collapsed" desc="Javadoc">
/**
 * {@code SpriteCache} is a singleton of game sprites.
 */
// </editor-fold>
public final class SpriteCache {

    /**
     * The singleton instance.
     */
    public static SpriteCache instance;

    /**
     * Taken from the context passed to the first init; contexts passed to later calls are ignored.
     */
    private Resources resources;

    /**
     * Tank sprites as loaded.
     */
    public Bitmap[] tankSprites;

    /**
     * Tank sprites rotated by -90 degrees.
     */
    public Bitmap[] tankSpritesRotated;

    /**
     * Hover sprites as loaded.
     */
    public Bitmap[] tankHoverSprites;

    /**
     * Hover sprites rotated by -90 degrees.
     */
    public Bitmap[] tankHoverSpritesRotated;

    /**
     * The renderer uses these only for horizontal ships of a mirrored board; no rotated set
     * exists.
     */
    public Bitmap[] userTankSprites;
    public int countY;
    /**
     * Starting x of each of the four counter groups; countXAlt replaces it when a board's
     * difficulty is 1.
     */
    public int[] countXDefault;
    public int[] countXAlt;
    /**
     * Horizontal advance after each check and each cross, so a group of two checks and one cross
     * spans 11 + 11 + 9 = 31 pixels from its start.
     */
    public int checkSpacing;
    public int crossSpacing;

    public Bitmap arrangementFieldBitmap;
    public Bitmap computerFieldBitmap;
    public Bitmap userFieldBitmap;
    private Bitmap[] fpFireFrames;
    public Bitmap[] fireFrames;
    public Bitmap[] selectedFrames;
    public Bitmap missedBitmap;
    public Bitmap unavailableFireBitmap;
    private Bitmap selectedBitmap;
    public Bitmap checkBitmap;
    public Bitmap crossBitmap;

    public Bitmap goButtonBitmap;
    public Bitmap goButtonPressedBitmap;
    public Bitmap shuffleButtonBitmap;
    public Bitmap shuffleButtonPressedBitmap;
    private Bitmap rotateButtonBitmap;

    /**
     * Each button is a square given by its top-left corner and side length.
     */
    private int goButtonX;
    private int goButtonY;
    private int goButtonSize;
    private int shuffleButtonX;
    private int shuffleButtonY;
    private int shuffleButtonSize;
    public RectF shuffleButtonRect;
    public RectF goButtonRect;

    /**
     * Off-screen buffer of the left board.
     */
    public Bitmap leftBuffer;
    /**
     * Off-screen buffer of the right board.
     */
    public Bitmap rightBuffer;

    /**
     * Private so that init is the only way to build the cache.
     */
    private SpriteCache(Context context) {
        resources = context.getResources();

        goButtonX = 181;
        goButtonY = 398;
        goButtonSize = 73;
        shuffleButtonX = 72;
        shuffleButtonY = 406;
        shuffleButtonSize = 60;

        // Five slots each, filled at index 0 to 4 from the tank1 to tank5 resources.
        tankSprites = new Bitmap[5];
        tankSpritesRotated = new Bitmap[5];
        tankHoverSprites = new Bitmap[5];
        tankHoverSpritesRotated = new Bitmap[5];
        userTankSprites = new Bitmap[5];
        // y of the counter row, below the board area, which ends at 82 + 300 = 382.
        countY = 465;
        countXDefault = new int[]{42, 108, 179, 248};
        countXAlt = new int[]{42, 113, 184, 268};
        checkSpacing = 11;
        crossSpacing = 9;

        // RGB_565 has no alpha and uses 2 bytes per pixel, so each 320 by 569 buffer takes 320 *
        // 569 * 2 = 364,160 bytes.
        leftBuffer = Bitmap.createBitmap(320, 569, Bitmap.Config.RGB_565);
        rightBuffer = Bitmap.createBitmap(320, 569, Bitmap.Config.RGB_565);

        arrangementFieldBitmap = BitmapFactory.decodeResource(resources, R.drawable.field_arragement);
        userFieldBitmap = BitmapFactory.decodeResource(resources, R.drawable.field_user);
        computerFieldBitmap = BitmapFactory.decodeResource(resources, R.drawable.field_computer);

        // A -90 degree rotation is a quarter turn counter-clockwise on screen; it swaps width and
        // height, so a 60 by 30 sprite becomes 30 by 60.
        Matrix matrix = new Matrix();
        matrix.postRotate(-90f);

        loadTank(resources, R.drawable.tank1, R.drawable.tank1_hover, 0, matrix);
        loadTank(resources, R.drawable.tank2, R.drawable.tank2_hover, 1, matrix);
        loadTank(resources, R.drawable.tank3, R.drawable.tank3_hover, 2, matrix);
        loadTank(resources, R.drawable.tank4, R.drawable.tank4_hover, 3, matrix);
        loadTank(resources, R.drawable.tank5, R.drawable.tank5_hover, 4, matrix);

        userTankSprites[0] = BitmapFactory.decodeResource(resources, R.drawable.tank1_user);
        userTankSprites[1] = BitmapFactory.decodeResource(resources, R.drawable.tank2_user);
        userTankSprites[2] = BitmapFactory.decodeResource(resources, R.drawable.tank3_user);
        userTankSprites[3] = BitmapFactory.decodeResource(resources, R.drawable.tank4_user);
        userTankSprites[4] = BitmapFactory.decodeResource(resources, R.drawable.tank5_user);

        fpFireFrames = new Bitmap[9];
        fpFireFrames[0] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire);
        fpFireFrames[1] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire_01);
        fpFireFrames[2] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire_02);
        fpFireFrames[3] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire_03);
        fpFireFrames[4] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire_04);
        fpFireFrames[5] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire_05);
        fpFireFrames[6] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire_06);
        fpFireFrames[7] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire_07);
        fpFireFrames[8] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire_08);

        // Frame 0 decodes the same resource as fpFireFrames[0], giving two separate bitmaps of one
        // image.
        fireFrames = new Bitmap[13];
        fireFrames[0] = BitmapFactory.decodeResource(resources, R.drawable.fp_fire);
        fireFrames[1] = BitmapFactory.decodeResource(resources, R.drawable.fire_01);
        fireFrames[2] = BitmapFactory.decodeResource(resources, R.drawable.fire_02);
        fireFrames[3] = BitmapFactory.decodeResource(resources, R.drawable.fire_03);
        fireFrames[4] = BitmapFactory.decodeResource(resources, R.drawable.fire_04);
        fireFrames[5] = BitmapFactory.decodeResource(resources, R.drawable.fire_05);
        fireFrames[6] = BitmapFactory.decodeResource(resources, R.drawable.fire_06);
        fireFrames[7] = BitmapFactory.decodeResource(resources, R.drawable.fire_07);
        fireFrames[8] = BitmapFactory.decodeResource(resources, R.drawable.fire_08);
        fireFrames[9] = BitmapFactory.decodeResource(resources, R.drawable.fire_09);
        fireFrames[10] = BitmapFactory.decodeResource(resources, R.drawable.fire_10);
        fireFrames[11] = BitmapFactory.decodeResource(resources, R.drawable.fire_11);
        fireFrames[12] = BitmapFactory.decodeResource(resources, R.drawable.fire_12);

        // The renderer draws only frame 0, shifted 7 pixels up and left of the cell corner.
        selectedFrames = new Bitmap[4];
        selectedFrames[0] = BitmapFactory.decodeResource(resources, R.drawable.fp_user_selected_01);
        selectedFrames[1] = BitmapFactory.decodeResource(resources, R.drawable.fp_user_selected_02);
        selectedFrames[2] = BitmapFactory.decodeResource(resources, R.drawable.fp_user_selected_03);
        selectedFrames[3] = BitmapFactory.decodeResource(resources, R.drawable.fp_user_selected_04);

        missedBitmap = BitmapFactory.decodeResource(resources, R.drawable.fp_missed);
        unavailableFireBitmap = BitmapFactory.decodeResource(resources, R.drawable.fp_unavailable_fire);
        selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.fp_user_selected);
        goButtonBitmap = BitmapFactory.decodeResource(resources, R.drawable.ui_btn_go);
        goButtonPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.ui_btn_go_cl);
        // Spans (181, 398) to (254, 471); RectF.contains counts the left and top edges as inside
        // and the right and bottom edges as outside.
        goButtonRect = new RectF(goButtonX, goButtonY, goButtonX + goButtonSize, goButtonY + goButtonSize);
        shuffleButtonBitmap = BitmapFactory.decodeResource(resources, R.drawable.ui_btn_shuffle);
        shuffleButtonPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.ui_btn_shuffle_cl);
        // Spans (72, 406) to (132, 466).
        shuffleButtonRect = new RectF(shuffleButtonX, shuffleButtonY, shuffleButtonX + shuffleButtonSize, shuffleButtonY + shuffleButtonSize);
        checkBitmap = BitmapFactory.decodeResource(resources, R.drawable.sign_check);
        crossBitmap = BitmapFactory.decodeResource(resources, R.drawable.sign_cross);
        rotateButtonBitmap = BitmapFactory.decodeResource(resources, R.drawable.ui_btn_rotate);
    }

    /**
     * Only the first call builds the cache; later calls return at once, whatever context they
     * pass.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SpriteCache(context);
        }
    }

    /**
     * Decodes the body and hover images for one tank and stores each both as loaded and as a
     * rotated copy. The copy is made from the whole bitmap with filtering, which smooths the
     * resampled pixels.
     */
    private void loadTank(Resources resources, int drawableIndex, int hoverIndex, int idx, Matrix matrix) {
        Bitmap resourceBitmap;
        resourceBitmap = BitmapFactory.decodeResource(resources, drawableIndex);
        tankSprites[idx] = resourceBitmap;
        tankSpritesRotated[idx] = Bitmap.createBitmap(resourceBitmap, 0, 0,
                resourceBitmap.getWidth(), resourceBitmap.getHeight(),
                matrix, true);
        resourceBitmap = BitmapFactory.decodeResource(resources, hoverIndex);
        tankHoverSprites[idx] = resourceBitmap;
        tankHoverSpritesRotated[idx] = Bitmap.createBitmap(resourceBitmap, 0, 0,
                resourceBitmap.getWidth(), resourceBitmap.getHeight(),
                matrix, true);
    }
}
