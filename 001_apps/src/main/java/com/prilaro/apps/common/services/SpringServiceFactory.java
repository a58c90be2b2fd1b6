/*
 * Serves each IServiceFactory call by building a fresh OpenPages LocalServiceFactory from the
 * session tied to the current HTTP request, then delegating to it. Every create method calls
 * createServiceFactory anew, so no factory or service is kept between calls, and each result
 * reflects whichever request is bound to the calling thread. Calls work only on a thread where
 * Spring has bound request attributes; elsewhere the lookup throws.
 */
package com.prilaro.apps.common.services;

import com.ibm.openpages.api.Context;
import com.ibm.openpages.api.service.IApplicationService;
import com.ibm.openpages.api.service.IAuditService;
import com.ibm.openpages.api.service.IConfigurationService;
import com.ibm.openpages.api.service.IMetaDataService;
import com.ibm.openpages.api.service.IProcessService;
import com.ibm.openpages.api.service.IQueryService;
import com.ibm.openpages.api.service.IQuestionnaireService;
import com.ibm.openpages.api.service.IResourceService;
import com.ibm.openpages.api.service.ISearchService;
import com.ibm.openpages.api.service.ISecurityService;
import com.ibm.openpages.api.service.IServiceFactory;
import com.ibm.openpages.api.service.local.LocalServiceFactory;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesSession;

import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
@SuppressWarnings({"deprecation", "unused"})
public class SpringServiceFactory implements IServiceFactory{

    @Override
    public IMetaDataService createMetaDataService() {
        // Each call here and in the methods below builds a new underlying factory, so two services
        // fetched in one request come from separate factory instances over the same session.
        return this.createServiceFactory().createMetaDataService();
    }

    @Override
    public IResourceService createResourceService() {
        return this.createServiceFactory().createResourceService();
    }

    @Override
    public IConfigurationService createConfigurationService() {
        return this.createServiceFactory().createConfigurationService();
    }

    @Override
    public IQueryService createQueryService() {
        return this.createServiceFactory().createQueryService();
    }

    @Override
    public IApplicationService createApplicationService() {
        return this.createServiceFactory().createApplicationService();
    }

    @Override
    public ISecurityService createSecurityService() {
        return this.createServiceFactory().createSecurityService();
    }

    @Override
    public IAuditService createAuditService() {
        return this.createServiceFactory().createAuditService();
    }

    @Override
    public IQuestionnaireService createQuestionnaireService() {
        return this.createServiceFactory().createQuestionnaireService();
    }

    @Override
    public ISearchService createSearchService() {
        return this.createServiceFactory().createSearchService();
    }

    @Override
    public IProcessService createProcessService() {
        return this.createServiceFactory().createProcessService();
    }

    // Does nothing, since this class holds no factory or other state to free.
    public void release() {
    }

    // Builds a local service factory bound to the OpenPages session of the current request
    protected IServiceFactory createServiceFactory() {
        // currentRequestAttributes throws IllegalStateException when no request is bound to this
        // thread, for example on a background thread, and the cast assumes a servlet request.
        ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(attr.getRequest());

        @SuppressWarnings("rawtypes")
        Context context = new Context();
        context.put("com.ibm.openpages.sdk.service.session",opSession);
        return new LocalServiceFactory(context);
    }
}
