/*
 * Builds the HTML and inline script for the row-level security section of an object type page,
 * writing each line through an OutBuffer. The constructor captures the Struts message resources,
 * the user's locale and the context path, and render and doText then use them for every localized
 * string and image URL. render writes an optional jump menu, a named anchor and placeholder divs.
 * It then writes two hidden forms that post delete and enable actions to
 * ObjectTypeSecurityRulesActions.jsp, and a back-to-top link. doText writes a JavaScript object of
 * localized labels whose keys carry the rls_ prefix.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.i18n.I18NClient;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ResponseUtils;

public class RendererRLS 
{			
	/**
	 * Put in front of every key in the RLS_Text script object, so the key "Save" becomes the
	 * property rls_Save.
	 */
	public static final String			TEXT_PREFIX	= "rls_";

	private String						objectTypeName;
	private MessageResources			resources;
	private Locale						locale;
	private String						appRoot;

	/**
	 * The resources come from application scope under the Struts messages key. The object type
	 * name is stored as given and is escaped only where it is written out.
	 */
	public RendererRLS(PageContext pageContext, HttpServletRequest request,
			String objectTypeName) 
	{	
		this.objectTypeName = objectTypeName;
		this.appRoot = request.getContextPath();
		this.resources = (MessageResources) pageContext
				.getAttribute(Globals.MESSAGES_KEY, PageContext.APPLICATION_SCOPE);
		
		// If resolving the user's locale throws any exception, the JVM default locale is used, so
		// message lookup always has a locale.
		try {
			this.locale = I18NClient.getCurrentUserLocale(request).getJavaLocale();
		} 
		catch (Exception ex) {
			this.locale = Locale.getDefault();
		}
	}

	// --------------------
	// top-level renderer
	// --------------------
	
	public void render(OutBuffer indent, Boolean renderDetailPage) 
	{			
		String Top;

		// The jump menu appears only when this is not the detail page. renderDetailPage is a
		// Boolean, so it is unboxed here and again at the branch below.
		if (!renderDetailPage) {
			render_JumpTo(indent);
		}
		
		// This anchor name is the target of the first link in the jump menu. The absolutely
		// positioned span takes it out of the normal layout flow.
		indent.print("<span style=\"position:absolute;\">", 1);
		indent.print("<a name=\"com.table.heading.rls\">&nbsp;</a>");
		indent.print("</span>", -1);
		// The code pairs the second print argument, +1 on each opening tag and -1 on its closing
		// tag. Any tag added here must keep that pairing.
		indent.print("<div class=\"tablegroup\">", 1);			
		{
			// renderDetailPage chooses one of the two state-view placeholders. The default-rule
			// placeholder and both hidden forms follow in every case.
			if (renderDetailPage) {
				render_RLS_StateViewHaveRuleDetail(indent);
			} 
			else {
				render_RLS_StateViewHaveRuleSimple(indent);
			}
			
			render_RLS_DefaultRule(indent);
			render_RLS_StatusChanging(indent);
			render_RLS_StateDeleting(indent);			
		}
		indent.print("</div>", -1);		
		
		// Top is looked up once and serves as both the image alt text and the visible link text.
		Top = resources.getMessage(locale, "com.table.footer.top");
		indent.print("<div class=\"small topLink clearfix\">", 1);						
		{
			indent.print("<a href=\"#top\">");
			indent.print("<img src=\"" + appRoot
					+ "/images/icon-arrow-up.gif\" height=\"12\" width=\"12\" class=\"VisualCue\" alt=\""
					+ Top + "\" />");
			indent.print(Top + "</a>");

		}
		indent.print("</div>", -1);
	}
	
	/**
	 * Writes an empty div with only an id and top padding; the server puts no rule content in it.
	 */
	private void render_RLS_StateViewHaveRuleSimple(OutBuffer indent) {
		indent.print("<div id=\"RLS_StateViewHaveRuleSimple_div\" style=\"padding-top:40px;\">", 1);
		indent.print("</div>", -1);
	}

	private void render_RLS_StateViewHaveRuleDetail(OutBuffer indent) {
		indent.print("<div id=\"RLS_StateViewHaveRuleDetail_div\">", 1);
		indent.print("</div>", -1);
	}
	
	private void render_RLS_StateDeleting(OutBuffer indent) {
		
		// The objectTypeName is URL-encoded and then passed through ResponseUtils.filter before
		// going into the attribute. The server reads the keys from "rule.delete" and the rule type from
		// "ruleType"; both start empty. The id differs from the status form's input so ids stay
		// unique, while the name stays "ruleType" so the server reads one parameter.
		indent.print("<form id=\"Rule_StateDeleting_form\" style=\"display:none\" " +
				"action=\"objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName=" + ResponseUtils.filter(RendererFLS.encodeParam(objectTypeName)) + "&actionType=" + "delete" + "\" " +
				"method=\"post\">", 1);
		indent.print("<input id=\"rule.delete\" name=\"rule.delete\" type=\"text\" value=\"\" />");
		indent.print("<input id=\"rule.type.fordelete\" name=\"ruleType\" type=\"text\" value=\"\" />");
		indent.print("</form>", -1);
	}
	
	/**
	 * Hidden form for switching a rule on or off. Because actionType=enable is in the URL, the
	 * action handler reads the rule keys from "rule.change.status" and flips the enabled state of
	 * each rule that matches. Both inputs start empty and must be filled before the form is
	 * posted.
	 */
	private void render_RLS_StatusChanging(OutBuffer indent) {
		indent.print("<form id=\"Rule_StatusChanging_form\" style=\"display:none\" " +
				"action=\"objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName=" + ResponseUtils.filter(RendererFLS.encodeParam(objectTypeName)) + "&actionType=" + "enable" + "\" " +
				"method=\"post\">", 1);
		indent.print("<input id=\"rule.change.status\" name=\"rule.change.status\" type=\"text\" value=\"\" />");
		indent.print("<input id=\"rule.type.forstatus\" name=\"ruleType\" type=\"text\" value=\"\" />");
		indent.print("</form>", -1);
	}

	/**
	 * Empty placeholder div, written after the state-view div on both page types.
	 */
	private void render_RLS_DefaultRule(OutBuffer indent) {

		indent.print("<div id=\"RLS_DefaultRule_div\">", 1);
		indent.print("</div>", -1);
	}

	/**
	 * The outer jumpMenu div opens with +1 and closes with -1. The inner Anchor div and the item
	 * divs leave the indent unchanged.
	 */
	private void render_JumpTo(OutBuffer indent) 
	{
		indent.print("<div id=\"jumpMenu\">", 1);
		indent.print("<div id=\"Anchor\">");
		{
			indent.print("<div class=\"item\">");
			{
				indent.print("<a href=\"#com.table.heading.rls\">"); 
				indent.print("<img width=\"11\" height=\"11\" alt=\"\" class=\"VisualCue\" src=\"" + appRoot + "/images/icon-arrow-down.gif\"/>");			
				// {0} is replaced by plain string substitution, not MessageFormat, and the name is
				// HTML-escaped first. For a template "Rules for {0}" and the name "A&B", the
				// output is "Rules for A&amp;B".
				indent.print(resources.getMessage(locale,"com.table.heading.rlsrules.for.objecttype").replace("{0}", ResponseUtils.filter(objectTypeName)));				
				indent.print("</a>");
			}
			indent.print("</div>");
			indent.print("<div class=\"item\">");
			{		
				indent.print("<span class=\"separator\">|</span>");
			}
			indent.print("</div>");
			indent.print("<div class=\"item\">");
			{		
				// Built the same way as the first item, but links to the anchor named
				// com.table.heading.fls.
				indent.print("<a href=\"#com.table.heading.fls\">"); 
				indent.print("<img width=\"11\" height=\"11\" alt=\"\" class=\"VisualCue\" src=\"" + appRoot + "/images/icon-arrow-down.gif\"/>");
					
				indent.print(resources.getMessage(locale,"com.table.heading.flsrules.for.objecttype").replace("{0}", ResponseUtils.filter(objectTypeName)));			
				indent.print("</a>");
			}
			indent.print("</div>");
		}
		indent.print("</div>");
		indent.print("</div>", -1);
	}

	// --------------------
	// i18n message text
	// --------------------
	
	private void doText_Item(OutBuffer indent, String key, String keyL10N) {
		// Writes one property line of the form rls_key: "text", with a trailing comma. The
		// localized text goes between the quotes exactly as the resources return it.
		indent.print(TEXT_PREFIX + key + ": \""
				+ resources.getMessage(locale, keyL10N) + "\",");
	}

	public void doText(OutBuffer indent) {

		indent.print("<script>");
		// Defines RLS_Text as a top-level var inside the script block. The order of the entries
		// below affects only the output order.
		indent.print("var RLS_Text = {", 1);
		{
			doText_Item(indent, "RuleBasedSecurity", "rls.title");
			doText_Item(indent, "Adding", "rls.adding");
			doText_Item(indent, "AddMoreRule", "rls.addMoreRule");
			doText_Item(indent, "AddRule", "rls.addRule");
			doText_Item(indent, "ChooseField", "com.action.select.fields.label");
			doText_Item(indent, "Cancel", "com.button.cancel");
			doText_Item(indent, "Disabled", "com.message.disabled");
			doText_Item(indent, "Edit", "com.button.edit");
			doText_Item(indent, "Editing", "rls.editing");
			doText_Item(indent, "Enabled", "com.message.enabled");
			doText_Item(indent, "Is", "rls.is");
			doText_Item(indent, "Save", "com.button.save");
			doText_Item(indent, "HideDetails", "rls.hideDetails");
			doText_Item(indent, "ShowDetails", "rls.showDetails");
			doText_Item(indent, "Update", "rls.update");

			// buttons
			doText_Item(indent, "ButtonDelete", "com.button.delete");
			doText_Item(indent, "ButtonEnable", "com.button.user.enable");
			doText_Item(indent, "ButtonDisable", "com.button.user.disable");
			doText_Item(indent, "ButtonEdit", "com.button.edit.without.apostrophe");
			doText_Item(indent, "ButtonPath", "rls.button.path");
			doText_Item(indent, "ButtonField", "rls.button.field");
			doText_Item(indent, "ButtonMisc", "rls.button.misc");
			doText_Item(indent, "ButtonValidate", "rls.button.validate");
			// ButtonSave and Save both read com.button.save, so the two properties carry the same
			// text.
			doText_Item(indent, "ButtonSave", "com.button.save");
			doText_Item(indent, "ButtonDoNotSave", "com.button.doNotSave");

			// headings
			doText_Item(indent, "ASSOCIATE", "rls.upper.associate");
			doText_Item(indent, "AccessRights", "rls.accessRights");
			doText_Item(indent, "CREATE", "rls.upper.create");
			doText_Item(indent, "DELETE", "rls.upper.delete");
			doText_Item(indent, "Delete", "com.action.link.delete.label");
			doText_Item(indent, "Denied", "com.admin.option.denied");
			doText_Item(indent, "Description", "com.column.heading.description");
			doText_Item(indent, "FolderAccess", "rls.roleBasedSecurity");
			doText_Item(indent, "Formula", "rls.formula");
			doText_Item(indent, "Granted", "com.admin.option.granted");
			doText_Item(indent, "Name", "com.column.heading.name");
			doText_Item(indent, "Path", "rls.path");
			doText_Item(indent, "READ", "rls.upper.read");
			doText_Item(indent, "UPDATE", "rls.upper.update");
			doText_Item(indent, "Status", "com.column.heading.status");

			// RLS Table column Header
			doText_Item(indent, "Security", "com.column.heading.rule.security");
			doText_Item(indent, "Actions", "com.column.heading.actions");
			doText_Item(indent, "Fields", "com.column.heading.rule.fields");
			doText_Item(indent, "DeleteConfirmText", "rls.delete.confirmText");
			doText_Item(indent, "ChangesWillBeLostWarningText", "rls.warning.changes.not.saved");
			doText_Item(indent, "FormulaValidateConfirmText", "rls.formula.validate.confirmText");

			// RLS Table Header
			doText_Item(indent, "RLSRulesDetailsForObjectType", "com.table.heading.rlsrules.details.for.objecttype");
			doText_Item(indent, "RLSRulesForObjectType", "com.table.heading.rlsrules.for.objecttype");
			
			// FLS Table Header
			doText_Item(indent, "FLSRulesDetailsForObjectType", "com.table.heading.flsrules.details.for.objecttype");
			doText_Item(indent, "FLSRulesForObjectType", "com.table.heading.flsrules.for.objecttype");			
			
			// Radio input Restrict, Extend option
			doText_Item(indent, "Restrict", "rls.security.and");
			doText_Item(indent, "Extend",   "rls.security.or");
			
			// Dropdown input enabled, disable option
			doText_Item(indent, "Enable",  "com.action.link.enable.label");
			doText_Item(indent, "Disable",   "com.action.link.disable.label");
			
			// FLS Radio input name
			doText_Item(indent, "FLSReadOnly",   "fls.access.read");
			doText_Item(indent, "FLSWrite",   "fls.access.write");	
			doText_Item(indent, "FLSReadOnlyField",   "fls.read.field");
			doText_Item(indent, "FLSWriteField",   "fls.write.field");	
			doText_Item(indent, "NoRules",   "rls.no.rule");	
			doText_Item(indent, "NoSelectableField",   "fls.no.selectable.field");			

			doText_Item(indent, "ShowMore",   "rls.show.more");			
			doText_Item(indent, "ShowLess",   "rls.show.less");		
			
			// FLS properties			
			doText_Item(indent, "Properties",   "rls.label.properties");
			
			// This last entry has no trailing comma, which lets every doText_Item line before it
			// end with one. New items must go above this line.
			indent.print(TEXT_PREFIX + 	"EndOfText"  + ": \"\"");
		}
		indent.print("};", -1);
		indent.print("</script>");
	}
}
