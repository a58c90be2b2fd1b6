package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * ObjectProfilesListLoaderAction is the action for the Object Profile list view.
 *
 */
public class ObjectProfilesListLoaderAction extends AbstractObjectProfileLoaderAction
{
    static final Log logger = LoggerFactory.getLogger();


    /**
     * 
     * 
     * @param abstractActionForm
     * @param errors
     * @param componentContext
     * @param request
     * @param response
     * @param servletContext
     * @exception Exception
     */
    @Override
    protected void doLoad( AbstractActionForm abstractActionForm, ActionErrors errors,
                           ComponentContext componentContext, HttpServletRequest request,
                           HttpServletResponse response, ServletContext servletContext)
        throws Exception
    {

        /* get the form */
        ObjectProfilesListActionForm objectProfilesListActionForm =
                (ObjectProfilesListActionForm) abstractActionForm;
        /*clear the selected items*/
        objectProfilesListActionForm.setSelectedItems( new String[] {});

        // Null means the profiles could not be loaded. An empty list is not an error and yields an
        // empty set of forms.
        List objectProfiles = ObjectProfileUtil.getObjectProfiles( request);

        /*the object profiles could not be loaded*/
        if ( objectProfiles == null )
        {

            /*log message and throw an exception*/
            String message = MessageHelper.construct( "com.exception.object.profile.not.found", request);
            logger.error( message);
            // The load fails here rather than rendering an empty list that would hide the failure.
            // The message is both logged and thrown.
            throw new IllegalStateException( message);

        }

        // One action form is built per profile, in the order of the loaded list.
        List objectProfileForms = createObjectProfileActionForms( objectProfiles, componentContext,
                                                                  servletContext, request);

        // This replaces the previous list of forms rather than appending to it.
        objectProfilesListActionForm.setObjectSummaryForms( objectProfileForms);
    }


    /**
     * 
     * <p>
     * <b><i>createActionFormInstance</i></b> implements the base class definition of
     *  <AbstractActionFormInstance>AbstractActionFormInstance</AbstractActionFormInstance>. It
     * returns an instance of <ObjectProfilesListActionForm>ObjectProfilesListActionForm</ObjectProfilesListActionForm>.
     * </p>
     * 
     * @return AbstractActionForm This returns an instance of ObjectProfilesListActionForm.
     */
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        // doLoad's cast to ObjectProfilesListActionForm relies on this type.
        return new ObjectProfilesListActionForm();
    }

}
