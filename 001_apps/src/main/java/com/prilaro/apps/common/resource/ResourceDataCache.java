package com.prilaro.apps.common.resource;

import com.prilaro.apps.service.util.ObjectUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.cache.CacheManager;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.ResourceCacheInfo;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.Serializable;
import java.util.List;

/**
 * Caches ResourceCacheInfo entries keyed by the string form of the resource id's numeric id, so
 * ResourceIds with the same id share one entry.
 */
public class ResourceDataCache implements Serializable {

    // The default capacity of the object cache
    public static final int DEFAULT_CAPACITY = 1000;

    // The key for the object cache capacity that can be found
    // in the GRC Manager settings.
    public static final String CAPACITY_KEY =
        "/OpenPages/Applications/GRCM/Caches/Object Cache Capacity";

    private final CacheManager _cache;

    public ResourceDataCache( int capacity ) {
        _cache = new CacheManager( capacity );
        }

    /**
     * Caches a resource
     * 
     * @param resource
     */
    public void put( ResourceSummary resource ) {
        if( resource == null ) {
            throw new IllegalArgumentException( "Resource is null" );
            }

        // An existing entry is kept and only its resource is replaced.
        ResourceCacheInfo info = get( resource.getResourceId() );

        if( info == null ) {
            info = new ResourceCacheInfo( resource );
            }
        else {
            info.setResource( resource );
            }

        put( info );
        }

    /**
     * Caches a resource
     * 
     * @param info
     */
    private void put( ResourceCacheInfo info ) {
        // get and remove build the key the same way; the three must stay in step or lookups miss.
        _cache.put( String.valueOf( info.getResource().getResourceId().getId() ), info );
        }

    /**
     * Removes a resource from the cache
     * 
     * @param resourceId
     */
    public void remove( ResourceId resourceId ) {
        _cache.remove( String.valueOf( resourceId.getId() ) );
        }

    /**
     * Returns information about a certain resource.  If the resource is not cached,
     * it is retrieved from the server and cached.  If the resource has been recently
     * locked/unlocked, an updated ResourceCacheInfo object is returned which contains
     * the latest non-cached data for the resource.
     * 
     * @param resourceId The unique identifier for the resource
     * @param session The OpenPages session
     * @return Information about the resource
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException
     * @throws ResourceLockedException
     */
    public ResourceCacheInfo get( ResourceId resourceId, boolean isNavigateMode, OpenpagesSession session )
     throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException,
            ResourceLockedException {

        if( resourceId == null ) {
            throw new IllegalArgumentException( "ResourceId is null" );
            }
        else if( session == null ) {
            throw new IllegalArgumentException( "session is null" );
            }

        ResourceCacheInfo info = get( resourceId );

        // A miss fetches and caches the summary. A hit is fetched again only when
        // lastLockChangeDate is after getRetrievedDate; both dates must be non-null, since
        // Date.after throws NullPointerException on null.
        if( info == null ) {
            ResourceSummary summary = ObjectUtil.getSummaryObject( resourceId, null, null, isNavigateMode, session );

            info = new ResourceCacheInfo( summary );

            put( info );

            // Returns the object read back from the cache rather than the local one.
            info = get( resourceId );
            }
        else if( info.lastLockChangeDate().after( info.getRetrievedDate() ) ) {
            // If the last time that the locks changed for this object
            // is later than the date that we retreived the object from
            // the server, then we need to refresh this object from the server

            ResourceSummary summary = ObjectUtil.getSummaryObject( resourceId, null, null, isNavigateMode, session );

            // Updates the existing entry in place, then stores it again under the same key.
            info.setResource( summary );

            put( info );

            info = get( resourceId );
            }

        return info;
        }

    private ResourceCacheInfo get( ResourceId rId ) {

        return (ResourceCacheInfo)_cache.get( String.valueOf( rId.getId() ) );
        }

    /**
     * The association tree must be acyclic, because each child is visited by direct recursion. A
     * resource reached twice replaces the resource on its single entry.
     */
    public void put( ResourceNode node ) {
        if( node == null ) {
            throw new IllegalArgumentException( "ResourceNode is null" );
            }

        // Cache the current node

        put( node.getResource() );

        // Cache each child node recursively

        List associations = node.getAssociations();

        // getAssociations must return a non-null list; an empty list ends the recursion for this
        // node.
        int numAssociations = associations.size();

        for( int i = 0; i < numAssociations; i++ ) {
            ResourceNode childNode = (ResourceNode)associations.get( i );

            put( childNode );
            }
        }
}
