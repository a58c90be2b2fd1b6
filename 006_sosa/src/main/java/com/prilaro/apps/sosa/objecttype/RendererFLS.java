/*
 * Writes the HTML shell of the FLS rules section into an OutBuffer. The constructor captures the
 * context path, the Struts message resources and the user's locale, which render then uses for
 * labels and image links. render emits one of two layouts, then a back-to-top link. The detail
 * layout has an error panel, two hidden forms posting to the rules actions page, an empty detail
 * container and a field chooser dialog. The simple layout has one empty container.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.i18n.I18NClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

public class RendererFLS {

  public static final String TEXT_PREFIX = "fls_";
  private String objectTypeName;
  private MessageResources resources;
  private Locale locale;
  private String appRoot;

  public RendererFLS(PageContext pageContext,
                     HttpServletRequest request, String objectTypeName) {
    this.objectTypeName = objectTypeName;
    this.appRoot = request.getContextPath();
    // The message resources come from application scope under the Struts messages key; the
    // getMessage calls in render depend on them being present.
    resources = (MessageResources) pageContext.getAttribute(Globals.MESSAGES_KEY,
        PageContext.APPLICATION_SCOPE);
    try {
      locale = I18NClient.getCurrentUserLocale(request).getJavaLocale();
    } catch (Exception e) {
      locale = Locale.getDefault();
    }
  }

  public void render(OutBuffer indent, Boolean renderDetailPage) {
    String buttomTop = resources.getMessage(locale, "com.table.footer.top");
    // Each +1 is matched by a later -1, so the indentation level is the same after render as
    // before. The simple layout opens its span with +1 and closes it through the div's -1.
    indent.print("<span style=\"position:absolute;\">", +1);
    indent.print("<a name=\"com.table.heading.fls\">&nbsp;</a>");
    indent.print("</span>", -1);
    indent.print("<div class=\"tablegroup\">", +1);
    // renderDetailPage is unboxed here, so it must not be null.
    if(renderDetailPage) {
      indent.print("<div id=\"errorPanel\" class=\"errorMessageNotificationHolder\" style=\"display:none;\">");
      indent.print("</div>");
      render_FLS_StatusChanging(indent);
      render_FLS_StateDeleting(indent);
      render_FLS_StateViewHaveRuleDetail(indent);
      render_FLS_ChooseFieldDialog(indent);
    }else {
      render_FLS_StateViewHaveRuleSimple(indent);
    }
    indent.print("</div>", -1);
    indent.print("<div class=\"small topLink clearfix\">", +1);
    indent.print("<a href=\"#top\">");
    indent.print("<img src=\"" + appRoot + "/images/icon-arrow-up.gif\" height=\"12\" width=\"12\" class=\"VisualCue\" alt=\"" +
       buttomTop + "\" />");
    indent.print(buttomTop + "</a>");
    indent.print("</div>", -1);
  }

  private void render_FLS_StateViewHaveRuleSimple (OutBuffer indent) {
    indent.print("<span style=\"position:absolute;\">", +1);
    indent.print("<a name=\"com.table.heading.FLS.rules\">&nbsp;</a>");
    indent.print("</span>");
    indent.print("<div id=\"FLS_StateViewHaveRuleSimple_div\">");
    indent.print("</div>", -1);
  }
  private void render_FLS_StateViewHaveRuleDetail (OutBuffer indent) {
    indent.print("<div id=\"FLS_StateViewHaveRuleDetail_div\">", +1);
    indent.print("</div>", -1);
  }
  
  private void render_FLS_ChooseFieldDialog (OutBuffer indent) {
    String chooseField = resources.getMessage(locale, "com.column.heading.choose.fields.label");
    indent.print("<div id=\"FieldsDialog\" dojoType=\"openpages.widget.Dialog\" widgetId=\"FieldsDialog\" title=\"" + chooseField +
        "\" style=\"display:none;\" bgColor=\"white\" bgOpacity=\"0.5\" toggle=\"fade\" toggleDuration=\"250\">", +1);
    indent.print("<form id=\"objectTypeFieldsForm\">");
    indent.print("<div id=\"FieldsDialogContent\">");
    indent.print("</div>");
    indent.print("</form>");
    indent.print("</div>", -1);
  }
  
  
  private void render_FLS_StateDeleting(OutBuffer indent){
    // The object type name is URL-encoded into the action query string. The delete form posts with
    // actionType delete and the status form below with actionType enable, and each carries two
    // inputs that start empty.
    indent.print("<form id=\"Rule_StateDeleting_form\" style=\"display:none\" action=\"objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName=" + encodeParam(this.objectTypeName) + "&actionType=" + "delete" + "\" method=\"post\">", +1);
    indent.print("<input id=\"rule.delete\" name=\"rule.delete\" type=\"text\" value=\"\" />");
    indent.print("<input id=\"rule.type.fordelete\" name=\"ruleType\" type=\"text\" value=\"\" />");
    indent.print("</form>", -1);
  }

  private void render_FLS_StatusChanging(OutBuffer indent){
    indent.print("<form id=\"Rule_StatusChanging_form\" style=\"display:none\" action=\"objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName=" + encodeParam(this.objectTypeName) + "&actionType=" + "enable" + "\" method=\"post\">", +1);
    indent.print("<input id=\"rule.change.status\" name=\"rule.change.status\" type=\"text\" value=\"\" />");
    indent.print("<input id=\"rule.type.forstatus\" name=\"ruleType\" type=\"text\" value=\"\" />");
    indent.print("</form>", -1);
  }

  static String encodeParam(String value) {
    try {
      // String.valueOf turns a null name into the text "null" before encoding. UTF-8 is a charset
      // every Java platform must support, so the catch only converts the checked exception into an
      // unchecked one.
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
