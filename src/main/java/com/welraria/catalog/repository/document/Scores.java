/*
 * Ranking signals stored on each CatalogDocument, one double per factor: top seller, detail page
 * impressions, sale impression rate, data quality, delivery speed, a random value and stock.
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
@Document(indexName = "#{ catalogConfig.indexName }", type="Scores")
public class Scores {

    /**
     * Each signal defaults to 1.0 only through the no-argument constructor; builder-made instances
     * get null for any signal not set.
     */
    @Field(type = FieldType.Double)
    private Double topSeller = 1.0;

    @Field(type = FieldType.Double)
    private Double pdpImpressions = 1.0;

    @Field(type = FieldType.Double)
    private Double saleImpressionsRate = 1.0;

    @Field(type = FieldType.Double)
    private Double dataQuality = 1.0;

    @Field(type = FieldType.Double)
    private Double deliverySpeed = 1.0;

    @Field(type = FieldType.Double)
    private Double random = 1.0;

    @Field(type = FieldType.Double)
    private Double stock = 1.0;

}
