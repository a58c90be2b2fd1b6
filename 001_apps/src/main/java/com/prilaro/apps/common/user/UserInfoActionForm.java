/*
 * Holds the state of the user information screen: the User being edited, the typed password
 * fields, locale and object profile choices, and the password option flags. Struts fills the
 * fields, then validate checks them. In create mode it checks the user name. In edit mode it skips
 * the password checks when both password boxes are blank. It then checks the password pair, the
 * expiry days and the email address. UserInfoAction reads these values to save the user, and calls
 * clear after a successful create, enable, disable, lock, unlock or password reset.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

/**
 * Part of Struts form framework, this class holds the information passed from the JSP pages which include
 * The HTML form elements.  In this case, it includes the User specific information.
 * <ul>
 * <li>Contains the getter and setters for User information.</li>
 * <li>It also overrides the clear and validate methods for specific processing.</li>
 * </ul>
 * @see AbstractActorActionForm
 */

public final class UserInfoActionForm extends AbstractActorActionForm
{
	public static final String KEY = "UserInfoActionForm";

    /**
     * Starts as an empty User so that the Struts property paths can be filled on a fresh form;
     * getPasswordExpiresInDays and getIsLocked read straight from this object.
     */
    private User user = new User();
    private String password = "";
    private String passwordConfirm = "";
    private String currentPassword = "";
    /**
     * Locale key as submitted; UserInfoAction turns it into a LocaleId with
     * StringUtil.stringToLocaleId before saving.
     */
    private String _actorLocale = "";
    private java.util.List _enabledLocales = null;
    private String _currentActorLocaleName = "";
    private String _profileName = "";
    /**
     * Preferred profile id as text; when it is blank, associateObjectProfiles leaves the current
     * preferred profile unchanged.
     */
    private String _actorProfileID = "";
    /**
     * Each entry is parsed with Long.parseLong in associateObjectProfiles, so a non-numeric id
     * fails the save; the list is compared with the user's current associations to find which to
     * add and which to remove.
     */
    private List<String> _allowedProfileIds = new ArrayList<String>();
    private List<LabelValueBean> _allowedProfileOptions = new ArrayList<LabelValueBean>();
    private java.util.List _enabledProfiles = null;
    private boolean _isTemporaryPassword = false; //UI boolean flag corresponds to form checkbox for Users - to be used for administrator forced temporary password change
    private boolean _cannotChangePassword = false; //UI boolean flag corresponds to form checkbox for Users - to be used for administrator set flag to prevent user password change
    /**
     * Holds the selected radio value: "passwordNeverExpiresRadio" makes UserInfoAction store 0
     * expiry days, and "passwordExpiresInDaysRadio" turns on the day check in
     * validatePasswordExpiresInDays.
     */
    private String _passwordExpires = "";
    private boolean _resetPasswordPermission = true;
    private String[] _selectedGroups = new String[0];
    /**
     * The loader sets this to true only when the screen's field list names a password field;
     * validate may turn it off for an edit with blank passwords and sets it back to true when it
     * ends.
     */
    private boolean validatePassword     = true;


    /**
     * Compared case-insensitively with the submit action, so "ResetPassword" also matches; a match
     * sends UserInfoAction.dispatchAction to handleResetpassword.
     */
    private String RESETPASSWORD = "resetpassword";
    private String CHANGE_LOCALE = "changeLocale"; 

	
	public UserInfoActionForm()
	{
		super();
	}
	
    public User getUser()
    {
        return user;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        // Trims the typed value, so " abc " is stored as "abc"; a null argument throws
        // NullPointerException.
        this.password = password.trim();
    }

    public String getPasswordConfirm()
    {
        return passwordConfirm;
    }

    public void setPasswordConfirm(String passwordConfirm)
    {
        this.passwordConfirm = passwordConfirm.trim();
    }

    public String getCurrentPassword()
    {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword)
    {
        this.currentPassword = currentPassword.trim();
    }

    public boolean getValidatePassword()
    {
        return this.validatePassword;
    }

    public void setValidatePassword( boolean validatePassword )
    {
        this.validatePassword = validatePassword;
    }

    public String[] getSelectedGroups()
    {
        return _selectedGroups;
    }

    public void setSelectedGroups(String[] groups)
    {
        _selectedGroups = groups;
    }

    public boolean getCannotChangePassword()
    {
        return _cannotChangePassword;
    }

    public void setCannotChangePassword(boolean cannotChangePassword)
    {
        _cannotChangePassword = cannotChangePassword;
    }

    public boolean getIsTemporaryPassword()
    {
        return _isTemporaryPassword;
    }

    public void setIsTemporaryPassword(boolean isTemporaryPassword)
    {
       _isTemporaryPassword = isTemporaryPassword;
    }

    public String getPasswordExpires()
    {
        return _passwordExpires;
    }

    public void setPasswordExpires(String passwordExpires)
    {
        _passwordExpires = passwordExpires;
    }

    public int getPasswordExpiresInDays()
    {
        return user.getPasswordExpiresInDays();
    }

    public boolean getIsLocked()
    {
        return user.isLocked();
    }

    public boolean getResetPasswordPermission()
    {
        return _resetPasswordPermission;
    }

    public void setResetPasswordPermission(boolean passwordPermission)
    {
        _resetPasswordPermission = passwordPermission;
    }



    public boolean isResetpassword()
    {
        return(RESETPASSWORD.equalsIgnoreCase(getSubmitAction()));
    }

    public boolean isChangeLocale() 
    {
        return(CHANGE_LOCALE.equalsIgnoreCase(getSubmitAction()));
    }

    public String getActorLocale()
    {
        return _actorLocale;
    }

    public void setActorLocale(String actorLocale)
    {
        _actorLocale = actorLocale;
    }

    public java.util.List getEnabledLocales()
    {
        return _enabledLocales;
    }

    public void setEnabledLocales(java.util.List locales)
    {
        _enabledLocales = locales;
    }

    public String getCurrentActorLocaleName()
    {
        return _currentActorLocaleName;
    }

    public void setCurrentActorLocaleName(String actorLocaleName)
    {
        _currentActorLocaleName = actorLocaleName;
    }


    public String getProfileName()
    {
        return _profileName;
    }

    public void setProfileName(String profileName)
    {
        _profileName = profileName;
    }

    public String getActorProfileID()
    {
        return _actorProfileID;
    }

    public void setActorProfileID(String profileId)
    {
        _actorProfileID = profileId;
    }

    public String[] getAllowedProfileIds()
    {
    	// Copies the list into a new array, so changes to the returned array do not reach the
    	// form.
    	String[] array = new String[_allowedProfileIds.size()];
    	return _allowedProfileIds.toArray(array);
    }

    public void setAllowedProfileIds(String[] profileIds)
    {
        // Arrays.asList gives a fixed-size list backed by the given array, so later writes to that
        // array show through here.
        _allowedProfileIds = Arrays.asList(profileIds);
    }

    public void setAllowedProfileIds(List<String> profileIds)
    {
        _allowedProfileIds = profileIds;
    }

    public List<LabelValueBean> getAllowedProfileOptions()
    {
        return _allowedProfileOptions;
    }

    public void setAllowedProfileOptions(List<LabelValueBean> allowedProfileOptions)
    {
        _allowedProfileOptions = allowedProfileOptions;
    }

    public java.util.List getEnabledProfiles()
    {
        return _enabledProfiles;
    }

    public void setEnabledProfiles(java.util.List profiles)
    {
        _enabledProfiles = profiles;
    }
 
    /**
     * If this action form will ever be shared for certain
     * kinds of edit screens, then the after handling of the click the form must
     * be cleared.  This method is called from within the UserInfoAction.
     */
    public void clear()
    {
        // The superclass state is reset first; after this every field holds the value it had at
        // construction, including a new empty User.
        super.clear();	
        user = new User();
        password = "";
        passwordConfirm = "";
        currentPassword = "";
        validatePassword = true;
        _selectedGroups = new String[0];
        _isTemporaryPassword = false;
        _cannotChangePassword = false;
        _resetPasswordPermission = true;
        _passwordExpires = "";
        _enabledLocales = null;
        _actorLocale = "";
        _currentActorLocaleName = "";
        _profileName = "";
        _actorProfileID = "";
        _allowedProfileIds = new ArrayList<String>();
        _allowedProfileOptions = new ArrayList<LabelValueBean>();
        _enabledProfiles = null;
    }

    /**
     * Struts form validation.
     */
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
  {
    ActionErrors errors = new ActionErrors();

   // In create mode the typed password is copied onto the User before any check. The name checks
   // run in order: length, reserved name, then name syntax. Only the first that fails adds an
   // error. A blank or all-whitespace name gives the required-name error instead.
   if ("create".equals(_mode))
   {
      user.setPassword(password);

      int userNameMaxLength = Integer.parseInt("256");
      String userName = user.getName();
      if (StringUtil.isGood(userName) && !StringUtil.containsOnlyWhitespace(userName))
      {
          if (!ValidationUtil.isValidLength(userName, userNameMaxLength))
          {
            String maxLength = String.valueOf(userNameMaxLength);
            ErrorHandler.handleError(-216,errors,false,maxLength,request);
          }
          else if (ValidationUtil.isActorNameReserved(userName))
          {
            ErrorHandler.handleError(-5014,errors,false,new Object[] {userName},request);
          }
          else if (!ValidationUtil.isUserNameValid(userName))
          {
              ErrorHandler.handleError(-217, errors, request);
          }
      }
      else
      {
          ErrorHandler.handleError(-215,errors,request);
      }
   }

   // In edit mode, leaving both password boxes empty turns off the password checks below for this
   // pass. Otherwise the typed password is copied onto the User.
   if ( ("edit".equals( _mode )) && (validatePassword == true))
   {
        if(!StringUtil.isGood(password) && !StringUtil.isGood(passwordConfirm))
        {
            validatePassword=false;
        }
        else
        {
            user.setPassword(password);
        }
   }

    // At most one password error is added: a missing password first, then a missing confirmation,
    // then a mismatch as decided by ActorUtil.isPasswordsMatch.
    if( validatePassword == true )
    {   
        if(!StringUtil.isGood(password) || StringUtil.containsOnlyWhitespace(password))
        {
            ErrorHandler.addErrorForProperty(errors, "password", "com.validation.user.info.password.required");
        }
        else if(!StringUtil.isGood(passwordConfirm) || StringUtil.containsOnlyWhitespace(passwordConfirm))
        {
            ErrorHandler.addErrorForProperty(errors, "password", "com.validation.user.info.password.confirm.required");
        }
        else
        {
            if(!ActorUtil.isPasswordsMatch(passwordConfirm, password, request))
                ErrorHandler.handleError(-5204,errors,request);
        }
    }

    validatePasswordExpiresInDays(errors);
    validateEmailAddress(errors, request);
    // Reset so that turning the flag off in edit mode does not carry over into the next validation
    // of this form.
    validatePassword = true;

    return errors;
  }

    /**
     * Email address format validation
     * 
     * @param errors -- list of errors to add on failure.
     */
    protected void validateEmailAddress(ActionErrors errors, HttpServletRequest request)
    {
        String emailAddress = user.getEmailAddress();
        if (!StringUtil.isGood(emailAddress)
            || (!emailAddress.matches("([^(@\\.)]+([\\.][^(@\\.)]+)*[^(@\\.)]*@[#\\[\\]0-9a-zA-Z_'-]+(\\.[#\\[\\]0-9a-zA-Z_-]+)+)?"))
            || (emailAddress.indexOf(" ")>0))
        {
            ErrorHandler.addErrorForProperty(errors, "emailAddress", "com.validation.user.email.required");
        }
    }
    
    /**
     * Validates the number of days the user's password can be active before needing to be changed.
     *
     * Only valid if the radio field "Password Expires In" is selected and a numeric value > 0 is entered.
     *
     * @param errors -- list of errors to add on failure.
     */
    protected void validatePasswordExpiresInDays(ActionErrors errors)
    {
      if ("passwordExpiresInDaysRadio".equals(_passwordExpires))
      {
        // Runs only when the expiry-days radio is chosen; for example 0 or -5 days adds the error,
        // while 30 passes.
        int pwDays = getPasswordExpiresInDays();
        if (pwDays <= 0 || !StringUtil.isGood(_passwordExpires))
           ErrorHandler.addErrorForProperty(errors, "user.passwordExpiresInDays", "com.validation.user.password.expiry.days.invalid");
      }
    }
}
