/*
 * Registers the product reading components with Guice. These are a factory for the main product
 * reader, the reader for top-level products, attribute readers bound by generic type (with name
 * qualifiers where types collide), and a set of attribute readers that consumers can inject as a
 * whole. The module is also exposed as a Plugin.
 */
package com.epages.product.reader;

import com.epages.commons.plugin.Plugin;
import com.epages.metadata.EPJItemStreamReader;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeMapEntry;
import com.epages.product.attribute.entry.CategoryProductMapAttributeEntry;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;
import com.epages.product.attribute.entry.CustomAttributeValue;
import com.epages.product.attribute.entry.FilePath;
import com.epages.product.attribute.entry.PublicFileAttribute;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import org.springframework.batch.item.ItemStreamReader;

public class ProductReaderPlugin extends AbstractModule implements Plugin {

	@Override protected void configure() {

		// This is an assisted-inject factory. MainProductReaderFactory creates MainProductReader
		// instances typed as ItemStreamReader<Product>. Callers pass the factory method's
		// parameters, and Guice supplies the other dependencies.
		install(new FactoryModuleBuilder().implement( //
				new TypeLiteral<ItemStreamReader<Product>>() {}, MainProductReader.class)
				.build(MainProductReaderFactory.class));

		bind(new TypeLiteral<EPJItemStreamReader<Product>>() {}).to(ProductReader.class);

		// Each AttributeReader binding is keyed by its full generic type. Where several
		// implementations share a type, the Names qualifiers keep the keys distinct. An injection
		// point needs the matching @Named value to get, for example, the localized string reader
		// instead of the plain one.
		bind(new TypeLiteral<AttributeReader<Product, AttributeMapEntry<Product>>>() {}).to(SubProductReader.class);
		bind(new TypeLiteral<AttributeReader<String, AttributeMapEntry<String>>>() {}).to(StringAttributeReader.class);
		bind(new TypeLiteral<AttributeReader<String, AttributeMapEntry<String>>>() {}) //
				.annotatedWith(Names.named("localized")) //
				.to(LocalizedStringAttributeReader.class);
		bind(new TypeLiteral<AttributeReader<FilePath, PublicFileAttribute>>() {}).to(ImagePathReader.class);
		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {}).to(PreDefAttributeReader.class); 
		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {}) //
				.annotatedWith(Names.named("localized")) //
				.to(LocalizedPreDefAttributeReader.class);
		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {}) //
				.annotatedWith(Names.named("multi")) //
				.to(MultiSelectAttributeReader.class);
		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {}) //
				.annotatedWith(Names.named("multilocalized")) //
				.to(LocalizedMultiSelectAttributeReader.class);
		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {}) //
				.annotatedWith(Names.named("boolean")) //
				.to(BooleanAttributeReader.class);
		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {}) //
				.annotatedWith(Names.named("number")) //
				.to(NumberAttributeReader.class);
		bind(new TypeLiteral<AttributeReader<CategoryProductMapAttributeEntry.CategoryAttributeValue, CategoryProductMapAttributeEntry>>() {}).to(CategoriesProductMapAttributeReader.class);

		// Consumers that inject Set<AttributeReader<?, ?>> receive instances of the classes added
		// below. MoneyAttributeReader can be reached only through this set.
		// CategoriesProductMapAttributeReader is not in the set and is bound by its typed key and
		// by its own class.
		Multibinder<AttributeReader<?, ?>> attributeBinder = //
				Multibinder.newSetBinder(binder(), new TypeLiteral<AttributeReader<?, ?>>() {});
		attributeBinder.addBinding().to(SubProductReader.class);
		attributeBinder.addBinding().to(StringAttributeReader.class);
		attributeBinder.addBinding().to(ImagePathReader.class);
		attributeBinder.addBinding().to(PreDefAttributeReader.class);
		attributeBinder.addBinding().to(MultiSelectAttributeReader.class);
		attributeBinder.addBinding().to(LocalizedStringAttributeReader.class);
		attributeBinder.addBinding().to(LocalizedPreDefAttributeReader.class);
		attributeBinder.addBinding().to(LocalizedMultiSelectAttributeReader.class);
		attributeBinder.addBinding().to(BooleanAttributeReader.class);
		attributeBinder.addBinding().to(NumberAttributeReader.class);
		attributeBinder.addBinding().to(MoneyAttributeReader.class);

		// This untargeted binding makes the concrete class injectable by its own type.
		bind(CategoriesProductMapAttributeReader.class);

	}

}
