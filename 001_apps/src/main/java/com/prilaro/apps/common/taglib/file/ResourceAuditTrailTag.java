/*
 * Builds one list of a resource's change logs for display by a JSP tag. When a root resource id is
 * set, getAuditTrail returns the inherited getSubtreeLogs result directly and does nothing else.
 * Otherwise it fetches the resource log and adds each version log followed by that version's
 * property logs. It then adds the name, description, location and child property logs, and sorts
 * the whole list with LogComparator. release clears inherited state through initstate before the
 * TagSupport cleanup.
 */
package com.prilaro.apps.common.taglib.file;

import com.prilaro.apps.common.resource.LogComparator;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.PropertyLog;
import com.prilaro.sdk.repository.ResourceDescriptionLog;
import com.prilaro.sdk.repository.ResourceLocationLog;
import com.prilaro.sdk.repository.ResourceLog;
import com.prilaro.sdk.repository.ResourceNameLog;
import com.prilaro.sdk.repository.VersionLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

public class ResourceAuditTrailTag extends AbstractAuditTrailTag {

	static Log logger = LoggerFactory.getLogger();
	/**
	 * Loads all version, property, name, description, location and child
	 * property logs into a List sorted with LogComparator.
	 */
	public List getAuditTrail(HttpServletRequest request) throws Exception 
    {
		/*
		 * If we have a root resource id, return the logs of its subtree
		 */
		if(getRootResourceId() != null)
		{
			// Subtree logs are returned as the parent class builds them, without the LogComparator
			// sort applied below.
			ArrayList logs = getSubtreeLogs(request);
			return logs;
		}
		
		ResourceLog resourceLog = getResourceLog(request);
		if (logger.isDebugEnabled()) logger.debug("Got the resource log");
		// Stays empty when no resource log is found, so the caller gets an empty list rather than
		// null.
		ArrayList result = new ArrayList();
		
		if (resourceLog != null) 
		{
			Iterator versionIter = resourceLog.getVersionLog().iterator();
			while (versionIter.hasNext())
			{
			  VersionLog versionLog = (VersionLog) versionIter.next();
			  ArrayList plogs = versionLog.getPropertyLog();
			  // Each version log goes in ahead of its property logs, but the final sort decides
			  // the order that is returned.
			  result.add(versionLog);
			  Iterator propertyIter = plogs.iterator();
			  while (propertyIter.hasNext())
			  {
				PropertyLog log =  (PropertyLog) propertyIter.next();
				result.add(log);
			  }
			}
			
			/*
			 * Add Name Log if it is not empty
			 */
			 
			ArrayList nameLog = resourceLog.getNameLog();
			
			// Name, description and location logs can be null or empty, so each is checked before
			// it is iterated.
			if ( nameLog != null && !nameLog.isEmpty())
			{
				Iterator iter = nameLog.iterator();
				
				while(iter.hasNext())
				{
				   ResourceNameLog log = (ResourceNameLog) iter.next();
				   result.add(log);
				}
			}
			
			/*
			 * Add Description Log if it is not empty
			 */
			 
			ArrayList descriptionLog = resourceLog.getDescriptionLog();
			
			if ( descriptionLog != null && !descriptionLog.isEmpty())
			{
				Iterator iter = descriptionLog.iterator();
				
				while(iter.hasNext())
				{
				   ResourceDescriptionLog log = (ResourceDescriptionLog) iter.next();
				   result.add(log);
				}
			}
			
			/*
			 * Add Location Log if it is not empty
			 */
			 
			ArrayList locationLog = resourceLog.getLocationLog();
			
			if ( locationLog != null && !locationLog.isEmpty())
			{
				Iterator iter = locationLog.iterator();
				
				while(iter.hasNext())
				{
				   ResourceLocationLog log = (ResourceLocationLog) iter.next();
				   result.add(log);
				}
			}
			
			
			/*
			 * Add Child Property Log
			 */
			 
			 ArrayList chPropLog = resourceLog.getChildPropLogs();
			 
			 // Child property logs are added as PropertyLog entries alongside the per-version
			 // ones, so both kinds are sorted together.
			 if (chPropLog != null && !chPropLog.isEmpty())
			 {
			   Iterator propertyIter = chPropLog.iterator();
				
			   while (propertyIter.hasNext())
			   {
			     PropertyLog log =  (PropertyLog) propertyIter.next();
				 result.add(log);
			   }
			  }
			
			// Collections.sort is stable, so entries that LogComparator ranks equal keep the order
			// in which they were added above.
			Collections.sort(result, new LogComparator());
			
		}
		return result;
	}
	
	/**
	 * @see com.prilaro.apps.common.taglib.file.AbstractAuditTrailTag#initstate()
	 */
	public void initstate() 
	{
		// --------------------------------------------------------------
		// Clear parent stored state
		// --------------------------------------------------------------
		super.initstate();
	} // initstate()
	
	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	public void release() {
		// Inherited state is cleared first, then TagSupport releases its own fields.
		initstate();
		super.release();
	}
}
