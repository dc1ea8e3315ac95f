/*
 * Boots the catalog service with Spring Boot, whose component scan from this package finds the
 * config bean and repositories.
 */
package com.welraria.catalog;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class CatalogApplication {

    public static void main(String[] args) {
        SpringApplication.run(CatalogApplication.class, args);
    }

}
