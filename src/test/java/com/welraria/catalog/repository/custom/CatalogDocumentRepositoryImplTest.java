/*
 * Runs the custom repository's search, faceted search and completion queries against four stored
 * products that vary in category, color and size. Products are saved through the generic
 * repository before each test, queries come from CatalogSearchQuery's builder, and results are
 * read back as ids or from named aggregations and suggestions. The tests pin down that text and
 * category combine, that facet filters narrow the hits while facet counts still cover the text
 * match, and that a query without a page size is rejected.
 */
package com.welraria.catalog.repository.custom;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.welraria.catalog.repository.DocumentRepository;
import com.welraria.catalog.repository.document.CatalogDocument;
import com.welraria.catalog.repository.document.Category;
import com.welraria.catalog.repository.document.CompletionData;
import com.welraria.catalog.repository.document.NumberFacetData;
import com.welraria.catalog.repository.document.SearchData;
import com.welraria.catalog.repository.document.StringFacetData;
import com.welraria.catalog.repository.query.CatalogSearchQuery;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.elasticsearch.search.aggregations.bucket.nested.Nested;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.suggest.completion.CompletionSuggestion;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.elasticsearch.core.aggregation.AggregatedPage;
import org.springframework.data.elasticsearch.core.completion.Completion;

@SpringBootTest(properties = "catalog.index-name=catalog-test")
class CatalogDocumentRepositoryImplTest {

    /**
     * One shared first page of ten, large enough to hold all four products.
     */
    private static final PageRequest PAGE = PageRequest.of(0, 10);

    @Autowired
    private DocumentRepository documentRepository;

    @Autowired
    private CatalogDocumentRepository catalogDocumentRepository;

    @BeforeEach
    void storeProducts() {
        // Clearing first keeps the index at exactly these four products for each test.
        documentRepository.deleteAll();
        // Each category and each color appears on two products, so red picks 1 and 3, Shirts picks
        // 1 and 2, and size follows category with 42 for shirts and 40 for shoes.
        documentRepository.saveAll(List.of(product("1", "Red Shirt", "Shirts", "red", 42.0),
                product("2", "Blue Shirt", "Shirts", "blue", 42.0),
                product("3", "Red Shoes", "Shoes", "red", 40.0),
                product("4", "Blue Shoes", "Shoes", "blue", 40.0)));
    }

    private static CatalogDocument product(String id, String name, String category, String color, Double size) {
        // The completion input is the product name, which the prefix test completes.
        CompletionData completion = new CompletionData();
        completion.setProduct(new Completion(new String[]{name}));
        return CatalogDocument.builder().id(id)
                .category(Category.builder().name(category).build())
                .completionTerms(completion)
                .searchData(List.of(SearchData.builder().fullText(name)
                        .stringFacet(List.of(StringFacetData.builder().name("color").value(color).build()))
                        .numberFacet(List.of(NumberFacetData.builder().name("size").value(size).build()))
                        .build()))
                .build();
    }

    private static List<String> ids(Page<CatalogDocument> page) {
        return page.map(CatalogDocument::getId).getContent();
    }

    /**
     * Sets a page size of ten so the query passes the page-size check that the last test
     * exercises.
     */
    private static CatalogSearchQuery.CatalogSearchQueryBuilder query(String text) {
        return CatalogSearchQuery.builder().pageSize(10).query(text);
    }

    @Test
    void searchMatchesTextAndCategoryTogether() {
        // Text red matches products 1 and 3; adding the category Shirts keeps only product 1.
        assertThat(ids(catalogDocumentRepository.search(PAGE, query("red").build())))
                .containsExactlyInAnyOrder("1", "3");
        assertThat(ids(catalogDocumentRepository.search(PAGE, query("red").parentCategory("Shirts").build())))
                .containsExactly("1");
    }

    @Test
    void searchAndAggregateFiltersByBothFacetsAndCountsTheQuerysFacets() {
        AggregatedPage<CatalogDocument> page = catalogDocumentRepository.searchAndAggregate(PAGE, query("shirt")
                .stringFacets(Map.of("color", new String[]{"red"}))
                .numberFacets(Map.of("size", new Double[]{42.0})).build());

        // Text shirt matches 1 and 2, and the red color and size 42 filters leave only 1.
        assertThat(ids(page)).containsExactly("1");
        // String facets are counted inside a nested aggregation, bucketed first by facet name and
        // then, under each name, by value.
        Nested stringFacets = page.getAggregations().get(CatalogSearchQuery.AGGS_STRING_FACETS_NAME);
        Terms names = stringFacets.getAggregations().get(CatalogSearchQuery.GROUP_BY_FACET_NAME);
        Terms values = names.getBucketByKey("color").getAggregations().get(CatalogSearchQuery.GROUP_BY_FACET_VALUE);
        // Blue still counts 1 though the blue shirt is filtered out of the hits, so the counts
        // follow the text match rather than the facet filters.
        assertThat(values.getBuckets().stream().collect(Collectors.toMap(Terms.Bucket::getKeyAsString, Terms.Bucket::getDocCount)))
                .isEqualTo(Map.of("red", 1L, "blue", 1L));
    }

    @Test
    void suggestCompletionReturnsProductNamesForAPrefix() {
        // The suggestion is fetched by its name; the prefix red s completes both red products but
        // neither blue one.
        CompletionSuggestion suggestion = catalogDocumentRepository.suggestCompletion(query("red s").build())
                .getSuggest().getSuggestion("completion-product");

        assertThat(suggestion.getOptions().stream().map(option -> option.getText().string()))
                .containsExactlyInAnyOrder("Red Shirt", "Red Shoes");
    }

    @Test
    void queryWithPageSizeZeroIsRefused() {
        // pageSize is left unset here, unlike in query(), and the search is expected to throw
        // IllegalArgumentException instead of running.
        CatalogSearchQuery noPageSize = CatalogSearchQuery.builder().query("red").build();

        assertThatThrownBy(() -> catalogDocumentRepository.search(PAGE, noPageSize))
                .isInstanceOf(IllegalArgumentException.class);
    }

}
