/*
 * Renders a repository resource as an HTML anchor whose href calls a script function named
 * navigateParent with a view.resource.do URL keyed by the resource id. doEndTag takes the resource
 * from the resourceNode attribute and passes altName, boldName and addDescription to linkIt. It
 * then stores the markup in page scope under id or prints it. The shorter linkIt and getLink
 * overloads fill in null or false and delegate to the full forms.
 */
package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;

public class GetLinkTag extends SosaReportTag {

  final static String componentName = "GetLinkTag";
  static Log logger = LoggerFactory.getLogger();

  private String id;
  private ResourceNode resourceNode;
  private boolean isDiv;
  private boolean boldName;
  private boolean addDescription;
  private String altName;

  static {
    try {
      if (logger.isDebugEnabled())
        logger.debug("GetLinkTag Loaded");
    } catch (Exception e) {
    };
  } // static

  public GetLinkTag() {
    super();
    // Puts every attribute at its default before the container sets any.
    initState();
  }

  public int doStartTag()
          throws JspException {

    if (logger.isDebugEnabled()) {
      logger.debug("Entered doStartTag() ...");
    }

    super.doStartTag();

    // The body is rendered as it is; the link itself is produced only at the end tag.
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    if (logger.isDebugEnabled()) {
      logger.debug("Entered doEndTag() ...");
    }

    String link = "";

    try {
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      // resourceNode must be set; a null node throws inside the try and reaches the page as a
      // JspException.
      Resource resource = resourceNode.getResource();

      link = linkIt(resource, altName, boldName, addDescription, request);

      if (id != null) {
        if (logger.isDebugEnabled()) {
          logger.debug("The id attribute was specified. Setting id attribute.");
        }
        pageContext.setAttribute(id, link, PageContext.PAGE_SCOPE);
      } else {
        if (logger.isDebugEnabled()) {
          logger.debug("The id attribute was not specified. Outputing values to screen.");
        }
        pageContext.getOut().println(link);
      }

      return EVAL_PAGE;

    } catch (Exception e) {
      if (logger.isDebugEnabled()) {
        logger.debug("Problem in getProperty Taglib: " + e.toString());
      }
      throw new JspException(e.toString());
    }

  }

  public String linkIt(ResourceSummary resource, HttpServletRequest request)
          throws Exception {

    return linkIt(resource, false, false, request);
  }

  public String linkIt(ResourceSummary resource, boolean boldName, boolean addDescription,
          HttpServletRequest request)
          throws Exception {

    return linkIt(resource, null, boldName, addDescription, request);
  }

  public String linkIt(ResourceSummary resource, String altName, boolean boldName,
          boolean addDescription, HttpServletRequest request)
          throws Exception {

    String tag = "";
    String description = "";
    String name = "";

    init();
    if (isDiv)
      tag = "div";
    else
      tag = "span";

    // With addDescription, a non-null description is prefixed with ": " and then escaped, so "Q1
    // plan" becomes ": Q1 plan"; a null description adds nothing.
    if (addDescription) {

      description = resource.getDescription();
      if (description == null) {
        description = "";
      } else {
        description = ": " + description;
        description = StringEscapeUtils.escapeHtml(description);
      }
    }

    // Without altName, the name is the resource name with its extension removed by StringUtil,
    // then HTML-escaped; a given altName is inserted exactly as passed.
    if (altName == null) {
      name = StringEscapeUtils.escapeHtml(StringUtil.removeExtension(resource.getName()));
    } else {
      name = altName;
    }

    if (boldName) {
      name = "<b>" + name + "</b>";
    }

    // Example: bold name Plan, description Q1 and a resource id that prints as 42 give <a
    // href="javascript:navigateParent('view.resource.do?fileId=42')"><b>Plan</b>: Q1</a>.
    return "<a href=\"javascript:navigateParent('" + getLink(resource, request) + "')\">" +
            name + description + "</a>";

  }

  public String getLink(ResourceSummary resource, HttpServletRequest request)
          throws Exception {

    return getLink(resource, null, request);
  }

  public String getLink(ResourceSummary resource, ResourceSummary parent, HttpServletRequest request)
          throws Exception {

    String link = "";

    // The URL is relative, so it resolves against the location of the current page.
    link = "view.resource.do?fileId=" + resource.getResourceId().getId();

    return link;

  }

  /**
   * Initialize tag state to default values.
   */
  protected void initState() {

    this.id = null;
    this.resourceNode = null;
    this.isDiv = false;
    this.addDescription = false;
    this.boldName = false;
    this.altName = null;
  }

  public void release() {

    // Clearing state before super.release keeps a reused instance from carrying the previous
    // resource or id into its next use.
    initState();
    super.release();
  }

  public String getId() {
    return id;
  }

  public ResourceNode getResourceNode() {
    return resourceNode;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setResourceNode(ResourceNode resourceNode) {
    this.resourceNode = resourceNode;
  }

  public boolean isDiv() {
    return isDiv;
  }

  public void setIsDiv(boolean isDiv) {
    this.isDiv = isDiv;
  }

  public boolean isAddDescription() {

    return addDescription;
  }

  public String getAltName() {
    return altName;
  }

  public boolean isBoldName() {
    return boldName;
  }

  public void setAddDescription(boolean addDescription) {
    this.addDescription = addDescription;
  }

  public void setAltName(String altName) {
    this.altName = altName;
  }

  public void setBoldName(boolean boldName) {
    this.boldName = boldName;
  }

}
