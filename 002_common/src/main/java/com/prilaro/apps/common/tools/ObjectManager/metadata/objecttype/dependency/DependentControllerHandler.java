package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyId;

import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Reads, validates and writes the controllers and dependents elements of a field dependency.
 */
public class DependentControllerHandler extends AbstractObjectManagerHandler
{
	/*
	 * xml child nodes of Dependency xml node
	 */
	
	public static final String XML_CONFIG_CONTROLLERS = "controllers";
	public static final String XML_ATTR_VALUE_OPERATOR = "operator";
	public static final String XML_CONFIG_DEPENDENTS = "dependents";
	public static final String XML_CONFIG_DEPENDENT = "dependent";
	public static final String XML_CONFIG_CONTROLLER = "controller";
	public static final String XML_CONFIG_OPERATOR_AND = "and";
	public static final String XML_CONFIG_OPERATOR_OR = "or";
	public static final String AND = "and";
	public static final String OR = "or";

		
	/**
	 * Name of the element last read; returned as the handler id.
	 */
	private String id;
	
	public DependentControllerHandler(ObjectManagerSession session, Locator documentLocator) 
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	@Override
	public String getDTDElement() 
	{
		return XML_CONFIG_CONTROLLERS;
	}

	@Override
	public String getId() 
	{
		// Null until readXML has seen a controllers or dependents element. It keeps the name of
		// the last one seen.
		return id;
	}

	/**
	 * Return a DTD fragment required to edit this element.
	 */
	@Override
	public String getDTD() 
	{
		StringBuffer sbDTDElements = new StringBuffer();
		sbDTDElements.append("<!ELEMENT controllers (controller+)>\r\n");
		sbDTDElements.append("<!ATTLIST controllers operator (and|or) \"and\">\r\n");
		// The returned DTD nests the controller and dependent fragments after their container
		// declarations, so the order of these appends is the order of the fragment.
		ControllerHandler controllerHandler = new ControllerHandler(session, documentLocator);
		sbDTDElements.append(controllerHandler.getDTD());

		// Dependents section always has one dependent in it.
		sbDTDElements.append("<!ELEMENT dependents (dependent)>\r\n");
		DependentHandler dependentHandler = new DependentHandler(session, documentLocator);
		sbDTDElements.append(dependentHandler.getDTD());

		return sbDTDElements.toString();
	}

	/**
	 * 	<!ELEMENT controllers (controller+)>
	 *	<!ATTLIST controllers operator (and|or) "and">
	 * 
	 */
	@Override
	protected void readXML(String nameSpaceURI, String localName,
			String qName, Attributes attrList) 
	{
		if (isValidateMode())
		{
			controllersValidation(qName, attrList);
		} else {
			if (qName.equals(XML_CONFIG_CONTROLLERS))
			{	
				// Nothing to read when the field dependency has no content type.
				if (getFieldDependencyHandler().getContentTypeId() == null) {
					return;
				}
				
				
				// Set only after the content-type check. An early return leaves the id from any
				// earlier element.
				this.id = XML_CONFIG_CONTROLLERS;
				
				String operator = getValue(attrList, XML_ATTR_VALUE_OPERATOR);
				// The "and" default applies only outside verify mode. In verify mode a missing
				// operator reaches getLogicalOperator as null and is reported as an invalid
				// attribute.
				if (!isVerifyMode() && operator == null)
				{
					operator = "and";
				}
				
				int logicalOperator = getLogicalOperator(operator);
				getFieldDependencyHandler().getDependency().setLogicalOperator(logicalOperator);
			} else if (qName.equals(XML_CONFIG_DEPENDENTS)) {
				this.id = XML_CONFIG_DEPENDENTS;
			}
	
		}
	}

	
	/**
	 * Write the 'controllers' and 'dependent' top-level and associated elements.
	 * @param xmlOutput
	 * @param dependencyId
	 * @throws Throwable
	 */
	public void toXML(Writer xmlOutput, DependencyId dependencyId) throws Throwable
	{
		
		// Get the Parent Dependency based on the passed in Id.
		Dependency dependency = getMetaDataService().getDependency(dependencyId);
		
		List controllers = dependency.getControllers();
		
		// Write the Container element for all of the controllers.
		writeElementStart(xmlOutput, XML_CONFIG_CONTROLLERS, 4, false);
		// Maps the stored code back to its name. A code other than 1 or 2 yields an empty operator
		// attribute.
		String logicalOperator = getLogicalOperator(dependency.getLogicalOperator());
		writeAttribute(xmlOutput, XML_ATTR_VALUE_OPERATOR, logicalOperator, 4);
		writeElementEnd(xmlOutput, XML_CONFIG_CONTROLLERS, 4, false, true);
		
		// Used for writing out the controller collection.
		ControllerHandler controllerHandler = new ControllerHandler(session, documentLocator);
		// The controller elements are written between the opening and closing of the controllers
		// container.
		controllerHandler.toXML(xmlOutput, controllers);
		// Close the Controllers element.
		writeElementEnd(xmlOutput, XML_CONFIG_CONTROLLERS, 4, true, true);

		
		// There is only one Dependent, but call a Handler to create it so we can keep the pattern consistent.
		writeElementStart(xmlOutput, XML_CONFIG_DEPENDENTS, 4, true);
		// A fresh handler is used only for output. It takes no part in reading.
		DependentHandler dependentHandler = new DependentHandler(session, documentLocator);
		dependentHandler.toXML(xmlOutput, dependency);
		writeElementEnd(xmlOutput, XML_CONFIG_DEPENDENTS, 4, true, true);
	}
	
	public void addController(Controller controller)
	{
		getFieldDependencyHandler().addController(controller);
	}
	
	
	public FieldDependencyHandler getFieldDependencyHandler()
	{
		// Assumes the parent handler is a FieldDependencyHandler; any other parent throws
		// ClassCastException.
		return (FieldDependencyHandler)getParentHandler();
	}

	/**
	 * Maps "and" to 1 and "or" to 2, compared case-sensitively. Any other value, including null,
	 * reports a validation error and returns 0.
	 */
	private int getLogicalOperator(String operator)
	{
		int logicalOperator = 0;
		if (AND.equals(operator)) {
			logicalOperator = 1;
		} else if (OR.equals(operator)) {
			logicalOperator = 2;
		} else {
			String[] args = {XML_ATTR_VALUE_OPERATOR, operator};
			validationError(getMessage("com.om.invalid.attribute", args));
		}
		return logicalOperator;
		
	}

	/**
	 * The inverse of the mapping above. Codes other than 1 and 2 give an empty string.
	 */
	private String getLogicalOperator(int operator)
	{
		String logicalOperator = "";
		if (operator == 1)
		{
			logicalOperator = AND;
		}
		if (operator == 2)
		{
			logicalOperator = OR;
		}

		return logicalOperator;
		
	}
	
	/**
     * Makes sure that the attributes for the associated Content Controllers section
     * are correct.  Looks at each attribute provided in the section to make sure the
     * values are correct.  If the values are incorrect or the file is malformed, one
     * or more invalid ValidationResults will be created.
     * @param qName The XML Element name currently being processed
     * @param attrList The list of attributes for the current XML Element.
     */
    public void controllersValidation(String qName, Attributes attrList)
    {
        // Only the controllers element gets attribute checks. The dependents element passes with
        // no checks.
        if (qName.equals(XML_CONFIG_CONTROLLERS))
        {
            List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
            for ( ValidationResult result : results )
            {
                sendToValidationReport(result);
            }
        }
    }
}
