/*
 * Guice module for the category package. It binds CategoryService and CategoryMapDao as singletons
 * to their implementations, and AttributeValidator as a singleton. It installs an assisted-inject
 * factory that produces CategoryItemStreamReader as ItemStreamReader<Category>. It binds
 * LocalizedCategoryAttributeReader under the name "localized-categ".
 */
package com.epages.product.category;

import com.epages.commons.plugin.Plugin;
import com.epages.metadata.ItemStreamReaderFactory;
import com.epages.product.attribute.entry.StringAttribute;
import com.epages.product.reader.AttributeReader;
import com.epages.product.reader.AttributeValidator;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;

import org.springframework.batch.item.ItemStreamReader;

public class CategoryPlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {
        bind(CategoryService.class).to(CategoryServiceImpl.class).in(Scopes.SINGLETON);
        bind(CategoryMapDao.class).to(CategoryMapMongoDao.class).in(Scopes.SINGLETON);

        bind(AttributeValidator.class).in(Scopes.SINGLETON);

        // The factory's create arguments fill the @Assisted data source name and setter, and Guice
        // injects the remaining constructor arguments.
        install(new FactoryModuleBuilder()
                .implement(new TypeLiteral<ItemStreamReader<Category>>() {
                }, CategoryItemStreamReader.class)
                .build(new TypeLiteral<ItemStreamReaderFactory<Category>>() {
                }));

        // This binding is unscoped, so each injection gets a new reader with its own cursor state.
        bind(new TypeLiteral<AttributeReader<String,StringAttribute>>() {
        }).annotatedWith(Names.named("localized-categ")).to(LocalizedCategoryAttributeReader.class);

    }

}
