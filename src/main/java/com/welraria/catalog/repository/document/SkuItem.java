/*
 * Represents one SKU record stored as an Elasticsearch document, with the index name resolved when
 * the mapping is built. Instances are read-only through getters. They are created either by the
 * four-argument constructor or by the nested builder, whose build() passes its collected values to
 * that constructor.
 */
package com.welraria.catalog.repository.document;

import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;

/**
 * The index name is a Spring expression evaluated against the bean named catalogConfig, so the
 * index follows that bean's configuration rather than a fixed string.
 */
@Document(indexName = "#{ catalogConfig.indexName }", type = "SkuItem")
public class SkuItem {

    @Id
    private String skuId;

    @Field(type = FieldType.Text)
    private String name;

    /**
     * Boxed Double, so price can be null, for example when the builder never sets it.
     */
    @Field(type = FieldType.Double)
    private Double price;

    @Field(type = FieldType.Text)
    private String image;

    public static SkuItemBuilder builder() {
        return new SkuItemBuilder();
    }

    public String getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public SkuItem() {
    }

    public SkuItem(String skuId, String name, Double price, String image) {
        this.skuId = skuId;
        this.name = name;
        this.price = price;
        this.image = image;
    }

    public static class SkuItemBuilder {
        private String skuId;
        private String name;
        private Double price;
        private String image;

        SkuItemBuilder() {
        }

        public SkuItemBuilder skuId(String skuId) {
            this.skuId = skuId;
            return this;
        }

        public SkuItemBuilder name(String name) {
            this.name = name;
            return this;
        }

        public SkuItemBuilder price(Double price) {
            this.price = price;
            return this;
        }

        public SkuItemBuilder image(String image) {
            this.image = image;
            return this;
        }

        /**
         * Each call makes a new SkuItem from the current values, so one builder can produce
         * several items; fields never set stay null.
         */
        public SkuItem build() {
            return new SkuItem(skuId, name, price, image);
        }

        public String toString() {
            return "SkuItem.SkuItemBuilder(skuId=" + skuId + ", name=" + name + ", price=" + price + ", image=" + image + ")";
        }
    }
}
