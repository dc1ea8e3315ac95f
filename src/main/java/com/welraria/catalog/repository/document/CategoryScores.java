/*
 * Per-category counters of impressions and orders stored on each CatalogDocument.
 */
package com.welraria.catalog.repository.document;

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
@Document(indexName = "#{ catalogConfig.indexName }", type="CategoryScores")
public class CategoryScores {

    /**
     * Held as Integer but mapped as a double; the default of 1 comes only from the no-argument
     * constructor, and builder-made instances get null unless a value is given.
     */
    @Field(type = FieldType.Double)
    private Integer numberOfImpressions = 1;

    @Field(type = FieldType.Double)
    private Integer numberOfOrders = 1;

}
