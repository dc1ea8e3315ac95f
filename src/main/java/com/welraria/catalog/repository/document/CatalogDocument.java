package com.welraria.catalog.repository.document;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;

@Getter
@AllArgsConstructor
@NoArgsConstructor
@Document(indexName = "#{ catalogConfig.indexName }", type = "CatalogDocument")
@Builder
public class CatalogDocument {

    @Id
    private String id;

    /**
     * The product is kept in the stored source but not indexed for search.
     */
    @Field(type = FieldType.Object, index = false)
    private ProductItem productItem;

    /**
     * Nested entries are indexed as separate hidden documents, so one query clause matches fields
     * within a single entry. includeInParent also copies them into the parent, so the plain text
     * match on searchData.fullText reaches them.
     */
    @Field(type = FieldType.Nested, includeInParent = true)
    private List<SearchData> searchData;

    @Field(type = FieldType.Object)
    private CompletionData completionTerms;

    @Field(type = FieldType.Text)
    private List<String> suggestionTerms;

    /**
     * Map keys become dynamic subfields, so each key adds to the index mapping.
     */
    @Field(type = FieldType.Object)
    private Map<String, Double> numberSort;

    @Field(type = FieldType.Object)
    private Map<String, String> stringSort;

    @Field(type = FieldType.Object)
    private Scores scores;

    @Field(type = FieldType.Object)
    private Category category;

    @Field(type = FieldType.Object)
    private CategoryScores categoryScores;

}
