package com.prilaro.apps.common.servlet;

import com.prilaro.apps.common.file.FileClient;

import javax.servlet.ServletException;

import org.apache.struts.config.ControllerConfig;
import org.apache.struts.config.ModuleConfig;

@SuppressWarnings({"serial","deprecation"})
public class ActionServlet extends org.apache.struts.action.ActionServlet {
    private static final long serialVersionUID = 1L;

    /**
     * Override the module config initialization so that the multipart max file size is taken from the
     * configured maximum upload size, plus a small margin.
     * @param prefix
     * @param mappingConfig
     * @throws ServletException
     */
    @Override
    protected ModuleConfig initModuleConfig(String prefix, String mappingConfig) throws ServletException {
        // Let Struts build the module config first, then adjust its controller settings.
        ModuleConfig cfg = super.initModuleConfig(prefix, mappingConfig);
        long maxFileSize = FileClient.getMaxFileUploadSizeInBytes();
        ControllerConfig ccfg = cfg.getControllerConfig();
        // Adds a 1000 byte margin over the upload limit, e.g. 10485760 becomes "10486760".
        maxFileSize += 1000;
        ccfg.setMaxFileSize(Long.toString(maxFileSize));
        String multiPartClass = ccfg.getMultipartClass();
        ccfg.setMultipartClass(multiPartClass);
        return cfg;
    }
}
