/*
 * Fills the object profile detail form in one of two ways, chosen by the form mode read from the
 * tile context and request. In create mode it blanks the editable fields, attaches an empty
 * ObjectProfile, preselects the default template's id and supplies the active profiles to choose
 * from. In any other mode it resolves the profile from the current tree node, stores it with its
 * status, icon and a translated title, then hands the form to the base class's
 * createObjectProfileActionForm. createActionFormInstance supplies the form type that doLoad casts
 * to.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.i18n.I18NApplicationString;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 *
 * ObjectProfileDetailLoaderAction loads the object profile detail form, either for
 *   creating a new profile or for showing an existing one.
 *
 */
public class ObjectProfileDetailLoaderAction extends AbstractObjectProfileLoaderAction
{
    private static final Log logger = LoggerFactory.getLogger();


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

        ObjectProfileDetailForm objectProfileForm = (ObjectProfileDetailForm) abstractActionForm;
        ObjectProfile objectProfile = null;
        // Only the exact string "create" selects the create branch; any other value, including
        // null, loads an existing profile.
        String mode = this.getActionFormMode( componentContext, request);
        if ( "create".equals( mode) )
        {
            objectProfileForm.setName( "");
            objectProfileForm.setDescription( "");
            objectProfileForm.setIsDefault( false);
            objectProfileForm.setIsFallback( false);

            // The empty profile becomes the target that handleCreate in ObjectProfileListAction
            // reads back through getObjectSummary and fills by copying the chosen template.
            objectProfileForm.setObjectSummary( new ObjectProfile());

            ObjectProfile defaultProfile =
                    ObjectProfileUtil.getDefaultObjectProfileTemplate( request);
            // The id is stored as text so the selection survives the form round trip; a template
            // id of 7 becomes "7", which handleCreate parses back with stringToObjectProfileId.
            objectProfileForm.setProfileId( String.valueOf( defaultProfile.getObjectProfileId()
                    .getId()));
            List objectProfiles = ObjectProfileUtil.getActiveObjectProfiles( request);
            objectProfileForm.setProfiles( objectProfiles);
        }
        else
        {
            ObjectTreeNode treeNode = (ObjectTreeNode) ObjectProfileUtil.getCurrentTreeNode( request);
            // The current tree node must carry an ObjectProfileId; any other id type throws
            // ClassCastException out of doLoad.
            ObjectProfileId objectProfileId = (ObjectProfileId) treeNode.getObjectId();
            objectProfile = ObjectProfileUtil.getObjectProfile( objectProfileId, false, request);
            objectProfileForm.setObjectSummary( objectProfile);
            objectProfileForm.setIcon( "/images/icon-objectprofile.gif");
            objectProfileForm.setStatus( ObjectProfileUtil.getObjectProfileStatus( objectProfile,
                                                                                   request));
            
            // A failed or null label lookup only leaves the object type label unset, and the rest
            // of the load still runs.
            try {
                I18NApplicationString applicationString =
                I18NClient.getApplicationString( "com.title.object.profile",
                                               request);
            if ( applicationString != null)
            {
                objectProfileForm.setObjectTypeLabel( applicationString.getTranslatedString());
            }
        }
                catch (Exception e) {
                    // the label is optional, so lookup failures are ignored
                }
            // This runs after the summary and status are set, and it receives the same profile
            // loaded above.
            objectProfileForm = this.createObjectProfileActionForm( objectProfileForm,
                                                                    objectProfile, componentContext,
                                                                    servletContext, request);

        }
    }


    /**
     * 
     * <p>
     * <b><i>createActionFormInstance</i></b> implements the base class definition of
     *  <AbstractActionFormInstance>AbstractActionFormInstance</AbstractActionFormInstance>. It
     * returns an instance of <ObjectProfileDetailForm>ObjectProfileDetailForm</ObjectProfileDetailForm>.
     * </p>
     * 
     * @return AbstractActionForm This returns an instance of ObjectProfileDetailForm.
     */
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        // The base class calls this to build the form, so the type returned here must match the
        // cast in doLoad.
        return new ObjectProfileDetailForm();
    }

}
