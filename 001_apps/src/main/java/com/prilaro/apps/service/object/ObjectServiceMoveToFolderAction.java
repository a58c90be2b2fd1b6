/*
 * Moves a list of repository resources under one target resource as a service action. preProcess
 * denies the move unless the given user's effective ACL on the target grants canWrite. process
 * then moves each source id to the target in list order, and postProcess has nothing to return.
 * The constructor stores the source ids, target and user, and these fields are the state the hooks
 * share.
 */
package com.prilaro.apps.service.object;

import com.prilaro.apps.service.AbstractServiceAction;
import com.prilaro.apps.service.util.ObjectResourceUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorId;

import java.util.Iterator;
import java.util.List;

/**
 * An object service action which performs a move operation
 */
public class ObjectServiceMoveToFolderAction 
    extends AbstractServiceAction 
{
    /**
     * Iterated in list order and moved one at a time, so a failure partway leaves the earlier
     * moves already issued.
     */
    private List<ResourceId> _sourceObjectIds = null;
    private Resource _targetObject = null;
    /**
     * The user whose effective ACL on the target is checked; it comes from the caller and is not
     * read from the session.
     */
    private ActorId _userId = null;
    private MoveObjectOptions _options = null;

    /**
     * Constructor
     * 
     * @param sourceObjectIds
     * @param targetObject
     * @param userId
     * @param options
     * @param session
     */
    protected ObjectServiceMoveToFolderAction( List<ResourceId> sourceObjectIds,
    								  Resource targetObject,
    								  ActorId userId,
    								  MoveObjectOptions options,
                                      OpenpagesSession session )
    {
        super( session );

        _sourceObjectIds = sourceObjectIds;
        _targetObject = targetObject;
        _userId = userId;
        _options = options;
    }
    
    /**
     * Make sure we have write access to the target
     * 
     * @throws OpenpagesException
     */
    public void preProcess()
        throws OpenpagesException
    {
        RepositoryService repositoryService = _session.getRepositoryService();
        
        // The ACL is the effective one for _userId on the target's resource id, and it must grant
        // canWrite according to ObjectResourceUtil.hasAccess.
        Acl acl = repositoryService.getEffectiveResourceAcl( _userId, _targetObject.getResourceId() );
        
        if ( !ObjectResourceUtil.hasAccess( acl, "canWrite" ) ) {
            // The denial uses message -3235 and carries the target's name as its only message
            // argument.
            throw new AccessDeniedException( OpenpagesContext.getContext().getToken(), 
                                             ErrorMessageCache.getMessage( -3235 ), 
                                             null,
                                             new ArgumentList( _targetObject.getName() ), 
                                             null); 
        }
    }

    /**
     * Perform the move
     * 
     * @throws OpenpagesException
     */
    public void process()
        throws OpenpagesException
    {
        RepositoryService repositoryService = _session.getRepositoryService();
        
        Iterator<ResourceId> itr = _sourceObjectIds.iterator();
        
        while ( itr.hasNext() ) {
            ResourceId sourceObjectId = itr.next();
            
            repositoryService.moveResource( sourceObjectId, _targetObject.getResourceId() );
        }
        
        // Set only after every source has moved, so an exception mid-loop leaves bActionProcessed
        // false.
        bActionProcessed = true;
    }

    /**
     * no post processing required
     * 
     * @throws OpenpagesException
     */
    public AbstractObject postProcess()
        throws OpenpagesException
    {
        // There is no result object, and the manager's move ignores whatever
        // processLifecycleAction returns.
        return null;
    }
    
    public boolean validate() throws OpenpagesException {
    	return true;
    }
}
