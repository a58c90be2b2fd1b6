package com.prilaro.apps.service.signature;

import com.prilaro.apps.service.AbstractServiceManager;
import com.prilaro.apps.service.IServiceAction;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;

import java.util.List;

/**
 * The service manager class used for Signature services.
 */
public class SignatureServiceManager extends AbstractServiceManager
{

    /**
     * Constructor
     *
     * @param  ctx  The <code>ServiceContext</code>
     */
    public SignatureServiceManager(ServiceContext ctx)
    {

        super(ctx);
    }

    /**
     * Creates an Signature.
     *
     * @param  token  The security token with the current user information
     * @param  appContext  The current user's <code>OPAppContext</code>
     * @param  options  The <code>CreateSignatureOptions</code> contains the options for which the Signature should be created
     * @param  bundles  List of updated bundles for the object
     * @param  parentObjectId  <code>ResourceId</code> The resource ID of the parent object
     *
     * @return  The newly created Signature <code>Resource</code>
     *
     * @throws OpenpagesServiceException  If an error occurs on processing the <code>ServiceAction </code> or ServiceAction errors
     * @throws OpenpagesSessionException  If an error occurs on when creating the session
     */
    public Resource create(SecurityToken token, OPAppContext appContext, CreateSignatureOptions options,
                           List bundles, ResourceId parentObjectId)
        throws OpenpagesServiceException, OpenpagesSessionException
    {

        try
        {

            // Ensure there is a valid parent object id
            if (parentObjectId == null)
                throwNullArgError(-195, token);

            // options is changed in place: its parent object ID is overwritten with the argument,
            // and the create action later reads it. The action gets a null name because the name
            // is generated in preProcess.
            if (options == null)
                throwNullArgError(-112, token);

            // Set the parent object ID for the signature options
            options.setParentObjectId(parentObjectId);

            SetId setId = appContext.getSetId();

            if (setId == null)
                throwNullArgError(-110, token);

            // Get the session
            OpenpagesSession session = getOPSession(token);

            // Get the create action...
            IServiceAction serviceAction = SignatureServiceActionFactory.getCreateAction(null, bundles, "SOXSignature", options, setId, session);
            // Process it, and return the created object.
            Resource newSignature = (Resource)processLifecycleAction(serviceAction);

            // The lifecycle is run by processLifecycleAction here; revoke below drives the action
            // steps itself.
            return newSignature;
        }
        catch (Exception ope)
        {
            // Every failure, including the null-argument errors thrown above, marks the
            // transaction rollback-only and is wrapped in ServiceException.
            setRollbackOnly();
            throw new ServiceException(ope);
        }
    }

    /**
     * Revokes an Signature.
     *
     * @param  token  The security token with the current user information
     * @param  appContext  The current user's <code>OPAppContext</code>
     * @param  signatureId  <code>ResourceId</code> The resource ID of the signature
     * @param  comment  The comment for revoking the signature
     *
     * @return  The revoked Signature <code>Resource</code>, or null if the current user is not its creator
     *
     * @throws OpenpagesServiceException  If an error occurs on processing the <code>ServiceAction </code> or ServiceAction errors
     * @throws OpenpagesSessionException  If an error occurs on when creating the session
     */
    public Resource revoke(SecurityToken token, OPAppContext appContext, ResourceId signatureId, String comment)
        throws OpenpagesServiceException, OpenpagesSessionException
    {

        // Steps run in a fixed order here: validate, preProcess (unlock), process (status change),
        // then postProcess.
        try
        {

            // Ensure there is a valid signature id
            if (signatureId == null)
                throwNullArgError(-133, token);

            SetId setId = appContext.getSetId();

            if (setId == null)
                throwNullArgError(-110, token);

            // Get the session
            OpenpagesSession session = getOPSession(token);

            // Get the revoke action...
            IServiceAction serviceAction = SignatureServiceActionFactory.getRevokeAction(signatureId, comment, setId, session);

            // A caller who did not create the signature gets null, with nothing changed and no
            // rollback marked.
            if (!serviceAction.validate()) {
                return null;
            }

            // Process it, and return the updated object.
            serviceAction.preProcess();
            // Runs only after preProcess has finished any Autolock unlocking.
            serviceAction.process();

            Resource updatedSignature = (Resource)serviceAction.postProcess();

            return updatedSignature;
        }
        catch (Exception ope)
        {
            // As in create, every failure marks rollback-only and is wrapped in ServiceException.
            setRollbackOnly();
            throw new ServiceException(ope);
        }
    }
}
