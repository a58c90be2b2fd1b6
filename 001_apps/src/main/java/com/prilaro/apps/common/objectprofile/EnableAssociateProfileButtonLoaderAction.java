/*
 * Prepares a button's form after the base loader has run. When the tile marks the button as the
 * associate button with an associate action, it passes the current object profile id to
 * doLiveSearch. It also disables the button with denied permission whenever that profile is
 * disabled.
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

public class EnableAssociateProfileButtonLoaderAction extends ButtonLoaderAction {
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext cc, HttpServletRequest request, HttpServletResponse resp, ServletContext c) throws Exception {
        super.doLoad(abstractActionForm, errors, cc, request, resp, c);
        ButtonLoaderActionForm form = (ButtonLoaderActionForm) abstractActionForm;
        ObjectProfile profile = ObjectProfileUtil.getObjectProfile(c, request);
        String action = (String) cc.getAttribute("submitAction");
        String key = (String) cc.getAttribute("key");
        // Both the key and the case-insensitive submit action must match. A missing attribute
        // makes the equals test fail rather than throw.
        if ("com.button.associate".equals(key)&& "associate".equalsIgnoreCase(action)) {
        	String profileId= ObjectProfileUtil.getObjectProfileId(request).toString();
        	doLiveSearch(cc, form,profileId,request);
        }

        if (profile.getIsDisabled()){
            form.setDisabled(true);
            form.setPermission("denied");
        }
        else{
            form.setDisabled(false);
        }
    }
}
