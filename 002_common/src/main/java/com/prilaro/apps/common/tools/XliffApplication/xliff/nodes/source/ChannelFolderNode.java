/*
 * Source node for a report folder, keyed "CF." plus its name with spaces turned into underscores,
 * then the attribute. Its four text attributes are translated, shortName and description are also
 * listed for extraction, and its do-not-translate list comes from the current tasks document.
 * Duplicate keys are allowed, so repeated folders are not reported.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffTasksDocument;

import org.w3c.dom.Element;

/**
 * correspondingDefinitionKeys() returns an array the same length as translationAttributes(),
 * built from definitionKeyPrefix() and the translation attributes.
 */
public class ChannelFolderNode extends AbstractResourceNode {
	
	 private static final String[] _requiredAttributes = new String[]{
		 	//name of the report folder
		 	"name",
		 	//short name of the report folder
		 	"shortName",
		 	//parent folder
		 	"parentFolder",
		 	//description
		 	"description"
		};
	  private static String[] _translationAttributes = new String[]{ 
			  "name",
			  "shortName",
			  "parentFolder",
			  "description"
	  };
	  private static String[] _extractionAttributes = new String[]{ 
			  "shortName",
			  "description"
		};
	  private static String[] _doNotTranslateList = null;
	  

	public ChannelFolderNode(Element n, XMLDocument p) {
		super(n, p);
	}

	@Override
	protected String[] requiredAttributes() {
		return _requiredAttributes;
	}

	@Override
	public String[] translationAttributes() {
		return _translationAttributes;
	}
	@Override
	public String[] extractionAttributes() {
		return _extractionAttributes;
	}
	@Override
	public String[] doNotTranslate() 
	{
		//loaded lazily from the current tasks document
		if(_doNotTranslateList == null)
		{
			// The list is kept in a static field, so every ChannelFolderNode shares what the first
			// call loaded; if the tasks document returns null, the lookup repeats on the next
			// call.
			XliffTasksDocument tasksDoc = XliffTasksDocument.currentTasks();
			_doNotTranslateList = tasksDoc.getDoNoTranslateList("channelFolder");
		}
		return _doNotTranslateList;
	}

	@Override
	public String getNodeElementName() {
		return "channelFolder";
	}
	

	
	@Override
	public String getNotes(String attribute) {
		// Both notes quote the short name; other attributes get null.
		if(attribute.equals("shortName"))
		{
			return "Name of report folder \""+get("shortName")+"\"";
		}
		else if(attribute.equals("description"))
		{
			return "Description for report folder \""+get("shortName")+"\"";
		}
		return null;
	}
	
	@Override
	public String keyPrefix() {
		// Folder "Sales Reports" gives the prefix "CF.Sales_Reports" and the description key
		// "CF.Sales_Reports.description".
		return "CF."+removeSpaces(get("name"));
	}

	@Override
	public String definitionKeyPrefix() {
		return "CF.";
	}
	
	@Override
	public boolean duplicateNodesAllowed()
	{
		return true;
	}
}
