/*
 * Turns a conditionGroup XML element into a ConditionGroup and attaches it to whatever the parent
 * handler is building, and writes a ConditionGroup tree back out as nested XML. On read, the
 * content type id is copied from the parent: either a ConditionsHandler or an enclosing
 * ConditionGroupHandler. If the parent has no content type id, the element is skipped. Child
 * handlers later read that id and call getConditionGroup to add themselves, so a parent must be
 * read before its children, as SAX start-element order gives. On write, toXML recurses, passing
 * nested groups to a ConditionGroupHandler and leaf conditions to a ConditionHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.querydefinition;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ConditionGroup;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * ConditionGroupHandler
 * The ConditionGroupHandler class handles all condition group XML data
 *
 */
public class ConditionGroupHandler extends AbstractObjectManagerHandler
{
	/**
	 * Built by readXML and handed to children through getConditionGroup; stays null when readXML
	 * returns early or runs in validate mode.
	 */
	private ConditionGroup group = null;
	/**
	 * Copied from the parent handler in readXML; child condition and group handlers treat null as
	 * "no content type known" and skip themselves.
	 */
	public ContentTypeId conditionsContentTypeId = null;

	public ConditionGroupHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);

		// This item contains nested objects therefore has a children tag.
		bNested = true;
	}

	public ContentTypeId getConditionsContentTypeId() {
		return conditionsContentTypeId;
	}

	@Override
	public String getId()
	{
		return "conditionGroup";
	}

	@Override
	public String getDTDElement()
	{
		return "conditionGroup";
	}

	@Override
	public String getDTD()
	{
		StringBuffer sbDTDContents = new StringBuffer();

		sbDTDContents.append("<!ELEMENT conditionGroup (condition | conditionGroup)*>\r\n");
		sbDTDContents.append("<!ATTLIST conditionGroup logicalOperator CDATA #REQUIRED>\r\n");
		sbDTDContents.append("<!ATTLIST conditionGroup not CDATA #REQUIRED>\r\n");
		sbDTDContents.append("\r\n");

		return sbDTDContents.toString();
	}

	@Override
	protected void readXML(String nameSpaceURI, String localName, String qName, Attributes attrList)
	{
		// Validate mode builds nothing and only calls the groupValidation hook.
		if (isValidateMode()) {
			groupValidation(qName, attrList);
		} else {
			// An early return here leaves both group and conditionsContentTypeId null, so nested
			// children also stop at their own null check.
			if (getParentHandler() instanceof ConditionsHandler) {
				ConditionsHandler cHand = (ConditionsHandler) getParentHandler();
				if(cHand.getContentTypeId() == null) {
					return;
				}
				conditionsContentTypeId = cHand.getContentTypeId();
			}
			if (getParentHandler() instanceof ConditionGroupHandler) {
				ConditionGroupHandler gHand = (ConditionGroupHandler) getParentHandler();
				if( gHand.getConditionsContentTypeId() == null) {
					return;
				}
				conditionsContentTypeId = gHand.getConditionsContentTypeId();
			}

			group = new ConditionGroup();

			String logicalOperator = getValue(attrList, "logicalOperator");
			String not = getValue(attrList, "not");
			String label = getValue(attrList, "label");

			// A null operator has already been reported by getOperator; the group then keeps its
			// default and/or setting.
			Integer andOr = getOperator(logicalOperator);
			if (andOr != null)
				group.setAndOr(andOr);

			group.setNot(StringUtil.stringToBoolean(not));
			if (label != null && !label.isEmpty()) {
				group.setLabel(label);
			}
			// add the group to either the conditions or another condition group
			if (getParentHandler() instanceof ConditionsHandler) {
				ConditionsHandler cHand = (ConditionsHandler) getParentHandler();
				cHand.getContentTypeCriteria().addCondition(group);
			} else if (getParentHandler() instanceof ConditionGroupHandler) {
				ConditionGroupHandler gHand = (ConditionGroupHandler) getParentHandler();
				gHand.getConditionGroup().addCondition(group);
			}
		}
	}

	protected void toXML(Writer xmlOutput, ConditionGroup group, int indent) throws Throwable
	{
		// Reverse of the lookup in getOperator, turning the stored integer back into the XML
		// attribute text.
		String operator = QueryDefinitionUtil.getConditionsLogicalOperatorString(group.getAndOr());
		String label = group.getLabel();

		writeElementStart(xmlOutput, "conditionGroup", indent, false);

		writeAttribute(xmlOutput, "logicalOperator", operator, indent + 1);
		writeAttribute(xmlOutput, "not", Boolean.toString(group.getNot()), indent + 1);
		if (label != null && !label.isEmpty()) {
			writeAttribute(xmlOutput, "label", label, indent + 1);
		}
		writeElementEnd(xmlOutput, "conditionGroup", indent, false, true);

		// Loop through all the condition group's conditions and write them to the XML file
		ConditionHandler cHandler = new ConditionHandler(session, documentLocator);
		// One handler of each kind is reused for every child; nested groups recurse through
		// gHandler, one level per indent step.
		ConditionGroupHandler gHandler = new ConditionGroupHandler(session, documentLocator);

		for (Condition condition : group.getConditions())
		{
			// ConditionGroup is itself a Condition, so it must be tested first or nested groups
			// would be written as plain conditions.
			if (condition instanceof ConditionGroup)
			{
				gHandler.toXML(xmlOutput, (ConditionGroup)condition, indent + 1);
			}
			else
			{
				cHandler.toXML(xmlOutput, condition, indent + 1);
			}
		}

		writeElementEnd(xmlOutput, "conditionGroup", indent, true, true);
	}

	/**
	 * Override this method to get custom validation results
	 * @param qName
	 * @param attrList
	 */
	public void groupValidation(String qName, Attributes attrList) {

	}

	/**
	 * Returns null until readXML has built the group.
	 */
	protected ConditionGroup getConditionGroup()
	{
		return group;
	}

	/**
	 * An unknown or null operator string yields null and a validation error, for example a null
	 * string gives "Invalid Condition Logical Operator () specified.".
	 */
	private Integer getOperator(String operatorString)
	{
		Integer operator = QueryDefinitionUtil.getConditionsLogicalOperator(operatorString);

		if (operator == null)
			validationError("Invalid Condition Logical Operator (" + (operatorString != null ? operatorString : "") + ") specified.");

		return operator;
	}
}
