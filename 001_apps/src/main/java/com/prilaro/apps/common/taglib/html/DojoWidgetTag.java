package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.taglib.html.BaseHandlerTag;

/**
 * Generic Dojo widget tag.  When a dojoType is set, this tag renders an element with the given
 * tag name carrying the id, dojoType and serialized dojo attributes, wrapped around its body.
 */
public class DojoWidgetTag extends BaseHandlerTag {

    private String _tagName = null;
    private Map<String, Object> _dojoAttributeMap = null;
    private String _dojoType = null;
    /**
     * Set in doStartTag and read in doEndTag, so both must see the same widget id.
     */
    private boolean isRootWidget = false;
    private String _jsonAttributes = null;

    public int doStartTag() throws JspException {
        if( StringUtil.isGood( _dojoType ) ){
            HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
            // getWidgetId throws unless the attribute map or the id supplies a widget id. Every
            // tag with a dojoType needs one of them.
            isRootWidget = WidgetTagUtil.addToWidgetIdStack( getWidgetId(), request );
        }

        return super.doStartTag();
    }

    
    public int doEndTag() throws JspException {
        
        // Without a dojoType the tag is handled by the base class: 
        if( !StringUtil.isGood( _dojoType ) ){
            return super.doEndTag();
        }
        
        HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
        List<String> childWidgetIds = WidgetTagUtil.getChildWidgetIds( getWidgetId(), isRootWidget, request );

        // The setter stores the caller's map itself. The child entries below are therefore put
        // into that same map.
        if( _dojoAttributeMap == null ){
            _dojoAttributeMap = new HashMap<String, Object>();
        }
        
        // The container flags are added only when child widgets were registered.
        if( childWidgetIds.size() > 0 ){
            _dojoAttributeMap.put( "childWidgetIds", childWidgetIds );
            _dojoAttributeMap.put( "isContainer", Boolean.TRUE );
        }
        
        // Serialize the map of attributes:
        String serializedDojoAttributes = WidgetUtil.serializeDojoAttributes( _dojoAttributeMap );
        
        String attributes = appendJsonAttributes(serializedDojoAttributes);
        
        JspWriter out = pageContext.getOut();
        try {
            final StringBuffer buffer = new StringBuffer();
            buffer.append("<").append(_tagName);
            // The id attribute comes from getId(), even when the map supplies a different
            // widgetId.
            prepareAttribute(buffer,"id",getId());
            prepareAttribute(buffer,"dojoType",_dojoType);
            prepareAttribute(buffer,"dojoAttributes",attributes);
            buffer.append(prepareEventHandlers()); 
            buffer.append(prepareStyles());
            buffer.append(">");
            if (bodyContent != null) {
                buffer.append(bodyContent.getString().trim());
            }
            buffer.append("<").append("/");
            buffer.append(_tagName).append(">");
            out.println(buffer.toString());
        }
        catch (IOException e) {
            throw new JspException("Exception in DojoWidgetTag doEndTag():" + e.toString());
        }
        return EVAL_PAGE;
    }

    
    /**
     * A widgetId in the attribute map takes precedence over the tag id. If neither is present,
     * this throws.
     */
    protected String getWidgetId() throws JspException {
        
        // Prefer the widgetId from the dojo attribute map, or failing that, the id of the tag:
        String widgetId = null;
        
        if( _dojoAttributeMap != null ){
            widgetId = (String) _dojoAttributeMap.get( "widgetId" );
        }        
        
        if( widgetId == null ){
            widgetId = getId();
        }
        
        if( widgetId == null ){
            throw new JspException( "Unable to locate the widgetId attribute" );
        }

        return widgetId;
    }
    

    public String getTagName() {
        return _tagName;
    }

    public void setTagName(String tagName) {
        this._tagName = tagName;
    }

    public Map<String, Object> getDojoAttributeMap() {
        return _dojoAttributeMap;
    }

    public void setDojoAttributeMap(Map<String, Object> dojoAttributeMap) {
        this._dojoAttributeMap = dojoAttributeMap;
    }

    public String getDojoType() {
        return _dojoType;
    }

    public void setDojoType(final String dojoType) {
        this._dojoType = dojoType;
    }


    public void setJsonAttributes(final String jsonAttributes) {
        this._jsonAttributes = jsonAttributes;
    }
    
    
    public String getJsonAttributes() {
        return _jsonAttributes;
    }


    // Merges the extra JSON attributes into the serialized attribute object.
    private String appendJsonAttributes( final String serializedDojoAttributes ){
    	
    	// Drops the last "}" and splices in the extra JSON. A value with a leading brace gets a
    	// comma when needed; a value without one must start with its own comma. For example, "{a:1}" and ",b:2"
    	// give "{a:1,b:2}".
    	String attributes = serializedDojoAttributes;
    	if( StringUtil.isGood( _jsonAttributes )){
    		int insertPoint = attributes.lastIndexOf( "}" );
    		attributes = attributes.substring( 0, insertPoint );
    		if( _jsonAttributes.startsWith( "{" ) ){
        		String extra = _jsonAttributes.substring( 1, _jsonAttributes.length() );
        		if( !attributes.trim().endsWith( "{" ) && !extra.trim().startsWith( "}" ) ){
        			attributes += ",";
        		}
        		attributes += extra;
    		}
    		else{
    			attributes += _jsonAttributes;
    		}
    		
    		// A closing brace is added only if the spliced text does not already end with one.
    		if( !attributes.endsWith( "}" ) ){
    			attributes += "}";
    		}
    	}
    	
    	return attributes;
    }

}
