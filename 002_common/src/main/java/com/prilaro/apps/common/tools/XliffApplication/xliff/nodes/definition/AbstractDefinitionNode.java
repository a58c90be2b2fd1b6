package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;

import org.w3c.dom.Element;

/**
 * A node from a definition document.
 * 
 * A definition node can have many source keys, because a single xml node in a definition file
 * may carry several translatable attributes. Each of these keys is translated individually, but
 * the keys are grouped into a single definition node.
 * 
 * By default duplicate definition nodes are not allowed; subclasses may allow them.
 */
public abstract class AbstractDefinitionNode extends AbstractNode {

	/**
	 * Empty until the constructor finds a "dataType" attribute that XliffUtil.stringIsGood
	 * accepts; otherwise it stays "".
	 */
	private String _dataType = "";
	public String getDataType() {
		return _dataType;
	}
	public void setDataType(String type){
		_dataType = type;
	}
	
	public AbstractDefinitionNode(Element node, XMLDocument parent) {
		super(node, parent);
		String dataType = get("dataType");
		if(XliffUtil.stringIsGood(dataType))
		{
			_dataType = dataType;
		}
	}
	
	/**
	 * the keys from the source document that correspond to the given definition node
	 */
	public String[] correspondingSourceKeys()
	{
		// Definition and source keys are matched as plain strings, so each subclass's
		// getUniqueKeys must build exactly the keys the source nodes return from
		// correspondingDefinitionKeys.
		return getUniqueKeys();
	}
	
	/**
	 * returns the definition value for the given source key, or null if there is none to compare against.
	 */
	public abstract String definitionValueForSourceKey(String sourceKey, AbstractSourceNode sourceNode);
	
	/**
	 * Subclasses return true to accept several definition nodes with the same key.
	 */
	public boolean duplicateNodesAllowed()
	{
		return false;
	}
}
