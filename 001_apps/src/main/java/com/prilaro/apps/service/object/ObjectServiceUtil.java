package com.prilaro.apps.service.object;

import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * Util class for Object service processing
 */
public class ObjectServiceUtil
{
	
	/**
	 * Updates the resource specified with the values provided
	 * 
	 * @param object The resource to update
	 * @param description The description to set
	 * @param bundles The bundles to set
	 * @param comment The comment to set
	 */
	public static void update( final Resource object,
	                           final String description,
	                           final List bundles,
	                           final String comment )
	{
    	// The description goes on the resource. The bundles, comment and the resource's content
    	// length go on its latest version.
    	object.setDescription( description );
		final Version version = object.getLatestVersion();
        // The bundles are copied into a new list, so later changes to the caller's list are not
        // seen. A null list throws NullPointerException.
        version.setBundles( new ArrayList( bundles ) );
        version.setComment( comment );
        version.setContentLength( object.getContentLength() );
	}
}
