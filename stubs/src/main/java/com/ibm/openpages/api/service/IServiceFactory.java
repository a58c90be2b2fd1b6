/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service;

public interface IServiceFactory {

	IMetaDataService createMetaDataService();

	IResourceService createResourceService();

	IConfigurationService createConfigurationService();

	IQueryService createQueryService();

	IApplicationService createApplicationService();

	ISecurityService createSecurityService();

	IAuditService createAuditService();

	IQuestionnaireService createQuestionnaireService();

	ISearchService createSearchService();

	IProcessService createProcessService();
}
