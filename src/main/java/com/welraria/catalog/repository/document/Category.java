/*
 * Category data stored on each CatalogDocument: its name, the numeric id of its parent, and text
 * lists of ancestors and paths.
 */
package com.welraria.catalog.repository.document;

import java.util.ArrayList;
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
@Document(indexName = "#{ catalogConfig.indexName }", type="Category")
public class Category {

    @Field(type = FieldType.Long)
    private Long parentCategoryId;

    @Field(type = FieldType.Text)
    private String name;

    /**
     * Starts empty only through the no-argument constructor; the builder and the all-argument
     * constructor set it from their arguments, which may be null.
     */
    @Field(type = FieldType.Text)
    private List<String> allParents = new ArrayList<>();

    /**
     * Same initialisation rule as allParents.
     */
    @Field(type = FieldType.Text)
    private List<String> paths = new ArrayList<>();

}
