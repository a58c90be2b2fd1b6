/*
 * Renders a resource's display name as an HTML span, optionally preceded by type icons and wrapped
 * in an anchor whose onclick comes from HtmlStringUtil. Two entry points gather the name, type
 * label and icon list: one reads them from a ResourceSummaryActionForm, the other looks up the
 * content type and resource through the request's metadata and repository services from a
 * PageParameter. Both hand off to the four-argument overload, which builds the markup. The href,
 * showIcon and iconStyleClass attributes steer that markup, and the IOpenPagesNavigation methods
 * supply the target URL built from href and the form's link parameters.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.webapp.taglib.aurora.HTMLEncode;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.User;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.taglib.TagUtils;

/**
 * Implements <openpages:renderResourceName /> tag, which renders html for resource 
 * name with icon.
 * 
 * It will use the resource name, resourceId, link/popup properties to generate an 
 * uneditable resource name with appropriate properties 
 * 
 * @see ResourceSummaryActionForm
 */
public class RenderResourceNameTag extends BaseHtmlTag implements IOpenPagesNavigation
{

    /**
     * One encoder per tag instance, used only to encode the resource name in the rendered label.
     */
    HTMLEncode htmlEncoder= new HTMLEncode();
    
    public String encodeStringtoHTML(String input){
        return htmlEncoder.encode(input);
    }

    
    
    private String _name = null;
    private String _scope = null;
    private String _href = null;
    private String _contentNodeId = null;
    private boolean _showIcon = true;
    private String _iconStyleClass = null;
    
    /**
     * Method doEndTag()
     * Renders the resource name of the current form.
     * 
     * @return - EVAL_PAGE
     * @exception  - JspException
     */
    @Override
    public int doEndTag () throws JspException {
        JspWriter out = pageContext.getOut();
        try {
        	// getActionForm must return a ResourceSummaryActionForm here, or the cast fails before
        	// anything is written.
        	ResourceSummaryActionForm form = (ResourceSummaryActionForm) getActionForm();

            
            out.print(renderResourceName(form));                
            return (EVAL_PAGE);
        }
        catch (IOException e) {
            throw new JspException("Exception in RenderResourceNameTag doEndTag():" + e.toString()); //$NON-NLS-1$
        }
        
    }

    public String renderResourceName(PageParameter pageParams) throws JspException{
        try {
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            
            // A null id means no resource: the name stays empty and the label later falls back to
            // the object type label.
            ResourceId resId = ResourceUtil.getResourceId(pageParams.getObjectId());
            String objectTypeLabel="";
            String resourceName="";
            List<String> iconUrls = new ArrayList<String>();

        	// When the type id maps to no content type, the label, name and icon list all stay
        	// empty.
        	ContentTypeId contentTypeId = ObjectTypeUtil.getContentTypeId(pageParams.getTypeId());
        	if (contentTypeId != null) {
        	    ContentType contentType = HttpContext.getMetadataService(request).getContentType(contentTypeId);
        	    objectTypeLabel = I18NClient.getObjectTypeLabel(contentType, false, request);

        	    if (_showIcon) {
        	        // The icon path is derived from the content type's category and name, so this
        	        // path yields at most one icon, while the form path may supply several.
        	        String iconPath = ObjectTypeUtil.determineIconPath(contentType.getCategoryId(), contentType.getName());
        	        iconUrls.add(iconPath);
        	    } // end if

        		if (resId != null) {
        		    Resource resource = HttpContext.getRepositoryService(request).getResource(resId);
        			resourceName = StringUtil.removeExtension(resource.getName());	

        			// For the SOXSignature type the shown name becomes the creator's generated
        			// display name; if the user lookup returns null, the repository name is kept.
        			if ("SOXSignature".equals(contentType.getName())) {
        			    User user = UserClient.getUser(resource.getCreator(), request);
        			    if (user != null) {
        			        resourceName = DisplayNameGenerator.generateDisplayName(user, request);
        			    } // end if
        			} // end if
        		}
        	}
        	
            // resourceName is only filled when both a content type and a resource id were found.
            return renderResourceName(resId, resourceName, objectTypeLabel, iconUrls);

            
        }catch (Exception e){
            throw new JspException("Exception in RenderResourceNameTag renderResourceName():" + e.toString()); //$NON-NLS-1$
            
        }
        
        
    }
    
    
    
    /**
     * Renders the name of the resource as a link if the resource is in 
     * OpenPages system. Otherwise, it just renders the name as a plain text.
     * 
     * @param form
     * @return
     * @throws JspException
     */
    public String renderResourceName(ResourceSummaryActionForm form) throws JspException {
        // The form path uses the name, type label and icons exactly as the form already holds
        // them.
        ResourceId resId = ResourceUtil.getResourceId(form.getResourceId());
        
        
        return renderResourceName(resId, form.getName(), form.getObjectTypeLabel(), form.getIcons());
    }
    
    
    /**
     * Output order is the opening span, then one optionally linked img per icon URL, then the
     * label inside its own anchor, then any trimmed body content, then the closing span.
     */
    public String renderResourceName(ResourceId resId, String name, String objectTypeLabel, List<String> iconUrls) throws JspException {
        
        StringBuffer sb = new StringBuffer();
        boolean hasResource = (resId != null);
        
        // Opens the wrapping span that is closed at the very end of this method.
        HtmlStringUtil.writeElementSingleAttribute("span", "style", "word-wrap:break-word;", sb); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$        
        Map<String, String> attributes = new HashMap<String, String>();

        
        StringBuffer link = null;
        String open = ""; //$NON-NLS-1$
        String close = ""; //$NON-NLS-1$
        // A link is built only when a resource exists and href passes StringUtil.isGood; otherwise
        // open and close stay empty and everything renders as plain markup.
        if (hasResource && StringUtil.isGood(this.getHref())) {
            link = new StringBuffer();
            attributes.put("href", "#"); //$NON-NLS-1$ //$NON-NLS-2$
            attributes.put("onclick", HtmlStringUtil.generateWrappedNavigateOnClick(this)); //$NON-NLS-1$
            // The opening tag written here must end in '>', which the label step later strips.
            HtmlStringUtil.writeElement("a", attributes, link); //$NON-NLS-1$
            open = link.toString();
            close = "</a>"; //$NON-NLS-1$
        }
				
        // render the icon, if appropriate
		if (_showIcon) {
			// Now render the icon
			Map<String, String> attributes2 = new HashMap<String, String>();
			// Placeholder only; the same map is reused for every icon and just src is replaced per
			// iteration.
			attributes2.put("src", ""); //$NON-NLS-1$ //$NON-NLS-2$
			attributes2.put("alt", objectTypeLabel); //$NON-NLS-1$
			attributes2.put("align", "middle"); //$NON-NLS-1$ //$NON-NLS-2$
			attributes2.put("width", "18"); //$NON-NLS-1$ //$NON-NLS-2$
	        attributes2.put("height", "18"); //$NON-NLS-1$ //$NON-NLS-2$
			attributes2.put("border", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			// The class attribute is whatever iconStyleClass holds, which may be null when the
			// attribute was not set.
			attributes2.put("class", this.getIconStyleClass()); //$NON-NLS-1$                              
	
	    	for(String iconUrl:iconUrls){
	    	    // Each icon gets its own anchor, so two icons with a link give two separate a
	    	    // elements, each holding one img.
	    	    sb.append(open);
	    		String source = null;
	    		try {
	    			// The icon URL is passed as the page argument, so Struts resolves it against
	    			// the application context.
	    			source = TagUtils.getInstance().computeURLWithCharEncoding(pageContext, null, null, iconUrl, null, null,
	    					null, null, false, true);
	    		} catch (MalformedURLException e) {
	    			throw new JspException("Error while generating icon src", e);
	    		}
	            attributes2.put("src", source); //$NON-NLS-1$ 
	            
	            HtmlStringUtil.writeElement("img", attributes2, true, sb); //$NON-NLS-1$
	            sb.append(close);        	   
	    	}
        }

        
        if (hasResource && StringUtil.isGood(this.getHref())) {
            // Drops the trailing '>' so prepareAttributes can add this tag's own attributes to the
            // anchor before it is closed again; this anchor differs from the icon anchors only by
            // those extra attributes.
            open = open.substring(0, open.length()-1); //drop last > so we can add more elements
            sb.append(open);
            prepareAttributes(sb);
            sb.append(">"); //$NON-NLS-1$
        }
        
        //render the label
        sb.append(hasResource ? encodeStringtoHTML(name):objectTypeLabel);
        // close is empty when no link was opened, so nothing stray is appended.
        sb.append(close);
        
        // Trimmed body content goes inside the span, after the label.
        if (bodyContent != null) {
            String bodyStr = bodyContent.getString().trim();
            sb.append(bodyStr);
        }        
        sb.append("</span>");
        return sb.toString();
    }
    
    
    
    /**
     * Getter for _scope.
     *
     * @return _scope.
     */
    public String getScope () {
        return _scope;
    }

    /**
     * Setter for _scope.
     *
     * @param scope The _scope to set.
     */
    public void setScope (String scope) {
        _scope = scope;
    }

    /**
     * Getter for _name.
     *
     * @return _name.
     */
    public String getName () {
        return _name;
    }

    /**
     * Setter for _name.
     *
     * @param name The _name to set.
     */
    public void setName (String name) {
        _name = name;
    }

    /**
     * Getter for property href.
     * 
     * @return
     */
    public String getHref() {
        return _href;
    }

    /**
     * Setter for href
     * 
     * @param href
     */
    public void setHref(String href) {
        _href = href;
    }

    /**
     * Getter for property showIcon.
     * 
     * @return
     */
    public boolean getShowIcon() {
        return _showIcon;
    }

    /**
     * Setter for showIcon
     * 
     * @param showIcon
     */
    public void setShowIcon(boolean showIcon) {
        this._showIcon = showIcon;
    }

    public void setIconStyleClass(String iconStyleClass){
        _iconStyleClass = iconStyleClass;
    }
    
    public String getIconStyleClass(){
        return _iconStyleClass;
    }
    
    /**
     * @see IOpenPagesNavigation#getConfirmationText()
     */
    public String getConfirmationText() {
        return null;
    }

    /**
     * @see IOpenPagesNavigation#getContentNodeId()
     */
    public String getContentNodeId() {
        return null;
    }

    /**
     * @see IOpenPagesNavigation#getDisableButtons()
     */
    public boolean getDisableButtons() {
        // Constant for this tag, whatever attributes are set.
        return true;
    }

    /**
     * @see IOpenPagesNavigation#getSubmitAction()
     */
    public String getSubmitAction() {
        return null;
    }

    /**
     * @see IOpenPagesNavigation#getUrlOrFormId()
     */
    public String getUrlOrFormId() {
        try {
	    	ResourceSummaryActionForm form = (ResourceSummaryActionForm) getActionForm();
        	// The target combines the href attribute with the form's link parameters, so the
        	// action form must be a ResourceSummaryActionForm; checked exceptions are rethrown
        	// unchecked because this method declares none.
        	return TagUtils.getInstance().computeURL(pageContext, null, null,
	        		getHref(), null, null, form.getLinkParameters(), null, false);
        }
        catch (MalformedURLException ex) {
            throw new GenericRuntimeException(ex);
        }
        catch (JspException ex) {
            throw new GenericRuntimeException(ex);
        }
    }

    /**
     * @see IOpenPagesNavigation#setContentNodeId(java.lang.String)
     */
    public void setContentNodeId(String nodeId) {
        _contentNodeId = nodeId;
    }

    public String getSuperOnclick(){
        // Returns the base class onclick value, bypassing any override in this class or
        // subclasses.
        return super.getOnclick();
    }
    /**
     * Method release()
     */
    @Override
    public void release () {
        // Resets the string attributes so a pooled tag instance does not carry values into its
        // next use.
        _name = null;
        _scope = null;
        _href = null;
        _contentNodeId = null;
        _iconStyleClass = null;
        super.release();
    }

}
