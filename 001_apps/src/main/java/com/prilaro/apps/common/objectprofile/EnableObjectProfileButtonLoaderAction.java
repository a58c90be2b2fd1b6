/*
 * Turns a tile button into a toggle for the current object profile. After the base loader runs, a
 * disabled profile gets an enable action and label key, and an active one gets disable, so the
 * button always offers the opposite of the present state.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class EnableObjectProfileButtonLoaderAction extends ButtonLoaderAction {
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext cc, HttpServletRequest request, HttpServletResponse resp, ServletContext c) throws Exception {
        super.doLoad(abstractActionForm, errors, cc, request, resp, c);
        ButtonLoaderActionForm form = (ButtonLoaderActionForm) abstractActionForm;
        ObjectProfile profile = ObjectProfileUtil.getObjectProfile(c, request);
        String action = "";
        String key = "";
        if (profile.getIsDisabled()) {
            action = "enable";
            key = "com.button.user.enable";
        }
        else{
            action = "disable";
            key ="com.button.user.disable";
        }
        // Both values are written after the base loader, so they override it. For example, a
        // disabled profile yields submit action enable with key com.button.user.enable.
        form.setSubmitAction(action);
        form.setKey(key);
    }
}
