package com.prilaro.apps.common.authentication;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Stores data collected from login.jsp.
 */
public final class AuthenticationActionForm extends AbstractActionForm {
    /**
     * password
     */
    private String password = "";
    /**
     * username
     */
    private String username = "";
    
    /**
     * Where redirect to after a successful login 
     */
    private String redirectTo = "";
    
    /**
     * Timestamp value; cleared together with the form.
     */
    private String timestamp = "";
    
    /** The name of the property in the request, holding the username */
    public static final String USERNAME = "username";
    
    /** The name of the property in the request, holding the password */
    public static final String PASSWORD = "password";
    
    /**
     * key, to be used within the scope to identify this object.
     */
    public static final String KEY = "AuthenticationActionForm";
    
    /**
     * Getter for password.
     * 
     * @return Returns the password.
     */
    public String getPassword() {
        return password;
    }
    
    /**
     * Setter for password.
     * 
     * @param password The password to set.
     */
    public void setPassword(String password) {
        this.password = password;
    }
    
    /**
     * Getter for username.
     * 
     * @return Returns the username.
     */
    public String getUsername() {
        return username;
    }
    
    /**
     * Setter for username.
     * 
     * @param username The username to set.
     */
    public void setUsername(String username) {
        // During single sign-on login the action sets this from the single sign-on result, not
        // from the submitted form.
        this.username = username;
    }

    /**
     * Getter for redirectTo.
     * 
     * @return Returns the redirectTo.
     */
    public String getRedirectTo() {
        return redirectTo;
    }
    
    /**
     * Setter for redirectTo.
     * 
     * @param redirectTo The redirectTo to set.
     */
    public void setRedirectTo(String redirectTo) {
        this.redirectTo = redirectTo;
    }
    
    
    /**
     * Default constructor
     */
    public AuthenticationActionForm() {
        super();
    }
    
 
    
    /**
     * Clear form
     */
    public void clear() {
        // Every field goes back to an empty string, the same as its initial value, so a cleared
        // form is not good for StringUtil.isGood.
        this.password = "";
        this.username = "";
        this.redirectTo = "";
        this.timestamp = "";
    }


    /**
     * Validate username and password have entered or not
     * @return ActionErrors The Errors happened during the validate
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        
        // At most one error is returned. A missing username hides a missing password, so the user
        // fixes one field at a time.
        ActionErrors errors = new ActionErrors();
        /*
         * username is checked first; the password is only checked
         * when a username is present
         */
        if(!StringUtil.isGood(username)) {
            ErrorHandler.addErrorForProperty(errors, USERNAME, "com.validation.logon.username.required");
        } else if(!StringUtil.isGood(password)) {
            ErrorHandler.addErrorForProperty(errors, PASSWORD, "com.validation.logon.password.required");
        }

        return errors;
    }
}
