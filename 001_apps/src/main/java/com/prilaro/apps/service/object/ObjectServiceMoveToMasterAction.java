package com.prilaro.apps.service.object;

import com.prilaro.apps.service.AbstractServiceAction;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.security.ActorId;

import java.util.List;

/**
 * An object service action for a move into a master; it makes no
 * repository changes.
 */
public class ObjectServiceMoveToMasterAction 
    extends AbstractServiceAction 
{
    private List _sourceObjectIds = null;
    private Resource _targetObject = null;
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
    protected ObjectServiceMoveToMasterAction( List sourceObjectIds,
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
     * no pre processing required
     * 
     * @throws OpenpagesException
     */
    public void preProcess()
        throws OpenpagesException
    {
    }

    /**
     * Marks the action as processed
     * 
     * @throws OpenpagesException
     */
    public void process()
        throws OpenpagesException
    {
        // No repository call is made. The action only reports itself as processed, so
        // getActionProcessed is true once this step runs.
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
        // Returns null, since this action produces no object.
        return null;
    }

    /**
     * Always valid. None of the steps read the sources, target or options, so null values pass.
     */
    public boolean validate() throws OpenpagesException {
    	return true;
    }
}
