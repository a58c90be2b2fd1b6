/*
 * Turns repository resources into HTML fragments for report pages: resource links, icons with lock
 * tooltips, property tables, report headers and localized labels that fall back to raw names or
 * English text. An instance is tied to one servlet request through the request constructor, which
 * also looks up the root folders of the business entity, IC document, issue and task content
 * types. getBusinessEntity and isIssueActionItem classify resource paths against those folders.
 * Link, icon and property rendering go through three static tag objects shared by all instances,
 * and each call locks the tag before giving it this request. getPropertyMap walks association
 * graphs depth first to find the nearest owners and grouping object.
 */
package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.AppEnv;
import com.prilaro.apps.common.util.ComputationUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.PropertyLog;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceLock;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.Actor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Extends SosaReportTag, which supplies the request field, init(), getReportUser, the user lookups
 * and the two-argument property lookup called here.
 */
public class ReportTagClient extends SosaReportTag {

	public static final String CURRENT_REPORTING_PERIOD = "Current Reporting Period";
	private static Log logger = LoggerFactory.getLogger();
	/**
	 * Warning texts logged by the header builders when a localized key or the locale date
	 * formatting fails; the missing key name is appended to the first one.
	 */
	private static final String WARNING_MISSING_KEY = "Cannot find localized value for key: ";
	private static final String WARNING_FORMAT_DATE = "Cannot format date for current locale.";
	/**
	 * Application string keys for the Run by and Reporting Period header labels; the English
	 * defaults in the header builders are used when these cannot be resolved.
	 */
	private static final String KEY_LABEL_RUN_BY = "jspreports.header.label.runBy";
	private static final String KEY_LABEL_REPORTING_PERIOD = "jspreports.header.label.reportingPeriod";

	/**
	 * Shared by every instance and thread. Each use locks the tag object, sets this instance's
	 * request on it and renders inside the same block, so no other thread can swap the request in
	 * between.
	 */
	public static GetLinkTag getLinkTag = new GetLinkTag();
	public static GetIconTag getIconTag = new GetIconTag();

	/**
	 * Used with the same locking pattern as the link and icon tags, through getProperty.
	 */
	public static GetPropertyTag getPropertyTag = new GetPropertyTag();

	/**
	 * HTML align and valign attribute values passed to makeCell.
	 */
	public static final String ALIGN_LEFT = "left";
	public static final String ALIGN_RIGHT = "right";
	public static final String ALIGN_CENTER = "center";
	public static final String ALIGN_TOP = "top";
	public static final String ALIGN_BOTTOM = "bottom";

	/**
	 * Map keys under which getPropertyMap stores the first primary owner Actor, secondary owner
	 * Actor and grouping ResourceNode it finds.
	 */
	public static final String KEY_PRIMARY_OWNER = "Primary Owner";
	public static final String KEY_SECONDARY_OWNER = "Secondary Owner";
	public static final String KEY_GROUPING_OBJECT = "Grouping Object";

	/**
	 * Root folder paths that getBusinessEntity and isIssueActionItem match as substrings of full
	 * paths; they stay null when the metadata service is unavailable or the no-argument
	 * constructor is used.
	 */
	private String businessEntityFolder;
	private String icDocFolder;
	private String issueFolder;
	private String issueActionItemFolder;

	/**
	 * Binds the request, then reads the folder roots from the metadata service. A
	 * NullPointerException while fetching the service is swallowed without logging, and other
	 * failures are logged. A failure on one content type leaves that folder and every later one
	 * unassigned. init() runs last in every case.
	 */
	public ReportTagClient(HttpServletRequest request) {
		this.request = request;
		MetaDataService mds = null;
		try {
			mds = HttpContext.getMetadataService(request);
		} catch (NullPointerException e) {
		} catch (Exception eMDS) {
			logger.error("exception", eMDS);
		}
		if (mds != null)
		{
		    try{    
		        businessEntityFolder = mds.getContentType("SOXBusEntity").getRootFolderPath();
		        icDocFolder = SosaClient.getICDocumentFolderPath();
		        issueFolder = mds.getContentType("SOXIssue").getRootFolderPath();
		        issueActionItemFolder = mds.getContentType("SOXTask").getRootFolderPath();
		    }
			catch (Exception e) {
			    logger.error("exception", e);
			}
		}
		init();
	}

	/**
	 * Resolved by getParameterOrProperty from the soxServer name and the application.url.path
	 * setting; the empty initial value is always overwritten.
	 */
	public String getSoxServer() {
		String server = "";

		server = getParameterOrProperty("soxServer", "application.url.path");

		return server;
	}

	/**
	 * Neither sets the request nor runs init(), and the folder fields stay null.
	 */
	public ReportTagClient() {
	}

	/**
	 * Passes altName and the bold and description flags through to the shared link tag. The
	 * request is both set on the tag and passed as an argument.
	 */
	public String linkIt(ResourceSummary resource, String altName, boolean boldName, boolean addDescription) throws Exception {
        synchronized (getLinkTag) {
            getLinkTag.setRequest(request);
            return getLinkTag.linkIt(resource, altName, boldName, addDescription, request);
        }
    }
	
	/**
	 * Same as the four-argument form, but without an alternate name.
	 */
	public String linkIt(ResourceSummary resource, boolean boldName, boolean addDescription) throws Exception {
        synchronized (getLinkTag) {
            getLinkTag.setRequest(request);
            return getLinkTag.linkIt(resource, boldName, addDescription, request);
        }
    }
	
	/**
	 * Default link rendering from the shared link tag.
	 */
	public String linkIt(ResourceSummary resource) throws Exception {
		synchronized (getLinkTag) {
			getLinkTag.setRequest(request);
			return getLinkTag.linkIt(resource, request);
		}
	}

	/**
	 * Returns the link target alone, which generateAssociatedDocumentLink embeds in a
	 * navigateParent call.
	 */
	public String getLink(ResourceSummary resource) throws Exception {
		synchronized (getLinkTag) {
			getLinkTag.setRequest(request);
			return getLinkTag.getLink(resource, request);
		}
	}

	/**
	 * Gets the icon path from the shared icon tag under its lock. The trimming step runs outside
	 * the lock because it only touches the local result.
	 */
	public String getIcon(ResourceSummary resource) throws Exception {
		String icon;
		synchronized (getIconTag) {
			getIconTag.setRequest(request);
			icon = getIconTag.getIcon(resource);
		}
		// Assumes a non-empty icon path. One leading slash is dropped so callers can prepend their
		// own base, e.g. /images/a.gif becomes images/a.gif.
		if (icon.substring(0, 1).equals("/"))
			icon = icon.substring(1); // remove extra leading forward slash
		return icon;
	}

	/**
	 * Builds the resource icon image, optionally followed by a lock image whose alt text lists the
	 * locks, with prependPath placed before both image sources.
	 */
	public String getIconHtml(ResourceSummary resource, String altText,
			boolean includeLock, String prependPath) throws Exception {
		// getIcon strips the leading slash, so exactly one is added back here: prefix ctx and icon
		// images/a.gif give ctx/images/a.gif.
		String iconSrc = new StringBuilder("/")
				.append(getIcon(resource)).toString();
		String iconPath = (prependPath == null) ? "" : prependPath;

		String lockHtml;
		if (includeLock) {
			String lockImage = "/images/icon-locked.gif";
			// The lock list is expected to be non-null; an empty list renders no lock image.
			ArrayList locks = resource.getLocks();
			if (locks.size() > 0) {
				int i;
				int inheritedLocks = 0;
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				StringBuffer lockBuffer = new StringBuffer();

				// Walks the locks from last to first. Each direct lock adds one line of creation
				// date (MM/dd/yyyy), a dash and the owner's user name, while inherited locks are
				// only counted.
				for (i = locks.size() - 1; i >= 0; i--) {
					ResourceLock lock = (ResourceLock) locks.get(i);
					if (lock.getIsInherited()) {
						inheritedLocks++;
						continue;
					}
					if (lockBuffer.length() > 0) {
						lockBuffer.append("\n");
					}
					lockBuffer.append(formatter.format(lock.getCreatedOn()));
					lockBuffer.append(" - ");
					lockBuffer.append(
							getUserNameFromActorId(lock.getOwner()));
				}
				// Example: three locks, two of them inherited, give the direct lock's line, a
				// newline, then "2 inherited lock(s)". The inherited-lock image is chosen only
				// when every lock is inherited, such as two of two.
				if (inheritedLocks > 0) {
					if (lockBuffer.length() > 0) {
						lockBuffer.append("\n");
					}
					lockBuffer.append(inheritedLocks);
					lockBuffer.append(" inherited lock(s)");
					if (inheritedLocks == locks.size()) {
						lockImage = "/images/icon-inherited-lock.gif";
					}
				}
				// The lock summary becomes the alt text of a second image appended after the
				// resource icon, using the same path prefix.
				lockHtml = new StringBuilder(
						" <img src=\"").append(iconPath)
						.append(lockImage).append("\" alt=\"")
						.append(lockBuffer.toString())
								.append("\"/>")
						.toString();
			} else {
				lockHtml = "";
			}
		} else {
			lockHtml = "";
		}
		String iconHtml;
		// A null altText yields an empty alt attribute, not a missing one.
		if (altText != null) {
			iconHtml = new StringBuilder("<img src=\"")
					.append(iconPath).append(iconSrc)
					.append("\" alt=\"").append(altText).append("\"/>")
					.toString();
		} else {
			iconHtml = new StringBuilder("<img src=\"")
					.append(iconPath).append(iconSrc).append("\" alt=\"\"/>")
					.toString();
		}
		return new StringBuilder(
				String.valueOf(iconHtml)).append(lockHtml).toString();
	}

	/**
	 * Unwraps a node, Resource or summary, derives alt text from its content type's singular label
	 * and delegates to the four-argument form. Note that the request parameter hides the field.
	 */
	public String getIconHtml(AbstractObject resourceObject,
			boolean includeLock, String prependPath,
			HttpServletRequest request) throws Exception {
		ResourceSummary resourceSummary = null;
		String contentType = null;
		String altText = "";
		// The cast through Object lets the instanceof test compile whatever the declared relation
		// between AbstractObject and ResourceNode. For a node, the content type comes from the
		// node and the icon from its wrapped resource.
		if ((Object) resourceObject instanceof ResourceNode) {
			ResourceNode resourceNode = (ResourceNode) (Object) resourceObject;
			contentType = getContentType(resourceNode);
			resourceSummary = resourceNode.getResource();
		} else if (resourceObject instanceof Resource) {
			resourceSummary = (Resource) resourceObject;
			contentType = getContentType(resourceSummary);
		} else if (resourceObject instanceof ResourceSummary) {
			resourceSummary = (ResourceSummary) resourceObject;
			contentType = getContentType(resourceSummary);
		}
		// The alt text stays empty when no content type is found.
		if (StringUtil.isGood(contentType)) {
			altText = SOXUtil.getObjectTypeLabel(contentType, false, request);
		}
		return getIconHtml(resourceSummary, altText, includeLock, prependPath);
	}

	/**
	 * Plain icon image with empty alt text, no lock image and no path prefix.
	 */
	public String getIconHtml(ResourceSummary resource) throws Exception {
		return getIconHtml(resource, null, false, null);
	}

	// altText and includeLock are ignored here.
	public String getIconHtml(ResourceSummary resource, String altText,
			boolean includeLock) throws Exception {
		return getIconHtml(resource, null, false, null);
	}

	/**
	 * Fetches a property value through the shared property tag, under its lock and with this
	 * request set.
	 */
	public String getProperty(ResourceNode resourceNode, String property)
			throws Exception {
		synchronized (getPropertyTag) {
			getPropertyTag.setRequest(request);
			return getPropertyTag.fetchProperty(resourceNode, property);
		}
	}

	/**
	 * Returns defaultValue whenever StringUtil.isGood rejects the fetched value; the inner fetch
	 * can still throw.
	 */
	public String getProperty(ResourceNode resourceNode, String property,
			String defaultValue) throws Exception {
		String result = getProperty(resourceNode, property);
		if (StringUtil.isGood(result)) {
			return result;
		}
		return defaultValue;
	}

	/**
	 * Falls back to the raw value name when the label lookup throws for any reason.
	 */
	public static String getEnumValueLabel(String objectTypeName, 
										   String bundleName, 
										   String propertyName, 
										   String valueName, 
										   HttpServletRequest request) {
		String valueLabel = null;
		try {
			valueLabel = SOXUtil.getEnumValLabel(objectTypeName, bundleName, propertyName, valueName, request);
		} catch (Exception e) {
			valueLabel = valueName;
		}
		return valueLabel;
	}

	/**
	 * Resolves a property label. A dotted property name carries its own bundle, which overrides
	 * bundleName.
	 */
	public static String getObjectPropertyLabel(String objectTypeName, String bundleName, String propertyName, HttpServletRequest request) {
		String propertyLabel = null;
		String bundle = bundleName;
		String property = propertyName;
		
		// idx > 0 means a leading dot is not treated as a bundle separator. Example:
		// "Audit.Status" with bundle X looks up bundle Audit, property Status.
		int idx = property.indexOf('.');
		if (idx > 0) {
			bundle = property.substring(0, idx);
			property = property.substring(idx + 1);	
		}
		try {
			// The System Fields bundle is resolved through the system property labels, not the
			// object type's bundle.
			if (bundle.equals("System Fields")) {
				propertyLabel = SOXUtil.getSystemPropertyLabel(property, request);
			} else {
				propertyLabel = SOXUtil.getObjectPropertyLabel(objectTypeName, bundle, property, request);
			}
		} catch (Exception e) {
			// The fallback is the original full name, prefix included, e.g. Audit.Status.
			propertyLabel = propertyName;
		}
		return propertyLabel;
	}

	/**
	 * Falls back to the raw object type name when the label lookup throws.
	 */
	public static String getObjectTypeLabel(String objectTypeName, boolean plural, HttpServletRequest request) {
		String objectTypeLabel = null;
		try {
			objectTypeLabel = com.prilaro.apps.sosa.util.SOXUtil.getObjectTypeLabel(objectTypeName, plural, request);
		} catch (Exception e) {
			objectTypeLabel = objectTypeName;
		}
		return objectTypeLabel;
	}

	/**
	 * Builds the set name from the project request parameter, e.g. project=42 gives SOX.Project42;
	 * the parameter must be present.
	 */
	public String getSetName() throws Exception {
		String projectName = null;
		if (projectName == null || projectName.equals("")) {
			if (logger.isDebugEnabled()) {
				logger.debug("projectName defaulting to paramter value");
			}
			projectName = request.getParameter("project").toString();
		}
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("setName = SOX.Project")
					.append(projectName).toString());
		}
		return new StringBuilder("SOX.Project").append(projectName).toString();
	}

	/**
	 * The overloads without a request argument pass null, so the full builder uses English labels
	 * and a server-formatted date for them. The defaults are showRunBy true, addNavigateParent
	 * true and addProductName false.
	 */
	public String generateReportHead(String title, String reportingPeriod) {
		return generateReportHead(title, null, reportingPeriod, true, true,
				false, null);
	}

	public String generateReportHead(String title, String subTitle,
			String reportingPeriod) {
		return generateReportHead(title, subTitle, reportingPeriod, true, true,
				false, null);
	}

	public String generateReportHead(String title, String subTitle,
			String reportingPeriod, boolean showRunBy) {
		return generateReportHead(title, subTitle, reportingPeriod, showRunBy,
				true, false, null);
	}

	public String generateReportHead(String title, String subTitle,
			String reportingPeriod, boolean showRunBy, boolean addNavigateParent) {
		return generateReportHead(title, subTitle, reportingPeriod, showRunBy,
				addNavigateParent, false, null);
	}

	/**
	 * Unlike the shorter overloads, this one forwards a request, so its labels and date are
	 * localized.
	 */
	public String generateReportHead(String title, String subTitle,
			String reportingPeriod, boolean showRunBy,
			boolean addNavigateParent, HttpServletRequest request) {
		return generateReportHead(title, subTitle, reportingPeriod, showRunBy,
				addNavigateParent, false, request);
	}

	/**
	 * Writes the report document's opening markup, from the doctype through the title block. The
	 * caller must append the body content and close the body and html tags.
	 */
	public String generateReportHead(String title, String subTitle,
			String reportingPeriod, boolean showRunBy,
			boolean addNavigateParent, boolean addProductName,
			HttpServletRequest request) {
		// These English defaults apply whenever the request is null or a lookup fails. Each lookup
		// is tried on its own, so one missing key affects only its label.
		String productName = "";
		String labelRunBy = "Run by: ";
		String labelReportingPeriod = "Reporting Period: ";
		String reportDate = null;

		if (request != null) {
			if (addProductName) {
				try {
					productName = I18NClient.getApplicationString(
							"product.name", request)
							.getTranslatedString();
				} catch (Exception e) {
					if (logger.isWarnEnabled()) {
						logger.warn(
								WARNING_MISSING_KEY + "product.name");
					}
				}
			}
			if (showRunBy) {
				try {
					labelRunBy = I18NClient.getApplicationString(
							KEY_LABEL_RUN_BY,
							request)
							.getTranslatedString();
				} catch (Exception e) {
					if (logger.isWarnEnabled()) {
						logger.warn(
								WARNING_MISSING_KEY
										+ KEY_LABEL_RUN_BY);
					}
				}
			}
			try {
				labelReportingPeriod = I18NClient
						.getApplicationString(
								KEY_LABEL_REPORTING_PERIOD, request)
						.getTranslatedString();
			} catch (Exception e) {
				if (logger.isWarnEnabled()) {
					logger.warn(
							WARNING_MISSING_KEY
									+ KEY_LABEL_REPORTING_PERIOD);
				}
			}
			try {
				// Formats the request's current date through I18NClient; a failure leaves
				// reportDate null for the fallback below.
				reportDate = I18NClient
						.format(I18NClient.getCurrentDate(request),
						1, 0, request);
			} catch (Exception e) {
				if (logger.isWarnEnabled()) {
					logger.warn(WARNING_FORMAT_DATE);
				}
			}
		}
		// The fallback uses the JVM default locale and time zone with the pattern MMM d, yyyy
		// hh:mm a.
		if (reportDate == null) {
			SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy hh:mm a");
			reportDate = formatter.format(new Date());
		}

		StringBuffer head = new StringBuffer();
		head.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		head.append("<html><head>\n");
		head.append(
				"<meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\"/>\n");
		head.append("<title>");
		// When addProductName is set, the product name and a space prefix both the window title
		// and the visible title.
		if (addProductName) {
			head.append(new StringBuilder(
					String.valueOf(productName)).append(" ").toString());
		}
		head.append(title);
		head.append("</title>\n");
		head.append("<link rel=\"StyleSheet\" href=\"styles/reports.css\" type=\"text/css\" />");
		head.append("</head><body class=\"reportText\">\n");
		// Emits navigateParent(link) for popup reports. A non-empty link loads in the opener
		// window with the reporting period appended as a label parameter, then the opener gets
		// focus. generateAssociatedDocumentLink's onclick calls this function, so pages using
		// those links need addNavigateParent true.
		if (addNavigateParent) {
			head.append(
					"<script language=\"javascript\" type=\"text/javascript\">\n");
			head.append("function navigateParent(link) {\n");
			head.append("    if (link != \"\")\n");
			head.append(
					new StringBuilder(
							"        window.opener.location.href = link + \"&amp;label=")
							.append(reportingPeriod).append("\";\n")
							.toString());
			head.append(
					"    window.opener.focus();\n}\n</script>\n");
		}
		head.append("<div class=\"pageColor\" align=\"center\">");
		head.append("<span class=\"reportTitle\">");
		if (addProductName) {
			head.append(new StringBuilder(
					String.valueOf(productName)).append(" ").toString());
		}
		head.append(title);
		head.append("</span><br/>");
		if (subTitle != null) {
			head.append("<span class=\"reportSubHead\">");
			head.append(subTitle);
			head.append("</span><br/>");
		}
		// Shows the report user's display name, falling back to the raw report user name if
		// resolving the user throws.
		if (showRunBy) {
			head.append("<span class=\"reportSubHead\">");
			head.append(labelRunBy);
			try {
				head.append(getUserNameFromUser(getUserByName(getReportUser())));
			} catch (Exception e) {
				head.append(getReportUser());
			}
			head.append("</span><br/>");
		}
		head.append("<span class=\"reportDate\">");
		// The reporting period line appears only when a period is given; the run date always
		// appears.
		if (reportingPeriod != null) {
			head.append(labelReportingPeriod);
			head.append(reportingPeriod);
			head.append("<br/>");
		}
		head.append(reportDate);
		head.append("</span></div><p/>");

		return head.toString();
	}

	/**
	 * Uses the same label, date and fallback logic as generateReportHead, but emits a header
	 * styled with the application's shared stylesheet and idxHeader classes, plus an IE=9
	 * compatibility meta tag.
	 */
	public String generateOneUiReportHead(String title, String subTitle,
			String reportingPeriod, boolean showRunBy,
			boolean addNavigateParent, boolean addProductName,
			HttpServletRequest request) {
		String productName = "";
		String labelRunBy = "Run by: ";
		String labelReportingPeriod = "Reporting Period: ";
		String reportDate = null;

		if (request != null) {
			if (addProductName) {
				try {
					productName = I18NClient.getApplicationString(
							"product.name", request)
							.getTranslatedString();
				} catch (Exception e) {
					if (logger.isWarnEnabled()) {
						logger.warn(
								WARNING_MISSING_KEY + "product.name");
					}
				}
			}
			if (showRunBy) {
				try {
					labelRunBy = I18NClient.getApplicationString(
							KEY_LABEL_RUN_BY,
							request)
							.getTranslatedString();
				} catch (Exception e) {
					if (logger.isWarnEnabled()) {
						logger.warn(
								WARNING_MISSING_KEY
										+ KEY_LABEL_RUN_BY);
					}
				}
			}
			try {
				labelReportingPeriod = I18NClient
						.getApplicationString(
								KEY_LABEL_REPORTING_PERIOD, request)
						.getTranslatedString();
			} catch (Exception e) {
				if (logger.isWarnEnabled()) {
					logger.warn(
							WARNING_MISSING_KEY
									+ KEY_LABEL_REPORTING_PERIOD);
				}
			}
			try {
				reportDate = I18NClient
						.format(I18NClient.getCurrentDate(request),
						1, 0, request);
			} catch (Exception e) {
				if (logger.isWarnEnabled()) {
					logger.warn(WARNING_FORMAT_DATE);
				}
			}
		}
		if (reportDate == null) {
			SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy hh:mm a");
			reportDate = formatter.format(new Date());
		}

		StringBuilder head = new StringBuilder();
		head.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		head.append("<html class=\"dj_ie dj_ie9 dj_contentbox\"><head>\n");
		head.append(
				"<meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\"/>\n");
		head.append(
				"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=9\"/>\n");
		head.append("<title>");
		if (addProductName) {
			head.append(new StringBuilder(
					String.valueOf(productName)).append(" ").toString());
		}
		head.append(title);
		head.append("</title>\n");
		// The stylesheet location comes from getOpenPagesCssLocation, so it follows the
		// application context root, unlike the relative reports.css path in generateReportHead.
		head.append(new StringBuilder(
		        "<link rel=\"stylesheet\" href=\"").append(getOpenPagesCssLocation())
		        .append("\" type=\"text/css\" />").toString());
		head.append("</head><body class=\"oneui OpenPages\">\n");
		if (addNavigateParent) {
			head.append(
					"<script language=\"javascript\" type=\"text/javascript\">\n");
			head.append("function navigateParent(link) {\n");
			head.append("    if (link != \"\")\n");
			head.append(
					new StringBuilder(
							"        window.opener.location.href = link + \"&amp;label=")
							.append(reportingPeriod).append("\";\n")
							.toString());
			head.append(
					"    window.opener.focus();\n}\n</script>\n");
		}
		head.append("<div class=\"idxHeaderContainer\" align=\"center\" style=\"position: relative; min-width:0px; overflow: hidden; clear: both; margin-bottom: 15px;\">");
		head.append("<div class=\"idxHeaderPrimary\" style=\"padding-top: 10px;\">");
		head.append("<span class=\"idxHeaderPrimaryTitle\">");
		if (addProductName) {
			head.append(new StringBuilder(
					String.valueOf(productName)).append(" ").toString());
		}
		head.append(title);
		head.append("</span><br/>");
		if (subTitle != null) {
			// Subtitle, run-by and date lines are white text divs inside the header container, not
			// the reportSubHead spans of generateReportHead.
			head.append("<div style=\"color: #ffffff; display: block\">");
			head.append(subTitle);
			head.append("</div>");
		}
		if (showRunBy) {
			head.append("<div style=\"color: #ffffff;\">");
			head.append(labelRunBy);
			try {
				head.append(getUserNameFromUser(getUserByName(getReportUser())));
			} catch (Exception e) {
				head.append(getReportUser());
			}
			head.append("</div>");
		}
		head.append("<div style=\"color: #ffffff;\">");
		if (reportingPeriod != null) {
			head.append(labelReportingPeriod);
			head.append(reportingPeriod);
			head.append("</br>");
		}
		head.append(reportDate);
		head.append("</div>");
		head.append("<div class=\"idxHeaderBlueLip\" style=\"margin-top: 10px;\"></div>");
		head.append("</div></div>");

		return head.toString();
	}

	/**
	 * Reads the detailsOn parameter as a comma list of type names, then reads each type name as a
	 * parameter listing that type's properties. Example: detailsOn=A,B and A=x.y,x.z give {A=[x.y,
	 * x.z], B=[]}, because a missing parameter yields an empty list.
	 */
	public HashMap getDetailTypes() {
		HashMap detailTypes = new HashMap();

		ArrayList types = delimitedStringToArrayList(
				request.getParameter("detailsOn"), ",");
		Iterator typesItr = types.iterator();
		while (typesItr.hasNext()) {
			String type = (String) typesItr.next();
			ArrayList properties;
			properties = delimitedStringToArrayList(
					request.getParameter(type), ",");
			detailTypes.put(type, properties);
		}

		return detailTypes;
	}

	public String getDetail(ResourceNode resourceNode,
			ArrayList properties, boolean includeName,
			boolean includeDescription, String tableWidth) throws Exception {
		return getDetail(resourceNode, properties, includeName,
				includeDescription, tableWidth, null, null);
	}

	/**
	 * Renders one resource as a one-row bordered table, with an optional name column, an optional
	 * description column and one column per property.
	 */
	public String getDetail(ResourceNode resourceNode,
			ArrayList properties, boolean includeName,
			boolean includeDescription, String tableWidth,
			String summary, String caption) throws Exception {
		StringBuffer table = new StringBuffer();

		// Empty properties give an empty string, not an empty table.
		if (properties.size() > 0) {
			StringBuffer tableData = new StringBuffer();
			String widthAttr = "";
			String summaryAttr = "";
			String captionTag = "";
			if (StringUtil.isGood(tableWidth)) {
				widthAttr = new StringBuilder(
						" width=\"").append(tableWidth).append("\"")
						.toString();
			}
			if (StringUtil.isGood(summary)) {
				summaryAttr = new StringBuilder(
						" summary=\"").append(summary).append("\"")
						.toString();
			}
			if (StringUtil.isGood(caption)) {
				// The caption text is kept in the markup but hidden from view.
				captionTag = new StringBuilder(
						"<caption><span style=\"display:none\">")
						.append(caption).append("</span></caption>")
						.toString();
			}

			table.append(
					new StringBuilder(
							"<table border=\"1\" cellpadding=\"2\" cellspacing=\"0\"")
							.append(widthAttr).append(summaryAttr)
							.append(">").toString());
			table.append(captionTag);
			table.append("<thead><tr class=\"pageColorFaded\">");
			// The header and data rows are built in parallel, so each header cell lines up with
			// its data cell: name, then description, then the properties in list order.
			tableData.append("<tr>");

			if (includeName) {
				table.append(headerCell("Name"));
				tableData.append(tableCell(
						StringUtil.removeExtension(
								resourceNode.getResource().getName()),
						ALIGN_LEFT));
			}

			if (includeDescription) {
				table.append(headerCell("Description"));
				tableData.append(tableCell(resourceNode.getResource()
						.getDescription(), ALIGN_LEFT));
			}

			for (Iterator property = properties.iterator(); property
					.hasNext();) {
				String propertyString = (String) property.next();

				// Each property must have the form Bundle.Property. The header shows the second
				// dotted part, so System Fields.Name gives Name, while the full string goes to
				// getProperty.
				ArrayList propertyParts = StringUtil.split(propertyString,
						".");
				table.append(headerCell((String) propertyParts.get(1)));
				tableData.append(tableCell(
						getProperty(resourceNode, propertyString),
						ALIGN_CENTER));
			}
			tableData.append("</tr>");

			table.append("</tr></thead><tbody>");
			table.append(tableData.toString());
			table.append("</tbody></table>");
		}

		return table.toString();
	}

	/**
	 * Centered and bottom-aligned, unlike makeHeaderCell, which defaults to left.
	 */
	public String headerCell(String columnTitle) {
		return makeCell(columnTitle, ALIGN_CENTER, ALIGN_BOTTOM, "th");
	}

	/**
	 * Data cells are top-aligned, with the horizontal alignment chosen by the caller.
	 */
	public String tableCell(String contents, String align) {
		return makeCell(contents, align, ALIGN_TOP, "td");
	}

	/**
	 * Null align or valign omits that attribute, and a blank cellType falls back to td. Every cell
	 * carries class label.
	 */
	public static String makeCell(String contents, String align,
					String valign, String cellType) {
		StringBuffer cell = new StringBuffer();

		String tdtr = StringUtil.isGood(cellType) ? cellType : "td";
		cell.append(new StringBuilder("<")
				.append(tdtr).toString());
		if (align != null) {
			cell.append(
					new StringBuilder(" align=\"")
							.append(align).append("\"")
							.toString());
		}
		if (valign != null) {
			cell.append(new StringBuilder(" valign=\"")
					.append(valign).append("\"").toString());
		}
		cell.append(" class=\"label\" ");
		cell.append(">");
		// Blank contents become &nbsp;, so the cell does not render as empty.
		if (StringUtil.isGood(contents)) {
			cell.append(contents);
		} else {
			cell.append("&nbsp;");
		}
		cell.append(new StringBuilder("</").append(tdtr)
				.append(">").toString());

		return cell.toString();
	}

	public static String makeCell(String contents) {
		return makeCell(contents, null, null, null);
	}

	public static String makeCell(String contents, String align) {
		return makeCell(contents, align, null, null);
	}

	public static String makeCell(String contents, String align,
			String valign) {
		return makeCell(contents, align, valign, null);
	}

	public static String makeHeaderCell(String contents) {
		return makeCell(contents, ALIGN_LEFT, ALIGN_BOTTOM, "th");
	}

	public static String makeHeaderCell(String contents, String align) {
		return makeCell(contents, align, ALIGN_BOTTOM, "th");
	}

	/**
	 * Null or blank input gives a new empty list, so callers can iterate without checking.
	 */
	public ArrayList delimitedStringToArrayList(String string,
			String delimiter) {
		if (StringUtil.isGood(string)) {
			return StringUtil.split(string, delimiter);
		}

		return new ArrayList();
	}

	/**
	 * Only the exact lowercase string "true" gives true; "TRUE", null and anything else give
	 * false.
	 */
	public boolean toboolean(String value) {
		if (value == null || !value.equals("true"))
			return false;
		else
			return true;
	}

	/**
	 * Extracts the business entity segment of a full path. The business entity root is checked
	 * first, then the IC document root, then the task root, then the issue root. A null, blank or
	 * unmatched path yields null, and the folder fields must have been set by the request
	 * constructor.
	 */
	public String getBusinessEntity(String resourceFullPath) throws Exception
	{
		if(resourceFullPath == null) return null;
		resourceFullPath = resourceFullPath.trim();
		if(resourceFullPath.length()<1) return null;
		
		String entity=null;
		String path;
		int busEntityIndex =resourceFullPath.indexOf(businessEntityFolder);
		if(busEntityIndex!=-1)
		{
		     // With business entity root R, R/Corp/Unit/Doc becomes /Corp/Unit/Doc, and the result
		     // is Corp/Unit, the text between the first character and the last slash. A single
		     // segment such as /Doc gives null.
		     path = StringUtil.replace(resourceFullPath, businessEntityFolder, "");
		     int lastIndex = path.lastIndexOf("/");
		     if(lastIndex <= 0){
		         return null;
		     }
		     entity=path.substring(1, lastIndex);
		}
		else{
		     int icDocIndex = resourceFullPath.indexOf(icDocFolder);
		     if(icDocIndex!=-1){
		         path = StringUtil.replace(resourceFullPath, icDocFolder, "");
		         int lastIndex = path.lastIndexOf("/");
		         // The first segment after the IC document root is a type folder and is skipped:
		         // /Type/Corp/Unit/Doc gives Corp/Unit.
		         int skipTypeIndex = path.indexOf("/", 1);
		         if(skipTypeIndex < 0 || lastIndex < 0){
		             return null;
		         }
		         entity=path.substring(skipTypeIndex+1, lastIndex);
		     }
		     else{
		         // The task root is tried before the issue root, and a path under neither gives
		         // null.
		         int issueIndex = resourceFullPath.indexOf(issueActionItemFolder);
		         if(issueIndex > -1){
		             path = StringUtil.replace(resourceFullPath, issueActionItemFolder, "");
		         } 
		         else{ 
		             issueIndex = resourceFullPath.indexOf(issueFolder);
		             if(issueIndex < 0){
		               return null;
		             }
                     path = StringUtil.replace(resourceFullPath, issueFolder, "");
                }
		        
		        
		        // Same extraction as for business entities: /Corp/Unit/Item gives Corp/Unit.
		        int lastIndex = path.lastIndexOf("/");
		        if(lastIndex <= 0){
		             return null;
		        }
		        entity=path.substring(1, lastIndex);
		     }
		}
		return entity;
		
	}
	
	/**
	 * True when the task root path occurs anywhere in fullPath; fullPath must be non-null.
	 */
	public boolean isIssueActionItem(String fullPath) throws Exception
	{
	    if(fullPath.indexOf(issueActionItemFolder) < 0){
	        return false;                 
	    }
	    return true;
	}

	/**
	 * Builds an image link opening the document's URL property in a new window, with "&nbsp;" as
	 * the href when the URL is blank. The alt text is the resource name without its extension.
	 */
	public String generateExternalLink(ResourceNode node) throws Exception {
		Resource resource = node.getResource();
		StringBuffer sb = new StringBuffer();

		sb.append("<a target=\"_blank\" href=\"");
		sb.append(getProperty(node, "SOXExternalDocument.URL", "&nbsp;"));
		sb.append("\"><img src=\"");
		sb.append(getIcon(resource));
		sb.append("\" alt=\"");
		sb.append(StringUtil.removeExtension(resource.getName()));
		sb.append("\" border=\"0\"/></a>");

		return sb.toString();
	}

	/**
	 * Builds an image link whose onclick calls navigateParent with the resource's link, so the
	 * page must contain the script that generateReportHead emits when addNavigateParent is true.
	 */
	public String generateAssociatedDocumentLink(ResourceNode node) throws Exception {
		Resource resource = node.getResource();
		StringBuffer sb = new StringBuffer();

		sb.append("<a href=\"#\" onclick=\"return navigateParent('");
		sb.append(getLink(resource));
		sb.append("');\"><img src=\"");
		sb.append(getIcon(resource));
		sb.append("\" alt=\"");
		sb.append(StringUtil.removeExtension(resource.getName()));
		sb.append("\" border=\"0\"/></a>");

		return sb.toString();
	}

	// Projects, milestones and signatures are excluded; tasks are excluded
	// unless they are issue action items.
	public boolean isObjectTypeExcludedFromAudit(String contentTypeName, String fullPath) throws Exception {
		if (contentTypeName.equals("SOXProject") ||
			contentTypeName.equals("SOXMilestone") ||
			contentTypeName.equals("SOXSignature")) {
			return true;
		} else if (contentTypeName.equals("SOXTask")) {
            if(isIssueActionItem(fullPath)) {
                return false;
            }
            return true;
        } else {
			return false;
		}
	}
	
	/**
	 * Delegates to SOXUtil for the project action item content type.
	 */
	public ContentType getTaskContentType(HttpServletRequest request) throws Exception {
		return SOXUtil.getProjectActionItemContentType(request); 
	}
	
	/**
	 * SOXProcess and SOXControl get their own root folder; every other type gets the business
	 * entity root folder. Each call fetches the metadata service from the given request.
	 */
	public String getContentFolderbyType(String type, HttpServletRequest request) throws Exception{
		String folderPath = null;
        MetaDataService mds = HttpContext.getMetadataService(request);
		if(type.equals("SOXProcess"))
		{
		    folderPath = mds.getContentType("SOXProcess").getRootFolderPath();
		}
		else if (type.equals("SOXControl"))
		{
		    folderPath = mds.getContentType("SOXControl").getRootFolderPath();
		}
		else
		{
    	    folderPath = mds.getContentType("SOXBusEntity").getRootFolderPath(); 
		}
	
    	return folderPath;
		
	}
	
    public String getLocalizedString(String key, String param1, HttpServletRequest request) {
        String s = this.getLocalizedString(key, request);
        if (s != null && param1 != null) {
            // The bracketed braces match the literal text {0}, and quoteReplacement makes $ and
            // backslash in param1 literal, so "Cost {0}" with "$5" gives "Cost $5". A null param1
            // leaves the placeholder in place.
            s = s.replaceAll("[{]0[}]", Matcher.quoteReplacement(param1));
        }
        return s;
    }

    /**
     * {0} is replaced before {1}, so "{0} owns {1}" with A and B gives "A owns B". A param1 that
     * itself contains {1} would also be replaced in the second pass.
     */
    public String getLocalizedString(String key, String param1, String param2, HttpServletRequest request) {
        String s = this.getLocalizedString(key, request);
        if (s != null) {
            if (param1 != null) {
                s = s.replaceAll("[{]0[}]", Matcher.quoteReplacement(param1));
            }
            if (param2 != null) {
                s = s.replaceAll("[{]1[}]", Matcher.quoteReplacement(param2));
            }            
        }
        return s;
    }

    /**
     * Returns the translated application string, or an empty string when the request is null or
     * the lookup throws, so a missing key looks the same as an empty value.
     */
    public String getLocalizedString(String key, HttpServletRequest request) {
        if (request != null) {
            try {
                String label = I18NClient.getApplicationString(
                        key, request).getTranslatedString();
                return label;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns a map holding the nearest primary owner, secondary owner and, if groupOnObjectType
     * is given, grouping object, searching resourceNode and then its associations depth first.
     */
    public HashMap getPropertyMap(ResourceNode resourceNode, HashMap propertyMap, String primaryOwnerProperty,
            String secondaryOwnerProperty, String groupOnObjectType) throws Exception {
        // A caller-supplied map is filled in place and can be pre-seeded; any key already present
        // is not searched for.
        if (propertyMap == null) {
            propertyMap = new HashMap();
        }
        if (resourceNode == null) {
            return propertyMap;
        }
        HashMap visitedKeys = new HashMap();
        propertyMap = getPropertyMapLoop(resourceNode, propertyMap, visitedKeys, primaryOwnerProperty,
                secondaryOwnerProperty, groupOnObjectType);

        return propertyMap;
    }

    private HashMap getPropertyMapLoop(ResourceNode resourceNode, HashMap propertyMap, HashMap visitedKeys,
            String primaryOwnerProperty, String secondaryOwnerProperty, String groupOnObjectType) throws Exception {
        // Visited nodes are keyed by resource id, so association cycles and nodes reachable by
        // several paths are processed once.
        String key = resourceNode.getResourceId().toString();
        if (visitedKeys.containsKey(key)) {
            // We are in a circular association loop.  Stop.
            return propertyMap;
        }
        visitedKeys.put(key, key);
        // Values are read from the shared map on entry, so an owner found in an earlier branch
        // stops the lookups in later ones.
        Actor primaryOwner = (Actor) propertyMap.get(KEY_PRIMARY_OWNER);
        Actor secondaryOwner = (Actor) propertyMap.get(KEY_SECONDARY_OWNER);
        ResourceNode groupingObject = (ResourceNode) propertyMap.get(KEY_GROUPING_OBJECT);

        if (secondaryOwner == null) {
            String name = null;
            // Property or actor lookup failures are ignored, leaving the owner unset so the search
            // continues into associations.
            try {
                name = getProperty(resourceNode, secondaryOwnerProperty);
                if (StringUtil.isGood(name)) {
                    secondaryOwner = UserClient.getActor(name, request);
                    propertyMap.put(KEY_SECONDARY_OWNER, secondaryOwner);
                }
            } catch (Exception ignore) {
            }
        }

        if (primaryOwner == null) {
            String name = null;
            try {
                name = getProperty(resourceNode, primaryOwnerProperty);
                if (StringUtil.isGood(name)) {
                    primaryOwner = UserClient.getActor(name, request);
                    propertyMap.put(KEY_PRIMARY_OWNER, primaryOwner);
                }
            } catch (Exception ignore) {
            }
        }

        // The first node in traversal order whose content type equals groupOnObjectType becomes
        // the grouping object; a null groupOnObjectType disables this search.
        if (groupingObject == null && groupOnObjectType != null) {
            String contentType = getContentType(resourceNode);
            if (contentType.equals(groupOnObjectType)) {
                groupingObject = resourceNode;
                propertyMap.put(KEY_GROUPING_OBJECT, groupingObject);
            }
        }

        // Recursion happens only while something is still missing. Remaining siblings are still
        // visited, but they only mark themselves visited and return. Pre-order means a match on
        // A's associations wins over one on a later sibling.
        if (secondaryOwner == null || primaryOwner == null || (groupingObject == null && groupOnObjectType != null)) {
            ArrayList associations = resourceNode.getAssociations();
            Iterator itr = associations.iterator();
            while (itr.hasNext()) {
                propertyMap = getPropertyMapLoop(
                        (ResourceNode) itr.next(),
                        propertyMap,
                        visitedKeys,
                        primaryOwnerProperty,
                        secondaryOwnerProperty,
                        groupOnObjectType);
            }
        }
        return propertyMap;
    }

    /**
     * Builds the setting name "<type> <property> Field" under the Special Object Fields settings
     * folder and reads it with an empty default. Either argument null gives null.
     */
    public String getSpecialObjectField(String objectType, String property) {
        if ((objectType != null) && (property != null)) {
            String key = new StringBuilder("/OpenPages/Applications/GRCM/Special Object Fields/").append(objectType)
                    .append(" ").append(property).append(" Field").toString();
            return getProperty(key, "");
        }
        return null;
    }
    
    /**
     * Substitutes the singular object type label, or the raw type name if the label lookup fails,
     * as the first message argument of the string.
     */
    public static String insertObjectTypeLabel(String string, String objectType, HttpServletRequest request) {
        return StringUtil.formatMessage(string, new Object[] {getObjectTypeLabel(objectType, false, request)});
    }

    
    /**
     * Delegates to a new AuditReportTagClient built on this request for each call.
     */
    public ArrayList getSubtreeAuditTrail(String dateFormat, String startDate, String endDate, 
            boolean includeAssociationLog, boolean includePropertyLog, String rootId, String label) throws Exception
    {
        AuditReportTagClient auditReportTagClient = new AuditReportTagClient(this.request);
        return auditReportTagClient.getSubtreeAuditTrail(dateFormat, startDate, endDate, 
                includeAssociationLog, includePropertyLog, rootId, label);
    }
    
    public ArrayList getSubtreeAuditTrail(String dateFormat, String startDate, String endDate, String rootId, String label) throws Exception
    {
        AuditReportTagClient auditReportTagClient = new AuditReportTagClient(this.request);
        return auditReportTagClient.getSubtreeAuditTrail(dateFormat, startDate, endDate, rootId, label);
    }

    /**
     * Delegates to AuditReportTagClient.
     */
    public static boolean isSignatureRevoked(PropertyLog log, HttpServletRequest request) throws Exception {
        return AuditReportTagClient.isSignatureRevoked(log, request);
    }
    
    /**
     * These populate methods hand the resources or nodes to ComputationUtil together with this
     * request.
     */
    public void populateResource(Resource resource) throws Exception {
    	ComputationUtil.populateResource(resource,request);
    }
    public void populateResources(List resources) throws Exception {
    	ComputationUtil.populateResources(resources,request);
    }
    
    public void populateResourceNodes(ResourceNode resourceNode) throws Exception {
    	ComputationUtil.populateResourceNodes(resourceNode,request);
    }
    public void populateResourceNodes(List resourceNodes) throws Exception {
    	ComputationUtil.populateResourceNodes(resourceNodes,request);
    }
    
    /**
     * Prefixes a fixed stylesheet path with the application context root.
     */
    public String getOpenPagesCssLocation() {
        return AppEnv.getAppContext() + "/op_style/default/open_pages.css";
    } 
}
