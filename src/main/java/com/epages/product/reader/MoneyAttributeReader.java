package com.epages.product.reader;

import com.epages.dao.DaoShopIdFactory;
import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.AttributeMapEntry;
import com.epages.product.tax.GrossPriceCalculator;
import com.epages.product.tax.Money;
import com.epages.product.tax.Price;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Currency;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

/**
 * Reads the net list prices of the products of a shop and adds each one with its gross prices.
 */
final class MoneyAttributeReader extends BasePeekableReader<Money, AttributeMapEntry<Money>> {

    @Inject
    public MoneyAttributeReader(AttributeValidator validator, DataSourceLookup dataSourceLookup, DaoShopIdFactory<GrossPriceCalculator> priceCalculatorFactory) {
        super(validator, new Reader(dataSourceLookup, priceCalculatorFactory));
    }

    @Override
    public void addToProduct(Product product, AttributeMapEntry<Money> attribute) {
        Money netMoney = attribute.getValue();
        Price netPrice = new Price(netMoney, null);
        // The key carries the variation id, so a price of a variation goes to the variation. The
        // tax class still comes from the product passed in.
        Product target = product.getProductOf(attribute.getKey());
        target.addPrice(netPrice);
        // priceCalculator is created in setReader, so setReader must run before any attribute is
        // added.
        target.addPrices(((Reader) getReader()).priceCalculator.getGrossPrices(netPrice, product.getTaxClassId()));
    }

    private static final class Reader extends JdbcCursorItemReader4EPJ<AttributeMapEntry<Money>> {
        private static final RowMapper<AttributeMapEntry<Money>> ROW_MAPPER = new RowMapper<AttributeMapEntry<Money>>() {
            @Override
            public AttributeMapEntry<Money> mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Currency.getInstance throws for a null or unknown currency code. A NULL
                // listprice reads as 0.0 through getDouble.
                Money price = new Money(Currency.getInstance(rs.getString("currencyid")), rs.getDouble("listprice"));

                AttributeKey key = new AttributeKeyBuilder(rs.getInt("main_productid"), SolrFieldNames.LIST_PRICE.get()).
                        withVariationId(getVariationId(rs)).
                        build();

                return new AttributeMapEntry<Money>(key, price);
            }
        };

        /**
         * Rows are grouped by main product for addAll, then sorted by currency, so the prices of
         * each product come in a fixed order.
         */
        public static final String SQL =
                new StringBuilder().
                        append("SELECT COALESCE(p.superproductid, p.productid) as main_productid, p.productid, p.superproductid, pp.currencyid, pp.listprice ").
                        append(" FROM productprice pp ").
                        append(" JOIN product p ON (p.productid = pp.productid) ").
                        append(" WHERE p.shopid = ? %s").
                        append(" ORDER BY main_productid, currencyid").
                        toString();

        public static final String SHOP_SQL = String.format(SQL, "");

        public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");

        private final DaoShopIdFactory<GrossPriceCalculator> priceCalculatorFactory;
        private GrossPriceCalculator priceCalculator;

        public Reader(DataSourceLookup dataSourceLookup, DaoShopIdFactory<GrossPriceCalculator> priceCalculatorFactory) {
            super(dataSourceLookup, ROW_MAPPER);
            this.priceCalculatorFactory = priceCalculatorFactory;
        }

        public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
            super.setReader(dsName, pstSetter, MoneyAttributeReader.Reader.getSQL(pstSetter));
            // The calculator is made per data source and setter, so it follows the shop of the
            // current read.
            this.priceCalculator = priceCalculatorFactory.create(dsName, pstSetter);
        }

        private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {
            if (pstSetter.getProductId() > 0) {
                return PRODUCT_SQL;
            }
            return SHOP_SQL;
        }
    }
}
