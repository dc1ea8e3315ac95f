/*
 * Checks the generated document repository against a live index named by the test property: a full
 * nested document survives a save and a read by id, and two derived queries return the right
 * products. Each test starts from an emptied index and builds its own documents, so results depend
 * only on what that test saves.
 */
package com.welraria.catalog.repository;

import static org.assertj.core.api.Assertions.assertThat;

import com.welraria.catalog.repository.document.CatalogDocument;
import com.welraria.catalog.repository.document.Category;
import com.welraria.catalog.repository.document.CompletionData;
import com.welraria.catalog.repository.document.NumberFacetData;
import com.welraria.catalog.repository.document.Price;
import com.welraria.catalog.repository.document.ProductItem;
import com.welraria.catalog.repository.document.Scores;
import com.welraria.catalog.repository.document.SearchData;
import com.welraria.catalog.repository.document.SkuItem;
import com.welraria.catalog.repository.document.StringFacetData;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.elasticsearch.core.completion.Completion;

/**
 * The property feeds CatalogConfig, whose index name every document annotation reads, so these
 * tests write to their own index.
 */
@SpringBootTest(properties = "catalog.index-name=catalog-test")
class DocumentRepositoryTest {

    @Autowired
    private DocumentRepository documentRepository;

    @BeforeEach
    void clearIndex() {
        // Removes documents left by earlier tests; otherwise the exact-match assertions below
        // would see extra ids.
        documentRepository.deleteAll();
    }

    /**
     * Builds the smallest document the query tests need: the same id on the document and its
     * product item, plus a name and price, with every other part left unset.
     */
    private static CatalogDocument product(String id, String name, double price) {
        return CatalogDocument.builder().id(id)
                .productItem(ProductItem.builder().id(id).name(name).price(price).build())
                .build();
    }

    @Test
    void storesDocumentAndReadsItBackById() {
        // Fills each nested type once, so a mapping problem in any of them shows up as a wrong or
        // missing value on read.
        documentRepository.save(CatalogDocument.builder().id("p1")
                .productItem(ProductItem.builder().id("p1").name("Red Shirt").price(19.5)
                        .skus(List.of(SkuItem.builder().skuId("s1").name("Red Shirt M").price(19.5).build()))
                        .retailPrice(Price.builder().amount(25.0).build())
                        .build())
                .category(Category.builder().parentCategoryId(7L).name("Shirts").allParents(List.of("Clothes")).build())
                .scores(Scores.builder().topSeller(3.0).build())
                .completionTerms(CompletionData.builder().product(new Completion(new String[]{"Red Shirt"})).build())
                .searchData(List.of(SearchData.builder().fullText("red shirt")
                        .stringFacet(List.of(StringFacetData.builder().name("color").value("red").build()))
                        .numberFacet(List.of(NumberFacetData.builder().name("size").value(42.0).build()))
                        .build()))
                .build());

        // orElseThrow fails the test if nothing is stored under p1.
        CatalogDocument read = documentRepository.findById("p1").orElseThrow();

        assertThat(read.getProductItem().getSkus().get(0).getName()).isEqualTo("Red Shirt M");
        assertThat(read.getProductItem().getRetailPrice().getAmount()).isEqualTo(25.0);
        assertThat(read.getCategory().getAllParents()).containsExactly("Clothes");
        assertThat(read.getScores().getTopSeller()).isEqualTo(3.0);
        // The single completion input Red Shirt must come back as the only input.
        assertThat(read.getCompletionTerms().getProduct().getInput()).containsExactly("Red Shirt");
        assertThat(read.getSearchData().get(0).getStringFacet().get(0).getValue()).isEqualTo("red");
        assertThat(read.getSearchData().get(0).getNumberFacet().get(0).getValue()).isEqualTo(42.0);
    }

    @Test
    void findsProductsByNameInPages() {
        // p1's name Shirt must not match, leaving p2 as the only hit on a first page of up to ten.
        documentRepository.saveAll(List.of(product("p1", "Shirt", 10), product("p2", "Shoes", 20)));

        List<String> ids = documentRepository.findByProductItem_name("Shoes", PageRequest.of(0, 10))
                .map(CatalogDocument::getId).getContent();

        assertThat(ids).containsExactly("p2");
    }

    @Test
    void findsProductsPricedInsideTheBounds() {
        // Prices 5 and 50 lie outside 10 to 30 while 15 and 25 lie inside, so p2 and p3 are
        // expected in any order.
        documentRepository.saveAll(List.of(product("p1", "Cap", 5), product("p2", "Shirt", 15),
                product("p3", "Shoes", 25), product("p4", "Coat", 50)));

        // This query returns a plain list rather than a page, so it is streamed to collect the
        // ids.
        List<String> ids = documentRepository.findByProductItem_priceBetween(10.0, 30.0).stream()
                .map(CatalogDocument::getId).collect(Collectors.toList());

        assertThat(ids).containsExactlyInAnyOrder("p2", "p3");
    }

}
