/*
 * Lists, describes and exports the content types that carry record level (RLS) and field level
 * (FLS) security rules, and reads such rules back from an import file. On export,
 * constructMapOfAllRLSContentTypeRules supplies the selectable list built by formatItems.
 * formatItemDetails renders the rules of the chosen content types, and formatItemsForFiltering
 * writes them as rlsRuleSets XML. On import, processItemsFromXMLForImport fills three static maps
 * on ImportManager from parsed rule elements. formatItemDetailsForImport reads those same maps, so
 * it can only show what that method stored earlier. The three methods that take a map of selected
 * items act only on entries whose value equals MigrationConstants.RECORD_LEVEL_SECURITY_RULES.
 */
package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RLSRule;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Migration handler for Record Level Security Rules
 * 
 */
public class RLSMigrationHandler extends AbstractMigrationHandler {

	/**
	 * The super constructor receives the RECORD_LEVEL_SECURITY_RULES constant, the same value the
	 * format methods compare each selected item's type against.
	 */
	public RLSMigrationHandler(final OPAppSession opSession) {
		super(opSession, MigrationConstants.RECORD_LEVEL_SECURITY_RULES);
	}

	/**
	 * format the content types that have security rules as a selectable
	 * HTML list
	 */
	@Override
	public String formatItems(List<String> selectedItemsFromXML,
			boolean allSelected) throws OpenpagesSessionException,
			OpenpagesServiceException {
		StringBuffer listHTML = new StringBuffer();
		// The map keys content type id strings to content type names, reordered by
		// MigrationUtil.sortMapByValues; the loop below reads each value as a String name.
		Map<String, List<RLSRule>> rlsContentTypeRulesMap = MigrationUtil
				.sortMapByValues(constructMapOfAllRLSContentTypeRules());
		// When no content type carries any rule, an empty string is returned instead of an empty
		// ul element.
		if (rlsContentTypeRulesMap.isEmpty()) {
			return "";
		}
		Iterator it = rlsContentTypeRulesMap.entrySet().iterator();
		listHTML.append("<ul id=\"").append(itemType).append(".").append(
				"itemList").append("\" class=\"objectList\">");
		while (it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next();
			String contenttypeId = (String) currentEntry.getKey();
			String contenytypename = (String) currentEntry.getValue();
			// A row is highlighted when its id was selected in the XML or when allSelected is set;
			// the checkbox below is pre-checked under the same condition, so highlight and check
			// state always agree.
			if (!selectedItemsFromXML.contains(contenttypeId) && !allSelected) {
				listHTML.append("<li class=\"even\">");
			} else {
				listHTML.append("<li class=\"even\" style=\"background-color:#D4D1B2;\">");
			}
			listHTML
					.append(
							"<div id=\"")
					.append(contenttypeId)
					.append(
							".div\" class=\"col1\" style=\"width:100%; float:left;\">");
			listHTML.append("<div style=\"clear: both;\">");
			listHTML
					.append(
							"<div style=\"float: left; width: 30px; vertical-align: middle;\">");
			// The checkbox id is the raw content type id string, the same form formatItemDetails
			// parses back with StringUtil.stringToContentTypeId; the shared name groups all
			// checkboxes of this item type.
			listHTML.append("<input type=\"checkbox\" id=\"").append(
					contenttypeId).append("\" name=\"")
					.append(itemType).append(".checkbox\"");
			if (selectedItemsFromXML.contains(contenttypeId) || allSelected) {
				listHTML.append(" checked");
			}
			listHTML.append("/>");
			listHTML.append("</div>");

			listHTML
					.append(
							"<div style=\"float: left; width: 30px; vertical-align: middle;\">");
			listHTML
					.append("<img src=\"images/block-blue.gif\"/>");
			listHTML.append("</div>");

			listHTML
					.append(
							"<div style=\"float: left; vertical-align: middle;\">");
			// escapeText returns null for a null name, which StringBuffer.append writes as the
			// text null.
			listHTML.append(escapeText(contenytypename));
			listHTML.append("</div>");
			listHTML.append("</div>");
			listHTML.append("</div>");
			listHTML.append("</li>");
		}
		listHTML.append("</ul>");
		return listHTML.toString();
	}

	/**
	 * format the rules of the selected content types as HTML details
	 */
	@Override
	public String formatItemDetails(Map<String, Integer> selectedItems,
			String searchQuery) throws OpenpagesSessionException,
			OpenpagesServiceException {
		StringBuffer detailsHTML = new StringBuffer();
		// No selection gives an empty string; a selection without any RLS-typed entry still yields
		// the header list followed by an empty details list.
		if (selectedItems.isEmpty()) {
			return "";
		}
		detailsHTML.append("<ul id=\"").append(itemType).append(
				".detailsheader\" class=\"objectList\">");
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML
				.append(
						"<div class=\"col1\" align=\"left\" style=\"width:15%; font-weight: bold; font-size:90%\">")
				.append(
						MigrationUtil.getAppString(opSession,
								"com.column.heading.object.type"))
				.append("</div>");
		detailsHTML
				.append(
						"<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">")
				.append(
						MigrationUtil.getAppString(opSession,
								"com.column.heading.rule.type"))
				.append("</div>");
		detailsHTML
				.append(
						"<div class=\"col1\" align=\"left\" style=\"width:15%; font-weight:bold; font-size:90%\">")
				.append(
						MigrationUtil.getAppString(opSession,
								"com.column.heading.name")).append("</div>");
		detailsHTML
				.append(
						"<div class=\"col1\" align=\"left\" style=\"width:40%; font-weight: bold; font-size:90%\">")
				.append(
						MigrationUtil.getAppString(opSession,
								"com.column.heading.description"))
				.append("</div>");
		detailsHTML.append("</li>");
		detailsHTML.append("</ul>");

		Iterator it = selectedItems.entrySet().iterator();
		detailsHTML.append("<ul id=\"").append(itemType).append(
				".details\" class=\"objectList\">");
		while (it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next();
			String id = (String) currentEntry.getKey();
			int type = (Integer) currentEntry.getValue();
			// contentType starts as the id, so if the name lookup below fails with a cache or
			// not-found error, the rows show the raw id instead of a name.
			String contentType = id;
			if (type == MigrationConstants.RECORD_LEVEL_SECURITY_RULES) {
				// This call is outside the try block, so nothing it throws is caught here; only
				// the name lookup can fail without ending the method.
				RLSContentTypeRules rs = opSession.getAdminService()
						.getRLSRules(StringUtil.stringToContentTypeId(id));
				try {
					contentType = opSession.getMetaDataService().getContentType(
							StringUtil.stringToContentTypeId(id)).getName();
				} catch (CacheException e) {
					e.printStackTrace();
				} catch (ContentTypeNotFoundException e) {
					e.printStackTrace();
				}
				// RLS rules are listed first, then FLS rules, each row tagged with the localized
				// label for its rule type; a content type with only FLS rules produces only FLS
				// rows.
				List<RLSRule> rl = rs.getRules();
				for (RLSRule r : rl) {
					detailsHTML.append("<li>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:15%;\">")
							.append(escapeText(contentType)).append("</div>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">")
							.append(
									MigrationUtil.getAppString(opSession,
											"com.label.rls.rule")).append("</div>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:15%;\">")
							.append(escapeText(r.getName())).append("</div>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:40%;\">")
							.append(escapeText(r.getDescription())).append("</div>");
					detailsHTML.append("</li>");
				}
				List<FLSRule> flsRules = rs.getFlsRules();
				for (FLSRule r : flsRules) {
					detailsHTML.append("<li>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:15%;\">")
							.append(escapeText(contentType)).append("</div>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">")
							.append(
									MigrationUtil.getAppString(opSession,
											"com.label.fls.rule")).append("</div>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:15%;\">")
							.append(escapeText(r.getName())).append("</div>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:40%;\">")
							.append(escapeText(r.getDescription())).append("</div>");
					detailsHTML.append("</li>");
				}
			}
		}
		detailsHTML.append("</ul>");
		return detailsHTML.toString();
	}

	/**
	 * format the rules read from the import file as HTML details
	 */
	@Override
	public String formatItemDetailsForImport(Map<String, Integer> selectedItems)
			throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML = new StringBuffer();
		if (selectedItems.isEmpty()) {
			return "";
		}
		detailsHTML.append("<ul id=\"").append(itemType).append(
				".detailsheader\" class=\"objectList\">");
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML
				.append(
						"<div class=\"col1\" align=\"left\" style=\"width:15%; font-weight: bold; font-size:90%\">")
				.append(
						MigrationUtil.getAppString(opSession,
								"com.column.heading.object.type"))
				.append("</div>");
		detailsHTML
				.append(
						"<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">")
				.append(
						MigrationUtil.getAppString(opSession,
								"com.column.heading.rule.type"))
				.append("</div>");
		detailsHTML
				.append(
						"<div class=\"col1\" align=\"left\" style=\"width:15%; font-weight:bold; font-size:90%\">")
				.append(
						MigrationUtil.getAppString(opSession,
								"com.column.heading.name")).append("</div>");
		detailsHTML
				.append(
						"<div class=\"col1\" align=\"left\" style=\"width:40%; font-weight: bold; font-size:90%\">")
				.append(
						MigrationUtil.getAppString(opSession,
								"com.column.heading.description"))
				.append("</div>");
		detailsHTML.append("</li>");
		detailsHTML.append("</ul>");

		Iterator it = selectedItems.entrySet().iterator();
		detailsHTML.append("<ul id=\"").append(itemType).append(
				".details\" class=\"objectList\">");
		while (it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next();
			String id = (String) currentEntry.getKey();
			int type = (Integer) currentEntry.getValue();
			// The id keys are the ones processItemsFromXMLForImport stored in
			// recordLevelSecurityRuleSetMap, which it does only for rule elements inside an
			// rlsRuleSet with a non-empty contentType.
			if (type == MigrationConstants.RECORD_LEVEL_SECURITY_RULES) {
				AttributesImpl attrs = ImportManager.recordLevelSecurityRuleSetMap
						.get(id);
				// The rule set's contentType attribute selects this id's rules inside the rule map
				// fetched next.
				String contentTypeName = attrs.getValue("contentType");
				// Every id stored by processItemsFromXMLForImport points to the same shared
				// attributeMapForRecordLevelSecurityRule, so rules are separated here by content
				// type name, not by id.
				LinkedHashMap<String, ArrayList<AttributesImpl>> rulesattrs = ImportManager.recordLevelSecurityRuleMap
						.get(id);
				ArrayList<AttributesImpl> values = rulesattrs
						.get(contentTypeName);
				Iterator ruleAttIt = values.iterator();
				while (ruleAttIt.hasNext()) {
					AttributesImpl ra = ((AttributesImpl) ruleAttIt.next());
					String rulename = ra.getValue("name");
					String ruledescription = ra.getValue("description");
					// ruleType is the attribute processItemsFromXMLForImport appends with the
					// localized RLS or FLS label, matching the labels formatItemDetails prints for
					// live rules.
					String ruleType = ra.getValue("ruleType");
					detailsHTML.append("<li>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:15%;\">")
							.append(escapeText(contentTypeName)).append("</div>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">")
							.append(escapeText(ruleType))
							.append("</div>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:15%;\">")
							.append(escapeText(rulename)).append("</div>");
					detailsHTML
							.append("<div class=\"col1\" align=\"left\" style=\"width:40%;\">")
							.append(escapeText(ruledescription)).append("</div>");
					detailsHTML.append("</li>");
				}
			}
		}
		detailsHTML.append("</ul>");
		return detailsHTML.toString();
	}

	/**
	 * format the selected items from the current instance as filter XML
	 */
	@Override
	public String formatItemsForFiltering(Map<String, Integer> selectedItems)
			throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer selectedFilterXML = new StringBuffer();
		if (selectedItems.isEmpty()) {
			return "";
		}
		Iterator it = selectedItems.entrySet().iterator();
		// Each content type becomes one self-closed rlsRuleSet element carrying its escaped name,
		// followed by its rlsRule elements as siblings; only RLS rules are written here, FLS rules
		// are not.
		selectedFilterXML.append("<rlsRuleSets>");
		while (it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next();
			String id = (String) currentEntry.getKey();
			int type = (Integer) currentEntry.getValue();
			if (type == MigrationConstants.RECORD_LEVEL_SECURITY_RULES) {
				RLSContentTypeRules rs = opSession.getAdminService()
						.getRLSRules(StringUtil.stringToContentTypeId(id));
				try {
					// The name is looked up from the content type id held by the fetched rule set
					// rather than from the selected id string.
					String contentTypeName = opSession.getMetaDataService()
							.getContentType(rs.getContentTypeId()).getName();
					selectedFilterXML
							.append(
									"<rlsRuleSet contentType=\"")
							.append(
									StringUtil
											.htmlEscape(contentTypeName))
							.append("\"/>");
				} catch (CacheException e) {
					e.printStackTrace();
					continue;
				} catch (ContentTypeNotFoundException e) {
					e.printStackTrace();
					continue;
				}
				// If the content type name lookup fails, the rlsRuleSet element and its rules
				// are both left out.
				List<RLSRule> rl = rs.getRules();
				// Names and descriptions are HTML-escaped because they become XML attribute
				// values.
				for (RLSRule r : rl) {
					selectedFilterXML
							.append("<rlsRule name=\"").append(
									StringUtil.htmlEscape(r.getName())).append(
									"\" description=\"").append(
									StringUtil
											.htmlEscape(r.getDescription()))
											.append("\"/>");
				}
			}
		}
		selectedFilterXML.append("</rlsRuleSets>");
		return selectedFilterXML.toString();
	}

	/**
	 * add the content type id of a rule set element to the current list
	 */
	@Override
	public List<String> processItemsFromXML(String element, Attributes attrs,
			String parentElement, Attributes parentAttrs,
			List<String> currentList) throws OpenpagesSessionException,
			OpenpagesServiceException {
		try {
			// The contentType attribute carries a name; it is turned back into an id so the list
			// holds the same id strings that formatItems uses for checkbox ids and selection
			// checks.
			ContentTypeId ctid = opSession.getMetaDataService()
					.getContentTypeId(attrs.getValue("contentType"));
			// The returned rules are discarded; this call only matters if it throws, in which case
			// the id is not added, and only ContentTypeNotFoundException is swallowed below.
			opSession.getAdminService().getRLSRules(ctid);
			if ((ctid != null) && !ctid.equals("")) {
				// Duplicates are skipped, so several elements naming one content type add its id
				// once.
				if (!currentList.contains(ctid.toString())) {
					currentList.add(ctid.toString());
				}
			}
		} catch (ContentTypeNotFoundException e) {
			// just in case the object type is not valid and has been deleted
			// need to ignore it.
		}
		return currentList;
	}

	/**
	 * process items from current list for the import files for record level
	 * security rule
	 */
	@Override
	public List<String> processItemsFromXMLForImport(String element,
			Attributes attrs, String parentElement, Attributes parentAttrs,
			List<String> currentList) {
		// The id is taken from ImportManager.getID on every call, but it is stored only when a
		// rule starts a new content type list or when the rule set maps are filled at the end.
		String id = Integer.toString(ImportManager.getID());
		String contentTypeName = "";
		// Only rule elements are collected; for rlsRuleSet and any other element contentTypeName
		// stays empty, so the final block stores nothing for them either.
		if (element.equals("rlsRule") || element.equals("flsRule")) {
			// A rule whose parent is not an rlsRuleSet is filed under the empty content type name,
			// and the rule set maps are then not updated for it.
			if (parentElement.equals("rlsRuleSet")) {
				contentTypeName = parentAttrs.getValue("contentType");
			}
			ArrayList<AttributesImpl> currentValues = ImportManager.attributeMapForRecordLevelSecurityRule
					.get(contentTypeName);
			// A new list is started only the first time a content type is seen, and that is when
			// the id joins currentList. For example, the first rlsRule under contentType Risk
			// creates the Risk list and adds, say, id 7, while later Risk rules append to the
			// existing list.
			if (currentValues == null) {
				if (!currentList.contains(id)) {
					currentValues = new ArrayList<AttributesImpl>();
					currentList.add(id);
				}
			}

			// SAX attributes are only valid during the callback, so they are copied into an
			// AttributesImpl, and a ruleType attribute is appended with the localized RLS or FLS
			// label.
			AttributesImpl ctlrValueAttrs = new AttributesImpl();
			ctlrValueAttrs.setAttributes(attrs);
			String ruleType = "";
			String label = "";
			if (element.equals("rlsRule")) {
				label = "com.label.rls.rule";
			} else if (element.equals("flsRule")) {
				label = "com.label.fls.rule";
			}
			// If the label lookup fails, the error is printed and ruleType stays empty, so the
			// rule is still stored.
			try {
				ruleType = MigrationUtil.getAppString(opSession, label);
			} catch (OpenpagesSessionException e) {
				e.printStackTrace();
			} catch (OpenpagesServiceException e) {
				e.printStackTrace();
			}
			ctlrValueAttrs.addAttribute("", "ruleType", "ruleType", "CDATA",
					ruleType);
			currentValues.add(ctlrValueAttrs);
			ImportManager.attributeMapForRecordLevelSecurityRule.put(
					contentTypeName, currentValues);
		}
		// For a rule inside a named rule set, the set's attributes are copied under this id and
		// the id is pointed at the shared rule map. This runs again for every rule, and
		// formatItemDetailsForImport reads the map by content type name.
		if (contentTypeName != null && !contentTypeName.equals("")) {
			AttributesImpl rsAttrs = new AttributesImpl();
			rsAttrs.setAttributes(parentAttrs);
			ImportManager.recordLevelSecurityRuleSetMap.put(id, rsAttrs);
			ImportManager.recordLevelSecurityRuleMap
					.put(
							id,
							ImportManager.attributeMapForRecordLevelSecurityRule);
		}
		return currentList;
	}

	/**
	 * map the ids of all content types that have RLS or FLS rules to their
	 * names
	 * 
	 * @return map of content type id to content type name
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public Map<String, String> constructMapOfAllRLSContentTypeRules()
			throws OpenpagesSessionException, OpenpagesServiceException {
		// LinkedHashMap keeps the order returned by getAllRLSRules until formatItems re-sorts it
		// by name.
		Map<String, String> rlsRulesMap = new LinkedHashMap<String, String>();
		AdminService adminService = opSession.getAdminService();
		// Each rule set from getAllRLSRules is fetched again by its content type id. The type is
		// listed if it has at least one RLS rule or, failing that, at least one FLS rule; either
		// branch maps the id string to the content type name.
		List<RLSContentTypeRules> ruleSets = adminService.getAllRLSRules();
		ListIterator<RLSContentTypeRules> lit = ruleSets.listIterator();
		while (lit.hasNext()) {
			RLSContentTypeRules rlscontenttyperules = lit.next();
			try {
				RLSContentTypeRules rules = adminService.getRLSRules(rlscontenttyperules.getContentTypeId());
				if(rules.getRules().size()>0){
					rlsRulesMap.put(rlscontenttyperules.getContentTypeId().toString(),opSession.getMetaDataService().
							getContentType(rlscontenttyperules.getContentTypeId()).getName());
				}else if(rules.getFlsRules().size()>0){
					rlsRulesMap.put(rlscontenttyperules.getContentTypeId().toString(),opSession.getMetaDataService().
						getContentType(rlscontenttyperules.getContentTypeId()).getName());
				}
			} catch (CacheException e) {
				e.printStackTrace();
			} catch (ContentTypeNotFoundException e) {
				e.printStackTrace();
			}
		}
		return rlsRulesMap;
	}

	/**
	 * Null passes through instead of being escaped; the callers append the result, which writes
	 * the text null.
	 */
	private static String escapeText(String value) {
		return value == null ? null : StringUtil.htmlEscape(value);
	}

}
