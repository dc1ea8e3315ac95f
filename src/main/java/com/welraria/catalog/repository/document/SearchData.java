/*
 * Text and facet data that catalog searches match; each CatalogDocument holds a list of these as
 * nested entries.
 */
package com.welraria.catalog.repository.document;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;

@Builder
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Document(indexName = "#{ catalogConfig.indexName }", type="SearchData")
public class SearchData {

    /**
     * The standard analyzer is used at index time and query time alike, so both sides split terms
     * the same way.
     */
    @Field(type = FieldType.Text, analyzer = "standard", searchAnalyzer = "standard")
    private String fullText;

    @Field(type = FieldType.Text, analyzer = "standard", searchAnalyzer = "standard")
    private String fullTextBoosted;

    /**
     * Nested and also copied into the parent, so both nested and plain queries reach these
     * entries.
     */
    @Field(type = FieldType.Nested, includeInParent = true)
    private List<StringFacetData> stringFacet;

    /**
     * Unlike stringFacet, not copied into the parent, so only nested queries reach these entries.
     */
    @Field(type = FieldType.Nested)
    private List<NumberFacetData> numberFacet;

}
