package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/* 
 * <p> This tag provides the ability for developers to work with object and
 * type selections with one consistent interface.  The output
 * renders a link with onclick executing a dojo function to 
 * open a modal object type selector.
 * </p>
 * 
 *
 */
public class ObjectTypeSelectionLinkTag extends BasePropertyTag
{
    protected static final String DEFAULT_TITLE_KEY = "com.action.link.select.object.type.label";
    protected static final int DEFAULT_HEIGHT = 500;
    protected static final int DEFAULT_WIDTH = 500;
    /**
     * A null callback means a default one is generated when the link is rendered.
     */
    protected static final String DEFAULT_CALLBACK = null;
    
    private String _titleTextKey = DEFAULT_TITLE_KEY;
    /**
     * Default root id, sent as objectId when no root is set.
     */
    private String _rootObjectTypeId = "-1";
    private String _initialSelectionIds = null;
    private String _url = null;
    private boolean _multiSelect  = false;
    private boolean _directChildrenOnly = false;
    private String _callback = DEFAULT_CALLBACK;
    private int _height = DEFAULT_HEIGHT;
    private int _width = DEFAULT_WIDTH;
    /**
     * -1 means unset. Only values greater than zero are passed to the selector.
     */
    private int _numColumns = -1;
    private int _maxRows = -1;
    
    public String getTitleTextKey()
    {
        return _titleTextKey;
    }

    public void setTitleTextKey(String titleTextKey)
    {
        _titleTextKey = titleTextKey;
    }

    public String getRootObjectTypeId()
    {
        return _rootObjectTypeId;
    }

    /**
     * Provide the root object type id for the tree to display.
     * 
     * @param rootObjectTypeId Object type id.
     */
    public void setRootObjectTypeId(String rootObjectTypeId)
    {
        _rootObjectTypeId = rootObjectTypeId;
    }

    /**
     * Specify the initial selections to highlight in the tree.
     * 
     * @param initialSelectionIds ids correponding to objects or types
     * to highlight.
     */
    public void setInitialSelectionIds(String initialSelectionIds)
    {
        _initialSelectionIds = initialSelectionIds;
    }
    
    public String getInitialSelectionIds()
    {
        return _initialSelectionIds;
    }

    public void setUrl(String _url)
    {
        this._url = _url;
    }

    public String getUrl()
    {
        return _url;
    }

    public boolean getMultiSelect()
    {
        return _multiSelect;
    }

    /**
     * Apply multi-select functionality to the object and type selection.
     * 
     * @param multiSelect Set to true if multiple selection of
     * objects and types is enabled.
     */
    public void setMultiSelect(boolean multiSelect)
    {
        _multiSelect = multiSelect;
    }

    public boolean getDirectChildrenOnly()
    {
        return _directChildrenOnly;
    }

    /**
     * Display for each level only the children of the parent and no 
     * grandchildren.
     * 
     * @param directChildrenOnly  Set directChildrenOnly to true for children
     * only and not grandchildren to be displayed.
     */
    public void setDirectChildrenOnly(boolean directChildrenOnly)
    {
        _directChildrenOnly = directChildrenOnly;
    }

    /**
     * The javascript callback used as the selector's onApply handler.
     * 
     * @param callback Method name or function expression available to 
     * this page.
     */
    public void setCallback(String callback)
    {
        _callback = callback;
    }
    
    public String getCallback()
    {
        return _callback;
    }

    public int getHeight()
    {
        return _height;
    }

    public void setHeight(int height)
    {
        _height = height;
    }

    public int getWidth()
    {
        return _width;
    }

    public void setWidth(int width)
    {
        _width = width;
    }
    
    /**
     * The number of columns for the selector; used only if greater than zero.
     * 
     * @param numColumns the number of columns.
     */
    public void setNumColumns(int numColumns) 
    {
        _numColumns = numColumns;
    }

    public int getNumColumns()
    {
        return _numColumns;
    }
    
    /**
     * This property is ignored if column information is set; used only if
     * greater than zero.
     * 
     * @param maxRows the maximum number of rows.
     */
    public void setMaxRows(int maxRows)
    {
        _maxRows = maxRows;
    }
    
    public int getMaxRows()
    {
        return _maxRows;
    }

    /**
     * Special case output of the tag since this accepts a 
     * body which is the link text.
     */
    public int doEndTag() throws JspException 
    {
        // Built at the end tag so the body, which is the link text, is available.
        String htmlElement = assembleLink();
        
        JspWriter writer = pageContext.getOut();
        
        try 
        {
            writer.print(htmlElement);
        }
        catch (IOException e) 
        {
            throw new JspException("Exception in ObjectTypeSelectionLinkTag doEndTag():" 
                + e.toString());
        }

        // Always continues with the rest of the page.
        return EVAL_PAGE;
    }
    
    private String assembleLink()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("<");
        builder.append("a");
        // The href is only a placeholder; the selector is opened by the onclick.
        builder.append(prepareAttribute("href", "#"));
        builder.append(prepareAttribute("onclick", assembleOnClick()));
        builder.append(">");
        
        if(bodyContent != null)
        {                       
            // The body is trimmed so surrounding whitespace does not become part of the link text.
            builder.append(bodyContent.getString().trim());
        }
        
        builder.append("</a>");
        
        return builder.toString();
    }

    private String assembleOnClick()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("openpages.widget.createObjectTypeSelector(");
        sb.append(assembleSelectorAttributes());
        sb.append(");");
        return sb.toString();
    }
    
    private String assembleSelectorAttributes()
    {
        // HashMap iteration order is unspecified, so the order of keys in the serialized
        // attributes is not fixed.
        Map<String, Object> attributeMap = new HashMap<String, Object>();
        attributeMap.put("title", getTitleText());
        attributeMap.put("width", _width);
        attributeMap.put("height", _height);
        attributeMap.put("objectId",  _rootObjectTypeId);
        
        if(StringUtil.isGood(_url))
        {            
            attributeMap.put("url", _url);
        }
        
        // Columns win over rows. With numColumns 3 and maxRows 10, only columns:3 is sent. Rows
        // are used only when columns are unset.
        if(_numColumns > 0)
        {
            attributeMap.put("columns", _numColumns);
        }
        else if(_maxRows > 0)
        {
            attributeMap.put("rows", _maxRows);
        }        
        
        attributeMap.put("multiple", _multiSelect);
        attributeMap.put("childOnly", _directChildrenOnly);
        // The selector is always opened as modal; no attribute can change that.
        attributeMap.put("modal", true);
        // Added even when no initial selections were given.
        attributeMap.put("initialSelectionIds", _initialSelectionIds);
        
        String attributes = WidgetUtil.serializeDojoAttributes(attributeMap);
                
        // The callback is spliced in as raw script text rather than through the serializer, so a
        // function expression goes into the output exactly as written.
        attributes = appendCallback(attributes);
        
        return attributes;
    }
    
    private String getTitleText() 
    {
        // The title is the message for the title key, resolved through the current request.
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();        
        return RequestUtil.getMessage(request, _titleTextKey);
    }
    
    /**
     * Appends the callback as the onApply attribute before the last closing
     * brace of the serialized attributes.  If no callback is set, a default
     * callback is generated.
     */
    private String appendCallback(String attributes)
    {
        String updatedAttributes = attributes;
        String callback = _callback;
        
        if(!StringUtil.isGood(callback))
        {
            // The generated default is used for this rendering only and is not stored in the field.
            callback = assembleDefaultCallback(); 
        }
        
        // The callback is inserted before the last '}': "{title:'X'}" becomes "{title:'X',
        // onApply:cb}". When no '}' follows at least one character, the whole string is replaced
        // by an object holding only onApply.
        int index = attributes.lastIndexOf("}");
        
        if(index > 0) 
        {
            updatedAttributes = 
                attributes.substring(0, index) + ", onApply:" + callback + "}";
        }
        else
        {
            updatedAttributes = 
                "{onApply:" + callback + "}";            
        }
        
        return updatedAttributes;
    }
    
    private String assembleDefaultCallback()
    {
        // The default callback passes the tag's name and root id as single-quoted literals.
        // this.selectedIds is read only when the callback runs.
        return "function(){" +
        "objectTypeSelectorCallback('" + _name + "', '" + 
                _rootObjectTypeId + "', this.selectedIds)}";        
    }
    
    /**
     * Restores the defaults before super.release() so a pooled instance does not keep this use's
     * settings.
     */
    public void release() 
    {
        _titleTextKey = DEFAULT_TITLE_KEY;
        _rootObjectTypeId = "-1";
        _multiSelect  = false;
        _directChildrenOnly = false;
        _callback = DEFAULT_CALLBACK;
        _height = DEFAULT_HEIGHT;
        _width = DEFAULT_WIDTH;
        _numColumns = -1;
        _maxRows = -1;
   
        super.release();
    }
}
