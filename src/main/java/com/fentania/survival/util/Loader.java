package com.fentania.survival.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;

/**
 * load() runs on an executor thread. onStart runs on the caller's thread before submitting, and
 * onFinish runs on the render thread.
 */
public abstract class Loader{

    public void onStart(){}
    public void onFinish(){}

    public abstract void load();

    public void start(AsyncExecutor e){
        this.onStart();
        e.submit(new AsyncTask<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    Loader.this.load();
                } catch (Exception ex) {
                    // Nothing reads the task's result, so a failure is reported here.
                    ex.printStackTrace();
                }

                // postRunnable runs onFinish on the render thread, where GL state and scene
                // objects may be touched. It runs whether or not load succeeded.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Loader.this.onFinish();
                    }
                });

                return null;
            }
        });
    }
}
