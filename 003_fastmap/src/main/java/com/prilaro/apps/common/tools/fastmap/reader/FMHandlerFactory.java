package com.prilaro.apps.common.tools.fastmap.reader;

import com.prilaro.apps.common.tools.fastmap.configuration.InputSettings;
import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;

/**
 * Provides file handler based on the extension of the file and the values set
 * in the Admin Console
 * (/OpenPages/Applications/GRCM/FastMap/File Handlers)
 */
public class FMHandlerFactory {
	private static final String REG_FILE_HANDLERS = "/OpenPages/Applications/GRCM/FastMap/File Handlers";

	/**
	 * Returns the file handler for reading the file based on the extension of the
	 * input file and the values set in the Admin Console location for file
	 * handlers.
	 * 
	 * @param session
	 *            OpenPages session
	 * @param inputSettings
	 *            input settings object
	 * @param extension
	 *            file extension
	 * @return returns the file handler to process the file, or null if it
	 *         cannot be created
	 */
	public static IFMHandler getFMHandler(OPAppSession session, InputSettings inputSettings, String extension)
			throws Exception {
		// A handler class set in the input settings takes precedence; the Admin Console entry is
		// read only when it is blank.
		String handler = inputSettings.getFileHandler();

		if (OPUtil.isBlank(handler)) {

			// Format:
			// "ext1;...;extN;handler class name, ...."
			AdminService adminSvc = session.getAdminService();
			String handlerList = adminSvc.getEntryValue(REG_FILE_HANDLERS, "");
			String[] handlerDefs = handlerList.split(",");
			for (String handlerDef : handlerDefs) {
				String[] defs = handlerDef.trim().split(";");
				for (String ext : defs) {
					// Extensions are matched ignoring case, so "XLS" matches "xls".
					if (extension.equalsIgnoreCase(ext)) {
						// The last ';'-separated item of a definition is the class name, so
						// "a;b;C" maps extensions a and b to class C.
						handler = defs[defs.length - 1];
						break;
					}
				}
				// The first definition naming the extension wins.
				if (!OPUtil.isBlank(handler)) {
					break;
				}
			}
		}

		// Instantiate the handler class
		IFMHandler fmHandler = null;
		// With no match the handler stays blank and loading fails; any failure is logged and null
		// is returned.
		try {
			Class clazz = Class.forName(handler);
			fmHandler = (IFMHandler) clazz.newInstance();
		} catch (Exception e) {
			LoggerFactory.getLogger().error("Invalid FastMap Handler specified.", e);
		}

		return fmHandler;
	}
}
