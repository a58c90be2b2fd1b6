/*
 * Exposes object operations (create, update, tree locking, reads of associated objects and
 * hierarchies, and move) on top of AbstractServiceManager. Most public methods follow one path:
 * check the required arguments and the context's set id, get a session from the security token,
 * build an IServiceAction from ObjectServiceActionFactory, run it through processLifecycleAction
 * and cast the result. The lock methods skip the action and call ObjectLockUtil directly. Every
 * exception is wrapped in a ServiceException. The write methods first mark the transaction
 * rollback-only and the two read methods do not, while the single-object updates skip the rollback
 * for an access denial raised after their action has processed. retrieveAssociated fetches parents
 * and children in separate passes through _retrieveAssociated, then merges their paging options.
 */
package com.prilaro.apps.service.object;

import com.prilaro.apps.service.AbstractServiceManager;
import com.prilaro.apps.service.IServiceAction;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.util.ApplicationServiceConstants;
import com.prilaro.apps.service.util.ObjectLockUtil;
import com.prilaro.apps.service.util.ObjectProfileViewUtil;
import com.prilaro.apps.service.util.ObjectResourceUtil;
import com.prilaro.apps.service.util.ObjectUtil;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.ObjectTypePagingOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An object service manager which provides abstracted service access
 * to the openpages objects
 */
public class ObjectServiceManager 
    extends AbstractServiceManager
{
	/**
	 * 
	 * @param serviceContext
	 */
    public ObjectServiceManager( ServiceContext serviceContext ){
        // Passes the context to AbstractServiceManager, whose inherited helpers (getOPSession,
        // processLifecycleAction, setRollbackOnly, throwNullArgError and throwInvalidArgError)
        // every method in this class relies on.
        super( serviceContext );
    }
    
    /**
     * @param token
     * @param appContext
     * @param name
     * @param bundles
     * @param objectTypeName
     * @param options
     * @return
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public Resource create(SecurityToken token,
            OPAppContext appContext,
            String name,
    		List<Bundle> bundles,
            String objectTypeName,
            CreateObjectOptions options
        )
    throws OpenpagesServiceException,
    OpenpagesSessionException
    {
        // Stays null until processLifecycleAction returns; because the catch below always
        // rethrows, a failure never comes back as a null result, only as a ServiceException.
        Resource newObject = null;

        try {
            // Only the object type name is checked for content here; name and bundles go to the
            // factory unchecked.
            if ( !StringUtil.isGood( objectTypeName ) ) {
                throwNullArgError( -107, token );
            }

            // Options are required; each throwNullArgError call passes its own code to identify
            // the missing argument, and anything it throws lands in the catch below.
            if ( options == null ) {
                throwNullArgError( -112, token );
            }

            // The target set comes from the application context rather than from a parameter; a
            // null appContext throws NullPointerException on this line, which the catch also marks
            // for rollback and wraps.
            SetId setId = appContext.getSetId();
            if ( setId == null ) {
                throwNullArgError( -110, token );
            }
         
            // The session is resolved only after all argument checks, so bad input fails before
            // any session lookup.
            OpenpagesSession session = getOPSession(token);
            
            /*
             * Get the service action
             */
            IServiceAction serviceAction =
            	ObjectServiceActionFactory.getCreateAction(
                        name, 
                        bundles, 
                        objectTypeName, 
                        options, 
                        setId,
                        session );

            /*
             * Process the service action
             */
            newObject = (Resource) processLifecycleAction( serviceAction );
        }
        catch ( Exception ope ) {
        	// Any failure in the try, the argument checks included, marks the enclosing
        	// transaction rollback-only before it is wrapped and rethrown.
        	setRollbackOnly();
            throw new ServiceException( ope );
        }

        return newObject;
    }
    
    /**
     * Updates the specified object.
     * 
     * CheckOut/checkIn will also happen automatically.
     * 
     * @param token The user's security token.
     * @param appContext The application context.
     * @param objectId The ResourceId for the Object to be updated.
     * @param bundles The list containing the bundles holding the data updates.
     * @param options The update options encapsulating the updatable properties.
     * @return  The updated Resource.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public Resource update(SecurityToken token,
                           OPAppContext appContext,
                           ResourceId objectId,
                           List<Bundle> bundles,
                           UpdateObjectOptions options
                           )
        throws OpenpagesServiceException,
        OpenpagesSessionException
    {
        // Declared outside the try so the catch can read it; it stays null when the failure comes
        // before the factory returns, and that forces the rollback branch below.
        IServiceAction serviceAction = null;
        Resource updatedObject = null;

        try {
            // Only the object id and the options are required here; unlike create, no set id is
            // read from the context.
            if ( objectId == null ) {
                throwNullArgError( -133, token );
            }

            if ( options == null ) {
                throwNullArgError( -112, token );
            }
         
            // The name, description and comment handed to the factory all come from the options
            // object, while the bundles come from their own parameter.
            OpenpagesSession session = getOPSession(token);
            
            /*
             * Get the service action
             */
            serviceAction =
            	ObjectServiceActionFactory.getUpdateAction(
                        objectId, 
                        options.getName(), 
                        options.getDescription(), 
                        bundles, 
                        options.getComment(), 
                        session );           

            /*
             * Process the service action
             */
            updatedObject = (Resource) processLifecycleAction( serviceAction );
        }
        catch ( Exception ope ) {
            // Dont roll back if we dont have access.  This is why we use our own instance of serviceAction above.
        	if ( ope instanceof AccessDeniedException && 
                         serviceAction != null && 
                         serviceAction.getActionProcessed() ) {
                 // This must be a second level Access Denial (ACL or Permissions)
                 // Do not need to rollback if there is no other change to persist.
        	}
        	else {
                // Reached for every exception except an AccessDeniedException thrown after the
                // action set its processed flag. A denial thrown before the action exists, with
                // serviceAction still null, or before it processed, still rolls back.
                setRollbackOnly();
        	}
            // Both branches rethrow, so the caller still gets the access denial, wrapped, even
            // when no rollback is marked.
            throw new ServiceException( ope );
        }

        return updatedObject;
    }    
    
    /**
     * Updates the specified object through the batch update action.
     * 
     * @param token The user's security token.
     * @param appContext The application context.
     * @param object The object containing the update information.
     * @return  The updated object
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public Resource update(SecurityToken token,
                           OPAppContext appContext,
                           Resource object 
                           )
        throws OpenpagesServiceException,
        OpenpagesSessionException
    {
        IServiceAction serviceAction = null;
        Resource updatedObject = null;

        try {
            // A null object is reported with the same error code as a null list in the batch
            // overload below.
            if ( object == null ) {
                throwNullArgError( -120, token );
            }
         
            // A single object is wrapped in an ArgumentList so that it can go through the same
            // batch update action that handles many objects.
            OpenpagesSession session = getOPSession(token);
            
            /*
             * This batch update action can process one object or many
             */
            ArgumentList arguments = new ArgumentList( object );
            
            /*
             * Get the service action
             */
            serviceAction =
            	ObjectServiceActionFactory.getBatchUpdateAction( 
                        arguments, 
                        session );
            
            /*
             * Process the service action
             */
            List updatedObjects = (List) processLifecycleAction( serviceAction );
            // The batch action returns a list and only its first element is returned. An empty
            // list throws IndexOutOfBoundsException, which is not an access denial, so it takes
            // the rollback branch below.
            updatedObject = (Resource) updatedObjects.get( 0 );
        }
        catch ( Exception ope ) {
            // Dont roll back if we dont have access.  This is why we use our own instance of serviceAction above.
        	if ( ope instanceof AccessDeniedException && 
                         serviceAction != null && 
                         serviceAction.getActionProcessed() ) {
                 // This must be a second level Access Denial (ACL or Permissions)
                 // Do not need to rollback if there is no other change to persist.
        	}
        	else {
                // Same rule as the other single-object update: roll back unless an access denial
                // follows an action that has already processed.
                setRollbackOnly();
        	}
            throw new ServiceException( ope );
        }

        return updatedObject;
    }        
    
    /**
     * Batch overload: sends the whole list to one batch update action and returns that action's
     * list. The generic cast is unchecked, so element types are only verified when the caller
     * reads them.
     */
    public List<Resource> update (SecurityToken token,
            OPAppContext appContext,
            List<Resource> ourObjects
        )
    throws OpenpagesServiceException,
    OpenpagesSessionException
    {
        IServiceAction serviceAction = null;
        List<Resource> updatedObjects = null;

        try {
            // Only null is rejected; an empty list still goes to the factory and the action.
            if ( ourObjects == null ) {
                throwNullArgError( -120, token );
            }
         
            OpenpagesSession session = getOPSession(token);

            /*
             * Get the service action
             */
            serviceAction =
            	ObjectServiceActionFactory.getBatchUpdateAction(
            			ourObjects, 
                        session );           

            /*
             * Process the service action
             */
            updatedObjects =
            	(List<Resource>) processLifecycleAction( serviceAction );
        }
        catch ( Exception ope ) {
        	// Unlike the single-object overloads, every failure here, access denials included,
        	// marks the transaction rollback-only.
        	setRollbackOnly();
            throw new ServiceException( ope );
        }

        return updatedObjects;
    }
    
    /**
     * @param token
     * @param appContext
     * @param objectId
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public void lock(SecurityToken token,
            OPAppContext appContext,
            ResourceId objectId
        )
    throws OpenpagesServiceException,
    OpenpagesSessionException
    {
        try {           
            if ( objectId == null ) {
                throwNullArgError( -133, token );
            }

            // Locking works within the context's set, so a missing set id is rejected before any
            // session work.
            SetId setId = appContext.getSetId();
            if ( setId == null ) {
                throwNullArgError( -110, token );
            }
            
            OpenpagesSession session = getOPSession(token);
            
            // Delegates to ObjectLockUtil.writeLockTree with the object, set and session; no
            // service action or lifecycle processing is involved.
            ObjectLockUtil.writeLockTree( objectId, setId, session );
        }
        catch ( Exception ope ) {
        	// A lock failure marks rollback-only just as the write operations do.
        	setRollbackOnly();
            throw new ServiceException( ope );
        }
    }

    /***
     * Unlocks the tree.
     *  
     * @param token
     * @param appContext
     * @param objectId
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public void unlock(SecurityToken token, 
                       OPAppContext appContext,  
                       ResourceId objectId 
                       )
        throws OpenpagesServiceException,
        OpenpagesSessionException
    {
        try {           
            if ( objectId == null ) {
                throwNullArgError( -133, token );
            }

            // Same checks and error codes as lock, in the same order.
            SetId setId = appContext.getSetId();
            if ( setId == null ) {
                throwNullArgError( -110, token );
            }
            
            OpenpagesSession session = getOPSession(token);
            
            // Differs from lock only in calling ObjectLockUtil.unlockTree.
            ObjectLockUtil.unlockTree( objectId, setId, session );
        }
        catch ( Exception ope ) {
        	setRollbackOnly();
            throw new ServiceException( ope );
        }
    }
    
    /**
     * Unlocks a tree for all users.
     *  
     * @param token
     * @param appContext
     * @param objectId
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public void unlockAll( SecurityToken token,
                           OPAppContext appContext,
                           ResourceId objectId
                           )
        throws OpenpagesServiceException,
        OpenpagesSessionException
    {
        try {
            if ( objectId == null ) {
                throwNullArgError( -133, token );
            }

            SetId setId = appContext.getSetId();
            if ( setId == null ) {
                throwNullArgError( -110, token );
            }
            
            OpenpagesSession session = getOPSession( token );
            
            // Differs from unlock only in calling ObjectLockUtil.unlockAllTree.
            ObjectLockUtil.unlockAllTree( objectId, setId, session );
        }
        catch ( Exception ope ) {
        	setRollbackOnly();
            throw new ServiceException( ope );
        }
    }

    /**
     * Association types: 1 = children, 2 = parents, 3 = both.
     * 
     * @param token
     * @param appContext
     * @param rootObjectId
     * @param viewId
     * @param profileId
     * @param associationType
     * @param childViewType
     * @param reportingPeriodId
     * @param options
     * @return
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public AssociatedObjects retrieveAssociated( SecurityToken token,
                                                 OPAppContext appContext,
                                                 ResourceId rootObjectId,
                                                 ProfileViewId viewId,
                                                 ObjectProfileId profileId,
                                                 int associationType,
                                                 ViewTypeId childViewType,
                                                 LabelId reportingPeriodId,
                                                 NodeListOptions options
                                                 )
        throws OpenpagesServiceException,
        OpenpagesSessionException
    {
        AssociatedObjects associatedObjects = null;

        try {
            if ( rootObjectId == null ) {
                throwNullArgError( -163, token );
            }
            
            // Rejects any association type other than the three ApplicationServiceConstants
            // values, and puts the name of the offending argument in the error's argument list.
            if ( ( associationType != ApplicationServiceConstants.ASSOCIATED_CHILDREN )
                 && ( associationType != ApplicationServiceConstants.ASSOCIATED_PARENTS )
                 && ( associationType != ApplicationServiceConstants.ASSOCIATED_ALL ) ) {
                
                List<String> args = new ArrayList<String>();
                args.add( "associationType" );
                throwInvalidArgError( -127, args, token );
            }

            // The association type is checked before the set id, so when both are wrong the type
            // check runs first.
            SetId setId = appContext.getSetId();
            if ( setId == null ) {
                throwNullArgError( -110, token );
            }
            
            OpenpagesSession session = getOPSession(token);
            
            // Parents and children are fetched in separate passes into this one holder; a
            // direction that was not asked for leaves its map unset.
            associatedObjects = new AssociatedObjects();

            // The parent pass runs first, with the options exactly as the caller passed them.
            if ( ( ApplicationServiceConstants.ASSOCIATED_PARENTS == associationType )
                  || ( ApplicationServiceConstants.ASSOCIATED_ALL == associationType ) ) {
                Map<ContentTypeId, List<Resource>> parentObjects =  _retrieveAssociated( rootObjectId,
                                                                                         viewId,
                                                                                         profileId,
                                                                                         ApplicationServiceConstants.ASSOCIATED_PARENTS,
                                                                                         childViewType,
                                                                                         setId,
                                                                                         reportingPeriodId,
                                                                                         options,
                                                                                         session );
                associatedObjects.setParentObjects( parentObjects );
            }
            
            NodeListOptions parentOptions = options;
            
            // A null options throws NullPointerException here and is wrapped below. The paging
            // mode is set before the child pass whatever the association type, so a parents-only
            // call also leaves it changed on the caller's object.
            options.setPagingMode( 3 );
            
            // The child pass runs for the children and the all types, using the options with the
            // new paging mode.
            if ( ( ApplicationServiceConstants.ASSOCIATED_CHILDREN == associationType )
                  || ( ApplicationServiceConstants.ASSOCIATED_ALL == associationType ) ) {
                Map<ContentTypeId, List<Resource>> childObjects =  _retrieveAssociated( rootObjectId,
                                                                                        viewId,
                                                                                        profileId,
                                                                                        ApplicationServiceConstants.ASSOCIATED_CHILDREN,
                                                                                        childViewType,
                                                                                        setId,
                                                                                        reportingPeriodId,
                                                                                        options,
                                                                                        session );
                associatedObjects.setChildObjects( childObjects );
            }
            
            // Copies every per-object-type paging entry from options into parentOptions, and the
            // merged object becomes the options reported with the results.
            NodeListOptions combinedOptions = combinePagingOptions( options, parentOptions );
            associatedObjects.setOptions( combinedOptions );
        }
        catch ( Exception ope ) {
            // Both passes only read, so failures are wrapped without marking the transaction
            // rollback-only.
            throw new ServiceException( ope );
        }

        return associatedObjects;
    }
    
    /**
     * Adds each ObjectTypePagingOptions value from childOptions' map into parentOptions and
     * returns parentOptions itself, changed in place; childOptions is only read. An empty map
     * leaves parentOptions as it was, and a null argument or null map throws NullPointerException.
     */
    private NodeListOptions combinePagingOptions( NodeListOptions childOptions,
                                                  NodeListOptions parentOptions ) {
        Map<String, ObjectTypePagingOptions> childOptionsMap = childOptions.getObjectTypePagingOptionsMap();
        Collection<ObjectTypePagingOptions> values = childOptionsMap.values();
        Iterator<ObjectTypePagingOptions> itr = values.iterator();
        while(itr.hasNext()){
        	ObjectTypePagingOptions childPagingOptions = itr.next();
        	parentOptions.addObjectTypePagingOptions(childPagingOptions);
        }
        
        return parentOptions;
    }
    
    /**
     * Runs one association pass in one direction and returns its results grouped by content type;
     * exceptions go to the public caller, which wraps them.
     */
    private Map<ContentTypeId, List<Resource>> _retrieveAssociated( ResourceId rootObjectId,
                                                                    ProfileViewId viewId,
                                                                    ObjectProfileId profileId,
                                                                    int associationType,
                                                                    ViewTypeId childViewType,
                                                                    SetId setId,
                                                                    LabelId reportingPeriodId,
                                                                    NodeListOptions options,
                                                                    OpenpagesSession session )
        throws Exception
    {
        IProfileView view = null;
        IServiceAction serviceAction = null;
        Map<ContentTypeId, List<Resource>> associatedObjects = null;

        // Without a view id no view is loaded, so the pass falls through to the default
        // direct-associations action.
        if ( viewId != null ) {
            view = ObjectProfileViewUtil.getView( viewId, profileId, session );
        }

        // The null check short-circuits before getViewTypeId is called. A missing view or a detail
        // view takes the direct-associations action with associationType; any other view type
        // takes the associated-objects action.
        if ( ( view == null )
             || ( view.getViewTypeId().equals( ObjectProfileConstants.ViewType.DETAIL_TYPE_ID ) ) ) {
            /*
             * default associations
             */
            serviceAction =
                ObjectServiceActionFactory.getRetrieveDirectAssociationsAction( rootObjectId,
                                                                                viewId,
                                                                                profileId,
                                                                                associationType,
                                                                                reportingPeriodId,
                                                                                options,
                                                                                setId,
                                                                                session );
        }
        else {
            // That action takes a list of view types; here the list holds only childViewType, and
            // associationType is not passed in this branch.
            List<ViewTypeId> viewTypes = new ArrayList<ViewTypeId>();
            viewTypes.add( childViewType );
            serviceAction =
                ObjectServiceActionFactory.getRetrieveAssociatedObjectsAction( rootObjectId,
                                                                               viewId,
                                                                               profileId,
                                                                               viewTypes,
                                                                               reportingPeriodId,
                                                                               options,
                                                                               setId,
                                                                               session );
        }

        // The cast requires either action to return a ResourceNode; any other result throws
        // ClassCastException, which the public caller wraps.
        ResourceNode rootNode = (ResourceNode) processLifecycleAction( serviceAction );
        options = rootNode.getNodeListOptions();
        
        /*
         * Sort the hierarchy into a Type - Objects map
         */
        associatedObjects = ObjectUtil.sortResourceNodesIntoMap( rootNode.getAssociations() );

        // Maps each ContentTypeId to its list of associated resources, as built by
        // ObjectUtil.sortResourceNodesIntoMap from the root node's associations.
        return associatedObjects;
    }

    /**
     * @param token
     * @param appContext
     * @param rootObjectId
     * @param viewId
     * @param profileId
     * @param reportingPeriodId
     * @return
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public ResourceNode retrieveHierarchy( SecurityToken token,
                                           OPAppContext appContext,
                                           ResourceId rootObjectId,
                                           ProfileViewId viewId,
                                           ObjectProfileId profileId,
                                           LabelId reportingPeriodId
                                           )
        throws OpenpagesServiceException,
        OpenpagesSessionException
    {
        ResourceNode hierarchy = null;

        try {
            if ( rootObjectId == null ) {
                throwNullArgError( -163, token );
            }
            
            // Unlike retrieveAssociated, a view id and a profile id are both required here.
            if ( viewId == null ) {
                throwNullArgError( -146, token );
            }
            
            if ( profileId == null ) {
                throwNullArgError( -140, token );
            }
            
            SetId setId = appContext.getSetId();
            if ( setId == null ) {
                throwNullArgError( -110, token );
            }
            
            OpenpagesSession session = getOPSession(token);
            
            // Only the sub-hierarchy view type is requested, and null is passed for the node list
            // options.
            List<ViewTypeId> viewTypes = new ArrayList<ViewTypeId>();
            viewTypes.add( ObjectProfileConstants.ViewType.SUB_HIERARCHY_TYPE_ID );

            IServiceAction serviceAction =
                ObjectServiceActionFactory.getRetrieveAssociatedObjectsAction( rootObjectId,
                                                                               viewId,
                                                                               profileId,
                                                                               viewTypes,
                                                                               reportingPeriodId,
                                                                               null,
                                                                               setId,
                                                                               session );

            // The root node is returned as it comes, with its associations still nested rather
            // than sorted into a type map as retrieveAssociated does.
            hierarchy = (ResourceNode) processLifecycleAction( serviceAction );
        }
        catch ( Exception ope ) {
            // A read, so failures are wrapped without marking rollback-only.
            throw new ServiceException( ope );
        }

        return hierarchy;
    }
    
    
    /**
     * @param token
     * @param appContext
     * @param sourceObjectIds
     * @param targetObjectId
     * @param options
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     */
    public void move( SecurityToken token,
                      OPAppContext appContext,
                      List sourceObjectIds,
                      ResourceId targetObjectId,
                      MoveObjectOptions options
                      )
        throws OpenpagesSessionException,
        OpenpagesServiceException
    {
        try {
            // Only null is rejected; an empty list of source ids still reaches the move action.
            if ( sourceObjectIds == null ) {
                throwNullArgError( -104, token );
            }
            
            if ( targetObjectId == null ) {
                throwNullArgError( -106, token );
            }
            
            OpenpagesSession session = getOPSession(token);
            
        	// The acting user is found by the session's user name and turned into the ActorId that
        	// the move action receives.
        	String username = session.getInfo().getUserName();
        	
            // After the user lookup the target is read with ObjectResourceUtil's minimal options,
            // so the action gets a Resource and not just an id; a missing target fails here,
            // before any action is built.
            ActorId userId = session.getSecurityService().getUser( username ).getActorId();
            
            /*
             * Read the target in with minimal info
             */
            Resource targetObject =
                session.getRepositoryService().getResource( targetObjectId, ObjectResourceUtil.getMinimalOptions() );

            /*
             * Get the service action
             */
            IServiceAction serviceAction =
            	ObjectServiceActionFactory.getMoveAction( sourceObjectIds, 
                									  targetObject, 
                									  userId, 
                									  options, 
                									  session );

            /*
             * Process the service action
             */
            processLifecycleAction( serviceAction );
        }
        catch ( Exception ope ) {
        	// Any failure, including a denied write on the target or an unknown user, marks
        	// rollback-only before being wrapped.
        	setRollbackOnly();
            throw new ServiceException( ope );
        }
    }
}
