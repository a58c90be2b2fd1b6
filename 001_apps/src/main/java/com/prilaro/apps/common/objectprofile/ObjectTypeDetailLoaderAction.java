package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.tree.node.ProfileObjectTypeNode;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.ContentType;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the detail form for the profile object type selected in the tree.
 */
public class ObjectTypeDetailLoaderAction extends AbstractObjectProfileLoaderAction
{
    private static final Log logger = LoggerFactory.getLogger();


    /**
     * 
     * <p>
     * <b><i>doLoad</i></b> implements the abstract method defined by super class
     *  <AbstractObjectProfileLoaderAction>AbstractObjectProfileLoaderAction</AbstractObjectProfileLoaderAction>.
     *  (see #AbstractObjectProfileLoaderAction method doLoad)
     * </p>
     * 
     * @param abstractActionForm Object Profile Action Form
     * @param errors Action Errors
     * @param componentContext Component context
     * @param request HTTP request
     * @param response HTTP response
     * @param servletContext Servlet context
     * @throws Exception If encounter exception
     */
    @Override
    protected void doLoad( AbstractActionForm abstractActionForm, ActionErrors errors,
                           ComponentContext componentContext, HttpServletRequest request,
                           HttpServletResponse response, ServletContext servletContext)
        throws Exception
    {

        // No exception from the steps below escapes doLoad. Any failure becomes the generic error
        // key instead.
        try
        {

            /* if the form cannot be loaded, an error is added and shown instead*/
            ObjectTypeForm actionForm =
                    (ObjectTypeForm) findActionForm( componentContext, request);
            // The status is set to incomplete first and to success only as the last step. If any
            // step in between throws, the form stays incomplete.
            actionForm.setLoadStatusIncomplete();

            // The current tree node must be a profile object type node. Otherwise the failure is
            // caught below.
            ProfileObjectTypeNode treeNode = ObjectProfileUtil.getProfileObjectTypeNode( request);

            ProfileObjectType objectType = treeNode.getProfileObjectType();
            actionForm.setObjectSummary( objectType);

            ContentType contentType =
                    ObjectTypeUtil.getContentType( request, objectType.getContentTypeId());

            // The label comes from the content type that the object type refers to, not from the
            // object type itself.
            actionForm.setLabel( I18NClient.getObjectTypeLabel( contentType, false, request));

            actionForm.setLoadStatusSuccess();

        }
        catch ( Exception ex )
        {
            /* if any other exception occurs, print to log for a stack trace, gracefully */
            /* handle the error*/
            String message = MessageHelper.construct( "com.exception.unknown", request);
            logger.error( message, ex);
            // The user sees only the generic key. The stack trace goes to the log alone.
            ErrorHandler.addError( errors, "com.exception.unknown");

        }
        // Errors are saved on both the success and failure paths, including errors the caller had
        // already added.
        saveErrors( request, errors);
    }


    /**
     * 
     * 
     * @return
     */
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new ObjectTypeForm();
    }

}
