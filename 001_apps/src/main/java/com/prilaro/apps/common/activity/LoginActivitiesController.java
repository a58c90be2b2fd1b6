/*
 * Runs each registered activity class on a new background thread and merges each activity's
 * returned map into the map the caller supplied. process starts the thread and returns at once.
 * run then loads each class by name, creates it with its no-argument constructor, initializes it
 * with the session and executes it. The class-name list is static and shared by every controller.
 */
package com.prilaro.apps.common.activity;

import com.prilaro.aurora.util.MiscUtil;
import com.prilaro.sdk.OpenpagesSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Dispatcher for multiple IActivity (based on Inversion of Control).
 *
 *  The registered activities are run on a separate thread and their
 *  results are put into the given map.
 */
public class LoginActivitiesController implements Runnable
{
    private OpenpagesSession mOpenPagesSession;
    private Map mActivitiesResultMapStoredInUserHttpSession;
    private static List sActivitiesList = new ArrayList(10);

    private LoginActivitiesController(OpenpagesSession opSession, Map map)
    {
        mOpenPagesSession = opSession;
        mActivitiesResultMapStoredInUserHttpSession = map;
    }


    static
    {
        sActivitiesList.add("com.prilaro.apps.common.activity.CreateCognosPortForUserActivity");
    }


    public static void process(OpenpagesSession opSession, Map map)
    {
        Thread t = new Thread(new LoginActivitiesController(opSession, map));
        t.start();
    }

    public void run()
    {
        for (Iterator it = sActivitiesList.iterator(); it.hasNext(); )
        {
            Object className = it.next();

            try
            {
                IActivity activity = (IActivity)
                    MiscUtil.loadClass(LoginActivitiesController.class, (String) className)
                    .newInstance();

                activity.initialize(mOpenPagesSession);
                // Entries reach the map from the background thread, and only after each activity's
                // execute returns.
                mActivitiesResultMapStoredInUserHttpSession.putAll(activity.execute());
            }
            catch (Exception e)
            {
                // A failing activity is logged and skipped, so later activities in the list still
                // run.
                mOpenPagesSession.getLogger().warn(e);
            }
        }
    }
}
