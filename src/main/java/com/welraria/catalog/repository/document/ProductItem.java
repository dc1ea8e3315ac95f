/*
 * Product details embedded under productItem in each CatalogDocument: name and description, a
 * plain numeric price, nested SKU entries, an active flag with its start and end dates, display
 * fields such as notification, image and brand, and separate retail and sale Price objects.
 * Instances come from the Lombok builder or the explicit all-field constructor, and the
 * no-argument constructor serves mapping from the index.
 */
package com.welraria.catalog.repository.document;

import java.util.Date;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;

@Builder
@Getter
@NoArgsConstructor
@Document(indexName = "#{ catalogConfig.indexName }", type = "ProductItem")
public class ProductItem {

    /**
     * Marked as an id even though the object is embedded; the enclosing CatalogDocument has its
     * own id.
     */
    @Id
    private String id;

    @Field(type = FieldType.Text)
    private String name;

    @Field(type = FieldType.Text)
    private String description;

    @Field(type = FieldType.Double)
    private Double price;

    /**
     * Nested, so each SKU is indexed as its own hidden document and one nested query clause
     * matches fields within a single SKU.
     */
    @Field(type = FieldType.Nested)
    private List<SkuItem> skus;

    @Field(type = FieldType.Boolean)
    private Boolean active;

    @Field(type = FieldType.Date)
    private Date activeStartDate;

    @Field(type = FieldType.Date)
    private Date activeEndDate;

    @Field(type = FieldType.Text)
    private String notification;

    @Field(type = FieldType.Text)
    private String image;

    @Field(type = FieldType.Text)
    private String brand;

    @Field(type = FieldType.Text)
    private String inventoryType;

    /**
     * Kept apart from the plain price field above; retail and sale prices are each a Price object.
     */
    @Field(type = FieldType.Nested)
    private Price retailPrice;

    @Field(type = FieldType.Nested)
    private Price salePrice;

    /**
     * Lombok's builder calls this constructor with its values in field declaration order, so the
     * parameter order must match the field order and a new field must be added here too.
     */
    public ProductItem(String id, String name, String description, Double price, List<SkuItem> skus, Boolean active, Date activeStartDate, Date activeEndDate, String notification, String image, String brand, String inventoryType, Price retailPrice, Price salePrice) {
        this.id = id;
        this.name  = name;
        this.description = description;
        this.price = price;
        this.skus = skus;
        this.active = active;
        this.activeStartDate = activeStartDate;
        this.activeEndDate = activeEndDate;
        this.notification = notification;
        this.image = image;
        this.brand = brand;
        this.inventoryType = inventoryType;
        this.retailPrice = retailPrice;
        this.salePrice = salePrice;
    }

}
