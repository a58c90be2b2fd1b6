/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local;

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
import com.ibm.openpages.api.service.local.search.SearchServiceImpl;

/** Makes the services that run in this JVM, for the session the context names. */
public class LocalServiceFactory implements IServiceFactory {

	private final Context context;

	public LocalServiceFactory(Context context) {
		this.context = context;
	}

	/**
	 * Every create method but createSearchService throws UnsupportedOperationException in this
	 * stub, and none reads the stored context; the platform's factory returns working services for
	 * that context's session.
	 */
	public IMetaDataService createMetaDataService() {
		throw new UnsupportedOperationException();
	}

	public IResourceService createResourceService() {
		throw new UnsupportedOperationException();
	}

	public IConfigurationService createConfigurationService() {
		throw new UnsupportedOperationException();
	}

	public IQueryService createQueryService() {
		throw new UnsupportedOperationException();
	}

	public IApplicationService createApplicationService() {
		throw new UnsupportedOperationException();
	}

	public ISecurityService createSecurityService() {
		throw new UnsupportedOperationException();
	}

	public IAuditService createAuditService() {
		throw new UnsupportedOperationException();
	}

	public IQuestionnaireService createQuestionnaireService() {
		throw new UnsupportedOperationException();
	}

	public ISearchService createSearchService() {
		return new SearchServiceImpl();
	}

	public IProcessService createProcessService() {
		throw new UnsupportedOperationException();
	}
}
