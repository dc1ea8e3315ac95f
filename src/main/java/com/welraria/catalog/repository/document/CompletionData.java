/*
 * Holds one completion suggester input per kind of term (product, category, manufacturer, seller),
 * each mapped as a completion field so prefix suggestions can be asked for by kind.
 */
package com.welraria.catalog.repository.document;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.elasticsearch.annotations.CompletionField;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.core.completion.Completion;

@Builder
@Getter
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Document(indexName = "#{ catalogConfig.indexName }", type="CompletionData")
public class CompletionData {

    @CompletionField
    @Setter
    private Completion product;

    @CompletionField
    @Setter
    private Completion category;

    @CompletionField
    @Setter
    private Completion manufacturer;

    @CompletionField
    @Setter
    private Completion seller;

}
