/*
 * Wires the product index plugin into Guice: the REST resource, the index, product-add and task
 * services, and the Solr document pipeline for products. Interfaces are bound to their
 * implementations as singletons, so each injector shares one instance of each. The task providers
 * and the optimizer executor are eager singletons, built when the injector starts. The module also
 * registers an assisted-inject factory for buffered product document streams, three named sets of
 * document appenders and two named value appenders, which consumers pick by name.
 */
package com.epages.index.inject;

import com.epages.commons.plugin.Plugin;
import com.epages.index.domain.solrj.doc.AliasesAppender;
import com.epages.index.domain.solrj.doc.AttributeAppender;
import com.epages.index.domain.solrj.doc.CategoryAppender;
import com.epages.index.domain.solrj.doc.CommonAppender;
import com.epages.index.domain.solrj.doc.DocumentAppender;
import com.epages.index.domain.solrj.doc.DocumentValueAppender;
import com.epages.index.domain.solrj.doc.LocalisedCustomAttributeAppender;
import com.epages.index.domain.solrj.doc.LocalisedMultiSelectAttributeAppender;
import com.epages.index.domain.solrj.doc.LocalizedAttributeAppender;
import com.epages.index.domain.solrj.doc.MainProductGUIDAppender;
import com.epages.index.domain.solrj.doc.ManufacturerAppender;
import com.epages.index.domain.solrj.doc.ManufacturerSKUAppender;
import com.epages.index.domain.solrj.doc.MultiValuedAppender;
import com.epages.index.domain.solrj.doc.NamesAppender;
import com.epages.index.domain.solrj.doc.PriceAppender;
import com.epages.index.domain.solrj.doc.ProductCategoryPositionAppender;
import com.epages.index.domain.solrj.doc.ProductSolrInputDocumentConverter;
import com.epages.index.domain.solrj.doc.SingleValuedAppender;
import com.epages.index.domain.solrj.doc.UPCEANAppender;
import com.epages.index.rs.IndexResource;
import com.epages.index.service.IndexService;
import com.epages.index.service.IndexTaskService;
import com.epages.index.service.ProductAddService;
import com.epages.index.service.ProductAddServiceImpl;
import com.epages.index.service.internal.AddProductsToIndexTaskProvider;
import com.epages.index.service.internal.CreateShopIndicesTaskProvider;
import com.epages.index.service.internal.DeleteIndexTaskProvider;
import com.epages.index.service.internal.DeleteProductsFromIndexTaskProvider;
import com.epages.index.service.internal.IndexServiceSingleCore;
import com.epages.index.service.internal.IndexTaskServiceImpl;
import com.epages.index.service.internal.task.CoreOptimizerExecutor;
import com.epages.product.IProduct;
import com.epages.solrclient.document.DocumentBufferedOutputStream;
import com.epages.solrclient.document.DocumentBufferedOutputStreamFactory;
import com.epages.solrclient.document.DocumentBufferedOutputStreamImpl;
import com.epages.solrclient.document.SolrInputDocumentConverter;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

/**
 * Guice module for wiring component of the index plugin.
 */
public class IndexPlugin extends AbstractModule implements Plugin {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void configure() {
        // One resource instance serves every request, so it must keep no per-request state; its
        // only field is the injected IndexTaskService.
        bind(IndexResource.class).in(Scopes.SINGLETON);
        // Every injection of IndexService gets the same IndexServiceSingleCore instance.
        bind(IndexService.class).to(IndexServiceSingleCore.class).in(Scopes.SINGLETON);
        bind(ProductAddService.class).to(ProductAddServiceImpl.class).in(Scopes.SINGLETON);
        bind(IndexTaskService.class).to(IndexTaskServiceImpl.class).in(Scopes.SINGLETON);
        // Eager singletons are built as soon as the injector is created, even if nothing injects
        // them, so any setup in their constructors runs at startup.
        bind(CreateShopIndicesTaskProvider.class).asEagerSingleton();
        bind(AddProductsToIndexTaskProvider.class).asEagerSingleton();
        bind(DeleteProductsFromIndexTaskProvider.class).asEagerSingleton();
        bind(DeleteIndexTaskProvider.class).asEagerSingleton();
        bind(CoreOptimizerExecutor.class).asEagerSingleton();


        // Guice generates the DocumentBufferedOutputStreamFactory<IProduct> implementation, and
        // each create call builds a new DocumentBufferedOutputStreamImpl<IProduct>.
        // ProductAddServiceImpl passes a CoreIdentifier to create. The anonymous TypeLiteral
        // subclasses keep the IProduct type argument, which erasure would otherwise lose.
        install(new FactoryModuleBuilder()
                .implement(new TypeLiteral<DocumentBufferedOutputStream<IProduct>>() {
                },
                        new TypeLiteral<DocumentBufferedOutputStreamImpl<IProduct>>() {
                        }).build(new TypeLiteral<DocumentBufferedOutputStreamFactory<IProduct>>() {
                }));
        // A TypeLiteral is needed to bind the parameterized converter interface; a plain class
        // literal cannot express SolrInputDocumentConverter<IProduct>.
        bind(new TypeLiteral<SolrInputDocumentConverter<IProduct>>() {
        }).to(ProductSolrInputDocumentConverter.class).in(Scopes.SINGLETON);

        // DocumentAppenders
        Multibinder<DocumentAppender> defaultProductOnly = Multibinder.newSetBinder(binder(),
                DocumentAppender.class, Names.named("defaultProductOnly"));
        // Contributes to the set injected as @Named("defaultProductOnly") Set<DocumentAppender>;
        // adding an appender here needs no change to its consumers.
        defaultProductOnly.addBinding().to(CategoryAppender.class);
        defaultProductOnly.addBinding().to(PriceAppender.class);
        defaultProductOnly.addBinding().to(NamesAppender.class);
        defaultProductOnly.addBinding().to(CommonAppender.class);

        // A second named set of the same element type; the name keeps it separate from the other
        // two appender sets.
        Multibinder<DocumentAppender> allVariations = Multibinder.newSetBinder(binder(),
                DocumentAppender.class, Names.named("allVariations"));
        // Each addBinding adds one member to the "allVariations" set; binding the same class twice
        // in one set would make Guice fail at injector creation.
        allVariations.addBinding().to(LocalizedAttributeAppender.class);
        allVariations.addBinding().to(LocalisedMultiSelectAttributeAppender.class);
        allVariations.addBinding().to(LocalisedCustomAttributeAppender.class);
        allVariations.addBinding().to(AttributeAppender.class);
        allVariations.addBinding().to(ManufacturerAppender.class);
        allVariations.addBinding().to(ManufacturerSKUAppender.class);
        allVariations.addBinding().to(UPCEANAppender.class);
        allVariations.addBinding().to(AliasesAppender.class);
        allVariations.addBinding().to(ProductCategoryPositionAppender.class);

        // The third named set, which holds a single appender.
        Multibinder<DocumentAppender> mainProductOnly = Multibinder.newSetBinder(binder(),
                DocumentAppender.class, Names.named("mainProductOnly"));
        mainProductOnly.addBinding().to(MainProductGUIDAppender.class);

        //DocumentValueAppender
        bind(DocumentValueAppender.class).annotatedWith(Names.named("multi")).to(MultiValuedAppender.class).in(Scopes.SINGLETON);
        // This binding and the "multi" one above give two DocumentValueAppender singletons that
        // differ only by name, so an injection point must state @Named("single") or
        // @Named("multi").
        bind(DocumentValueAppender.class).annotatedWith(Names.named("single")).to(SingleValuedAppender.class).in(Scopes.SINGLETON);

    }
}
