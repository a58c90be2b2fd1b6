/*
 * Fills an ObjectTypesListActionForm for display. doLoad casts the supplied form, clears any
 * previous selection, fetches the current ObjectProfile through ObjectProfileUtil, builds the
 * per-type forms with the inherited createObjectTypeActionForms, and stores the profile id and
 * that list on the form. createActionFormInstance returns a new ObjectTypesListActionForm, the
 * type doLoad casts its argument to.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Action used to load the list of object-types for a profile object.
 */
public class ObjectTypesListLoaderAction
extends AbstractObjectProfileLoaderAction {
    
    static final Log logger = LoggerFactory.getLogger();

    // Constructor.
    public ObjectTypesListLoaderAction()
	{
    }

    /**
     * Loads up an {@link ObjectTypesListActionForm} using an {@link
     * com.prilaro.sdk.admin.objectprofile.ObjectProfile} and an
     * {@link org.apache.struts.tiles.ComponentContext}.
     */
    protected void doLoad(
        AbstractActionForm abstractActionForm,
        ActionErrors errors,
        ComponentContext componentContext,
        HttpServletRequest request,
        HttpServletResponse response,
        ServletContext context)
        throws Exception
    {
        // The cast throws ClassCastException if any other form type is passed in.
        ObjectTypesListActionForm objectTypesListActionForm = (ObjectTypesListActionForm) abstractActionForm;

        // Clear selected items.
        objectTypesListActionForm.setSelectedItems(new String[0]);

        // The profile is looked up from the servlet context and request; doLoad declares
        // Exception, so a failed lookup propagates to the caller.
        ObjectProfile objectProfile =
            ObjectProfileUtil.getObjectProfile(context, request);

        List objectTypeForms =
            createObjectTypeActionForms(
                objectProfile,
                componentContext,
                context,
                request);

        // The id is stored together with the list so the form stays tied to the profile whose
        // types it now shows.
        objectTypesListActionForm.setObjectProfileId(objectProfile.getObjectProfileId());
        objectTypesListActionForm.
            setObjectSummaryForms(objectTypeForms);
    }

    protected AbstractActionForm createActionFormInstance() {
        return new ObjectTypesListActionForm();
    }
}
