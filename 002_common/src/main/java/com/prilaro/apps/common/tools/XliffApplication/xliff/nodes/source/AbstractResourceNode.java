package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A source node that supports extraction attributes and do-not-translate values
 * in addition to the basic source node features.
 */
public abstract class AbstractResourceNode extends AbstractSourceNode
{
	//extraction attributes, if non-null indicate that we want to 
	//translate the noted attributes even if the entire node itself is never to 
	//be translated
	public abstract String[] extractionAttributes();
	/**
	 * Returns a new modifiable list, so callers can change it without touching the node's array;
	 * null when there are no extraction attributes.
	 */
	public List<String> extractionAttributesAsList()
	{
		if(extractionAttributes() != null)
		{
			return new ArrayList<String>(Arrays.asList(extractionAttributes()));
		}
		return null;
	}
	
	//donotTranslate attributes handle values we'll want to protect from translation
	public abstract String[] doNotTranslate();
	/**
	 * Same contract as extractionAttributesAsList: a fresh list, or null.
	 */
	public List<String> doNotTranslateAsList()
	{
		if(doNotTranslate() != null)
		{
			return new ArrayList<String>(Arrays.asList(doNotTranslate()));
		}
		return null;
	}
	
	/**
	 * keyPrefix builds the source keys; definitionKeyPrefix builds the keys used to look up
	 * definition nodes.
	 */
	public abstract String keyPrefix();
	public abstract String definitionKeyPrefix();
	
	public AbstractResourceNode(Element n, XMLDocument p) {
		super(n, p);
	}
	
	@Override
	public String[] getUniqueKeys() {
		// keys[i] belongs to translationAttributes()[i]; uniqueKeyToAttribute and
		// attributeToUniqueKey depend on this order.
		String[] keys = new String[translationAttributes().length];
		
		for(int i=0; i< translationAttributes().length; i++)
		{
			keys[i] = keyPrefix()+"."+translationAttributes()[i];
		}
		
		return keys;
	}
	
	public String[] getExtractionKeys() {
		// extractionAttributes() must be non-null here.
		String[] keys = new String[extractionAttributes().length];
		
		for(int i=0; i< extractionAttributes().length; i++)
		{
			keys[i] = keyPrefix()+"."+extractionAttributes()[i];
		}
		
		return keys;
	}
	
	@Override
	public String[] correspondingDefinitionKeys() {
			// Index order matches getUniqueKeys, so the i-th definition key and the i-th source
			// key name the same attribute.
			String[] keys = new String[translationAttributes().length];
			
			for(int i=0; i< translationAttributes().length; i++)
			{
				keys[i] = definitionKeyPrefix()+"."+translationAttributes()[i];
			}
			
			return keys;
	}


}
