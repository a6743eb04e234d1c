/*
 * Guice module for the tax components: a singleton gross price strategy and two assisted-injection
 * factories. The calculator factory supplies the data source name and the shop id setter as
 * assisted arguments, and the DAO factory supplies the data source name.
 */
package com.epages.product.tax;

import com.epages.commons.plugin.Plugin;
import com.epages.dao.DAOFactory;
import com.epages.dao.DaoShopIdFactory;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class TaxPlugin extends AbstractModule implements Plugin {

	protected void configure() {

		// One strategy instance is shared by every calculator.
		bind(GrossPriceStrategy.class).to(GrossPriceStrategyImpl.class).in(Scopes.SINGLETON);

		/// COMPONENTS
		install(new FactoryModuleBuilder()
		.implement(GrossPriceCalculator.class, GrossPriceCalculatorImpl.class)
		.build(new TypeLiteral<DaoShopIdFactory<GrossPriceCalculator>>() {}));

		// Supplies the DAOFactory that GrossPriceCalculatorImpl receives. Calling create with a
		// data source name fills TaxMatrixDAOJdbcTemplate's assisted parameter.
		install(new FactoryModuleBuilder()
		.implement(TaxMatrixDAO.class, TaxMatrixDAOJdbcTemplate.class)
		.build(new TypeLiteral<DAOFactory<TaxMatrixDAO>>() {}));
	}

}
