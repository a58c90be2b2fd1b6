/*
 * Loads the list page of admin ACLs held on the current group. It takes the group id from the
 * request and asks the security service for every actor ACL whose securable actor is that group.
 * The inherited createAdminAclActionForms turns those ACLs into GroupAdminACLActionForm rows,
 * which are stored on the list form with nothing selected.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorAclOptions;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * List information about admin ACL's that can operate on a specific group
 */
public class GroupAdminACLListLoaderAction extends AbstractActorLoaderAction {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doLoad(AbstractActionForm abstractForm,
            ActionErrors errors,
            ComponentContext tileContext,
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext context) throws Exception {
        ActorListActionForm form = (ActorListActionForm) abstractForm;

        ActorId groupId = ActorUtil.getGroupId(request);

        List<GroupAdminACLActionForm> list = new ArrayList<GroupAdminACLActionForm>();

        SecurityService _ss = HttpContext.getSecurityService(request);
        ActorAclOptions options = new ActorAclOptions();
        // Filtering by securable actor id returns the ACLs placed on the group, whoever they grant
        // to; when the group has none, the page gets an empty list.
        options.addSecurableActorIds(groupId);
        List<ActorAcl> aaclList = _ss.getActorAcls(options);
        list = createAdminAclActionForms(aaclList, tileContext, request, context);

        form.setActorActionForms((ArrayList) list);

        // An empty array rather than null, so the page starts with no actors checked.
        form.setSelectedActors(new String[0]);
    }



    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new ActorListActionForm();
    }



}
