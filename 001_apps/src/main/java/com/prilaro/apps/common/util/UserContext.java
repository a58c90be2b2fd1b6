package com.prilaro.apps.common.util;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.security.User;

import java.io.Serializable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.commons.logging.Log;

/**
 * UserContext represents a Managed Bean for the logged in User.
 * It allows application JSPs to display basic info about the User's session or Profile. 
 * 
 */
public class UserContext implements HttpSessionBindingListener, Serializable
{

    /**
     * Static, so the logger is not serialized with the session attribute.
     */
    static Log logger = LoggerFactory.getLogger();
    private User _user = null;
    private Label _selectedReportingPeriodLabel = null;

    public static final String KEY = "UserContext";

    public UserContext(User user)
    {
        this._user = user;
    }

    public User getUser()
    {
        return _user;
    }

    public void setUser(User _user)
    {
        this._user = _user;
    }

    public Label getSelectedReportingPeriod()
    {
        return _selectedReportingPeriodLabel;
    }

    public void setSelectedReportingPeriod(Label selectedReportingPeriodLabel)
    {
        this._selectedReportingPeriodLabel = selectedReportingPeriodLabel;
    }

    //
    // HttpSessionBindingListener methods
    //

    // Called after adding this UserContext instance to a HttpSession.
    public void valueBound(HttpSessionBindingEvent event)
    {
        // do nothing
    }

    // Called before remove this UserContext instance from a HttpSession.
    public void valueUnbound(HttpSessionBindingEvent event)
    {
        // Runs whenever this object leaves the session, including invalidation. It then logs out
        // the OpenPages session.
        HttpSession session = event.getSession();
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(session);
        // A session that times out is unbound on a thread of the server's own, whose context class
        // loader does not see the platform's lookup factory: the logout runs with this
        // application's loader.
        Thread thread = Thread.currentThread();
        ClassLoader threadLoader = thread.getContextClassLoader();
        thread.setContextClassLoader(UserContext.class.getClassLoader());
        try
        {
            // No OpenPages session means there is nothing to log out.
            if (opSession != null)
            {
                opSession.logout();
            }
        }
        catch (OpenpagesSessionException ose)
        {
            // The exception is logged and not rethrown, so unbinding completes.
            logger.error("The following exception occurred: ", ose);
        }
        finally
        {
            thread.setContextClassLoader(threadLoader);
        }
    }

    /**
     * Resets only the reporting period; the user is kept.
     */
    public void clear()
    {
        this._selectedReportingPeriodLabel = null;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(super.toString());

        sb.append("UserContext:").append("\n");
        // Requires a non-null user; a null user throws NullPointerException.
        sb.append("User: ").append(_user.toString()).append("\n");
        sb.append("Selected Reporting Period: ").append(_selectedReportingPeriodLabel).append("\n");

        return sb.toString();
    }

}
