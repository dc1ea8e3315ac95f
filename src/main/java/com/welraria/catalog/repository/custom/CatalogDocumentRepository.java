/*
 * Custom search contract over CatalogDocument, driven by a CatalogSearchQuery: paged searches with
 * or without aggregation buckets, and completion suggestions.
 */
package com.welraria.catalog.repository.custom;

import com.welraria.catalog.repository.document.CatalogDocument;
import com.welraria.catalog.repository.query.CatalogSearchQuery;

import org.elasticsearch.action.search.SearchResponse;
import org.springframework.data.domain.Pageable;
import org.springframework.data.elasticsearch.core.aggregation.AggregatedPage;

public interface CatalogDocumentRepository {

    AggregatedPage<CatalogDocument> searchAndAggregate(Pageable pageable, CatalogSearchQuery searchQuery);

    AggregatedPage<CatalogDocument> search(Pageable pageable, CatalogSearchQuery searchQuery);

    /**
     * Returns the raw Elasticsearch SearchResponse, so callers read the suggestion entries
     * themselves.
     */
    SearchResponse suggestCompletion(CatalogSearchQuery searchQuery);

}
