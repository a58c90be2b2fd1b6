/*
 * Loads a group into the group form for every mode except "create". It finds the group from the
 * request, replaces its name with a friendly display name, and stores the group and its computed
 * status on the form. In create mode only the mode is set.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.Group;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class GroupLoaderAction extends AbstractActorLoaderAction {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors,
            ComponentContext tileContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext context)
    throws Exception {

        GroupActionForm form = (GroupActionForm) actionForm;

        String mode = (String) tileContext.getAttribute("form.mode");
        form.setMode(mode);

        if (!"create".equals(mode)) {

            ActorId groupId = ActorUtil.getGroupId(request);
            // Outside create mode a group id is required; without one the load fails with
            // IllegalStateException.
            if (groupId == null) {
                throw new IllegalStateException("Unable to locate groupId!");
            }

            // The name is changed on the clone() result, not on the object that getGroup returned.
            Group group = (Group) UserClient.getGroup(groupId, request).clone();

            String groupName = ActorUtil.getFriendlyActorName(group, request);
            group.setName(groupName);

            // set group in form.
            form.setGroup(group);

            // Set the status from the actor.
            String status = ActorUtil.determineStatusValue(group, request);
            form.setStatus(status);

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new GroupActionForm();
    }

}
