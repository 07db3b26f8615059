/*
 * Calls print at most once per second, timed in nanoseconds from construction or from the last
 * print, and checks only when log is called.
 */
package com.fentania.survival.util;

import com.badlogic.gdx.utils.TimeUtils;

public abstract class SecondExecutor {

    private long startTime;

    public SecondExecutor(){
        this.startTime = TimeUtils.nanoTime();
    }

    public abstract void print();

    public void log(){
        if(TimeUtils.nanoTime() - startTime > 1000000000){
            this.print();
            this.startTime = TimeUtils.nanoTime();
        }
    }
}
