package com.prilaro.apps.service.signature;

import com.prilaro.apps.service.AbstractServiceAction;
import com.prilaro.apps.service.util.ObjectLockUtil;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.apps.service.util.ObjectTypeParameters;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The action used to revoke a Signature
 */
class SignatureServiceRevokeAction extends AbstractServiceAction {

    /**
     * The signature ID
     */
    protected final ResourceId _signatureId;

    /**
     * The comment for revoking the object
     */
    protected final String _comment;

    /**
     * The setId under which the signature is
     */
    protected final SetId _setId;

    /**
     * The OpenPages server session with current user's credentials
     */
    protected final OpenpagesSession _session;

    /**
     * The Signature <code>Resource</code>
     */
    protected Resource _signature = null;

    /**
     * Constructor
     *
     * @param signatureId The resource ID of the signature
     * @param comment The comment for revoking the signature
     * @param setId The set id in which the signature is
     * @param session The authenticated session with the OpenPages server
     * @throws OpenpagesException
     *             If an error occurs while creating the action
     */
    SignatureServiceRevokeAction(final ResourceId signatureId, final String comment, final SetId setId,
                                 final OpenpagesSession session)
        throws OpenpagesException {

        // The fields are assigned before init(), because retrieveSignature needs _session and
        // _signatureId.
        super(session);

        _signatureId = signatureId;
        _comment = comment;
        _setId = setId;
        _session = session;

        // The signature is loaded in the constructor, so a failed lookup already fails in the
        // factory call, and validate can rely on _signature.
        init();
    }

    /**
     * Validates that the current user is the creator of the signature
     *
     * @return true if the current user created the signature
     *
     * @throws OpenpagesException
     *             if encountered any server error
     */
    @Override
    public boolean validate() throws OpenpagesException {
        return isCreator();
    }

    /**
     * Unlock the tree of each parent for autolock mode
     *
     * @throws OpenpagesException
     *             if encountered any server error
     */
    @Override
    public void preProcess() throws OpenpagesException {
        unlock();
    }

    /**
     * Updates Signature status and saves it
     *
     * @throws OpenpagesException
     *             if encountered any server error
     */
    @Override
    public final void process() throws OpenpagesException {

        revoke();
        // Set only when revoke() returns without throwing.
        bActionProcessed = true;
    }

    /**
     * Returns the Signature <code>Resource</code>
     *
     * @return the Signature <code>Resource</code>
     *
     * @throws OpenpagesException
     */
    @Override
    public AbstractObject postProcess() throws OpenpagesException {
        return _signature;
    }

    private void init() throws OpenpagesException {
        retrieveSignature();
    }

    /**
     * Compares the session user name with the creator's name using equals, which is
     * case-sensitive.
     */
    private boolean isCreator() throws OpenpagesException {

        String currentUser = _session.getInfo().getUserName();
        SecurityService securityService = _session.getSecurityService();
        User signer = securityService.getUser(_signature.getCreator());
        return currentUser.equals(signer.getName());

    }

    private void retrieveSignature() throws OpenpagesException {

        RepositoryService repositoryService = _session.getRepositoryService();

        // ACLs and locks are not requested; nothing in this action reads them from the signature.
        ResourceOptions options = new ResourceOptions();
        options.setIncludeAcls(false);
        options.setIncludeLocks(false);
        options.setRetrieveVersions(2);

        _signature = repositoryService.getResource(_signatureId, options);
    }

    private void unlock() throws OpenpagesException {

        String mode = SignatureServiceUtil.getSignatureMode();

        // The mode in force at revoke time decides. Parents are unlocked only when that mode is
        // Autolock, whatever the mode was at creation.
        if (!SignatureServiceUtil.SIGNATURE_MODE_AUTLOCK.equalsIgnoreCase(mode)) {
            return; // only Autolock mode locks the parents
        }

        List parents = getParents();

        for (int i = 0; i < parents.size(); i++) {
            Resource parent = (Resource)parents.get(i);
            // Unlocks the whole tree of each parent, matching the writeLockTree done on create in
            // Autolock mode.
            ObjectLockUtil.unlockTree(parent.getResourceId(), _setId, _session);
        }
    }

    private void revoke() throws OpenpagesException {

        List bundles = _signature.getLatestVersion().getBundles();
        // The status property is taken from the latest version's bundles and changed in that list,
        // which is then saved with the comment.
        Property property = ObjectTypeParameters.findStatusProperty("SOXSignature", bundles, true, _session);

        Object value = ObjectTypeParameters.getStatusValue("SOXSignature", _session);
        property.setValue(value);

        ObjectPropertyUtil.saveBundles(_signatureId, bundles, _comment, _session);
    }

    private List getParents() throws OpenpagesException {

        // UP: node's parents
        NodeListOptions listOptions = new NodeListOptions();
        // Bottom-up with depth 1 returns the signature's direct parents as the node's
        // associations.
        listOptions.setBottomUp();
        listOptions.setShowLocks(false);
        listOptions.setIncludeCustomProperties(false);

        RepositoryService repositoryService = _session.getRepositoryService();

        ResourceNode childNode = repositoryService.getNodes(_setId,
                                                            _signatureId,
                                                            1,
                                                            listOptions);

        List parentList = null;

        // A missing node is treated as having no parents, so unlock() does nothing.
        if (childNode == null) {
            parentList = new ArrayList();
        } else {
            parentList = childNode.getAssociations();
        }

        // convert nodes to resources
        ArrayList resources = new ArrayList();

        for (int i = 0; i < parentList.size(); i++) {
            ResourceNode parentNode = (ResourceNode)parentList.get(i);
            resources.add(parentNode.getResource());
        }

        return resources;

    }

}
