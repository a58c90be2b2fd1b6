package com.prilaro.apps.common.user;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the password change page.
 */
public final class PasswordActionForm extends AbstractActorActionForm {

    /**
     * Fields default to empty strings, and clear restores the same defaults.
     */
    private String _password = "";
    private String _passwordConfirm = "";
    private String _currentPassword = "";
    private boolean _resetPasswordPermission = true;
    private boolean _isTemporaryPassword = false;

    /**
     * Key for storing this form in the Session.
     */
    public static final String KEY = "PasswordActionForm";

    /**
     * Get the password.
     */
    public String getPassword() {
        return _password;
    }

    /**
     * Set the password.
     */
    public void setPassword(String password) {
        // Input is trimmed, so leading and trailing spaces never reach the password change. A null
        // argument throws NullPointerException.
        _password = password.trim();
    }

    /**
     * Get the password confirm.
     */
    public String getPasswordConfirm() {
        return _passwordConfirm;
    }

    /**
     * Set the password confirm.
     */
    public void setPasswordConfirm(String passwordConfirm) {
        // Trimmed the same way as the password, so the match check compares trimmed values.
        _passwordConfirm = passwordConfirm.trim();
    }

    /**
     * Get the current password.
     */
    public String getCurrentPassword() {
        return _currentPassword;
    }

    /**
     * Set the current password.
     */
    public void setCurrentPassword(String currentPassword) {
        _currentPassword = currentPassword.trim();
    }

    /**
     * Gets if permission to reset password
     */
    public boolean getResetPasswordPermission() {
        return _resetPasswordPermission;
    }

    /**
     * Sets if permission to reset password
     */
    public void setResetPasswordPermission(boolean resetPasswordPermission) {
        _resetPasswordPermission = resetPasswordPermission;
    }

    /**
     * Gets isTemporaryPassword
     */
    public boolean isTemporaryPassword() {
        return _isTemporaryPassword;
    }

    /**
     * Sets isTemporaryPassword
     */
    public void setTemporaryPassword(boolean isTemporaryPassword) {
        _isTemporaryPassword = isTemporaryPassword;
    }

    /**
     * Reset all properties to their default values.
     */
    @Override
    public void clear() {
        _password = "";
        _passwordConfirm = "";
        _currentPassword = "";
        _resetPasswordPermission = true;
        _isTemporaryPassword = false;
    }

    /**
     * Validate the properties that have been sent from the HTTP request,
     * and return an ActionErrors object that encapsulates any
     * validation errors that have been found.
     *
     * @param mapping The mapping used to select this instance
     * @param request The servlet request we are processing
     *
     * @return Error messages found during the validation of user input.
     * An empty object is returned if there are none.
     */
    @Override
    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        // Current password is required.
        if (!StringUtil.isGood(_currentPassword)) {
            // Errors for both the current and the new password are attached to property "name";
            // the confirmation errors go to "password".
            ErrorHandler.addErrorForProperty(errors, "name",
                    "com.validation.user.password.current.required");
        }
        // password is required
        if (!StringUtil.isGood(_password)) {
            ErrorHandler.addErrorForProperty(errors, "name",
                    "com.validation.user.password.required");
        }

        // confirm password is required
        if (!StringUtil.isGood(_passwordConfirm)) {
            // The checks run in a chain: the match test runs only when a confirmation is present,
            // and the current-versus-new test runs only when new and confirmation match, so at
            // most one of these three errors is added.
            ErrorHandler.addErrorForProperty(errors, "password",
                    "com.validation.user.password.confirm.required");
        } else if (! ActorUtil.isPasswordsMatch(_passwordConfirm,
                _password, request)) {
            // new password and confirmation differ
            ErrorHandler.handleError(-5204, errors, request);
        } else if (ActorUtil.isPasswordsMatch(_currentPassword, _password, request)) {
            // new password equals the current one
            ErrorHandler.handleError(-5205, errors, request);
        }
        // An empty ActionErrors means the input passed.
        return errors;
    }
}
