/*
 * Returns the inherited lock log for a request after ensuring the request has a valid session,
 * creating one if not. release resets inherited state first.
 */
package com.prilaro.apps.common.taglib.file;

import com.prilaro.apps.common.util.HttpContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class LockAuditTrailTag extends AbstractLockAuditTrailTag {

	public List getLocksAuditTrail(HttpServletRequest request) throws Exception{
		if(!HttpContext.isValidSession(request))
		{
			HttpContext.createValidSession(request);
		}

		return getResourceLockLog(request);
	}

	public void initstate() {
		super.initstate();
	}

	public void release() {
		initstate();
		super.release();
	}

}
