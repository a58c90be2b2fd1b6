/*
 * Reads and writes one home page tab of an object profile as a homePageTab element. On export,
 * toXML turns one resource association into attributes. Report tabs carry a shortened repository
 * path, and dashboard tabs also carry their panel configuration as element data, with filter ids
 * swapped for names. On import, readXML fills the attr fields from the attributes, setCdata stores
 * the flattened body text, and save builds a new association from them. save then hands that
 * association to the parent HomePageTabsHandler, which collects tabs and stores them together;
 * clearAll resets the per-element fields.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.client.common.ValidationUtil;
import com.prilaro.sdk.client.objectprofile.homepage.HomePageConfigurationUtil;
import com.prilaro.sdk.client.objectprofile.homepage.HomePageFilterWidget;
import com.prilaro.sdk.client.objectprofile.homepage.HomePagePanel;
import com.prilaro.sdk.client.objectprofile.homepage.HomePagePanelsConfiguration;
import com.prilaro.sdk.client.objectprofile.homepage.HomePageWidget;
import com.prilaro.sdk.client.objectprofile.homepage.HomePageWidgetsPanel;
import com.prilaro.sdk.client.objectprofile.homepage.validate.HomePageValidationError;
import com.prilaro.sdk.client.objectprofile.homepage.validate.HomePageValidationErrorType;
import com.prilaro.sdk.client.objectprofile.homepage.validate.HomePageValidationReport;
import com.prilaro.sdk.client.objectprofile.homepage.validate.IHomePageConfigurationValidator;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.io.Writer;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class HomePageTabHandler extends AbstractObjectManagerHandler {
	/**
	 * Appended to a report name on import by getReportFullPath to rebuild the repository path of
	 * the report.
	 */
	public static final String REPORT_EXTN = ".pagespec";
	public static final String XML_CONFIG_HOME_PAGE_TAB = "homePageTab";
	public static final String DISPLAY_ORDER = "displayOrder";
	/**
	 * Attribute values of the element being read, filled by readAndValidateXMLData and consumed by
	 * save; earlier values act as defaults for absent attributes.
	 */
	private String attrName;
	private boolean attrIsEnabled;
	private int attrDisplayOrder;
	private int attrType;
	/**
	 * Body text of the element after setCdata flattened it; save parses it only for dashboard tabs
	 * (type 24).
	 */
	private String cdata = null;

	public HomePageTabHandler(ObjectManagerSession session,
			Locator documentLocator) {
		super(session, documentLocator, TYPE_OBJECT);
	}

	public String getId() {
		return "homePageTab";
	}

	public String getDTDElement() {
		return "homePageTab";
	}

	/**
	 * Every attribute is declared required, which is why toXML writes an empty name for tabs that
	 * are not reports.
	 */
	public String getDTD() {
		StringBuffer sbDTDElements = new StringBuffer();
		sbDTDElements.append("<!ELEMENT homePageTab EMPTY>\r\n");
		sbDTDElements
				.append("<!ATTLIST homePageTab name CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST homePageTab enabled CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST homePageTab displayOrder CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST homePageTab type CDATA #REQUIRED>\r\n");
		return sbDTDElements.toString();
	}

	protected void clearAll() {
		this.attrName = null;
		this.attrIsEnabled = false;
		this.attrDisplayOrder = 0;
		this.attrType = 0;
		this.cdata = null;
	}

	/**
	 * Writes one association at padIndex; only report tabs need a repository lookup, to turn the
	 * resource id back into a name.
	 */
	protected void toXML(ObjectProfileResourceAssociation association,
			Writer xmlOutput, int padIndex) throws Throwable {
		writeElementStart(xmlOutput, "homePageTab", padIndex, false);

		// type codes: 12 = report, 16 = default, 20 = BPM process portal, 24 = dashboard
		if (association.getType() == 12) {
			ResourceSummary resource = getRepositoryService()
					.getResourceSummary(association.getResourceId());
			String reportPath = getReportName(resource.getFullPath());

			writeAttribute(xmlOutput, "name", reportPath, padIndex);
		} else {
			writeAttribute(xmlOutput, "name", "", padIndex);
		}
		writeAttribute(xmlOutput, "enabled", String.valueOf(association.getIsTabEnabled()),
				padIndex);
		writeAttribute(xmlOutput, "displayOrder", String.valueOf(association.getTabOrder()),
				padIndex);
		String typeStr;
		int type = association.getType();
		// Any code other than 12, 20 and 24 is written as DEFAULT, and readAndValidateXMLData maps
		// DEFAULT back to 16 on import.
		switch (type) {
		case 12:
			typeStr = "REPORT";
			break;
		case 24:
			typeStr = "DASHBOARD";
			break;
		case 20:
			typeStr = "IBM_BPM_PROCESS_PORTAL";
			break;
		case 16:
		default:
			typeStr = "DEFAULT";
			break;
		}
		writeAttribute(xmlOutput, "type", typeStr, padIndex);
		// Only dashboards get a body: the start tag is closed, the serialized panel configuration
		// is written as data, then a separate end tag follows; other types close the element at
		// once.
		if (type == 24) {
			HomePagePanelsConfiguration homePagePanelsConfiguration = association
					.getHomePagePanelsConfiguration();
			// The exported text uses filter names while the association's own configuration object
			// is not the one modified, since the helper works on a clone.
			homePagePanelsConfiguration = updateWidgetFilterNamesForExport(homePagePanelsConfiguration);
			String data = HomePageConfigurationUtil
					.serializeToHomePagePanelsConfiguration(
							homePagePanelsConfiguration, true);

			writeElementEnd(xmlOutput, "homePageTab", padIndex, false, true);
			writeXmlData(xmlOutput, data, 0, true, false);
			writeElementEnd(xmlOutput, "homePageTab", 0, true, false, false);
		} else {
			writeElementEnd(xmlOutput, "homePageTab", padIndex, false, false);
		}
	}

	protected void readXML(String namespaceURI, String localName,
			String qName, Attributes attrList) {
		readAndValidateXMLData(attrList);
	}

	/**
	 * Report tabs (type 12) resolve their name to a resource id, dashboards parse and validate
	 * their body, and the finished association goes to the parent, which refuses one equal to a
	 * tab already collected.
	 */
	protected void save() throws Exception {
		try {
			ResourceSummary resource = null;
			HomePagePanelsConfiguration homePagePanelConfig = null;
			// A report that does not exist throws ResourceNotFoundException, reported below
			// against the name attribute.
			if (this.attrType == 12) {
				String reportPath = getReportFullPath(this.attrName);

				resource = getRepositoryService().getResourceSummary(
						reportPath);
			}
			ObjectProfileResourceAssociation association = new ObjectProfileResourceAssociation();

			association.setIsTabEnabled(this.attrIsEnabled);
			association.setType(this.attrType);
			association.setTabOrder(this.attrDisplayOrder);
			// A parse or mapping failure is reported as invalid tiles, but the association is
			// still passed to the parent, just without a panel configuration.
			if ((this.cdata.length() != 0)
					&& (this.attrType == 24)) {
				try {
					homePagePanelConfig = HomePageConfigurationUtil
							.deserializeToHomePagePanelsConfiguration(this.cdata);
					validateHomePagePanels(homePagePanelConfig);
					association.setHomePagePanelsConfiguration(homePagePanelConfig);
				} catch (JsonParseException | JsonMappingException  e) {
					String[] args = { e.getMessage() };
					validationError(getMessage(
							"com.om.validation.homepage.invalid.tiles", args));
				}
			}
			if (resource != null) {
				association.setResourceId(resource.getResourceId());
			}
			// Duplicates are judged by ObjectProfileResourceAssociation.equals, because the parent
			// checks with List.contains.
			if (!((HomePageTabsHandler) getParentHandler())
					.addHomePageTab(association)) {
				String[] args = { "Home Page Tab association",
						association.getAssociationId().toString() };
				validationError(getMessage("com.om.duplicate.entry", args));
			}
		} catch (ResourceNotFoundException e) {
			String[] args = { "name", '"' + this.attrName + '"' };
			exceptionError(getMessage("com.om.validation.homepage.invalid.report", args),
					e);
		} catch (Exception e) {
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}

	/**
	 * Every newline and tab is removed, not only at the ends, so multi-line body text becomes one
	 * line before trim; inner carriage returns survive.
	 */
	public void setCdata(String cdata) {
		this.cdata = cdata.replaceAll("\n", "").replaceAll("\t", "").trim();
	}

	/**
	 * Example: a full path /_cw_channels/Reporting/SOX/Audit/Open.pagespec has its extension
	 * removed by StringUtil and the prefix deleted, giving /Audit/Open; a path outside that folder
	 * keeps its prefix, and a path StringUtil.isGood rejects gives an empty string.
	 */
	private String getReportName(String reportFullPath) {
		String reportName = "";
		if (StringUtil.isGood(reportFullPath)) {
			reportFullPath = StringUtil.removeExtension(reportFullPath);
			reportName = reportFullPath.replace("/_cw_channels/Reporting/SOX",
					"");
		}
		return reportName;
	}

	/**
	 * Reverse of getReportName: /Audit/Open becomes
	 * /_cw_channels/Reporting/SOX/Audit/Open.pagespec, while a name already under
	 * /_cw_channels/Reporting only gets the extension added.
	 */
	private String getReportFullPath(String reportName) {
		String reportFullPath = "";
		if (StringUtil.isGood(reportName)) {
			reportFullPath = reportName + REPORT_EXTN;
			if (!reportName.startsWith("/_cw_channels/Reporting")) {
				reportFullPath = "/_cw_channels/Reporting/SOX" + reportFullPath;
			}
		}
		return reportFullPath;
	}

	/**
	 * The type string is matched case-insensitively to codes 12, 16, 24 and 20; an unknown value
	 * is reported as invalid and leaves attrType as it was. A report tab must also have a name
	 * that passes isValidValue.
	 */
	private void readAndValidateXMLData(Attributes attrList) {
		String typeStr;
		this.attrIsEnabled = getBooleanAttr(attrList, "enabled",
				this.attrIsEnabled);
		this.attrDisplayOrder = getIntegerAttr(attrList, "displayOrder",
				this.attrDisplayOrder);
		this.attrName = getStringAttr(attrList, "name", this.attrName, false,
				true);
		typeStr = getStringAttr(attrList, "type", (String) null);
		if (typeStr.equalsIgnoreCase("report")) {
			this.attrType = 12;
		} else if (typeStr.equalsIgnoreCase("default")) {
			this.attrType = 16;
		} else if (typeStr.equalsIgnoreCase("DASHBOARD")) {
			this.attrType = 24;
		} else if (typeStr.equalsIgnoreCase("IBM_BPM_PROCESS_PORTAL")) {
			this.attrType = 20;
		} else {
			invalidAttributeValue("type", typeStr);
		}
		if ((this.attrType == 12)
				&& (!isValidValue(this.attrName))) {
			invalidAttributeValue("name", this.attrName);
		}
	}

	/**
	 * Runs the shared configuration check with an ObjectProfileHomePageConfigValidator for this
	 * session, and turns each error in the report into its own message.
	 */
	private void validateHomePagePanels(
			HomePagePanelsConfiguration homePagePanelConfig) {
		IHomePageConfigurationValidator validationHandler = new ObjectProfileHomePageConfigValidator(
				this.session);
		HomePageValidationReport validationReport = HomePageConfigurationUtil
				.validateHomePagePanelsConfiguration(homePagePanelConfig,
						validationHandler);
		List<HomePageValidationError> validationErrors = validationReport
				.getValidationErrors();
		// An error's attribute names are joined with commas, e.g. title and height give "title,
		// height"; invalid and missing attributes share one message key per level, panel or
		// widget.
		for (HomePageValidationError error : validationErrors) {
			StringBuilder attributeList = new StringBuilder();
			for (String attribute : error.getAttributes()) {
				if (attributeList.length() != 0) {
					attributeList.append(", ");
				}
				attributeList.append(attribute);
			}

			HomePageValidationErrorType errorType = error.getErrorType();
			if (errorType
					.equals(HomePageValidationErrorType.INVALID_PANEL_ATTRIBUTES)) {
				String[] args = { attributeList.toString(),
						error.getPanelTitle() };
				validationError(getMessage(
						"com.om.validation.homepage.invalid.tiles.panel", args));
			} else if (errorType
					.equals(HomePageValidationErrorType.INVALID_WIDGET_ATTRIBUTES)) {
				String[] args = { attributeList.toString(),
						error.getWidgetType(), error.getPanelTitle() };
				validationError(getMessage(
						"com.om.validation.homepage.invalid.tiles.widget", args));
			} else if (errorType
					.equals(HomePageValidationErrorType.MISSING_PANEL_ATTRIBUTES)) {
				String[] args = { attributeList.toString(),
						error.getPanelTitle() };
				validationError(getMessage(
						"com.om.validation.homepage.invalid.tiles.panel", args));
			} else if (errorType
					.equals(HomePageValidationErrorType.MISSING_WIDGET_ATTRIBUTES)) {
				String[] args = { attributeList.toString(),
						error.getWidgetType(), error.getPanelTitle() };
				validationError(getMessage(
						"com.om.validation.homepage.invalid.tiles.widget", args));
			} else if (errorType
					.equals(HomePageValidationErrorType.DUPLICATE_PANEL_ID)) {
				String[] args = { error.getPanelTitle() };
				validationError(getMessage(
						"com.om.validation.homepage.duplicate.panel.id", args));
			} else {
				Exception e = new Exception(String.format(
						"Unsupported errorType: %s", new Object[] { errorType
								.name() }));
				exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
			}
		}
	}

	// Replaces object filter ids with filter names in a copy of the configuration
	private HomePagePanelsConfiguration updateWidgetFilterNamesForExport(
			HomePagePanelsConfiguration panelsConfig) throws Exception {
		// A dashboard with no panel configuration passes null straight through.
		if (panelsConfig == null) {
			return panelsConfig;
		}
		HomePagePanelsConfiguration exportPanelsConfig = (HomePagePanelsConfiguration) panelsConfig
				.clone();

		List<HomePagePanel> panels = exportPanelsConfig.getPanels();
		if ((panels != null) && (panels.size() > 0)) {
			for (HomePagePanel panel : panels) {
				for (HomePageWidget widget : ((HomePageWidgetsPanel) panel)
						.getWidgets()) {
					if ((widget instanceof HomePageFilterWidget)) {
						HomePageFilterWidget filterWidget = (HomePageFilterWidget) widget;
						// Only a filter value holding a whole number is treated as a query
						// definition id; e.g. "1042" is replaced by that definition's name, while
						// a value that is already a name stays.
						if (ValidationUtil.isValidInteger(filterWidget
								.getObjectFilter())) {
							QueryDefinition queryDef = this.session
									.getOpenpagesSession().getSearchService()
									.getQueryDefinition(
											new QueryDefinitionId(Long
													.parseLong(filterWidget
															.getObjectFilter())));
							if (queryDef != null) {
								filterWidget.setObjectFilter(queryDef.getName());
							} else {
								Exception e = new Exception(String.format(
										"Invalid  ObjectFilter Id: %s",
										new Object[] { filterWidget
												.getObjectFilter() }));
								String[] args = { "FilterCount",
										panel.getTitle() };
								exceptionError(
										getMessage(
												"com.om.error.homepage.invalid.tiles.widget.objectfilter",
												args), e);
							}
						}
					}
				}
			}
		}
		return exportPanelsConfig;
	}
}
