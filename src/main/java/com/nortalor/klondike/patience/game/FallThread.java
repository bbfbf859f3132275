/*
 * Runs a frame loop on its own thread while the active flag is set. Each pass locks the view's
 * surface canvas, then updates and renders the view while holding the surface holder's lock. It
 * then sleeps to hold about 30 frames per second and posts the canvas. Once the flag is cleared
 * and the loop ends, it may call the view's game-over handler.
 */
package com.nortalor.klondike.patience.game;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;

public class FallThread extends Thread {

    private static final int MAX_FPS = 30;

    private static final int MAX_FRAME_SKIPS = 5;

    /**
     * Integer division: 1000 / 30 gives 33 ms per frame.
     */
    private static final int FRAME_PERIOD = 1000 / MAX_FPS;

    /**
     * Volatile so that setStatus(false) from another thread is seen at the loop's next check,
     * which ends run().
     */
    private volatile boolean active;

    private GameView view;

    /**
     * Read only after the loop ends; it must be set together with view.isFallAnimActive for
     * callGameover to run.
     */
    boolean callGameOver;

    public FallThread(GameView view) {
        this.view = view;
    }

    public void setStatus(boolean run) {
        active = run;
    }

    public boolean getStatus() {
        return active;
    }

    @Override
    public void run() {
        while (getStatus()) {
            Canvas c = null;
            try {
                c = view.surfaceHolder.lockCanvas();
                synchronized (view.surfaceHolder) {
                    long startTime = SystemClock.uptimeMillis();
                    int framesSkipped = 0;
                    view.update();

                    view.render(c);
                    long timeDiff = SystemClock.uptimeMillis() - startTime;
                    // Example: a frame that took 50 ms gives 33 - 50 = -17, so there is no sleep
                    // and the catch-up loop below runs.
                    long sleepTime = (int) (FRAME_PERIOD - timeDiff);
                    if (sleepTime > 0) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {

                        }
                    }

                    // Runs extra updates without rendering, at most five per frame; from -17, one
                    // update brings sleepTime to 16 and the loop stops.
                    while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
                        view.update();
                        framesSkipped++;
                        sleepTime += FRAME_PERIOD;
                    }
                }
            } catch (Exception e) {
                Log.e("FallThread", "Exception in the fall animation", e);
            } finally {
                // lockCanvas can return null, and only a canvas that was actually locked may be
                // posted back.
                if (c != null) {
                    view.surfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }

        if (view.isFallAnimActive && callGameOver)
            view.callGameover();
    }
}
