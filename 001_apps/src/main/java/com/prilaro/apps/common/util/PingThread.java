/*
 * A daemon thread tied to an HTTP session: it starts when the session stores it as an attribute
 * and is told to stop when the attribute is removed. Until then it loops in 30-second sleeps.
 */
package com.prilaro.apps.common.util;

import com.prilaro.sdk.OpenpagesSession;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class PingThread extends Thread implements HttpSessionBindingListener
{
    
    public static String SESSION_KEY = "PING_THREAD";
    
    private OpenpagesSession    session = null;
    
    /**
     * Volatile so that the flag set by the container thread in valueUnbound is seen by the looping
     * thread.
     */
    private volatile boolean stop = false;
    
    private PingThread()
    {
        // Daemon status means this thread never keeps the JVM alive on shutdown.
        this.setDaemon(true);
    }
    
    public PingThread(OpenpagesSession session)
    {
        this();
        
        this.session = session;
    }
    
    public void valueBound(HttpSessionBindingEvent event)
    {
        this.start();
    }
    
    
    public void valueUnbound(HttpSessionBindingEvent event)
    {
        this.stopPing();
    }
    
    public void stopPing()
    {
        stop = true;
    }
    
    @Override
    public void run()
    {
        long sleepInterval = 30 * 1000; // Sleep for 30 seconds

        while (!stop)
        {
            try
            {
                // The flag is checked only after a sleep ends, so the thread can outlive unbinding
                // by up to 30 seconds. An interrupt does not end the loop.
                Thread.sleep(sleepInterval);
            }
            catch (InterruptedException e)
            {
                // do nothing
            }
        }
    }
}
