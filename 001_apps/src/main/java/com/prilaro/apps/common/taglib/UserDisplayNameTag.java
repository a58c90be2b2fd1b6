package com.prilaro.apps.common.taglib;

import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.InvalidArgumentException;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

/**
 * A tag that prints a user's display name, looked up by user name or, failing that, by actor id.
 */
public class UserDisplayNameTag extends TagSupport {

	// Our standard logging
    static final Log logger = LoggerFactory.getLogger();

    // The user name of the user to look up their
    // display name.
    private String _user = "";

    // If a user name is not set, we can use
    // the actor id instead.
    private String _actorId = "";
    
    /**
     * Setter function to set the user name.
     * 
     * @param user The user's username.
     */
    public void setUser(String user) {
        _user = user;
    }
    
    /**
     * Getter function to get the user.
     * 
     * @return User username
     */
    public String getUser() {
        return _user;
    }
    
    /**
     * Setter function to set the user actor id.
     * 
     * @param actorId The user actor id.
     */
    public void setActorId(String actorId) {
        _actorId = actorId;
    }
    
    /**
     * Getter function to the user actor id.
     * 
     * @return The user actor id
     */
    public String getActorId() {
        return _actorId;
    }

    /**
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    public int doStartTag() throws JspException {
    	
    	// set up access to jsp writer for output to the response
        JspWriter out = pageContext.getOut();
        
        // Requires an HttpServletRequest. The cast sits outside the try, so a failure here is
        // neither logged nor wrapped by the handlers below.
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        
    	try{
    		// Convert the actor id string to an actor id object.
            ActorId _actorIdObj = StringUtil.stringToActorId(_actorId);
    		
    		// Determine what kind of display name to display.
            if (StringUtil.isGood(getUser())) {
            	Actor actor = UserClient.getActor(getUser(), request);
           	    out.println(DisplayNameGenerator.generateDisplayName(actor, request));
            } else if (StringUtil.isGood(getActorId())) {
            	Actor actor = UserClient.getActor(_actorIdObj, request);
            	out.println(DisplayNameGenerator.generateDisplayName(actor, request));
            } else {
            	String msg = MessageHelper.construct("com.exception.invalid.attribute", request);
            	logger.error(msg);
                throw new InvalidArgumentException(msg);
            }           
    	} catch (OpenpagesSessionException sessionException){
    		String msg =  MessageHelper.construct("com.exception.error.dostarttag", request);
    		logger.error(msg, sessionException);
    		
    		// Only code -50 is logged and swallowed. The tag then returns SKIP_BODY with no name
    		// written, while every other session error ends the page with a JspException.
    		if ( sessionException.getExceptionCodeNumber() != -50 ) {
    			// The exception carries only the message key; the localized text in msg goes to
    			// the log alone.
    			throw new JspException("com.exception.error.dostarttag");
            }
    	} catch (Exception e) {
    	    String msg =  MessageHelper.construct("com.exception.error.dostarttag", request);
            logger.error(msg,e);
            throw new JspException("com.exception.error.dostarttag");
    	}
        return SKIP_BODY;
    }

    /**
     * @see javax.servlet.jsp.tagext.TagSupport#release()
     */
    public void release() {
    	// Restores the empty defaults the fields start with.
    	_user = "";
    	_actorId = "";
        super.release();
    }
}
