/*
 * Turns reports published in the repository into Cognos search paths, parses those paths back into
 * redirect parameters, lists Cognos content by type, checks studio permissions, resolves localized
 * report names and loads report folder contents. getPublishedReports builds paths of the form
 * /content/package[@name='P']/folder[@name='F']/report[@name='R'], and extractCognosFolderPath and
 * generateCognosReportJSPParams split that same shape on "/" and read the text between the first
 * and last quote of each step. The loadFiles overloads funnel into one method that falls back to
 * the reporting root and strips page templates for node types starting with "report". Every method
 * is static and fetches its services from the request, so the class holds no state beyond its
 * constants.
 */
package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.cognos.CognosReportsUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.FindListOptions;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.SimpleCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Generic utility functions supporting the Reports Module.
 */
public class ReportsUtil {
	/*
	 * Cognos Publishing
	 */
	/** Default Cognos publish root path in the reporting folder  **/
	public static final String REPORTING_ROOT = "/Reporting/SOX";
	/**
	 * Repository paths of the report and dashboard redirect page templates, under the same
	 * /_cw_channels/Reporting channel whose SOX subtree getPublishedReports searches.
	 */
	public static final String COGNOS_PAGE_TEMPLATE_PATH = "/_cw_channels/" + "Reporting" + "/CommandCenter Report Redirect.pagetemplate";
	public static final String COGNOS_DASHBOARD_PAGE_TEMPLATE_PATH = "/_cw_channels/" + "Reporting" + "/CommandCenter Dashboard Redirect.pagetemplate";
	/**
	 * getPublishedReports keeps only reports whose REPORT_JSP_PATH contains one of these two
	 * names, and the dashboard name also switches the last search-path step to dashboard.
	 */
	public static final String COGNOS_REDIRECT_JSP = "CommandCenter_Redirect.jsp";
	public static final String COGNOS_DASHBOARD_REDIRECT_JSP = "CommandCenter_Dashboard_Redirect.jsp";
	/**
	 * Names of the report form post parameters: getPublishedReports reads package, folder, report
	 * name, tool and type from them, and generateCognosReportJSPParams writes the same names.
	 */
	public static final String COGNOS_SERVER = "cognosServer";
	public static final String COGNOS_PACKAGE_NAME = "packageName";
	public static final String COGNOS_FOLDER_NAME = "folderName";
	public static final String COGNOS_REPORT_FORMAT = "reportFormat";
	public static final String COGNOS_REPORT_NAME = "reportName";
	public static final String COGNOS_UI_TOOL = "cognosTool";
	public static final String COGNOS_REPORT_LABEL = "label";
	public static final String COGNOS_DO_NOT_LOGON = "donotLogon";
	public static final String COGNOS_REPORT_NAME_KEY = "reportNameKey";
	public static final String COGNOS_REPORT_DESCRIPTION_KEY = "reportDescriptionKey";

	/** Cognos Publish -> Report Types  **/
	public static final String COGNOS_TYPE = "reportType";
	/**
	 * Besides naming report types, "package", "folder" and the type values are the step prefixes
	 * matched with startsWith on each "/"-separated token of a search path.
	 */
	public static final String COGNOS_CONTENT_ROOT_TYPE = "content";
	public static final String COGNOS_PACKAGE_TYPE = "package";
	public static final String COGNOS_FOLDER_TYPE = "folder";
	public static final String COGNOS_REPORT_TYPE = "report";
	public static final String COGNOS_QUERY_TYPE = "query";
	public static final String COGNOS_ANALYSIS_TYPE = "analysis";
	public static final String COGNOS_DASHBOARD_TYPE = "dashboard";
	public static final String COGNOS_PAGELET_TYPE = "pagelet";

	/** Cognos Publish -> Studio Types **/
	public static final String COGNOS_REPORT_STUDIO = "ReportStudio";
	public static final String COGNOS_QUERY_STUDIO = "QueryStudio";
	public static final String COGNOS_ANALYSIS_STUDIO = "AnalysisStudio";
	public static final String COGNOS_VIEWER  = "CognosViewer";
	public static final String COGNOS_GO_DASHBOARD  = "GoDashboard";
	public static final String COGNOS_CONNECTION  = "CognosConnection";
	public static final String COGNOS_ANALYTICS  = "CognosAnalytics";
	public static final String COGNOS_WORKSPACE  = "CognosWorkspace";

	
	/**
	 * Get Published Cognos Reports list.
	 * 
	 * @param reportFolderId
	 * @return Published Cognos Reports list.
	 */
	public static List<String> getPublishedReports(ResourceId reportFolderId, HttpServletRequest request) {
		// Collects one search path per qualifying report, in the order the repository returns
		// them.
		List<String> toReturn = new ArrayList<String>();
		try {
			RepositoryService rs = HttpContext.getRepositoryService(request);
			PublishService ps = HttpContext.getPublishService(request);

			FindListOptions options = new FindListOptions();
			// Limits the search to resources whose fullPath matches the pattern for the SOX
			// reporting channel, scoped to the given folder.
			SimpleCondition sc = new SimpleCondition("fullPath", 7, "%/_cw_channels/Reporting/SOX%");
			options.addCondition(sc);
			options.setScopeFolderId(reportFolderId);

			List<ResourceSummary> children = rs.findResources(options);
			Iterator<ResourceSummary> iter = children.iterator();
			while (iter.hasNext()) {
				ResourceSummary res = iter.next();
				// Only names containing ".pagespec" after at least one character are read; other
				// resources, including folders and templates, are skipped.
				if (res.getName() != null && res.getName().indexOf(".pagespec") > 0) {
					Map reportDetails = ps.getReportDetails(res.getResourceId(), new HashMap());
					String jspPath = (String) reportDetails.get("REPORT_JSP_PATH");
					// Since && binds tighter than ||, this skips a report when the JSP path is
					// null or when it contains neither redirect JSP name.
					if (jspPath == null || jspPath.indexOf(ReportsUtil.COGNOS_REDIRECT_JSP) < 0 && jspPath.indexOf(ReportsUtil.COGNOS_DASHBOARD_REDIRECT_JSP) < 0) {

						continue;

					}

					// The post parameters are read without a null check, so a redirect report
					// without them ends the loop with an exception.
					Map reportPostParams = (Map) reportDetails.get("REPORT_FORM_POST_PARAMS");

					String pathPrefix = "/content";
					String packagePrefix = "/package[@name='";
					String packageName = (String) reportPostParams.get(ReportsUtil.COGNOS_PACKAGE_NAME);
					String folderPrefix = "/folder[@name='";
					String folderName = (String) reportPostParams.get(ReportsUtil.COGNOS_FOLDER_NAME);
					String reportPrefix = "/report[@name='";
					// The report type is consulted only when a cognosTool parameter is present;
					// otherwise the step stays "report".
					if (reportPostParams.containsKey(ReportsUtil.COGNOS_UI_TOOL)) {
						String type = (String) reportPostParams.get(ReportsUtil.COGNOS_TYPE);
						if (ReportsUtil.COGNOS_QUERY_TYPE.equals(type)) {
							reportPrefix = "/query[@name='";
						}
						else if (ReportsUtil.COGNOS_ANALYSIS_TYPE.equals(type)) {
							reportPrefix = "/analysis[@name='";
						}
						else if (ReportsUtil.COGNOS_PAGELET_TYPE.equals(type)) {
							reportPrefix = "/pagelet[@name='";
						}
					}
					// A dashboard redirect JSP overrides any type chosen from the post parameters.
					if (jspPath.indexOf(ReportsUtil.COGNOS_DASHBOARD_REDIRECT_JSP) >= 0)
						reportPrefix = "/dashboard[@name='";
					String reportName = (String) reportPostParams.get(ReportsUtil.COGNOS_REPORT_NAME);
					String closeBracket = "']";

					StringBuffer cognosSearchPath = new StringBuffer();
					cognosSearchPath.append(pathPrefix);
					if (StringUtil.isGood(packageName)) {
						cognosSearchPath.append(packagePrefix);
						cognosSearchPath.append(packageName);
						cognosSearchPath.append(closeBracket);
					}
					if (StringUtil.isGood(folderName)) {
						// A folder value with slashes becomes nested steps, e.g. "A/B" gives
						// /folder[@name='A']/folder[@name='B'].
						String[] folders = folderName.split("/");
						for (String folder : folders) {

							cognosSearchPath.append(folderPrefix);
							cognosSearchPath.append(folder);
							cognosSearchPath.append(closeBracket);
						}
					}
					if (StringUtil.isGood(reportName)) {
						cognosSearchPath.append(reportPrefix);
						cognosSearchPath.append(reportName);
						cognosSearchPath.append(closeBracket);
					}
					// Example: package "P", folder "A/B", report "R" yield
					// /content/package[@name='P']/folder[@name='A']/folder[@name='B']/report[@name='R'];
					// blank parts are left out, so a path can be just "/content".
					toReturn.add(cognosSearchPath.toString());

				}
			}
		}
		catch (Exception e) {
			// Any failure is rethrown unchecked, so callers never get a partial list.
			throw new RuntimeException(e);
		}
		return toReturn;
	}

	public static String extractCognosFolderPath(String reportSearchPath) {
		String[] tokens = reportSearchPath.split("/");
		String folderPath = "";

		for (String item : tokens) {
			if (item.startsWith(ReportsUtil.COGNOS_PACKAGE_TYPE)) {
				folderPath += item.substring(item.indexOf("'") + 1, item.lastIndexOf("'")) + "/";

			}
			else if (item.startsWith(ReportsUtil.COGNOS_FOLDER_TYPE)) {

				folderPath += item.substring(item.indexOf("'") + 1, item.lastIndexOf("'")) + "/";

			}
		}
		// Drops the trailing separator; a path without package or folder steps yields "".
		if (folderPath.endsWith("/"))
			folderPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
		return folderPath;
	}

	/*
	 * Locale support
	 * 
	 * @param request
	 * 
	 * @return the Miscellaneous key category, or null if there is none
	 * 
	 * @throws Exception
	 */
	public static KeyCategory getMiscKeyCategory(HttpServletRequest request) throws Exception {
		// Scans the key categories in order and returns the first whose name equals
		// "Miscellaneous" exactly; each category name must be non-null for equals to be called.
		I18NService i18nservice = HttpContext.getI18NService(request);
		// Get all the categories and search for Miscellaneous

		List keyCats = i18nservice.getKeyCategories(new I18NOptions());
		KeyCategory kc;
		Iterator iter = keyCats.iterator();
		while (iter.hasNext()) {
			kc = (KeyCategory) iter.next();
			if (kc.getName().equals("Miscellaneous"))
				return kc;
		}
		return null;
	}
	
	/**
	 * Generates JSP params to redirect to Cognos Viewer. 
	 * 
	 * @param reportSearchPath
	 * @return
	 */
	public static Map<String, String> generateCognosReportJSPParams(String reportSearchPath) {
		// The content type is the first of query, analysis, dashboard, pagelet or
		// interactiveReport whose step appears in the path, defaulting to report.
		String type = ReportsUtil.COGNOS_REPORT_TYPE;
		
		if(reportSearchPath.indexOf("/query[@name='") >= 0) {
			type = ReportsUtil.COGNOS_QUERY_TYPE;
		} else if (reportSearchPath.indexOf("/analysis[@name='") >= 0) {
			type = ReportsUtil.COGNOS_ANALYSIS_TYPE;
		} else if (reportSearchPath.indexOf("/dashboard[@name='") >= 0) {
			type = ReportsUtil.COGNOS_DASHBOARD_TYPE;
		} else if (reportSearchPath.indexOf("/pagelet[@name='") >= 0) {
			type = ReportsUtil.COGNOS_PAGELET_TYPE;
		}else if (reportSearchPath.indexOf("/interactiveReport[@name='") >= 0){
			type = "interactiveReport";
		}
		
		String packageName = "";
		String folderPath = "";
		String reportName = "";

		// The leading "/" gives an empty first token and "content" gives a second; neither matches
		// a prefix below.
		String[] tokens = reportSearchPath.split("/");

		for (String item : tokens) {
			if (item.startsWith(ReportsUtil.COGNOS_PACKAGE_TYPE)) {
				packageName = item.substring(item.indexOf("'") + 1, item
						.lastIndexOf("'"));

			} else if (item.startsWith(ReportsUtil.COGNOS_FOLDER_TYPE)) {
				// Folder names are joined with "/" in path order, matching the folderName form
				// that getPublishedReports splits.
				if (folderPath.length() > 0)
					folderPath += "/";
				folderPath += item.substring(item.indexOf("'") + 1, item
						.lastIndexOf("'"));
			} else if (item.startsWith(type)) {
				reportName = item.substring(item.indexOf("'") + 1, item
								.lastIndexOf("'"));
			}
		}

		StringBuffer sb = new StringBuffer();
		if (StringUtil.isGood(packageName)) {
			sb.append(packageName);
			sb.append(".");
		}

		if (StringUtil.isGood(folderPath)) {
			// Only the folder part has underscores, slashes and spaces turned into dots, e.g.
			// package "P", folder "My Folder/Sub_1", report "Sales" give "p.my.folder.sub.1.sales"
			// after lowercasing; package and report names keep their characters.
			sb.append(folderPath.replaceAll("[_/ ]", "."));
			sb.append(".");
		}

		sb.append(reportName);
		String localeKeyPrefix = sb.toString().toLowerCase();
		// The name and description keys share the prefix, e.g.
		// "report.name.p.my.folder.sub.1.sales" and "report.description.p.my.folder.sub.1.sales".
		String reportNameKey = "report.name." + localeKeyPrefix;
		String reportDescKey = "report.description." + localeKeyPrefix;

		Map<String, String> paramBindings = new HashMap<String, String>();

		// The server is left empty and donotLogon is always "false".
		paramBindings.put(ReportsUtil.COGNOS_SERVER, "");
		paramBindings.put(ReportsUtil.COGNOS_PACKAGE_NAME, packageName);
		paramBindings.put(ReportsUtil.COGNOS_FOLDER_NAME, folderPath);
		paramBindings.put(ReportsUtil.COGNOS_REPORT_NAME, reportName);
		paramBindings.put(ReportsUtil.COGNOS_DO_NOT_LOGON, "false");
		paramBindings.put(ReportsUtil.COGNOS_REPORT_NAME_KEY,reportNameKey);
		paramBindings.put(ReportsUtil.COGNOS_REPORT_DESCRIPTION_KEY,reportDescKey);
		if(!ReportsUtil.COGNOS_DASHBOARD_TYPE.equals(type)) { //Dashboards do not have these params
			// The detected type is written back as reportType, which getPublishedReports reads
			// when cognosTool is present, so query, analysis and pagelet paths keep their step on
			// the next round trip.
			paramBindings.put(ReportsUtil.COGNOS_TYPE, type);
			paramBindings.put(ReportsUtil.COGNOS_UI_TOOL, ReportsUtil.COGNOS_VIEWER);
			paramBindings.put(ReportsUtil.COGNOS_REPORT_FORMAT, "HTML");
			paramBindings.put(ReportsUtil.COGNOS_REPORT_LABEL, "");
		}
		return paramBindings;
	}

	/**
	 * Get Cognos reports
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosReportsList(HttpServletRequest request) throws Exception {
		// Passing null as the folder lists reports from the whole content store; each overload
		// below only adds a folder, a type constant or both to the same call.
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				null);
	}

	/**
	 * Get Cognos reports for specified folder
	 * 
	 * @param folderName
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosReportsList(String folderName, HttpServletRequest request) throws Exception {
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				folderName);
	}

	/**
	 * Get Cognos queries
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosQueriesList(HttpServletRequest request) throws Exception {
		// Same lookup as getCognosReportsList but restricted to the query type.
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				null, ReportsUtil.COGNOS_QUERY_TYPE);
	}

	/**
	 * Get Cognos queries for specified folder
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosQueriesList(String folderName, HttpServletRequest request) throws Exception {
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				folderName, ReportsUtil.COGNOS_QUERY_TYPE);
	}

	/**
	 * Get Cognos analyses
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosAnalysesList(HttpServletRequest request) throws Exception {
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				null, ReportsUtil.COGNOS_ANALYSIS_TYPE);
	}

	/**
	 * Get Cognos analyses for specified folder
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosAnalysesList(String folderName, HttpServletRequest request) throws Exception {
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				folderName, ReportsUtil.COGNOS_ANALYSIS_TYPE);
	}

	/**
	 * Get Cognos dashboards
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosDashboardsList(HttpServletRequest request) throws Exception {
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				null, ReportsUtil.COGNOS_DASHBOARD_TYPE);
	}

	/**
	 * Get Cognos dashboards for specified folder
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosDashboardsList(String folderName, HttpServletRequest request) throws Exception {
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				folderName, ReportsUtil.COGNOS_DASHBOARD_TYPE);
	}

	/**
	 * Get Cognos pagelets
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosPageletsList(HttpServletRequest request) throws Exception {
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				null, ReportsUtil.COGNOS_PAGELET_TYPE);
	}

	/**
	 * Get Cognos pagelets for specified folder
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getCognosPageletsList(String folderName, HttpServletRequest request) throws Exception {
		return CognosReportsUtil.getReportsList(com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request),
				folderName, ReportsUtil.COGNOS_PAGELET_TYPE);
	}

	/**
	 * Check whether a particular locale is selected.
	 * 
	 * @param index
	 *            Locale index in the locales list.
	 * @param request
	 *            Request
	 * @return Whether the locale has been selected or not.
	 */
	public static boolean isLocaleSelected(int index, HttpServletRequest request) {
		// Builds the form field name, e.g. index 2 gives "reportActionForm[2].publish", and treats
		// the checkbox value "on" as selected.
		boolean isSelected = false;
		StringBuffer localeCheckboxBuffer = new StringBuffer();

		localeCheckboxBuffer.append("reportActionForm");
		localeCheckboxBuffer.append("[");
		localeCheckboxBuffer.append(index);
		localeCheckboxBuffer.append("]");
		localeCheckboxBuffer.append(".");
		localeCheckboxBuffer.append("publish");

		// Index 0 counts as selected whatever the checkbox says, so the first locale in the list
		// is always included.
		if ("on".equals(RequestUtil.getValue(request, localeCheckboxBuffer.toString())) || index == 0)
			isSelected = true;
		return isSelected;
	}

	/**
	 * Check whether the user is a member of the appropriate security group for the specified Cognos Tool or Studio.
	 * 
	 * @param cognosTool
	 *            name of Cognos tool or Studio
	 * @param request
	 *            HttpServletRequest
	 * @throws ApplicationException if the user lacks the permission for this Cognos tool/Studio.
	 */
	public static void checkPermissions(String cognosTool, HttpServletRequest request) throws Exception {
		// With a null report type, Report Studio maps to the Report Studio permission rather than
		// Cognos Workspace Advanced.
		checkPermissions(cognosTool, null, request);
	}
	
	/**
	 * Check whether the user is a member of the appropriate security group for the specified Cognos Tool or Studio.
	 * 
	 * @param cognosTool
	 *            name of Cognos tool or Studio
	 * @param request HttpServletRequest
	 * @throws ApplicationException if the user lacks the permission for this Cognos tool/Studio.
	 */
	public static void checkPermissions(String cognosTool, String reportType, HttpServletRequest request) throws Exception { 
		// A blank or null tool name skips every check and returns normally.
		if (StringUtil.isGood(cognosTool)) {
			String permission = null;

			if (ReportsUtil.COGNOS_ANALYTICS.equals(cognosTool)) {
				// Cognos Analytics passes if the user holds any one of these seven studio
				// permissions and fails only when all are missing.
				if (!SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/" + "Cognos Analytics", request) && 
					!SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/" + "Report Studio", request) &&
					!SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/" + "Cognos Connection", request) &&
					!SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/" + "Query Studio", request) &&
					!SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/" + "Analysis Studio", request) &&
					!SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/" + "Cognos Workspace", request) &&
					!SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/" + "Cognos Workspace Advanced", request)) 
				{
					throw new ApplicationException(ApplicationException.ApplicationPermissions.INVALID_ACCESS_NO_APPLICATION_PERMISSION);
				}
			} else {
				// Report Studio opened for a pagelet needs the Cognos Workspace Advanced
				// permission instead of Report Studio.
				if (ReportsUtil.COGNOS_REPORT_STUDIO.equals(cognosTool)) {
					if (ReportsUtil.COGNOS_PAGELET_TYPE.equals(reportType)) {
						permission =  "All/SOX/CommandCenter Studios/" + "Cognos Workspace Advanced";
					} else {
						permission =  "All/SOX/CommandCenter Studios/" + "Report Studio";
					}
				} else if (ReportsUtil.COGNOS_QUERY_STUDIO.equals(cognosTool)) {
					permission = "All/SOX/CommandCenter Studios/" + "Query Studio";
				} else if (ReportsUtil.COGNOS_ANALYSIS_STUDIO.equals(cognosTool)) {
					permission = "All/SOX/CommandCenter Studios/" + "Analysis Studio";
				} else if (ReportsUtil.COGNOS_GO_DASHBOARD.equals(cognosTool)) {
					permission = "All/SOX/CommandCenter Studios/" + "Go Dashboard";
				} else if (ReportsUtil.COGNOS_CONNECTION.equals(cognosTool)) {
					permission = "All/SOX/CommandCenter Studios/" + "Cognos Connection";
				} else if (ReportsUtil.COGNOS_WORKSPACE.equals(cognosTool)) {
					permission = "All/SOX/CommandCenter Studios/" + "Cognos Workspace";
				}
				
				// A tool not matched above, such as CognosViewer, leaves permission null, so no
				// check is made and no exception is thrown.
				if (StringUtil.isGood(permission) && !SecurityUtil.hasPermission(permission, request)) {
					throw new ApplicationException(ApplicationException.ApplicationPermissions.INVALID_ACCESS_NO_APPLICATION_PERMISSION);
				}
			}
		}
	}
	
	/**
	 * remove the page template files from given children files and folders.
	 * 
	 * @param children
	 * @param nodeTypeName
	 * @param request
	 */
	public static void removePageTemplates(List children, String nodeTypeName, HttpServletRequest request)
			throws OpenpagesException {

		// Looks up the page template file type by its extension; get(0) throws if no file type is
		// registered for ".pagetemplate".
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ArrayList fileTypes = metaDataService.getFileTypesByFileExtension(".pagetemplate");
		FileTypeSummary pageTemplateFileType = (FileTypeSummary) fileTypes.get(0);
		FileTypeId pageTemplateFileTypeId = pageTemplateFileType.getFileTypeId();

		// Filters the caller's list in place through the iterator, so the list must support
		// removal; a null or empty list is left untouched.
		if (children != null && children.size() > 0) {
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				ResourceSummary childSummary = (ResourceSummary) iterator.next();
				if (!childSummary.getIsFolder()) {
					FileTypeId childFileTypeId = childSummary.getFileTypeId();
					// Folders are never removed; a file goes when its type id equals the page
					// template type id.
					if (pageTemplateFileTypeId.getId() == childFileTypeId.getId()) {
						iterator.remove();
					}
				}
			}
		}
	}
	
	/**
	 * get localized display name from the ResourceSummary
	 * 
	 * @param resource
	 * @param request
	 * @return
	 */
	public static String determineResourceDisplayName(ResourceSummary resource, HttpServletRequest request) throws Exception {

		// Files first try the translated string behind their reportNameKey page value; folders,
		// and files without a translation, fall back to the resource name without its extension.
		if (!resource.getIsFolder()) {
			String name = getLocalizedReportAttribute(resource, ReportsUtil.COGNOS_REPORT_NAME_KEY, request);
			if (StringUtil.isGood(name)) {
				return name;
			}
		}
		return StringUtil.removeExtension(resource.getName());
	}

	/**
	 * get localized description from the ResourceSummary
	 * 
	 * @param resource
	 * @param request
	 * @return
	 */
	public static String determineResourceDescription(ResourceSummary resource, HttpServletRequest request) throws Exception {

		// Files first try the translated description behind reportDescriptionKey; otherwise the
		// stored description is returned, which may itself be null.
		if (!resource.getIsFolder()) {
			String description = getLocalizedReportAttribute(resource, ReportsUtil.COGNOS_REPORT_DESCRIPTION_KEY, request);
			if (StringUtil.isGood(description)) {
				return description;
			}
		}
		return resource.getDescription();
	}

	/**
	 * Get Localized Report Attribute from the ResourceSummary.
	 */
	public static String getLocalizedReportAttribute(ResourceSummary resource,
			String attributeKey,
			HttpServletRequest request) throws Exception {
		// Page values hold an application string key under attributeKey, the same parameter names
		// generateCognosReportJSPParams fills; null is returned when that page value is absent or
		// no application string exists for the key.
		PublishService ps = HttpContext.getPublishService(request);
		HashMap pageValues = ps.getPageValues(resource.getResourceId());
		if (pageValues.containsKey(attributeKey)) {
			String appStringKey = (String) pageValues.get(attributeKey);
			I18NApplicationString appString = I18NClient.getApplicationString(appStringKey, request);
			if (appString != null) {
				return appString.getTranslatedString();
			}
		}
		return null;
	}

	/**
	 * load the files into list from the given node type and folder.
	 * 
	 * @param nodeTypeName
	 * @param folder
	 * @param recursive
	 * @param loadFoldrOnly
	 * @param request
	 * @return
	 */
	public static List<ResourceSummary> loadFiles(String nodeTypeName, ResourceSummary folder, boolean recursive, boolean loadFoldrOnly, HttpServletRequest request)
			throws Exception {

		// A null folder means the reporting root; if that folder is missing, the error is logged
		// and rethrown as a REPORTS_NOT_LOADED state exception carrying the original parameters.
		if (folder == null) {
			// Fall back to the reporting root folder
			try {
				folder = ReportTreeClient.getReportFolder(ReportsUtil.REPORTING_ROOT, request);
			}
			catch (ResourceNotFoundException rnfe) {
				LoggingHelper.logError(rnfe, ReportsUtil.class.getSimpleName());
				throw new InvalidStateException(InvalidStateException.REPORTS_NOT_LOADED, rnfe.getParameters());
			}
		}

		RepositoryService repSvc = HttpContext.getRepositoryService(request);

		FolderListOptions folderOptions = new FolderListOptions();
		folderOptions.setCheckAclFor(1);

		// Include either folders only, or all items depending on the
		// loadFoldrOnly flag
		if (loadFoldrOnly) {

			// The loadFoldrOnly flag picks between listing folders only and listing every item.
			folderOptions.setIncludeFolders();

		}
		else {

			folderOptions.setIncludeAll();

		}

		// Set the recursive parameter
		folderOptions.setIsRecursive(recursive);

		// Get the list of nodes in the report folder
		List<ResourceSummary> folderResources = repSvc.listFolder(folder.getResourceId(), folderOptions);
		
		/*
		 * Remove page template files from the list.
		 */
		if (nodeTypeName.startsWith("report")) { 

			// nodeTypeName must be non-null here; for report node types the page templates are
			// removed from the returned list itself.
			removePageTemplates(folderResources,nodeTypeName,request);

		}

		return folderResources;
	}

	/**
	 * load the files into list from the given node type and folder.
	 * 
	 * @param nodeTypeName
	 * @param folder
	 * @param recursive
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static List<ResourceSummary> loadFiles(String nodeTypeName, ResourceSummary folder, boolean recursive, HttpServletRequest request)
			throws Exception {
		// Lists files and folders alike by passing loadFoldrOnly as false.
		return loadFiles(nodeTypeName, folder, recursive, false, request);

	}   

	/**
	 * load only the folders into list from the given node type and folder.
	 * 
	 * @param nodeTypeName
	 * @param folder
	 * @param recursive
	 * @param includeACLs
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static List<ResourceSummary> loadFolders(String nodeTypeName, ResourceSummary folder, boolean recursive, boolean includeACLs, HttpServletRequest request)
			throws Exception {
		// Passes loadFoldrOnly as true, so only folders come back.
		return loadFiles(nodeTypeName, folder, recursive, true, request);

	}

	/**
	 * @param resourceId
	 * @param nodeTypeName
	 * @return
	 * @throws Exception
	 */
	public static List loadFiles(ResourceId resourceId, String nodeTypeName, HttpServletRequest request)
			throws Exception {
		// A folder id yields its resources with page templates removed for report node types; any
		// other id, or one with no summary, yields its children unfiltered.
		List children = null;
		ResourceSummary resource = ResourceClient.getSummary(resourceId, null, request);

		if (resource != null && resource.getIsFolder()) {
			children = ReportTreeClient.getResources(resourceId, request);
			if (nodeTypeName.startsWith("report")) {
				/*
				 * Remove page template files from the list.
				 */
				ReportsUtil.removePageTemplates(children,nodeTypeName,request);  
			}
		}else {
			children = ReportTreeClient.getChildren(resourceId, request);
		}
		return children;
	}

  
}
