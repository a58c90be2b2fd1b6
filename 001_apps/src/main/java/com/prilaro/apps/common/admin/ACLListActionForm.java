package com.prilaro.apps.common.admin;

import com.prilaro.apps.common.resource.AbstractResourceActionForm;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ACLListActionForm
    extends AbstractResourceActionForm
{
    public ACLListActionForm(ArrayList ACLActionForms)
    {
    }

    public ACLListActionForm()
    {
    }

    /** Gets the selected acl id */
    public String getAclId()
    {
        return _aclId;
    }

    /** Sets the selected acl id */
    public void setAclId(String aclId)
    {
        _aclId = aclId;
    }

    /** Get the list of ACLActionForm objects */
    public ArrayList getACLActionForms()
    {
        return _ACLActionForms;
    }
    /** Set the list of ACLActionForm objects */
    public void setACLActionForms(ArrayList actionForms)
    {
        _ACLActionForms = actionForms;
    }

    /** Clears the form so the Action can send it back to the client */
    public void clear()
    {
        super.clear();
        // After a reset the list is empty, not null; it can only become null through
        // setACLActionForms(null).
        _ACLActionForms = new ArrayList();
        _aclId = "";
    }

    ////////////////////////////////// PRIVATE MEMBERS

    private String _aclId = "";
    private ArrayList _ACLActionForms = new ArrayList();

    public static String KEY = "ACLListActionForm";

    /**
     * Always returns an empty ActionErrors, so this form rejects no input at validation time.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        return new ActionErrors();
    }


}
