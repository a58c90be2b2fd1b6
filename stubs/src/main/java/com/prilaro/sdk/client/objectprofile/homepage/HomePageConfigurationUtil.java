/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

import com.prilaro.sdk.client.objectprofile.homepage.validate.HomePageValidationError;
import com.prilaro.sdk.client.objectprofile.homepage.validate.HomePageValidationErrorType;
import com.prilaro.sdk.client.objectprofile.homepage.validate.HomePageValidationReport;
import com.prilaro.sdk.client.objectprofile.homepage.validate.IHomePageConfigurationValidator;

/**
 * The dashboard (tiles) home page configuration as JSON: the panels with their bean properties, and
 * each widget with its own; a widget's kind follows from the properties it carries.
 */
public class HomePageConfigurationUtil {
	public static HomePagePanelsConfiguration deserializeToHomePagePanelsConfiguration(String data)
			throws JsonParseException, JsonMappingException, IOException {
		JsonNode root = new ObjectMapper().readTree(data);
		if (root == null || !root.isObject()) {
			throw new JsonMappingException("A home page configuration must be a JSON object with \"panels\".");
		}
		HomePagePanelsConfiguration configuration = new HomePagePanelsConfiguration();
		JsonNode panels = root.get("panels");
		if (panels != null && !panels.isNull()) {
			if (!panels.isArray()) {
				throw new JsonMappingException("\"panels\" must be an array.");
			}
			for (JsonNode node : panels) {
				HomePageWidgetsPanel panel = new HomePageWidgetsPanel();
				panel.setId(text(node, "id"));
				panel.setClientid(text(node, "clientid"));
				panel.setTitle(text(node, "title"));
				panel.setLocked(text(node, "locked"));
				panel.setCol(text(node, "col"));
				panel.setRow(text(node, "row"));
				List<HomePageWidget> widgets = new ArrayList<HomePageWidget>();
				JsonNode widgetNodes = node.get("widgets");
				if (widgetNodes != null && widgetNodes.isArray()) {
					for (JsonNode widgetNode : widgetNodes) {
						widgets.add(toWidget(widgetNode));
					}
				}
				panel.setWidgets(widgets);
				configuration.addPanel(panel);
			}
		}
		return configuration;
	}

	public static String serializeToHomePagePanelsConfiguration(HomePagePanelsConfiguration configuration,
			boolean prettyPrint) throws IOException {
		// a dashboard tab with no configuration yet is written as an empty one, which the reader takes
		configuration = configuration == null ? new HomePagePanelsConfiguration() : configuration;
		ObjectMapper mapper = new ObjectMapper();
		return prettyPrint ? mapper.writerWithDefaultPrettyPrinter().writeValueAsString(configuration)
				: mapper.writeValueAsString(configuration);
	}

	/**
	 * Panels need an id (unique) and a title, and a number for column and row when given; widgets
	 * need their properties, and their object types and filters must be known to the validator.
	 */
	public static HomePageValidationReport validateHomePagePanelsConfiguration(
			HomePagePanelsConfiguration configuration, IHomePageConfigurationValidator validator) {
		HomePageValidationReport report = new HomePageValidationReport();
		Set<String> ids = new HashSet<String>();
		for (HomePagePanel panel : configuration.getPanels()) {
			List<String> missing = new ArrayList<String>();
			if (isBlank(panel.getId())) {
				missing.add("id");
			} else if (!ids.add(panel.getId())) {
				report.getValidationErrors().add(new HomePageValidationError(HomePageValidationErrorType.DUPLICATE_PANEL_ID,
						panel.getTitle(), null, new ArrayList<String>()));
			}
			if (isBlank(panel.getTitle())) {
				missing.add("title");
			}
			add(report, HomePageValidationErrorType.MISSING_PANEL_ATTRIBUTES, panel, null, missing);
			List<String> invalid = new ArrayList<String>();
			if (!isBlank(panel.getCol()) && !isNumber(panel.getCol())) {
				invalid.add("col");
			}
			if (!isBlank(panel.getRow()) && !isNumber(panel.getRow())) {
				invalid.add("row");
			}
			add(report, HomePageValidationErrorType.INVALID_PANEL_ATTRIBUTES, panel, null, invalid);
			if (panel instanceof HomePageWidgetsPanel && ((HomePageWidgetsPanel) panel).getWidgets() != null) {
				for (HomePageWidget widget : ((HomePageWidgetsPanel) panel).getWidgets()) {
					validateWidget(report, panel, widget, validator);
				}
			}
		}
		return report;
	}

	private static void validateWidget(HomePageValidationReport report, HomePagePanel panel, HomePageWidget widget,
			IHomePageConfigurationValidator validator) {
		List<String> missing = new ArrayList<String>();
		List<String> invalid = new ArrayList<String>();
		String objectTypeName = null;
		String widgetType;
		if (widget instanceof HomePageStaticLinkWidget) {
			widgetType = "StaticLink";
			HomePageStaticLinkWidget link = (HomePageStaticLinkWidget) widget;
			if (isBlank(link.getLinkLabel())) {
				missing.add("linkLabel");
			}
			if (isBlank(link.getLinkURL())) {
				missing.add("linkURL");
			}
		} else {
			if (widget instanceof HomePageFilterWidget) {
				widgetType = "FilterCount";
				objectTypeName = ((HomePageFilterWidget) widget).getObjectTypeName();
				String filter = ((HomePageFilterWidget) widget).getObjectFilter();
				if (isBlank(filter)) {
					missing.add("objectFilter");
				} else if (!isBlank(objectTypeName) && validator.isValidObjectTypeName(objectTypeName)
						&& !validator.isValidObjectTypeFilter(objectTypeName, filter)) {
					invalid.add("objectFilter");
				}
			} else if (widget instanceof HomePageAddNewWidget) {
				widgetType = "CreateNew";
				objectTypeName = ((HomePageAddNewWidget) widget).getObjectTypeName();
			} else {
				widgetType = "GlobalSearch";
				objectTypeName = ((HomePageGlobalSearchWidget) widget).getObjectTypeName();
			}
			if (isBlank(objectTypeName)) {
				missing.add(0, "objectTypeName");
			} else if (!validator.isValidObjectTypeName(objectTypeName)) {
				invalid.add(0, "objectTypeName");
			}
		}
		add(report, HomePageValidationErrorType.MISSING_WIDGET_ATTRIBUTES, panel, widgetType, missing);
		add(report, HomePageValidationErrorType.INVALID_WIDGET_ATTRIBUTES, panel, widgetType, invalid);
	}

	private static void add(HomePageValidationReport report, HomePageValidationErrorType type, HomePagePanel panel,
			String widgetType, List<String> attributes) {
		if (!attributes.isEmpty()) {
			report.getValidationErrors().add(new HomePageValidationError(type, panel.getTitle(), widgetType, attributes));
		}
	}

	/** The widget kind whose properties the node carries. */
	private static HomePageWidget toWidget(JsonNode node) throws JsonMappingException {
		Set<String> names = new HashSet<String>();
		for (Iterator<String> it = node.getFieldNames(); it.hasNext();) {
			names.add(it.next());
		}
		if (names.containsAll(Arrays.asList("linkLabel", "linkURL"))) {
			HomePageStaticLinkWidget widget = new HomePageStaticLinkWidget();
			widget.setLinkLabel(text(node, "linkLabel"));
			widget.setLinkURL(text(node, "linkURL"));
			return widget;
		}
		if (names.contains("objectFilter")) {
			HomePageFilterWidget widget = new HomePageFilterWidget();
			widget.setObjectTypeName(text(node, "objectTypeName"));
			widget.setObjectFilter(text(node, "objectFilter"));
			return widget;
		}
		if (names.contains("objectTypeCreationView")) {
			HomePageAddNewWidget widget = new HomePageAddNewWidget();
			widget.setObjectTypeName(text(node, "objectTypeName"));
			widget.setObjectTypeCreationView(text(node, "objectTypeCreationView"));
			return widget;
		}
		if (names.contains("objectTypeName")) {
			HomePageGlobalSearchWidget widget = new HomePageGlobalSearchWidget();
			widget.setObjectTypeName(text(node, "objectTypeName"));
			return widget;
		}
		throw new JsonMappingException("Unknown home page widget: " + node);
	}

	private static String text(JsonNode node, String name) {
		JsonNode value = node.get(name);
		return value == null || value.isNull() ? null : value.asText();
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	private static boolean isNumber(String value) {
		try {
			Integer.parseInt(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
