/*
 * Implements the custom catalog queries by handing builders produced by a CatalogSearchQuery to
 * the Elasticsearch REST template. Both paged searches go through queryForPage, which attaches the
 * caller's Pageable before building, so they differ only in which builder the query object
 * supplies. Completion suggestions skip paging and return the raw search response.
 */
package com.welraria.catalog.repository.custom;

import com.welraria.catalog.repository.document.CatalogDocument;
import com.welraria.catalog.repository.query.CatalogSearchQuery;

import org.elasticsearch.action.search.SearchResponse;
import org.springframework.data.domain.Pageable;
import org.springframework.data.elasticsearch.core.ElasticsearchRestTemplate;
import org.springframework.data.elasticsearch.core.aggregation.AggregatedPage;
import org.springframework.data.elasticsearch.core.query.NativeSearchQueryBuilder;
import org.springframework.stereotype.Repository;

/**
 * Runs the catalog search queries through the REST template that Spring Boot configures.
 */
@Repository
public class CatalogDocumentRepositoryImpl implements CatalogDocumentRepository {

    /**
     * One template serves all three queries; it is injected through the constructor and never
     * replaced.
     */
    private final ElasticsearchRestTemplate elasticsearchTemplate;

    public CatalogDocumentRepositoryImpl(ElasticsearchRestTemplate elasticsearchTemplate) {
        this.elasticsearchTemplate = elasticsearchTemplate;
    }

    @Override
    public AggregatedPage<CatalogDocument> searchAndAggregate(Pageable pageable, CatalogSearchQuery searchQuery) {
        // Uses the builder that also groups results, so the returned page carries facet
        // aggregations alongside the hits.
        return queryForPage(pageable, searchQuery.queryAndGroupBuilder());
    }

    @Override
    public AggregatedPage<CatalogDocument> search(Pageable pageable, CatalogSearchQuery searchQuery) {
        return queryForPage(pageable, searchQuery.queryBuilder());
    }

    @Override
    public SearchResponse suggestCompletion(CatalogSearchQuery searchQuery) {
        // Callers pick the suggestion out of the response by its name, as the tests do with
        // completion-product.
        return elasticsearchTemplate.suggest(searchQuery.suggestCompletion(), CatalogDocument.class);
    }

    private AggregatedPage<CatalogDocument> queryForPage(Pageable pageable, NativeSearchQueryBuilder queryBuilder) {
        // The caller's page number and size are set on the builder right before it is built and
        // run against CatalogDocument's index.
        return elasticsearchTemplate.queryForPage(queryBuilder.withPageable(pageable).build(), CatalogDocument.class);
    }

}
