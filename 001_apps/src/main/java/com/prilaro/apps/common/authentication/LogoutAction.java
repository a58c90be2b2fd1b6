package com.prilaro.apps.common.authentication;

import com.prilaro.apps.common.AbstractAction;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.PageStateClient;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.user.UserPreferencesUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TargetUrl;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Controller for logout.do to log the current user out of the
 * current OPAppSession. Returns success forward (or the SSO logout redirect)
 * if there is no break in logout process; otherwise returns the default forward.
 */
public class LogoutAction extends AbstractAction {
    
    /**
     * The portlet state save runs before the session is invalidated. Any exception from it is
     * recorded in the errors and the logout still proceeds.
     */
    public ActionForward performAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws IOException, ServletException {
        ActionErrors errors = fetchErrors(request);
        ActionForward af = getDefaultMapping(mapping, request);
        AbstractActionForm actionForm = (AbstractActionForm) form;
        try {
            //save home page portlet states
            try {
                saveHomePagePortletsState(request);
            } catch (Exception saveEx) {
                handleException(saveEx, actionForm, mapping, errors, request);
                saveErrors(request, errors);
            }
            
            //do logout
            HttpContext.invalidateSession(request,true);
            String logoffURL = Registry.getStringValue("/OpenPages/Platform/Security/Logout URL", "");
            // Either single sign-on or a configured logout URL sends the user to /sso.logout.do
            // instead of the success forward.
            if (TargetUrl.isSingleSignonEnabled() || StringUtil.isGood(logoffURL)) {
                return new RedirectingActionForward("/sso.logout.do");
            } else {
                return mapping.findForward("success");
            }
        } catch (Exception e) {
            handleException(e, actionForm, mapping, errors, request);
            saveErrors(request, errors);
            return af;
        }   
    }
    
    private void saveHomePagePortletsState(HttpServletRequest request) throws Exception {
        String portletStates = (String)PageStateClient.getState(PageStateEnum.HOME_PAGE_PORTLET_STATES.name, request);
        if (!StringUtil.isGood(portletStates)) {
            return;
        }
        //since portletStates looks like: '{portlet1:state1, portlet2:state2}', we need to remove the '{}' signs before splitting
        portletStates = portletStates.substring(1, portletStates.length() - 1);
        
        // Example: {"p1":"min","p2":"max"} becomes "p1":"min" and "p2":"max". For "p1":"min",
        // index is 4, portletid is substring(1,3) = p1, and state is substring(6,9) = min.
        String[] values = portletStates.split(",");
        for (String value:values) {
            value = value.trim();
            int index = value.indexOf(":");
            if (index < 0) {
                continue;
            }
            //strip the quote characters around the portlet id
            String portletid = value.substring(1, index - 1);
            //strip the quote characters around the state value
            String state = value.substring(index + 2, value.length() - 1);
            String preferencePath = new StringBuilder().append("/Home Page/Portlets/")
            .append(UserPreferencesUtil.constructUserPreferencePath(portletid))
            .append("/").append("State").toString();
            String regKey = "/OpenPages/User Preferences".concat(preferencePath);
            Map<String, RegistryEntrySummary> regMap = new HashMap<String, RegistryEntrySummary>();
            //if the user doesn't have such preference yet, create it.
            if (!Registry.exists(regKey)) {
                RegistryEntrySummary resValue = new RegistryEntrySummary();
                resValue.setValue("-1");
                resValue.setDescription("");
                //Set isHidden = true as it is not visible to the user registry manager
                resValue.setIsHidden(true);
                regMap.put(regKey, resValue);
            }
            if (regMap.size() > 0) {
                RegistryUtil.saveRegistryEntries(regMap, request);
            }
            
            Map<String, String> prefMap = new HashMap<String,String>();
            prefMap.put(preferencePath, state);
            if (prefMap.size() > 0) {
                UserPreferencesUtil.setUserPreferences(prefMap, request);
            }
        }
    } 
}
