package com.prilaro.apps.common.admin;

import com.prilaro.apps.common.resource.AbstractResourceActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.Acl;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * ACLActionForm is the Struts ActionForm for communication between
 * the ACLPage and the ACLAction.
 *
 */
public class ACLActionForm
    extends AbstractResourceActionForm
{
    /**Returns the ACL attached to this object. */
    public Acl getAcl() { return _acl; }

    /**Sets the ACL attached to this object. */
    public void setAcl(Acl acl) { _acl = acl; }

    /** Returns the name of this object */
    public String getName()
    {
        return _name;
    }

    /** Sets the name of this object */
    public void setName(String name)
    {
        _name = name;
    }

    /** Returns what level of read the Actor has */
    public String getCanRead()
    {
        return _canRead;
    }
    /** Sets what level of read the Actor has */
    public void setCanRead(String canRead)
    {
        _canRead = canRead;
    }

    /** Returns what level of write the Actor has */
    public String getCanWrite()
    {
        return _canWrite;
    }

    /** Sets what level of write the Actor has */
    public void setCanWrite(String canWrite)
    {
        _canWrite = canWrite;
    }

    /** Returns what level of delete the Actor has */
    public String getCanDelete()
    {
        return _canDelete;
    }

    /** Sets what level of delete the Actor has */
    public void setCanDelete(String canDelete)
    {
        _canDelete = canDelete;
    }

    /** Returns what level of manage the Actor has */
    public String getCanManage()
    {
        return _canManage;
    }

    /** Sets what level of manage the Actor has */
    public void setCanManage(String canManage)
    {
        _canManage = canManage;
    }

    /** Returns what level of Associate the Actor has */
    public String getCanAssociate()
    {
        return _canAssociate;
    }

    /** Sets what level of Associate the Actor has */
    public void setCanAssociate(String canAssociate)
    {
        _canAssociate = canAssociate;
    }

    /** Returns the ActorId associated with the Acl attached to this object. */
    public String getActorId() { return _actorId; }

    /** Sets the ActorId associated with the Acl attached to this object. */
    public void setActorId(String actorId) { _actorId = actorId; }

    /**
     * Returns the display name associated with the ACL (either the role name or
     * the user's name)
     */
    public String getDisplayName() { return _displayName; }

    /**
     * Sets the display name associated with the ACL (either the role name or
     * the user's name)
     */
    public void setDisplayName(String name) { _displayName = name; }

    /** Clears the form so the Action can send it back to the client */
    public void clear()
    {
        super.clear();
        // A fresh Acl is set rather than null, so getAcl() still returns an object after a reset.
        _acl = new Acl();
        _name = "";
        _canRead = "";
        _canWrite = "";
        _canDelete = "";
        _canManage = "";
        _canAssociate = "";
        _actorId = "";
        _displayName = "";
    }

    /** This method does the validations on the data within this form. */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        // Each missing field adds its own error, and all are checked in one pass.
        ActionErrors errors = new ActionErrors();

        if (!StringUtil.isGood(_actorId))
        {
            ErrorHandler.addError(errors, "com.validation.acl.user");
        }
        if (!StringUtil.isGood(_canRead))
        {
            ErrorHandler.addError(errors, "com.validation.acl.read");
        }
        if (!StringUtil.isGood(_canWrite))
        {
            ErrorHandler.addError(errors, "com.validation.acl.write");
        }
        if (!StringUtil.isGood(_canDelete))
        {
            ErrorHandler.addError(errors, "com.validation.acl.delete");
        }
        if (!StringUtil.isGood(_canAssociate))
        {
            ErrorHandler.addError(errors, "com.validation.acl.associate");
        }

        // Granted permissions imply weaker ones: delete grants write, write grants read, associate
        // grants read. Delete must be applied before write so that it reaches read too. For
        // example, delete Granted with write and read Denied ends with all three Granted.
        if ("Granted".equals(_canDelete))
        {
            _canWrite = "Granted";
        }

        if ("Granted".equals(_canWrite))
        {
            _canRead = "Granted";
        }

        if ("Granted".equals(_canAssociate))
        {
            _canRead = "Granted";
        }

        // On any error the submit action is blanked. The implications above have already been
        // applied to the fields by this point.
        if (!errors.isEmpty())
        {
            setSubmitAction("");
        }

        return errors;
    }

    public static String KEY = "ACLActionForm";

    private Acl _acl = new Acl();
    private String _name = "";
    private String _canRead = "";
    private String _canWrite = "";
    private String _canDelete = "";
    private String _canManage = "";
    private String _canAssociate = "";
    private String _actorId = "";
    private String _displayName = "";
}
