/*
 * Maps one numeric facet of a catalog document: a keyword name matched as a whole value, paired
 * with a double value so a filter such as size 42.0 matches numerically.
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
@Document(indexName = "#{ catalogConfig.indexName }", type="NumberFacetData")
public class NumberFacetData {

    @Field(type = FieldType.Keyword)
    private String name;

    @Field(type = FieldType.Double)
    private Double value;

}
