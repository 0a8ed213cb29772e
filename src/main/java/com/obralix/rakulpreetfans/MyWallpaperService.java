/*
 * Runs a live wallpaper that fills the surface with one of thirteen drawable images and redraws on
 * a timer. Each engine posts drawRunner to its Handler, and draw() reads the shared preferences on
 * every pass. With shuffle on it steps through the images in order; with shuffle off it shows the
 * single chosen image. After drawing it reposts itself after the preferred interval, but only
 * while visible. The visibility and surface callbacks start or cancel that loop, and the bitmap,
 * image_id and the static bgno are shared by the engine.
 */
package com.obralix.rakulpreetfans;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

public class MyWallpaperService extends WallpaperService
{
    /**
     * Position in _drawable_bg of the image the shuffle path draws next; it wraps to 0 after the
     * last one.
     */
    int image_id = 0;
    /**
     * The image currently drawn, already scaled to the surface size. It is recycled before each
     * replacement so that two full-size images are not held at once.
     */
    Bitmap bitmap;
    /**
     * Index of the image drawn last. It is static, so every instance of the service shares it, and
     * the fixed-image path compares it with the chosen index to avoid decoding again.
     */
    static int bgno = 0;

    @Override
    public Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }

    private class MyWallpaperEngine extends Engine {
        /**
         * Created on the thread that builds the engine, so drawRunner and therefore draw() run on
         * that thread's looper.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable()
        {
            @Override
            public void run() {
                draw();
            }
        };

        private Paint paint = new Paint();
        private int width;
        private int height;
        private boolean visible = true;
        /**
         * Length of _drawable_bg; the shuffle counter wraps once it reaches maxNumber-1, which is
         * 12.
         */
        private int maxNumber=13;
        int time_pref=0;
        /**
         * Seconds until the next draw; it stays at 5 until the first pass reads the preference.
         */
        int time=5;
        boolean on_off=true;
        /**
         * Zero-based index; the preference stores a one-based string, so "4" becomes 3, which is
         * lwp_4.
         */
        int bg_id=0;
        int[]  _drawable_bg={ R.drawable.lwp_1, R.drawable.lwp_2, R.drawable.lwp_3, R.drawable.lwp_4, R.drawable.lwp_5, R.drawable.lwp_6,
                R.drawable.lwp_7, R.drawable.lwp_8, R.drawable.lwp_9, R.drawable.lwp_10, R.drawable.lwp_11, R.drawable.lwp_12,
                R.drawable.lwp_13};
        // change intervals in seconds
        int[] _time={5,10,15,30,60,300,600,900};

        public MyWallpaperEngine() {
            // Decodes the first image so that bitmap is non-null when onSurfaceChanged scales it.
            bitmap = BitmapFactory.decodeResource(getResources(),
                    _drawable_bg[0]);
            bgno = 0;

            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(10);

            // Schedules the first draw at once instead of waiting for the first interval.
            handler.post(drawRunner);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Posting when shown and removing when hidden keeps at most one draw loop pending.
            this.visible = visible;
            if (visible) {
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible stops a draw that is already running from posting itself again.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.width = width;
            this.height = height;
            // Scales to the exact surface size so that drawing at 0,0 fills the screen; the
            // fixed-image path also compares these dimensions.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                // lockCanvas can return null; in that case nothing is drawn, but the next draw is
                // still scheduled.
                canvas = holder.lockCanvas();
                if (canvas != null) {

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this);
                    // The interval is stored as a string index, so "3" selects _time[3], which is
                    // 30 seconds.
                    time_pref=Integer.parseInt(pref.getString("wallpaper_changetime", "0"));
                    on_off=pref.getBoolean("wallpaper_suffle_on_off", true);
                    bg_id=Integer.parseInt(pref.getString("wallpaper_background", "1"))-1;
                    Log.i("Preff", "onoff : "+on_off+" bgid :"+bg_id);
                    if (on_off)
                    {
                        time =_time[time_pref];

                        try {
                            if (bitmap != null) {
                                // Frees the old pixel memory before a new full-size image is
                                // decoded.
                                bitmap.recycle();
                                bitmap = null;
                                System.gc();
                            }
                            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                    _drawable_bg[image_id]), width, height, false);
                        } catch (OutOfMemoryError err) {
                            if (bitmap != null) {
                                bitmap.recycle();
                                bitmap = null;
                                System.gc();
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The retry uses RGB_565, which takes 2 bytes per pixel instead of the
                            // 4 of ARGB_8888 and so halves the decoded size; a sample size of 1
                            // means no downsampling.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            options.inSampleSize=1;
                            options.inPurgeable = true;
                            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                    _drawable_bg[image_id],options), width, height, false);
                        }


                         /* DRAW THE CONTENTS.*/
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                        // Recording the shown index means that switching shuffle off reloads only
                        // if the chosen image differs from it.
                        bgno = image_id;

                        /* LOAD NEXT PICTURE NEXT TIME AROUND.*/
                        if (image_id < maxNumber-1) {
                            image_id++;
                        } else {
                            image_id = 0;
                        }
                    }
                    else {
                        time =_time[time_pref];
                        // Decodes only when the chosen image or the surface size has changed;
                        // otherwise the cached bitmap is drawn again as it is.
                        if(bgno!=bg_id || bitmap.getWidth()!=width || bitmap.getHeight()!=height) {
                            try {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    bitmap = null;
                                    System.gc();
                                }
                                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                        _drawable_bg[bg_id]), width, height, false);
                            } catch (OutOfMemoryError err) {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    bitmap = null;
                                    System.gc();
                                }
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                options.inSampleSize=1;
                                options.inPurgeable = true;
                                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                        _drawable_bg[bg_id],options), width, height, false);
                            }
                            bgno=bg_id;
                        }

                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    }
                }
            } finally {
                // Unlocking in finally posts the canvas even if decoding throws.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            // Removes any pending run first, so a draw triggered by visibility does not leave two
            // loops scheduled.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                // Converts seconds to milliseconds, so a 300-second interval is posted as 300000
                // ms.
                handler.postDelayed(drawRunner,  time*1000);
            }
        } }}
