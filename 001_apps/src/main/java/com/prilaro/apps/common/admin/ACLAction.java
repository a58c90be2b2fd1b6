/*
 * Struts action that adds, replaces and removes access control entries on the repository resource
 * named by the form's resource id. Create and update build an Acl from the form with
 * ACLUtil.createACL and validate it with checkAcl. They then pass the resource's existing Acl
 * list, with the new entry added, to setResourceAcls. Delete looks up each selected Acl, lets
 * canRemove accept or reject it, and then calls removeResourceAcls. The administrator checks run
 * only when role-based security is disabled. On any failure the messages go into the ActionErrors
 * and the default mapping is returned; a successful create or update sets the closeOnReload
 * context and forwards to success.
 */
package com.prilaro.apps.common.admin;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.AclId;
import com.prilaro.sdk.repository.IllegalAclException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ACLAction extends BaseAction
{
    /** Logger for this class */
    static final Log logger = LoggerFactory.getLogger(ACLAction.class.getName());

    /**
     * Process the create command from the ActionForm
     */
    protected ActionForward handleCreate(AbstractActionForm abstractActionForm,
                                        ActionMapping mapping,
                                        ActionErrors errors,
                                        HttpServletRequest request) throws Exception
    {
        // The default forward is what every validation or repository failure returns; only full
        // success switches to the success forward.
        ActionForward af = getDefaultMapping(mapping, request);
        ACLActionForm actionForm = (ACLActionForm) abstractActionForm;

        String id = actionForm.getResourceId();
        // A missing resource id is thrown as an exception rather than reported as a form error.
        if (!StringUtil.isGood(id))
        {
            throw new IllegalStateException("ResourceId not set in actionForm");
        }
        ResourceId resourceId = StringUtil.stringToResourceId(id);
        // The summary is fetched up front so that the error messages can name the resource and
        // treat a folder differently from a file.
        ResourceSummary resource = ResourceClient.getSummary(resourceId, request);

        Acl acl = ACLUtil.createACL(resourceId, actionForm, request);

        // When checkAcl returns false it has already added its messages to errors, and nothing is
        // saved.
        if (!checkAcl(acl, errors, request))
        {
            return af;
        }

        RepositoryService repository = HttpContext.getRepositoryService(request);

        // Add ACL to the list
        // Get array list of acls from sdk
        ArrayList acls = repository.getResourceAcls(resourceId);
        // A null list from the repository is treated as having no existing entries.
        if (acls == null)
        {
            acls = new ArrayList();
        }
        // setResourceAcls receives the existing entries plus the new one.
        acls.add(acl);
        // Have repository save the updated acl
        try
        {
            repository.setResourceAcls(acls);
        }
        catch (AccessDeniedException ade)
        {

            // Folder names are shown as they are, while file names first have their extension
            // removed by StringUtil.removeExtension.
            if( resource.getIsFolder())
            {
                String name = resource.getName();
                ErrorHandler.addError(errors, "com.exception.folder.access", name);
            }else {
                String name = StringUtil.removeExtension(resource.getName());
                ErrorHandler.addError(errors, "com.exception.file.access", name);
            }

            // The errors are saved on the request here before the default forward is returned.
            saveErrors(request, errors);
            return af;
        }
        catch (IllegalAclException iae)
        {
            // Folders get their message through ErrorHandler.handleError with code -3023, and
            // files get a fixed invalid-file message key.
            if      (  resource.getIsFolder())  ErrorHandler.handleError(-3023, errors, request);
            else                                ErrorHandler.addError   ( errors, "com.exception.acl.invalid.file");

            saveErrors(request, errors);
            return af;
        }

        // closeOnReload is reached only after setResourceAcls succeeds.
        actionForm.setActionContext( "closeOnReload" );
        af = mapping.findForward("success");
        return af;

    }

    /** Process the update command from the ActionForm */
    protected ActionForward handleUpdate(AbstractActionForm abstractActionForm,
                                        ActionMapping mapping,
                                        ActionErrors errors,
                                        HttpServletRequest request) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        ACLActionForm actionForm = (ACLActionForm) abstractActionForm;

        String id = actionForm.getResourceId();
        if (!StringUtil.isGood(id))
        {
            throw new IllegalStateException("ResourceId not set in actionForm");
        }
        ResourceId resourceId = StringUtil.stringToResourceId(id);
        ResourceSummary resource = ResourceClient.getSummary(resourceId, request);

        Acl acl = ACLUtil.createACL(resourceId, actionForm, request);

        if (!checkAcl(acl, errors, request))
        {
            return af;
        }

        RepositoryService repository = HttpContext.getRepositoryService(request);

        // Get array list of acls from sdk
        ArrayList acls = repository.getResourceAcls(resourceId);
        if (acls == null)
        {
            acls = new ArrayList();
        }
        else
        {
            // The form's current Acl is removed before the rebuilt one is added, so the entry is
            // replaced. ArrayList.remove matches by equals, and if no element matches, the new Acl
            // is simply appended.
            acls.remove(actionForm.getAcl());
        }
        acls.add(acl);
        // Have repository save the updated acl
        try
        {
            repository.setResourceAcls(acls);
        }
        catch (AccessDeniedException ade)
        {

            if( resource.getIsFolder())
            {
                String name = resource.getName();
                ErrorHandler.addError(errors, "com.exception.folder.access", name);
            }else {
                String name = StringUtil.removeExtension(resource.getName());
                ErrorHandler.addError(errors, "com.exception.file.access", name);
            }

            return af;
        }
        catch (IllegalAclException iae)
        {
            if      (  resource.getIsFolder())  ErrorHandler.handleError(-3023, errors, request);
            else                                ErrorHandler.addError   ( errors, "com.exception.acl.invalid.file");

            return af;
        }

        actionForm.setActionContext( "closeOnReload" );
        af = mapping.findForward("success");
        return af;

    }

    /**
     * Process the delete command from the ActionForm
     */
    protected ActionForward handleDelete(AbstractActionForm abstractActionForm,
                                        ActionMapping mapping,
                                        ActionErrors errors,
                                        HttpServletRequest request) throws Exception
    {
        ACLListActionForm actionForm = (ACLListActionForm) abstractActionForm;
        ActionForward af = getDefaultMapping(mapping, request);
        String[] selections;
        selections = actionForm.getSelectedItems();

        // An empty selection is not an error: it forwards straight to success without touching the
        // repository.
        if (selections == null || selections.length == 0)
        {
            return mapping.findForward("success");
        }

        RepositoryService repository = HttpContext.getRepositoryService(request);

        // Retrieve acls to remove
        ResourceId resourceId = StringUtil.stringToResourceId(actionForm.getResourceId());
        if (resourceId == null)
        {
            throw new IllegalStateException("ResourceId in actionForm is null");
        }

        ResourceSummary folder = ResourceClient.getSummary(resourceId, request);

        ArrayList acls = repository.getResourceAcls(resourceId);
        if (acls == null)
        {
            acls = new ArrayList();
        }
        ArrayList aclsRemove = new ArrayList();
        Acl acl;
        AclId id;
        int i;
        for (i = 0; i < selections.length; i++)
        {
            // Each selection string is parsed to an AclId and looked up in the resource's current
            // list.
            id = StringUtil.stringToAclId(selections[i]);

            acl = ACLUtil.findAcl(id, acls);
            // The first Acl that canRemove rejects stops the loop and returns the default forward,
            // so none of the selections are removed.
            if (!canRemove(folder, acl, errors, request))
            {
                return af;
            }
            aclsRemove.add(acl);
        }

        // If errors already holds any entry, the input page is shown and nothing is removed.
        if (errors.size() != 0)
        {
            return mapping.getInputForward();
        }

        // The selections are cleared before removal so that the form comes back with nothing
        // checked.
        actionForm.setSelectedItems(new String[0]);
        // Try delete from the repository
        repository.removeResourceAcls(aclsRemove);
        af = mapping.findForward("success");
        return af;
    }

    /**
     * Both administrator names are checked without stopping at the first failure, so every denial
     * message is collected. With role-based security enabled, every Acl passes.
     */
    protected boolean checkAcl(Acl acl, ActionErrors errors, HttpServletRequest request) throws Exception
    {
        boolean isGroovie = true;

        if (!RoleTemplateUtil.isRoleBasedSecurityEnabled())
        {
            if (!checkAcl(acl, "OPAdministrator", errors, request))
            {
                isGroovie = false;
            }
            if (!checkAcl(acl, "OPAdministrators", errors, request))
            {
                isGroovie = false;
            }
        }
        return isGroovie;
    }

    protected boolean checkAcl(
        Acl acl,
        String actorName,
        ActionErrors errors,
        HttpServletRequest request
        )
        throws Exception
    {
        boolean isGroovie = true;

        ActorId actorId = acl.getActorId();
        // The actor is looked up only to compare its name, so the denial checks apply only when
        // the Acl's actor has exactly the given name.
        Actor actor = UserClient.getActor(actorId, request);

        // Prevent denying any access to the named administrator actor.
        if (actorName.equals(actor.getName()))
        {
            if (!checkAclDenial(acl, actorName, errors))
            {
                isGroovie = false;
            }
        }
        return isGroovie;
    }

    /**
     * A permission value of -1 counts as a denial here. Read, write, delete and manage are each
     * checked separately and each adds its own message, so an Acl denying all four yields four
     * errors and returns false.
     */
    protected boolean checkAclDenial(Acl acl, String actorName, ActionErrors errors)
    {
        boolean isGroovie = true;

        if (-1 == acl.getCanRead().intValue())
        {
            ErrorHandler.addError(errors, "com.validation.acl.deny.read", actorName);
            isGroovie = false;
        }
        if (-1 == acl.getCanWrite().intValue())
        {
            ErrorHandler.addError(errors, "com.validation.acl.deny.write", actorName);
            isGroovie = false;
        }
        if (-1 == acl.getCanDelete().intValue())
        {
            ErrorHandler.addError(errors, "com.validation.acl.deny.delete", actorName);
            isGroovie = false;
        }
        if (-1 == acl.getCanManage().intValue())
        {
            ErrorHandler.addError(errors, "com.validation.acl.deny.manage", actorName);
            isGroovie = false;
        }
        return isGroovie;
    }

    protected boolean canRemove(
        ResourceSummary summary,
        Acl acl,
        ActionErrors errors,
        HttpServletRequest request
        )
        throws Exception
    {
        boolean canRemove = true;

        // With role-based security disabled, an Acl whose actor is named OPAdministrators can be
        // removed only if the resource inherits its Acls. For example, a non-inherited resource
        // rejects it, while an inherited one accepts it. Every other Acl, and every Acl when
        // role-based security is on, passes.
        if (!RoleTemplateUtil.isRoleBasedSecurityEnabled())
        {
            String actorName = "OPAdministrators";
            Actor actor;

            actor = UserClient.getActor(acl.getActorId(), request);

            // The administrators' Acl may not be removed unless the Acl is inherited
            if ((!summary.getIsAclInherited()) &&
                 (actorName.equals(actor.getName())))
            {
                ErrorHandler.addError(errors, "com.validation.acl.remove", actorName);
                canRemove = false;
            }
        }
        return canRemove;
    }
}
