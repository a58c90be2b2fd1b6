package com.prilaro.apps.common.state;

import com.prilaro.apps.common.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Define an object which describes the state of the current page.
 */
public class PageParameters {
	
    public static final String KEY	= "PageParameters"; 

    private final PageParameter 		_context;
	private final PageParameter 		_primary;
	private final PageParameter 		_child;
	private final PageParameter 		_parent;
	/**
	 * Holds custom key/value pairs, separate from the four elements. Keys are unique, so a later
	 * add or addAll replaces an earlier value for the same key. The map itself is never null.
	 */
	private final Map<String, String>	_parameters = new HashMap<String, String>();

	//=======================================================================
	// Public Constructors
	//=======================================================================
	
	/**
	 * Constructs a new instance of {@link PageParameters} for the given 
	 *  {@link PageParameter}s.
	 * 
	 * @param context The context page context.
	 * 
	 * @param primary The primary page context.
	 */
	public PageParameters(final PageParameter context, final PageParameter primary) {
	    // Child and parent are left null. The getters return them as is, and PageParameterUtil
	    // checks for null elements.
	    this(context, primary, null, null);
    }
	
	/**
	 * Constructs a new instance of {@link PageParameters} for the given 
	 *  {@link PageParameter}s.
	 * 
	 * @param context The context page context.
	 * 
	 * @param primary The primary page context.
	 * 
	 * @param child The child context of the primary page.
	 *  
	 * @param parent The parent context of the primary page.
	 */
	public PageParameters(final PageParameter context,
						  final PageParameter primary,
						  final PageParameter child,
						  final PageParameter parent) {
		
	    _context = context;
	    _primary = primary; 
	    _child   = child; 
	    _parent  = parent;
    }

	//=======================================================================
	// Public Interface
	//=======================================================================

	/**
	 * @return The <code>context</> of this page.
	 */
	public PageParameter getContext() { return _context; }
	
	/**
	 * @return The <code>primary</> element of this page.
	 */
	public PageParameter getPrimary() { return _primary; }	
	
	/**
	 * @return The descendent of the Primary Object. (if applicable)
	 */
	public PageParameter getChild() { return _child; }
	
	/**
	 * @return The ascendant of the Primary Object. (if applicable)
	 */
	public PageParameter getParent() { return _parent; }
	
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer("PageParameters: ").append("\n");
		
		sb.append("Context: ").append("\n").
			append(StringUtil.safeToString(this.getContext())).append("\n");
		sb.append("Primary: ").append("\n").
			append(StringUtil.safeToString(this.getPrimary())).append("\n");
		sb.append("Child of Primary: ").append("\n").
			append(StringUtil.safeToString(this.getChild())).append("\n");
		sb.append("Parent of Primary:").append("\n").
			append(StringUtil.safeToString(this.getParent())).append("\n");
		sb.append("Custom Parameters: \n");
		
		// Custom parameters print one per line as "Key: k  Value: v", or as "none" when the map is
		// empty.
		if(!_parameters.isEmpty()){
			Iterator<String> keyIterator = _parameters.keySet().iterator();
			while(keyIterator.hasNext()){
				String key = keyIterator.next();
				sb.append("Key: ").append(key).append("  Value: ").
					append(StringUtil.safeToString(_parameters.get(key))).append("\n");
			}
		}else{
			sb.append("none").append("\n");
		}
		
		sb.append("\n");	
		
		
		return sb.toString();
	}

	/**
	 * Add a key/value custom parameter to the page parameters.
	 * 
	 * @param key The key of the parameter.
	 * @param value The value of the parameter.
	 */
	public void add(String key, String value){
		_parameters.put(key, value);
	}
	
	/**
	 * Add custom parameters to the page parameters from a map of key/value pairs.
	 * 
	 * @param values Map of key/value pair parameters.
	 */
	public void addAll(Map<String, String> values){
		_parameters.putAll(values);
	}
	
	/**
	 * Get the value of a given parameter key.
	 * 
	 * @param key The key of the parameter.
	 * 
	 * @return The value of the key, if available. 
	 */
	public String get(String key){
		return _parameters.get(key);
	}
	
	/**
	 * Get the keys of the custom parameters.
	 * 
	 * @return An object array of the custom parameters keys.
	 */
	public Object[] getKeys(){
		// Returns a new array of the current keys in HashMap order, which is unspecified.
		// PageParameterUtil casts each entry to String, so only String keys may be added.
		return _parameters.keySet().toArray();
	}

	public String toJsonString() throws JsonMappingException, JsonGenerationException, IOException {
		// The no-argument form writes unquoted field names, such as {context:{...}}, which strict
		// JSON parsers reject.
		return toJsonString(false);
	}
	
	public String toJsonString(boolean quoteFieldNames) throws JsonMappingException, JsonGenerationException, IOException {
		// Only non-null elements appear, under "context", "primary", "parent" and "child". Custom
		// parameters are never included. The map is a HashMap, so property order is unspecified.
		Map<String, PageParameter> parameters = new HashMap<String, PageParameter>();
		if(_context != null){
			parameters.put("context", _context);
		}
		if(_primary != null){
			parameters.put("primary", _primary);
		}
		if(_parent != null){
			parameters.put("parent", _parent);
		}
		if(_child != null){
			parameters.put("child", _child);
		}
		
		ObjectMapper mapper = new ObjectMapper();
		//by default, JSON content generated by this mapper includes field names in quotes. Disabling this causes field names to be unquoted!
		mapper.configure(JsonGenerator.Feature.QUOTE_FIELD_NAMES, quoteFieldNames);  
		return mapper.writeValueAsString(parameters);
	}
}
