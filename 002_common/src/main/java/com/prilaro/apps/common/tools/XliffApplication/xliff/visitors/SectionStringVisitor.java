/*
 * Turns the section strings found under the configuration's locale strings into XLIFF trans units.
 * The framework selects section string elements through the XPaths here and wraps each one in a
 * SectionStringNode. extractTransUnits then reads every translatable attribute of that node and
 * emits one trans unit per non-empty value. The visitor keeps a list of the keys it has already
 * emitted, so a key seen in an earlier node or locale is not emitted again.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.SectionStringNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;

/**
 * Maps section strings under objectStrings/localeStrings
 * into trans units. 
 */
public class SectionStringVisitor extends AbstractNodeVisitor {

	/**
	 * Holds the resname keys already emitted by this visitor instance, so duplicate keys across
	 * calls to extractTransUnits are skipped; the list only grows and is never cleared.
	 */
	private List<String> _keyList = new ArrayList<String>();
	

	@Override
	public String[] getSelectionXPaths() {
		String[] paths = { "/openpagesConfiguration/objectStrings/localeStrings" + "/sectionString" };
		return paths;
	}

	@Override
	public String[] getSelectionXPathsByLocale() {
		// {locale} is a placeholder, so only the localeStrings block whose name attribute matches
		// the locale being processed is selected.
		String[] paths = { "/openpagesConfiguration/objectStrings/localeStrings" + "[@name='{locale}']" + "/sectionString" };
		return paths;
	}

	@Override
	public String[] getDefinitionNodeSelectionXPaths() {
		return getSelectionXPaths();
	}

	@Override
	public String getLocaleXPath() {
		return "/openpagesConfiguration/objectStrings/localeStrings" + "/@name";
	}

	@Override
	public AbstractSourceNode instantiateNode(Element node, XMLDocument parentDocument) {
		return new SectionStringNode(node, parentDocument);
	}

	@Override
	public AbstractNode instantiateDefinitionNode(Element node, XMLDocument parentDocument) {
		return new SectionStringNode(node, parentDocument);
	}

	@Override
	public List<TransUnitNode> extractTransUnits(AbstractSourceNode node) throws TransformerException {
		String[] atts = node.translationAttributes();
		List<TransUnitNode> transUnitList = new ArrayList<TransUnitNode>();
		// The attribute array and getUniqueKeys() are indexed in parallel, so atts[i] must
		// correspond to key i.
		for (int i = 0; i < atts.length; i++) {
			if (XliffUtil.stringIsGood(node.get(atts[i]))) {
				String key = node.getUniqueKeys()[i];
				// Only the first occurrence of a key wins; for example, if two locale blocks both
				// yield the same key, the second adds nothing to the returned list.
				if (!_keyList.contains(key)) {
					TransUnitNode newTransUnit = new TransUnitNode();
					newTransUnit = new TransUnitNode();
					newTransUnit.resname = key;
					newTransUnit.source = node.get(atts[i]);
					newTransUnit.note = node.getNotes(atts[i]);
					transUnitList.add(newTransUnit);
					_keyList.add(key);
				}
			}
		}
		return transUnitList;
	}

	@Override
	public String getNodeName() {
		return "sectionString";
	}

}
