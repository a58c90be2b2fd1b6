/*
 * Extends BaseReportTag with constants and helpers used by report tags such as GetIconTag and
 * GetLinkTag. It holds icon image paths, repository content type names and a default project
 * location. It also adjusts two inherited operations: createRepositoryObject fills in a default
 * association and renames one content type, and getLabelId maps one label name to null. Other
 * methods read configuration from AppEnv, the inherited admin service or request parameters, and
 * static helpers forward to StringUtil or escape HTML.
 */
package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.taglib.report.BaseReportTag;
import com.prilaro.apps.common.util.AppEnv;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.text.StringCharacterIterator;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

public class SosaReportTag extends BaseReportTag {

  private static Log logger = LoggerFactory.getLogger(SosaReportTag.class.getName());

  // Icon Paths
  public static final String COGNOS_SERVER = "cognos.server";

  /**
   * Every icon path is built from this prefix, so ICON_RISK is "/images/icon-risk.gif"; changing
   * the prefix moves all icons together.
   */
  public static final String ICONPATH = "/images/";
  public static final String ICON_BUSENTITY = ICONPATH + "icon-businessentity.gif";
  public static final String ICON_ACCOUNT = ICONPATH + "icon-account.gif";
  public static final String ICON_SUB_ACCOUNT = ICONPATH + "icon-subaccount.gif";
  public static final String ICON_PROCESS = ICONPATH + "icon-process.gif";
  public static final String ICON_SUB_PROCESS = ICONPATH + "icon-subprocess.gif";
  public static final String ICON_CONTROL_OBJECTIVE = ICONPATH + "icon-controlobjective.gif";
  public static final String ICON_RISK = ICONPATH + "icon-risk.gif";
  public static final String ICON_CONTROL = ICONPATH + "icon-control.gif";
  public static final String ICON_ISSUE = ICONPATH + "icon-issue.gif";
  public static final String ICON_TEST = ICONPATH + "icon-test.gif";
  public static final String ICON_TEST_RESULT = ICONPATH + "icon-testresult.gif";
  /**
   * GetIconTag falls back to this path when no specific icon is found.
   */
  public static final String ICON_DOCUMENT = ICONPATH + "icon-file.gif";

  public static final String ICON_MILESTONE = ICONPATH + "icon-milestone.gif";
  public static final String ICON_TASK = ICONPATH + "icon-task.gif";
  public static final String SPACER_GIF = ICONPATH + "spacer.gif";

  // SOX Object Type Names
  public static final String SOX_PROJECT = "SOXProject";
  public static final String SOX_BUSENTITY = "SOXBusEntity";
  public static final String SOX_ACCOUNT = "SOXAccount";
  public static final String SOX_SUB_ACCOUNT = "SOXSubaccount";
  public static final String SOX_SUB_PROCESS = "SOXSubprocess";
  public static final String SOX_CONTROL_OBJECTIVE = "SOXControlObjective";
  public static final String SOX_PROCESS = "SOXProcess";
  public static final String SOX_RISK = "SOXRisk";
  public static final String SOX_CONTROL = "SOXControl";
  public static final String SOX_ISSUE = "SOXIssue";
  public static final String SOX_TEST = "SOXTest";
  public static final String SOX_TEST_RESULT = "SOXTestResult";
  public static final String SOX_DOCUMENT = "SOXDocument";
  public static final String SOX_EXTERNAL_DOCUMENT = "SOXExternalDocument";
  public static final String SOX_MILESTONE = "SOXMilestone";
  public static final String SOX_TASK = "SOXTask";
  public static final String SOX_SIGNATURE = "SOXSignature";
  public static final String PROJECT_ACTION_ITEM = "ProjectActionItem";

  public static final String DEFAULT_PROJECT_PATH =
    "/_op_sox/Project/Default";

  /**
   * Resolves to "/_op_sox/Project/Default/Default.txt"; createRepositoryObject associates new
   * objects with this file when no association is given.
   */
  public static final String DEFAULT_PROJECT_FILE =
    DEFAULT_PROJECT_PATH + "/Default.txt";

  public Resource createRepositoryObject(String name, String description, ResourceSummary parentFolder,
          String contentTypeName, ArrayList bundles, ResourceId associateTo, String setName)
          throws Exception {

    // A null associateTo is replaced with the id of the resource at DEFAULT_PROJECT_FILE before
    // the call is delegated.
    if (associateTo == null)
      associateTo = super.getRepositoryService()
        .getResource(DEFAULT_PROJECT_FILE).getResourceId();

    // contentTypeName must not be null here; SOX_TASK objects are created with the
    // ProjectActionItem content type instead.
    if (contentTypeName.equals(SOX_TASK)) {
      contentTypeName = PROJECT_ACTION_ITEM;
    }

    return super.createRepositoryObject(name, description, parentFolder, contentTypeName,
        bundles, associateTo, setName);
  }

  /**
   * Reads from the AppEnv properties, not from the admin registry that getSetting uses.
   */
  public String getProperty(String key) {
    return AppEnv.getProperty(key);
  }

  public String getProperty(String key, String defaultValue) {
    return AppEnv.getProperty(key, defaultValue);
  }

  public String getSetting(String keyPath)
          throws RegistryException, OpenpagesServiceException, OpenpagesSessionException {
    return getSetting(keyPath, "");
  }

  /**
   * Looks the key path up through the inherited admin service; registry, service and session
   * failures propagate to the caller.
   */
  public String getSetting(String keyPath, String defaultValue)
          throws RegistryException, OpenpagesServiceException, OpenpagesSessionException {

    return _adminService.getEntryValue(keyPath, defaultValue);
  }

  /**
   * A request parameter that StringUtil.isGood accepts wins; otherwise the AppEnv property is
   * used, with "" as its default.
   */
  public String getParameterOrProperty(String parameter, String property) {
    String paramVal = request.getParameter(parameter);
    if (StringUtil.isGood(paramVal)) {
      return paramVal;
    } else {
      return getProperty(property, "");
    }
  }

  public String getParameterOrProperty(String parameter, String property,
		  HttpServletRequest request) {

	// The parameter is read from the inherited request field; the request argument goes only to
	// the configuration lookup below.
	String paramVal = this.request.getParameter(parameter);
    if (!StringUtil.isGood(paramVal)) {
		try {
		// The property is treated as an absolute setting path; any exception from the lookup
		// yields "" rather than failing the tag.
		paramVal = FrameworkConfiguration.getSettingByAbsolutePath(property, "", request);
			} catch (Exception e) {
			paramVal = "";
		}
    }
    return paramVal;
  }

  public LabelId getLabelId(String labelName) throws Exception {

    if (logger.isDebugEnabled()) {
      logger.debug("getLabelId(): labelName: " + labelName);
    }

    // Resolve "Current Reporting Period" to null
    if ("Current Reporting Period".equals(labelName)) {
      if (logger.isDebugEnabled()) {
        logger.debug("getLabelId(): current period");
      }
      return null;
    } else {
      return super.getLabelId(labelName);
    }
  }

  /**
   * These static helpers pass their arguments unchanged to StringUtil, so each behaves exactly as
   * its StringUtil counterpart.
   */
  public static boolean stringIsGood(String string) {
    return StringUtil.isGood(string);
  }

  public static ArrayList stringSplit(String toSplit, String delimiter) {
    return StringUtil.split(toSplit, delimiter);
  }

  public static String stringRemoveExtension(String filename) {
    return StringUtil.removeExtension(filename);
  }

  public static ResourceId stringToResourceId(String resourceId) {
    return StringUtil.stringToResourceId(resourceId);
  }

  /**
   * Replaces & < > " ' and backslash with entities, one character at a time, so entities it
   * inserts are not escaped again. For example, a<b&'c' becomes a&lt;b&amp;&#039;c&#039;. The
   * string must not be null; an empty string gives "".
   */
  public static String htmlEncode(String string) {
    StringBuffer sb = new StringBuffer();
    StringCharacterIterator iter = new StringCharacterIterator(string);
    char character = iter.current();
    // The loop stops at DONE, which current() returns at once for an empty string.
    while (character != StringCharacterIterator.DONE) {
      if (character == '<') {
        sb.append("&lt;");
      } else if (character == '>') {
        sb.append("&gt;");
      } else if (character == '\"') {
        sb.append("&quot;");
      } else if (character == '\'') {
        sb.append("&#039;");
      } else if (character == '\\') {
        sb.append("&#092;");
      } else if (character == '&') {
        sb.append("&amp;");
      } else {
        sb.append(character);
      }
      character = iter.next();
    }
    return sb.toString();
  }

  /**
   * Adds nothing to the inherited release; GetIconTag and GetLinkTag clear their own fields before
   * calling it.
   */
  public void release() {
    super.release();
  }

}
