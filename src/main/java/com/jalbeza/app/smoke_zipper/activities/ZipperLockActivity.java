/*
 * Shows a zipper-style lock screen as a full-screen overlay window and unlocks when the user drags
 * the zipper pendant far enough down. onCreate checks the draw-over-other-apps permission, and
 * once it is held show() adds the inflated layout to the WindowManager. init() then loads the
 * stored zipper, pendant, mask and background frames and draws the first composite. Three
 * screen-sized bitmaps, one per ImageView, are redrawn at the vertical offset marginFromTop, both
 * by the touch listener while dragging and by a background loop that cycles the animated
 * background frames about twelve times a second. The preference is_locked is set true once the
 * overlay is up, and set false again by clearView, the preview unlock, the lock broadcast and
 * onDestroy.
 */
package com.jalbeza.app.smoke_zipper.activities;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.common.tools.BitmapTools;
import com.jalbeza.app.smoke_zipper.R;
import com.jalbeza.app.smoke_zipper.helpers.LockscreenUtil;
import com.jalbeza.app.smoke_zipper.helpers.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZipperLockActivity extends BaseActivity{

    /**
     * isTouched is set on ACTION_DOWN by hit-testing the pendant bitmap and gates both dragging
     * and unlocking; isPreview comes from the is_preview intent extra and changes what unlocking
     * and the back key do.
     */
    private boolean isTouched = false,isPreview = false;
    private ImageView imageViewBackground, imageViewZipper, imageViewPendant;
    private Context mContext;
    /**
     * startX and startY hold the ACTION_DOWN position. currentFrame is only incremented by the
     * background loop and is used modulo the frame count, so it never indexes past the list. The
     * two resource fields hold ids read from preferences.
     */
    private int startX, startY, currentFrame, zipperResource, pendantResource;
    private List<String> listBackgroundBitmapAssets = new ArrayList<>();
    private RelativeLayout windowManagerLayout;
    /**
     * Loop condition of the background animation; onPause clears it so the running loop ends, and
     * onResume sets it again before resubmitting the loop.
     */
    private boolean isActiveActivity = true;
    private Thread threadAnimatedBackground;
    /**
     * While false, the background loop still decodes frames but does not post a redraw to the UI
     * thread; the touch listener clears it during its own redraw.
     */
    private boolean isNeedToAnimateBackgroundInThread = true;
    private ThreadPoolExecutor threadPoolExecutor;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    private int backgroundResource;
    private Paint mPaint;
    private int marginPendant;
    int screenWidth, screenHeight ;
    /**
     * Source bitmaps: bitmapAlpha is the mask that shapes where the background shows through, and
     * bitmapBackground is replaced by each decoded animation frame.
     */
    private Bitmap bitmapZipper, bitmapPendant, bitmapBackground, bitmapAlpha;
    private Canvas canvas;
    /**
     * resultBitmapZipper, resultBitmapPendant and resultBitmapBackground are the screen-sized
     * targets drawn by canvas, canvasPendant and canvasBackground and shown in the three
     * ImageViews.
     */
    private Bitmap resultBitmapZipper;
    private Bitmap resultBitmapPendant;
    private Bitmap resultBitmapBackground;
    private Canvas canvasPendant;
    private Canvas canvasBackground;
    private Paint mPaintBackground;

    /**
     * Vertical offset at which the mask, zipper and pendant are drawn; it rests at -marginPendant
     * and follows the finger while dragging.
     */
    private int marginFromTop;

    /**
     * On Android 6.0 and later the overlay needs the draw-over-other-apps permission; without it
     * the system settings screen is opened and onActivityResult decides whether to show or finish.
     * Earlier versions show directly.
     */
    private void checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                /** if not construct intent to request permission */
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                /** request permission via start activity for result */
                startActivityForResult(intent, 5463);
            } else {
                show();
            }
        } else {
            show();
        }
    }

    /**
     * Decodes every drawable referenced by the typed array, in array order, and recycles the array
     * before returning.
     */
    private List<Bitmap> getBitmapFramesList(int arrayId) {
        List<Bitmap> list = new ArrayList<>();
        TypedArray typedArray = getResources().obtainTypedArray(arrayId);
        for (int index = 0; index < typedArray.length(); index++) {
            list.add(BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(index, 0)));
        }
        typedArray.recycle();
        return list;
    }

    /**
     * Returns the asset paths listed in the typed array with id arrayId. If that array does not exist,
     * for example because a stored preference id no longer resolves, it falls back to
     * background01. init() reads element 0, so the array it ends up with must not be empty.
     */
    private List<String> getFramesListAssets(int arrayId) {
        List<String> list = new ArrayList<>();
        try {
            TypedArray typedArray = getResources().obtainTypedArray(arrayId);
            for (int index = 0; index < typedArray.length(); index++) {
                list.add(typedArray.getString(index));
            }
            typedArray.recycle();
        } catch (Resources.NotFoundException e) {
            TypedArray fallbackTypedArray = getResources().obtainTypedArray(R.array.background01);
            // Clears any entries gathered before the exception, so the result holds only the
            // fallback array's paths.
            list.clear();
            for (int index = 0; index < fallbackTypedArray.length(); index++) {
                list.add(fallbackTypedArray.getString(index));
            }
            fallbackTypedArray.recycle();
        }
        return list;
    }

    /**
     * Decodes the drawable, fits it to a target twice the screen height via resize, then returns a
     * mutable copy in the given config. An exception is thrown here if the id does not decode,
     * which the callers in init catch.
     */
    private Bitmap getMutableBitmapFromDrawable(int drawableId, Bitmap.Config config) {
        return resize(BitmapFactory.decodeResource(mContext.getResources(), drawableId), screenWidth, screenHeight * 2).copy(config, true);
    }

    /**
     * SoundPool with a single stream; the loaded sound id is played in a loop while the pendant is
     * dragged.
     */
    private SoundPool soundPool;
    private int mCurrentLoadedSound;
    private boolean isSound;

    /**
     * Must run after show() has found the three ImageViews, since it writes the first composites
     * into them. It reads preferences and screen size, loads all bitmaps, and draws each layer at
     * the resting offset -marginPendant.
     */
    private void init() {

        Bundle data = getIntent().getExtras();

        // Without extras isPreview is false; with extras but no is_preview key it keeps its field
        // value.
        if (data != null) {
            if (data.containsKey("is_preview")) {
                isPreview = data.getBoolean("is_preview");
            }
        } else {
            isPreview = false;
        }

        isSound = Preferences.getBoolean(mContext, "sound", true);

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // The returned id is what soundPool.play uses on ACTION_DOWN.
        mCurrentLoadedSound = soundPool.load(mContext, R.raw.sound01, 0);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        /** Preferences */
        backgroundResource = Preferences.getInteger(mContext, "background", R.array.background01);
        zipperResource = Preferences.getInteger(mContext, "zipper", R.drawable.zipper01);
        pendantResource = Preferences.getInteger(mContext, "pendant", R.drawable.pendant01);

        // The preference stores a typed array id; getFramesListAssets falls back to background01
        // if it no longer resolves.
        listBackgroundBitmapAssets = getFramesListAssets(backgroundResource);

        mPaint = new Paint();
        bitmapZipper = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zipper01).copy(Bitmap.Config.ARGB_8888, true);
        // The mask is scaled like the zipper and pendant, so all three line up when drawn at the
        // same offset.
        bitmapAlpha = getMutableBitmapFromDrawable(R.drawable.mask, Bitmap.Config.ARGB_8888);

        // Any exception while decoding, resizing or copying the stored zipper falls back to the
        // default zipper drawable; the pendant below is handled the same way.
        try {
            bitmapZipper = getMutableBitmapFromDrawable(zipperResource, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            bitmapZipper = getMutableBitmapFromDrawable(R.drawable.zipper01, Bitmap.Config.ARGB_8888);
        }
        try {
            bitmapPendant = getMutableBitmapFromDrawable(pendantResource, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            bitmapPendant = getMutableBitmapFromDrawable(R.drawable.pendant01, Bitmap.Config.ARGB_8888);
        }

        // Element 0 is the first animation frame, decoded at screen size and shown before the
        // background loop starts.
        bitmapBackground = BitmapTools.getBitmapFromAsset(mContext, listBackgroundBitmapAssets.get(0), screenWidth, screenHeight);

        resultBitmapZipper = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(resultBitmapZipper);

        // The resting offset is 22 percent of the scaled zipper height, truncated; for example a
        // zipper 3240 pixels tall gives marginPendant 712 and a starting marginFromTop of -712, so
        // every layer is drawn shifted up by that amount.
        marginPendant = (int) (bitmapZipper.getHeight() * .22);
        marginFromTop = - marginPendant;

        resultBitmapBackground = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        canvasBackground = new Canvas(resultBitmapBackground);
        mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaintBackground.reset();
        mPaintBackground.setFilterBitmap(false);
        // With SRC_IN the background keeps only the pixels where the mask already drew alpha, so
        // the background appears only inside the mask's shape.
        mPaintBackground.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Clearing first is needed because SRC_IN keys off what is already in the bitmap; leftover
        // pixels would let the background show through outside the mask.
        canvasBackground.drawColor(0, PorterDuff.Mode.CLEAR);
        canvasBackground.drawBitmap(bitmapAlpha, 0, -marginPendant, mPaint);
        // The frame is stretched from its own bounds to the full screen rectangle.
        canvasBackground.drawBitmap(bitmapBackground,
                new Rect(0, 0, bitmapBackground.getWidth(), bitmapBackground.getHeight()),
                new RectF(0, 0, screenWidth, screenHeight), mPaintBackground);
        imageViewBackground.setImageBitmap(resultBitmapBackground);

        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmapZipper, 0, -marginPendant, mPaint);
        imageViewZipper.setImageBitmap(resultBitmapZipper);

        resultBitmapPendant = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        canvasPendant = new Canvas(resultBitmapPendant);
        canvasPendant.drawBitmap(bitmapPendant, 0, -marginPendant, mPaint);
        imageViewPendant.setImageBitmap(resultBitmapPendant);

    }

    /**
     * Landscape sources are first rotated 90 degrees so the image is taller than wide. With a
     * wider-than-tall target the height is matched; otherwise the width is matched and the height
     * follows the aspect ratio. For example a 500x1500 source with target 1080x3840 has ratio
     * 0.333 and becomes 1080x3240. A null bitmap or a non-positive size returns the input
     * unchanged.
     */
    private Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap != null && height > 0 && width > 0) {
            Bitmap rotateBitmap = bitmap.getWidth() > bitmap.getHeight() ? rotateBitmap(bitmap, 90.0f) : bitmap;
            float ratio = (float) rotateBitmap.getWidth() / rotateBitmap.getHeight();
            if ((float) width / height > 1.0f) {
                bitmap = Bitmap.createScaledBitmap(rotateBitmap, (int) (height * ratio), height, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(rotateBitmap, width, (int) (width / ratio), true);
            }
        }
        return bitmap;
    }

    /**
     * Builds a new bitmap through a rotation matrix with filtering; the source is not modified.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Marks the screen as unlocked right away but removes the overlay 300 ms later on the main
     * thread; the getParent check skips removal when the layout was never added or was already
     * removed.
     */
    public void clearView() {
        Preferences.putBoolean(mContext, "is_locked", false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (windowManager != null && windowManagerLayout != null && windowManagerLayout.getParent() != null) {
                    windowManager.removeViewImmediate(windowManagerLayout);
                }
            }
        }, 300);
    }

    /**
     * Handles the return from the overlay permission screen started in checkDrawOverlayPermission:
     * show if granted, otherwise finish without ever adding the overlay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** check if received result code
         is equal our requested code for draw permission  */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 5463) {
                if (Settings.canDrawOverlays(this)) {
                    show();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * super is never called, so the back key does nothing outside preview. In preview it hides the
     * layers, removes the overlay and finishes once the interstitial's callback runs.
     */
    @Override
    public void onBackPressed() {
        if (isPreview) {

            imageViewBackground.setVisibility(View.INVISIBLE);
            imageViewPendant.setVisibility(View.INVISIBLE);
            imageViewZipper.setVisibility(View.INVISIBLE);

            clearView();

            adsManager.showInterstitial(this, new ActionAdListener() {
                @Override
                public void startAction() {
                    ZipperLockActivity.this.finish();
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Either shows the overlay now or defers to onActivityResult after the permission screen.
        checkDrawOverlayPermission();

        // Another part of the app can send the lock action to tear down this screen.
        registerReceiver(lock, new IntentFilter("lock"));
    }

    /**
     * On the lock broadcast the screen clears is_locked, removes the overlay and finishes.
     */
    private final BroadcastReceiver lock = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Preferences.putBoolean(context, "is_locked", false);
            clearView();
            finish();
        }
    };

    /**
     * Teardown: clears is_locked, schedules overlay removal, unregisters the receiver registered
     * in onCreate, stops the animation executor and frees the sound pool.
     */
    @Override
    public void onDestroy() {
        Preferences.putBoolean(mContext, "is_locked", false);
        clearView();

        unregisterReceiver(lock);
        if (threadPoolExecutor != null) {
            // shutdown lets the running loop finish; the loop ends once isActiveActivity is false,
            // which onPause sets before destruction.
            threadPoolExecutor.shutdown();
        }
        if (soundPool != null) {
            soundPool.release();
        }

        super.onDestroy();
    }

    /**
     * Ending the background loop here stops frame decoding while the activity is not in the
     * foreground, and autoPause stops the looping drag sound.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActiveActivity = false;
        if (soundPool != null) {
            soundPool.autoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActiveActivity = true;
        //Thread Pool for animated background
        if (threadPoolExecutor != null) {
            // The Thread object is used only as a Runnable, so its loop runs on the executor's
            // single worker thread; the executor is null until show() has run.
            threadPoolExecutor.submit(threadAnimatedBackground);
        }
    }

    /**
     * Sets window flags so the activity appears over the keyguard and turns the screen on, adds
     * the overlay window, calls init, marks is_locked, builds the animation loop and installs the
     * touch handling.
     */
    public void show() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

            // From Android 8.0 the keyguard is dismissed through KeyguardManager; earlier versions
            // use FLAG_DISMISS_KEYGUARD instead.
            KeyguardManager myKM = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
            myKM.requestDismissKeyguard(this, null);
        }else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        //Add view with LayoutParam
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // The overlay window type depends on the version: TYPE_SYSTEM_ERROR before Android 8.0,
        // TYPE_APPLICATION_OVERLAY from 8.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            windowManagerParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            windowManagerParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (LockscreenUtil.getInstance(this).isStandardKeyguardState() && LockscreenUtil.getInstance(this).isSoftKeyAvail(this)) {
                // This plain assignment replaces the FLAG_NOT_FOCUSABLE set in the constructor
                // with a single system bar flag.
                windowManagerParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                windowManagerParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
        } else {
            windowManagerParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }

        //Inflate layout to new view and add in windowmanager
        windowManagerLayout = (RelativeLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_zipperlock, null);
        imageViewPendant = windowManagerLayout.findViewById(R.id.imageViewPendant);
        imageViewBackground = windowManagerLayout.findViewById(R.id.imageViewBackground);
        imageViewZipper = windowManagerLayout.findViewById(R.id.imageViewZipper);

        // After this the layout is attached, so clearView and the unlock handler can find a parent
        // and remove it.
        windowManager.addView(windowManagerLayout, windowManagerParams);

        mContext = this;

        init();

        Preferences.putBoolean(mContext, "is_locked", true);

        // One worker thread with an unbounded queue, so submitted loops run one at a time in
        // submission order.
        threadPoolExecutor = new ThreadPoolExecutor(
                1,
                1,
                0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());

        threadAnimatedBackground = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isActiveActivity) {
                    // Frames are decoded on the worker thread; the modulo wraps the counter, so
                    // with 24 frames frame 25 shows asset index 1.
                    bitmapBackground = BitmapTools.getBitmapFromAsset(mContext, listBackgroundBitmapAssets.get(currentFrame % listBackgroundBitmapAssets.size()), screenWidth, screenHeight);
                    try {
                        if (isNeedToAnimateBackgroundInThread) {
                            // Drawing into the canvases and views happens on the UI thread, using
                            // the mask offset marginFromTop so the animated frame stays aligned
                            // with a drag in progress.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    canvasBackground.drawColor(0, PorterDuff.Mode.CLEAR);
                                    canvasBackground.drawBitmap(bitmapAlpha, 0, marginFromTop, mPaint);
                                    canvasBackground.drawBitmap(bitmapBackground,
                                            new Rect(0, 0, bitmapBackground.getWidth(), bitmapBackground.getHeight()),
                                            new RectF(0, 0, screenWidth, screenHeight), mPaintBackground);
                                    imageViewBackground.setImageBitmap(resultBitmapBackground);
                                }
                            });
                        }
                        // Integer division gives 83 ms per frame, a little over 12 frames per
                        // second; any exception in the step is logged and the loop continues.
                        Thread.sleep(1000 / 12);
                        currentFrame++;
                    } catch (Exception e) {
                        Log.e("smokezipper", "ERROR", e);
                    }
                }
            }
        });

        // Returning true consumes every event, so this view receives the move and up events of
        // each gesture.
        imageViewZipper.setOnTouchListener(new View.OnTouchListener() {
            int x, y;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                x = (int) motionEvent.getX();
                y = (int) motionEvent.getY();

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        startX = x;
                        startY = y;

                        //Touch not Transparent
                        if (y < resultBitmapPendant.getHeight() && x < resultBitmapPendant.getWidth()) {
                            // A pixel value of 0 is fully transparent, so only touches on a drawn
                            // part of the pendant start a drag; touches outside the bitmap leave
                            // isTouched unchanged.
                            isTouched = resultBitmapPendant.getPixel(x, y) == 0 ? false : true;
                        }

                        if (isSound && isTouched) {
                            // A loop count of -1 repeats the sound until autoPause is called on
                            // ACTION_UP or onPause.
                            soundPool.play(mCurrentLoadedSound, 1.0f, 1.0f, 0, -1, 0.99f);
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (isTouched) {
                            isNeedToAnimateBackgroundInThread = false;

                            // The offset follows the finger from the resting position; for example
                            // startY 300, y 800 and marginPendant 712 give -212, moving all layers
                            // down by 500 pixels.
                            marginFromTop = (y - startY - marginPendant);

                            canvasBackground.drawColor(0, PorterDuff.Mode.CLEAR);
                            canvasBackground.drawBitmap(bitmapAlpha, 0, marginFromTop, mPaint);
                            canvasBackground.drawBitmap(bitmapBackground,
                                    new Rect(0, 0, bitmapBackground.getWidth(), bitmapBackground.getHeight()),
                                    new RectF(0, 0, screenWidth, screenHeight), mPaintBackground);
                            imageViewBackground.setImageBitmap(resultBitmapBackground);

                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvas.drawBitmap(bitmapZipper, 0, marginFromTop, mPaint);

                            canvasPendant.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvasPendant.drawBitmap(bitmapPendant, 0, marginFromTop, mPaint);

                            imageViewZipper.setImageBitmap(resultBitmapZipper);
                            imageViewPendant.setImageBitmap(resultBitmapPendant);

                            isNeedToAnimateBackgroundInThread = true;
                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        // Stops the looping drag sound whether or not the drag unlocks.
                        soundPool.autoPause();

                        // Unlock needs a downward drag of at least 80 percent of the screen
                        // height, for example 1536 pixels on a 1920-pixel screen, and the gesture
                        // must have started on the pendant.
                        if ((y - startY) >= (0.8 * screenHeight) && isTouched) {
                            if (isPreview) {

                                // The preview path blanks the layers to black, removes the overlay
                                // after one second, and finishes only when the interstitial's
                                // callback runs.
                                imageViewBackground.setImageBitmap(null);
                                imageViewPendant.setImageBitmap(null);
                                imageViewZipper.setImageBitmap(null);

                                imageViewBackground.setBackgroundColor(Color.BLACK);
                                imageViewPendant.setBackgroundColor(Color.BLACK);
                                imageViewZipper.setBackgroundColor(Color.BLACK);

                                Preferences.putBoolean(mContext, "is_locked", false);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (windowManager != null && windowManagerLayout != null && windowManagerLayout.getParent() != null) {
                                            windowManager.removeViewImmediate(windowManagerLayout);
                                        }
                                    }
                                }, 1000);

                                RelativeLayout relativeLayout = new RelativeLayout(ZipperLockActivity.this);
                                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                relativeLayout.setBackgroundColor(Color.BLACK);

                                // A full-screen black layout is added on top of the blanked views
                                // while the overlay waits to be removed.
                                windowManagerLayout.addView(relativeLayout, windowManagerParams);

                                adsManager.showInterstitial(ZipperLockActivity.this, new ActionAdListener() {
                                    @Override
                                    public void startAction() {
                                        ZipperLockActivity.this.finish();
                                    }
                                });

                            } else {
                                clearView();
                                finish();
                            }
                        } else {
                            // A drag that does not reach the threshold snaps every layer back to
                            // the resting offset and redraws them.
                            marginFromTop = - marginPendant;
                            canvasBackground.drawColor(0, PorterDuff.Mode.CLEAR);
                            canvasBackground.drawBitmap(bitmapAlpha, 0, marginFromTop, mPaint);
                            canvasBackground.drawBitmap(bitmapBackground,
                                    new Rect(0, 0, bitmapBackground.getWidth(), bitmapBackground.getHeight()),
                                    new RectF(0, 0, screenWidth, screenHeight), mPaintBackground);
                            imageViewBackground.setImageBitmap(resultBitmapBackground);

                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvasPendant.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                            canvas.drawBitmap(bitmapZipper, 0, marginFromTop, mPaint);
                            canvasPendant.drawBitmap(bitmapPendant, 0, marginFromTop, mPaint);

                            imageViewZipper.setImageBitmap(resultBitmapZipper);
                            imageViewPendant.setImageBitmap(resultBitmapPendant);

                        }
                        // Reset so the next gesture must hit the pendant again before it can drag
                        // or unlock.
                        isTouched = false;
                        break;
                }

                return true;
            }
        });

    }


}
