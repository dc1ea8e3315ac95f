/*
 * Carries the parameters of a catalog search and turns them into Elasticsearch request parts
 * through Spring Data's NativeSearchQueryBuilder. queryBuilder sets paging and a bool query of
 * must clauses for the text, the parent category name and the category id. queryAndGroupBuilder
 * starts from that result, adds nested aggregations that bucket string and number facets by name
 * and then by value, and adds a filter built from the requested facet values. suggestCompletion
 * separately asks four completion fields for suggestions on the same text. queryBuilder also
 * stores the PageRequest it builds in a field, replacing whatever the builder supplied.
 */
package com.welraria.catalog.repository.query;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.logging.log4j.util.Strings;
import org.apache.lucene.search.join.ScoreMode;
import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.NestedQueryBuilder;
import org.elasticsearch.index.query.Operator;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.aggregations.AbstractAggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.suggest.SuggestBuilder;
import org.elasticsearch.search.suggest.SuggestBuilders;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.elasticsearch.core.query.NativeSearchQueryBuilder;

public class CatalogSearchQuery {

    /**
     * Suffixes appended to a nested facet path, e.g. searchData.stringFacet plus .name gives the
     * field searchData.stringFacet.name.
     */
    public static final String FACET_NAME = ".name";
    public static final String FACET_VALUE = ".value";
    public static final String AGGS_STRING_FACETS_NAME = "string_facets";
    public static final String NESTED_SEARCH_DATA_STRING_FACET_PATH = "searchData.stringFacet";

    public static final String AGGS_NUMBER_FACETS_NAME = "number_facets";
    public static final String NESTED_SEARCH_DATA_NUMBER_FACET_PATH = "searchData.numberFacet";

    /**
     * Names of the outer terms aggregation, with one bucket per facet name, and of the inner one
     * nested in it, with one bucket per value of that name.
     */
    public static final String GROUP_BY_FACET_NAME = "group_by_facet_name";
    public static final String GROUP_BY_FACET_VALUE = "group_by_facet_value";

    /**
     * These initialisers are always replaced: the only constructor assigns every field, and
     * builder fields left unset arrive as 0, false or null.
     */
    private int page = 1;
    private int pageSize = 10;
    private int startIndex = 0;
    private String query;
    private String parentCategory;
    private Map<String, String[]> stringFacets;
    private Map<String, Double[]> numberFacets;
    private String sortQuery;
    private Long categoryId;
    private boolean searchExplicitCategory = false;
    private PageRequest pageRequest;

    public NativeSearchQueryBuilder queryBuilder() {
        NativeSearchQueryBuilder searchQueryBuilder = new NativeSearchQueryBuilder().withSearchType(SearchType.DEFAULT);
        // The page number goes to PageRequest.of unchanged, which treats it as a zero-based index
        // and throws IllegalArgumentException for a negative page or a pageSize below one; the
        // result is also kept in pageRequest, overwriting the builder's value.
        pageRequest = PageRequest.of(page, pageSize);
        searchQueryBuilder.withPageable(pageRequest);
        // Null, empty or whitespace-only text adds no clause. Operator.AND requires every analysed
        // term of the text to match. Each clause is a must clause of one bool query.
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        if (Strings.isNotBlank(query)) {
            boolQuery.must(QueryBuilders.matchQuery("searchData.fullText", query).operator(Operator.AND));
        }
        if (Strings.isNotBlank(parentCategory)) {
            boolQuery.must(QueryBuilders.matchQuery("category.name", parentCategory).operator(Operator.AND));
        }
        // Matches documents whose category.parentCategoryId equals the given id; a null id skips
        // the clause.
        if (Objects.nonNull(categoryId)) {
            boolQuery.must(QueryBuilders.matchQuery("category.parentCategoryId", categoryId).operator(Operator.AND));
        }
        // With none of the three inputs set, the bool query has no clauses, which Elasticsearch
        // treats as matching every document.
        return searchQueryBuilder.withQuery(boolQuery);
    }

    public NativeSearchQueryBuilder queryAndGroupBuilder() {
        // Reusing queryBuilder brings in its paging and text clauses, and also resets pageRequest.
        NativeSearchQueryBuilder searchQueryBuilder = queryBuilder();
        searchQueryBuilder
                .addAggregation(getFacetAggregationBuilder(AGGS_STRING_FACETS_NAME, NESTED_SEARCH_DATA_STRING_FACET_PATH))
                .addAggregation(getFacetAggregationBuilder(AGGS_NUMBER_FACETS_NAME, NESTED_SEARCH_DATA_NUMBER_FACET_PATH));

        // Both facet filters must hold, so they go into one bool filter.
        BoolQueryBuilder filters = QueryBuilders.boolQuery();
        Optional<NestedQueryBuilder> strFilters = getNestedFacet(NESTED_SEARCH_DATA_STRING_FACET_PATH, stringFacets);
        // Absent string filters add nothing; if both facet maps are null or empty, filters stays
        // an empty bool query and restricts nothing.
        strFilters.ifPresent(filters::must);

        Optional<NestedQueryBuilder> nbrFilters = getNestedFacet(NESTED_SEARCH_DATA_NUMBER_FACET_PATH, numberFacets);
        if (nbrFilters.isPresent()) {
            filters.must(nbrFilters.get());
        }

        return searchQueryBuilder.withFilter(filters);
    }

    /**
     * Registers four completion suggestions, one per completionTerms sub-field, all fed the same
     * query text; each result comes back under its own name, such as completion-product.
     */
    public SuggestBuilder suggestCompletion() {
        return new SuggestBuilder()
                .addSuggestion("completion-product",
                        SuggestBuilders.completionSuggestion("completionTerms.product")
                                .text(query))
                .addSuggestion("completion-category",
                        SuggestBuilders.completionSuggestion("completionTerms.category")
                                .text(query))
                .addSuggestion("completion-manufacturer",
                        SuggestBuilders.completionSuggestion("completionTerms.manufacturer")
                                .text(query))
                .addSuggestion("completion-seller",
                        SuggestBuilders.completionSuggestion("completionTerms.seller")
                                .text(query));
    }

    /**
     * Returns empty for a null or empty map, so callers add no clause. Otherwise each entry
     * becomes a name-and-values clause, and all of them are musts inside one nested query on path
     * with ScoreMode.None, so the facet match does not change the score. Example: {color=[red,
     * blue]} on searchData.stringFacet requires a nested object with name color and value red or
     * blue.
     */
    private Optional<NestedQueryBuilder> getNestedFacet(String path, Map<String, ?> facets) {
        if (facets != null && !facets.isEmpty()) {
            BoolQueryBuilder facetFilters = QueryBuilders.boolQuery();
            for (Map.Entry<String, ?> facet : facets.entrySet()) {
                // The cast relies on array covariance: both String[] and Double[] values are
                // Object[].
                facetFilters.must(getFacetFilterTermQuery(path, facet.getKey(), (Object[]) facet.getValue()));
            }
            return Optional.of(QueryBuilders.nestedQuery(path, facetFilters, ScoreMode.None));
        }
        return Optional.empty();
    }

    /**
     * The term query pins the facet name exactly, while the terms query accepts any one of the
     * given values, so values within one key are alternatives.
     */
    private BoolQueryBuilder getFacetFilterTermQuery(String path, String key, Object[] values) {
        return QueryBuilders.boolQuery()
                .must(QueryBuilders.termQuery(path + FACET_NAME, key))
                .must(QueryBuilders.termsQuery(path + FACET_VALUE, values));
    }

    /**
     * Builds a nested aggregation over path whose terms buckets group facet objects by name, each
     * holding terms buckets of that name's values, e.g. string_facets > group_by_facet_name color
     * > group_by_facet_value red. No size is set, so each terms level keeps Elasticsearch's
     * default bucket count.
     */
    private AbstractAggregationBuilder<?> getFacetAggregationBuilder(String name, String path) {
        return AggregationBuilders.nested(name, path)
                .subAggregation(
                        AggregationBuilders
                                .terms(GROUP_BY_FACET_NAME)
                                .field(path + FACET_NAME)
                                .subAggregation(
                                        AggregationBuilders
                                                .terms(GROUP_BY_FACET_VALUE)
                                                .field(path + FACET_VALUE)
                                )
                );
    }


    public static CatalogSearchQueryBuilder builder() {
        return new CatalogSearchQueryBuilder();
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getQuery() {
        return query;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public Map<String, String[]> getStringFacets() {
        return stringFacets;
    }

    public Map<String, Double[]> getNumberFacets() {
        return numberFacets;
    }

    public String getSortQuery() {
        return sortQuery;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public boolean isSearchExplicitCategory() {
        return searchExplicitCategory;
    }

    /**
     * Returns the builder's value until queryBuilder or queryAndGroupBuilder runs, then the
     * PageRequest made from page and pageSize.
     */
    public PageRequest getPageRequest() {
        return pageRequest;
    }

    /**
     * Assigns every argument directly, including the map references, and checks none of them.
     */
    public CatalogSearchQuery(int page, int pageSize, int startIndex, String query, String parentCategory, Map<String, String[]> stringFacets, Map<String, Double[]> numberFacets, String sortQuery, Long categoryId, boolean searchExplicitCategory, PageRequest pageRequest) {
        this.page = page;
        this.pageSize = pageSize;
        this.startIndex = startIndex;
        this.query = query;
        this.parentCategory = parentCategory;
        this.stringFacets = stringFacets;
        this.numberFacets = numberFacets;
        this.sortQuery = sortQuery;
        this.categoryId = categoryId;
        this.searchExplicitCategory = searchExplicitCategory;
        this.pageRequest = pageRequest;
    }

    public static class CatalogSearchQueryBuilder {
        private int page;
        private int pageSize;
        private int startIndex;
        private String query;
        private String parentCategory;
        private Map<String, String[]> stringFacets;
        private Map<String, Double[]> numberFacets;
        private String sortQuery;
        private Long categoryId;
        private boolean searchExplicitCategory;
        private PageRequest pageRequest;

        CatalogSearchQueryBuilder() {
        }

        public CatalogSearchQueryBuilder page(int page) {
            this.page = page;
            return this;
        }

        public CatalogSearchQueryBuilder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public CatalogSearchQueryBuilder startIndex(int startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public CatalogSearchQueryBuilder query(String query) {
            this.query = query;
            return this;
        }

        public CatalogSearchQueryBuilder parentCategory(String parentCategory) {
            this.parentCategory = parentCategory;
            return this;
        }

        public CatalogSearchQueryBuilder stringFacets(Map<String, String[]> stringFacets) {
            this.stringFacets = stringFacets;
            return this;
        }

        public CatalogSearchQueryBuilder numberFacets(Map<String, Double[]> numberFacets) {
            this.numberFacets = numberFacets;
            return this;
        }

        public CatalogSearchQueryBuilder sortQuery(String sortQuery) {
            this.sortQuery = sortQuery;
            return this;
        }

        public CatalogSearchQueryBuilder categoryId(Long categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public CatalogSearchQueryBuilder searchExplicitCategory(boolean searchExplicitCategory) {
            this.searchExplicitCategory = searchExplicitCategory;
            return this;
        }

        public CatalogSearchQueryBuilder pageRequest(PageRequest pageRequest) {
            this.pageRequest = pageRequest;
            return this;
        }

        /**
         * Each call builds a new query from the builder's current values, so one builder can
         * produce several queries.
         */
        public CatalogSearchQuery build() {
            return new CatalogSearchQuery(page, pageSize, startIndex, query, parentCategory, stringFacets, numberFacets, sortQuery, categoryId, searchExplicitCategory, pageRequest);
        }

        public String toString() {
            return "CatalogSearchQuery.CatalogSearchQueryBuilder(page=" + this.page + ", pageSize=" + this.pageSize + ", startIndex=" + this.startIndex + ", query=" + this.query + ", parentCategory=" + this.parentCategory + ", stringFacets=" + this.stringFacets + ", numberFacets=" + this.numberFacets + ", sortQuery=" + this.sortQuery + ", categoryId=" + this.categoryId + ", searchExplicitCategory=" + this.searchExplicitCategory + ", pageRequest=" + this.pageRequest + ")";
        }
    }
}
