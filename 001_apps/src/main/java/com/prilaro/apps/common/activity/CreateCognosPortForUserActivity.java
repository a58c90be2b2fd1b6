/*
 * Obtains a Cognos port for the session's user when run as a login activity. initialize must be
 * called before execute so that the session field is set. Failures are logged as warnings and
 * never thrown.
 */
package com.prilaro.apps.common.activity;

import com.cognos.org.apache.axis.AxisFault;
import com.prilaro.aurora.cognos.CognosComputationHelper;
import com.prilaro.aurora.cognos.CognosReportsUtil;
import com.prilaro.sdk.OpenpagesSession;

import java.util.Collections;
import java.util.Map;

/**
 * Creates the Cognos port for the user of the session
 */
public class CreateCognosPortForUserActivity implements IActivity
{
    public CreateCognosPortForUserActivity(){}

    public Map execute()
    {
        try
        {
            CognosReportsUtil.getCognosPort(session);
        }
        catch (AxisFault fault)
        {
            session.getLogger().warn("Cognos Connect Error!", CognosComputationHelper.faultToException(fault));
        }
        catch (Throwable t)
        {
            session.getLogger().warn(t);
        }
        // This map is always empty, so this activity adds no entries to the caller's result map.
        return Collections.emptyMap();
    }


    public void initialize(OpenpagesSession session)
    {
        this.session = session;
    }


    ////////////////////////////////// PRIVATE MEMBERS
    private OpenpagesSession session = null;
}
