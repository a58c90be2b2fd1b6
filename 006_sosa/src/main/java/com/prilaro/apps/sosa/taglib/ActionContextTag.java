/*
 * Writes a span of class "label" that describes a copy or associate action. The span names the
 * type of object being copied or associated, the target object's type and the target object's
 * name. doStartTag reads page parameters from the request and fetches the target's summary through
 * SosaClient. It turns content types into labels through MetadataCache and I18NClient. The tag
 * must sit directly inside an IsAssociateCopyFromTag, whose context attribute picks the copy or
 * the associate message.
 */
package com.prilaro.apps.sosa.taglib;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.IOException;

import org.apache.commons.lang.StringEscapeUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ActionContextTag extends TagSupport
{
	/**
	 * Message keys for RequestUtil.getMessage; both messages receive three arguments in order: the
	 * associated object type label, the target object type label and the target object name.
	 */
	private static final String COPY_KEY = "com.action.context.copy";
	private static final String ASSOCIATE_KEY = "com.action.context.associate";

	public int doStartTag() throws JspException
	{
        String objectTypeToCopyOrAssociate 	= "";
        String targetObjectName 			= "";
        String targetObjectType 			= "";

		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		PageParameters parameters = PageParameterUtil.get(request);

		// Set the target type and name for the action context message.
    	IsAssociateCopyFromTag parentTag;
		try
    	{
    		// Use the parent object as the target, falling back to the child object
    		//
    		ResourceId targetObjId = new ResourceId(PageParameterUtil.getParentObjectId(parameters));
    		// When the parent id from the page parameters is not valid, the child id is used
    		// instead, with no second validity check.
    		if(!ResourceUtil.isValid(targetObjId))
    		{
    			targetObjId = new ResourceId(PageParameterUtil.getChildObjectId(parameters));
    		}

    		// Get the SOSA ResourceSummary to determine the name, content type, and its object type string
    		ResourceSummary resource = 
        		SosaClient.getSummary(targetObjId, SosaClient.getReportingPeriodSelection(request), request);
    		targetObjectName = StringUtil.removeExtension(resource.getName());

    		// The type being copied or associated comes from the page's primary type name, not
    		// from the target resource; its label is requested with true, and the target's label
    		// below with false.
    		String systemObjectTypeString = PageParameterUtil.getPrimaryTypeName(parameters);
    		ContentType assocContentType = MetadataCache.getContentType(systemObjectTypeString);
    		objectTypeToCopyOrAssociate = I18NClient.getObjectTypeLabel(assocContentType, true, request);

    		ContentType primContentType = MetadataCache.getContentType(resource.getContentTypeId());
    		targetObjectType = I18NClient.getObjectTypeLabel(primContentType, false, request);
    	}
    	catch (Exception e)
    	{
    		// Any failure in the id, summary, metadata or label lookups surfaces as one
    		// JspException, and this happens before the parent tag is checked.
    		throw new JspException("Could not determine target object or associated object type.", e);
    	}

    	try
    	{
    		// Any parent that is not an IsAssociateCopyFromTag fails the cast and is reported as
    		// misuse of the tag.
    		parentTag = (IsAssociateCopyFromTag) super.getParent();
    	}
    	catch (ClassCastException cce)
    	{
    		throw new JspException("Must be used as a child tag of IsAssociateCopyFromTag", cce);
    	}

    	String _context = parentTag.getContext();

    	// Write the contextual information for the action.
    	StringBuffer rtn = new StringBuffer();
    	HtmlStringUtil.writeSpanWithClass("label", rtn);

    	// Only the three arguments are HTML-escaped; the message text looked up by key is appended
    	// as is.
    	Object[] args = {StringEscapeUtils.escapeHtml(objectTypeToCopyOrAssociate),
    			StringEscapeUtils.escapeHtml(targetObjectType),
    			StringEscapeUtils.escapeHtml(targetObjectName)};

    	// Only "copy.select.source", in any letter case, selects the copy message; every other
    	// context, such as one ending in "associate", gets the associate message.
    	if("copy.select.source".equalsIgnoreCase(_context))
    	{
    		rtn.append(RequestUtil.getMessage(request, COPY_KEY, args));
    	}
    	else
    	{
    		rtn.append(RequestUtil.getMessage(request, ASSOCIATE_KEY, args));
    	}

    	rtn.append("</span>");

    	try
    	{
    		pageContext.getOut().print(rtn);
    		return EVAL_PAGE;
    	}
    	catch (IOException ioe)
    	{
    		throw new JspException("Could not write action context information", ioe);
    	}
	}

    public void release()
    {
        super.release();
    }
}
