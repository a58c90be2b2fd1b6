/*
 * Handles the requests that turn the configured encryption key on or off, check an entered
 * passcode, and save a changed key store through the admin service. Every path that changes the
 * key first requires system administration mode; when it is off, an error message is added
 * instead. handleEdit checks the passcode against the stored key, then puts a random token both in
 * the session and in the form. handleUpdate saves only when the form brings back that same token,
 * and then clears it, so a repeated submission is sent to the resubmit forward. Each successful
 * enable, disable or update stores a "LogoutNotice" date in the session.
 */
package com.prilaro.apps.common.encryptionKeys;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.security.OPKeyStore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EncryptionKeyAction extends BaseAction
{

	/**
	 * Session attribute name; handleEdit writes the token here and handleUpdate compares the
	 * form's token against it.
	 */
	private final String TOKEN_NAME     = "tokenForEncryptionKey";

	/**
	 * Forward name taken when the submitted token does not match the session token.
	 */
	private final String PREVENT_RESUBMIT           = "preventResubmit";

	/**
	 * Enables the key when in system administration mode. On any error the plain "next" forward is
	 * returned, so the page renders with the messages. Only on success is a redirect returned.
	 */
	protected ActionForward handleEnable(AbstractActionForm actionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request)
	{

		ActionForward af = mapping.findForward("next");
		try
		{
			AdminService adminService = HttpContext.getAdminService(request);
			if (!adminService.isInSystemAdministrationMode())
			{
				ErrorHandler
						.addError(
								errors,
								"exception.system.mode.encryption.key.toggle");
			}
			else
			{
				adminService.enabledisableEncryptionKey(true);

                // The forward from the mapping is frozen configuration and cannot be changed, so a
                // copy with the same path is built, set to redirect and then frozen itself.
                af = new ActionForward();
                af.setPath(mapping.findForward("next").getPath());
                af.setRedirect(true);
                af.freeze();

                request.getSession().setAttribute("LogoutNotice", new Date());
			}
		}
		catch (OpenpagesException oe)
		{
			// OpenpagesExceptions are logged only when LoggingHelper says so; any other exception
			// is always logged.
			boolean log = LoggingHelper.shouldTheExceptionBeLogged(oe);
			ErrorHandler.handleError(oe, errors, log, new Object[0], request);

		}
		catch (Exception e)
		{
			ErrorHandler.handleError(e, errors, true, request);
		}
		return af;
		
	}

    /**
     * Same flow as handleEnable, but passes false to switch the key off.
     */
    public ActionForward handleDisable(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request)
    {
        ActionForward af = mapping.findForward("next");

        try
        {
            AdminService adminService = HttpContext.getAdminService(request);
            if (!adminService.isInSystemAdministrationMode())
            {
                ErrorHandler
                        .addError(
                                errors,
                                "exception.system.mode.encryption.key.toggle");
            }
            else
            {
                adminService.enabledisableEncryptionKey(false);

                af = new ActionForward();
                af.setPath(mapping.findForward("next").getPath());
                af.setRedirect(true);
                af.freeze();

                request.getSession().setAttribute("LogoutNotice", new Date());
            }
        }
        catch (OpenpagesException oe)
        {
            boolean log = LoggingHelper.shouldTheExceptionBeLogged(oe);
            ErrorHandler.handleError(oe, errors, log, new Object[0], request);

        }
        catch (Exception e)
        {
            ErrorHandler.handleError(e, errors, true, request);
        }
        return af;
    }


    /**
     * Compares the form's passcode with the password of the key store currently configured in the
     * service. Exceptions from the service reach the caller.
     */
    private boolean validatePassword(EncryptionKeyActionForm form,
            HttpServletRequest request) throws Exception {
        AdminService adminService = HttpContext.getAdminService(request);
        return passcodeMatches(form.getPasscode(),
                adminService.getconfigureKeyStore().getPassword());
    }

    /**
     * Returns false when no password is stored. Otherwise it compares the UTF-8 bytes with
     * MessageDigest.isEqual, whose time does not depend on where the bytes first differ. For
     * example, "abc" against "abd" gives false, and "abc" against "abc" gives true.
     */
    private static boolean passcodeMatches(String entered, String expected) {
        byte[] enteredBytes = entered.getBytes(StandardCharsets.UTF_8);
        if (expected == null) {
            return false;
        }
        return MessageDigest.isEqual(enteredBytes,
                expected.getBytes(StandardCharsets.UTF_8));
    }

	/*
	 ****************************************************************
	 *         Overridden BaseAction abstract methods               *
	 ****************************************************************
	 */

	@Override
	protected void handleAjax(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request, HttpServletResponse response) {
		// The status starts as forbidden and becomes OK only when the passcode matches. Any
		// exception is swallowed and leaves 403, and no body is written either way.
		response.setStatus(HttpServletResponse.SC_FORBIDDEN);
		try {
			if (validatePassword((EncryptionKeyActionForm) actionForm, request)) {
				response.setStatus(HttpServletResponse.SC_OK);
			}
		} catch (Exception exp) {
		}

	}

	@Override
	protected ActionForward handleEdit(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {

		// A wrong passcode leads to "error" with a passcode message. A right passcode outside
		// administration mode leads to "error" with a mode message. Only a right passcode in that
		// mode reaches "next" with a fresh token.
		ActionForward af = mapping.getInputForward();

		AdminService adminService = HttpContext.getAdminService(request);
		if (!validatePassword((EncryptionKeyActionForm) actionForm, request)) {
			af = mapping.findForward("error");

			ErrorHandler.addError(errors, "exception.encryption.key.wrong.passcode");
		} else {
			boolean isInSystemAdminMode = adminService
					.isInSystemAdministrationMode();
			if (isInSystemAdminMode) {
				// Generate a token for resubmit prevention.
				String token = String.valueOf(new SecureRandom().nextDouble());
				request.getSession().setAttribute(
						this.TOKEN_NAME, token);
				EncryptionKeyActionForm keyActionForm = (EncryptionKeyActionForm)actionForm;
				keyActionForm.setTokenForEncryptionKey(token);

				af = mapping.findForward("next");

			} else {
				af = mapping.findForward("error");
				ErrorHandler
						.addError(errors,
								"exception.system.mode.encryption.key.toggle");
			}
		}
		return af;
	}

	@Override
	protected ActionForward handleUpdate(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
        ActionForward af = mapping.getInputForward();

        AdminService adminService = HttpContext.getAdminService(request);
        EncryptionKeyActionForm ekaf = (EncryptionKeyActionForm) actionForm;
        OPKeyStore updateKey = ekaf.getEncryptionKey();
        // The token is checked before the mode and the passcode. A missing session attribute never
        // matches. After a save the session holds "", so a resubmitted form carrying the earlier
        // token no longer matches.
        if (!ekaf.getTokenForEncryptionKey().equals(request.getSession().getAttribute(this.TOKEN_NAME)))
        {
            af = new ActionForward();
            af.setPath(mapping.findForward(this.PREVENT_RESUBMIT).getPath());
            af.setRedirect(true);
            af.freeze();
            return af;
        }
        boolean isInSystemAdminMode = adminService.isInSystemAdministrationMode();
        if (!isInSystemAdminMode)
        {
			ErrorHandler
					.addError(errors,
							"exception.system.mode.encryption.key.toggle");
        }
		else if (passcodeMatches(ekaf.getPasscode(), updateKey.getPassword()))
        {
            adminService.configureKeyStore(updateKey);

            af = mapping.findForward("next");
            // Clearing the token makes any later submission of the same form fail the token check.
            request.getSession().setAttribute(this.TOKEN_NAME, "");
            request.getSession().setAttribute("LogoutNotice", new Date());

        }
        else
        {
            ErrorHandler.addError(
                    errors, "exception.encryption.key.passcode.not.match");
        }
        
        return af;
	}
}
