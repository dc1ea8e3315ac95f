/*
 * Spring Data Elasticsearch repository for CatalogDocument keyed by a String id, adding derived
 * queries that reach into the embedded productItem object.
 */
package com.welraria.catalog.repository;

import com.welraria.catalog.repository.document.CatalogDocument;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DocumentRepository extends ElasticsearchRepository<CatalogDocument, String>, PagingAndSortingRepository<CatalogDocument, String> {

    /**
     * The underscore marks a property path, so this matches productItem.name against title and
     * returns the page that pageable selects.
     */
    Page<CatalogDocument> findByProductItem_name(String title, Pageable pageable);

    /**
     * Builds a range on productItem.price between the two bounds and returns every hit as one
     * unpaged list.
     */
    List<CatalogDocument> findByProductItem_priceBetween(Double priceStart, Double priceEnd);

}
