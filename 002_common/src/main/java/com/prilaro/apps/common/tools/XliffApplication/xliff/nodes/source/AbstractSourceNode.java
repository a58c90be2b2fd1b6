/*
 * Base for nodes read from source XML files, pairing each translatable attribute with a unique key
 * by position: entry i of getUniqueKeys() belongs to entry i of translationAttributes(). Nodes are
 * registered by key with addToSourceNodeCollections, checked for required attributes with
 * verifyNode, and compared against an XLIFF trans unit or a definition node with the verify
 * overloads. Mismatches, missing attributes and duplicates go to TranslationEventHandler instead
 * of being thrown.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.AbstractDefinitionNode;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public abstract class AbstractSourceNode extends AbstractNode {

	public abstract String[] translationAttributes();
	protected abstract String[] requiredAttributes();
	
	public Map<String,String> getSearchCriteria()
	{
		return new HashMap<String,String>();
	}
	
	public Map<String,String> getUntranslatedAttributes()
	{
		return new HashMap<String,String>();
	}
	
	public AbstractSourceNode(Element n, XMLDocument parent)
	{
		super(n, parent);
	}
	/*
	 * by default the definition key is the same as the source key.
	 */
	public String[] correspondingDefinitionKeys()
	{
		return getUniqueKeys();
	}
	/**
	 * Relies on the positional pairing: an ApplicationStringNode named "greeting" has key
	 * "AT.greeting" at index 0, which maps to attribute "value". A key this node does not produce
	 * throws.
	 */
	public String uniqueKeyToAttribute(String uniqueKey)
	{
		for(int i=0; i<getUniqueKeys().length;i++)
		{
			if(getUniqueKeys()[i].equals(uniqueKey))
			{
				return translationAttributes()[i];
			}
		}
		throw new RuntimeException("No attribute found corresponding to unique key: "+uniqueKey+
				" there is likely an inconsistency between translationAttributes() and getUniqueKeys() of " 
				+this.getClass());
	}
	public String attributeToUniqueKey(String attribute)
	{
		for(int i=0; i<translationAttributes().length;i++)
		{
			if(translationAttributes()[i].equals(attribute))
			{
				return getUniqueKeys()[i];
			}
		}
		throw new RuntimeException("No unique key found corresponding to attribute: "+attribute+
				" there is likely an inconsistency between translationAttributes() and getUniqueKeys() of " 
				+this.getClass());
	}
	@Override
	public Element getNode() {
		return node;
	}
	/**
	 * Checks every required attribute before returning, so each missing one is reported rather
	 * than stopping at the first.
	 */
	public boolean verifyNode()
	{
		boolean verified = true;
		for(String attributeString:requiredAttributes())
		{
			String value = get(attributeString);
			if(value == null)
			{
				TranslationEventHandler.eventHandler().requiredAttributeIsNull(this, attributeString);
				verified = false;
			}
		}
		return verified;
	}
	
	public abstract String getNodeElementName();
	
	/**
	 * returns the notes for a given attribute of this node.
	 * @param attribute
	 * @return notes describing that value
	 */
	public abstract String getNotes(String attribute);

	/**
	 * Resolves the key back to its attribute and compares that text with the trans unit's source;
	 * an empty string is valid, null throws, and a difference is only reported.
	 */
	public void verify(String key, TransUnitNode transUnitNode)
	{
		String attKey = uniqueKeyToAttribute(key);
		String myVal = get(attKey);
		String transVal = transUnitNode.source;
		
		if(myVal == null || transVal == null)
		{
			throw new RuntimeException("Empty values are allowed, but nulls are not. There was a problem with key: "
					+key+" in: "+this+ " or: "+transUnitNode);
		}
		if(!myVal.equals(transVal))
		{
			TranslationEventHandler.eventHandler().sourceXliffStringInequality(myVal, transVal, this, transUnitNode);	
		}
	}

	public void verify(String key, AbstractDefinitionNode transUnitNode)
	{
		String attKey = uniqueKeyToAttribute(key);
		String myVal = get(attKey);
		// The definition node receives the attribute name, such as "value", not the full unique
		// key.
		String defVal = transUnitNode.definitionValueForSourceKey(attKey, this);
		
		if(myVal == null)
		{
			throw new RuntimeException("empty values are allowed, but nulls are not. There was a problem with key: "
					+key+" in: "+this);
		}
		else if(defVal == null)
		{
			return;
		}
		else if(!myVal.equals(defVal))
		{
			TranslationEventHandler.eventHandler().sourceDefinitionStringInequality(myVal, defVal, this, transUnitNode);	
		}
	}
	
	/**
	 * The first node to claim a key keeps it; later nodes with that key are not stored. Null keys
	 * are skipped.
	 */
	public void addToSourceNodeCollections(Map<String, AbstractSourceNode> xmlSourceMappings)
	{
		boolean loggedException = false;
		for(String uniqueKey:getUniqueKeys())
		{
			if(uniqueKey != null)
			{
				boolean duplicateKey = xmlSourceMappings.get(uniqueKey)!=null;
				if(!duplicateKey)
				{
					xmlSourceMappings.put(uniqueKey, this);
				}

				// The flag limits the report to one per node even when several of its keys
				// collide; nodes allowing duplicates are never reported.
				if(duplicateKey && !this.duplicateNodesAllowed() && !loggedException)
				{
					AbstractSourceNode existing = xmlSourceMappings.get(uniqueKey);
					TranslationEventHandler.eventHandler().duplicateNodesInInput(uniqueKey, existing, this, "XML Source Files");
					loggedException = true;
				}
			}
		}
	}
	
	public boolean duplicateNodesAllowed()
	{
	    return false;
	  }
	  
	  /**
	   * Only plain spaces change, so "My Folder" becomes "My_Folder"; tabs stay.
	   */
	  protected String removeSpaces(String name)
	  {
		  return name.replaceAll(" ", "_");
	  }
}
