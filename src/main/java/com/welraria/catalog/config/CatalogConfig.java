package com.welraria.catalog.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The bean that the documents' index name expression "#{ catalogConfig.indexName }" reads.
 */
@Component("catalogConfig")
public class CatalogConfig {

    private final String indexName;

    public CatalogConfig(@Value("${catalog.index-name}") String indexName) {
        this.indexName = indexName;
    }

    public String getIndexName() {
        return indexName;
    }

}
