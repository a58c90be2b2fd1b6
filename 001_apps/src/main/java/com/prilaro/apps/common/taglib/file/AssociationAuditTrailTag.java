/*
 * Flattens the association logs of a resource's audit trail into one list for a JSP tag.
 * getAuditTrail gets the resource log from the inherited getResourceLog and walks its version logs
 * in order. For each version it appends that version's association logs, so entries stay grouped
 * by version in iteration order. release resets inherited state through initstate before the
 * TagSupport cleanup.
 */
package com.prilaro.apps.common.taglib.file;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.AssociationLog;
import com.prilaro.sdk.repository.ResourceLog;
import com.prilaro.sdk.repository.VersionLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

public class AssociationAuditTrailTag extends AbstractAuditTrailTag {
	
	static Log logger = LoggerFactory.getLogger();
	/**
	 * Loads all AssociationLogs into a List. Also preserves the order of
	 * VersionLogs.
	 */
	protected List getAuditTrail(HttpServletRequest request) throws Exception {
		ResourceLog resourceLog = getResourceLog(request);
		if (logger.isDebugEnabled()) logger.debug("Got the resource log");
		List result = new ArrayList();
		// A missing resource log yields an empty list, never null, so the page can iterate without
		// a check.
		if (resourceLog != null) {
			Iterator versionIter = resourceLog.getVersionLog().iterator();
			while (versionIter.hasNext()) {
				VersionLog versionLog = (VersionLog) versionIter.next();
				Iterator associationIter = versionLog.getAssociationLog().iterator();
				while (associationIter.hasNext()) {
					AssociationLog log = (AssociationLog) associationIter.next();
					result.add(log);
				}
			}
			return result;
		} else {
			return result;
		}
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
