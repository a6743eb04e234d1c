-- Stand-in for an ePages shop database (the data source "Store"): only the tables and columns that the SQL of the
-- readers, MetadataDAO, TaxMatrixDAO and the Synchronizer name, and a small sample store with two shops.
-- Not the shop system's schema.

DROP DATABASE IF EXISTS store;
CREATE DATABASE store CHARACTER SET utf8mb4;
USE store;

CREATE TABLE object (
  objectid INT PRIMARY KEY,
  guid VARCHAR(64) NOT NULL UNIQUE,
  parentid INT,
  alias VARCHAR(255),
  position INT NOT NULL DEFAULT 0,
  filepathpart VARCHAR(255)
);
CREATE TABLE contentobject (
  contentobjectid INT PRIMARY KEY,
  siteid INT NOT NULL,
  isvisible TINYINT NOT NULL DEFAULT 1,
  visibleinnavigation TINYINT NOT NULL DEFAULT 1,
  imagesmall VARCHAR(255)
);
CREATE TABLE productmanufacturer (manufacturerid INT PRIMARY KEY, name VARCHAR(255));
CREATE TABLE product (
  productid INT PRIMARY KEY,
  shopid INT NOT NULL,
  superproductid INT,
  defaultsubproductid INT,
  isnew TINYINT NOT NULL DEFAULT 0,
  manufacturerid INT,
  manufacturersku VARCHAR(255),
  upcean VARCHAR(64),
  ratingaverage DOUBLE NOT NULL DEFAULT 0,
  taxclassid INT
);
CREATE TABLE language (languageid INT PRIMARY KEY, code2 CHAR(2) NOT NULL, isused TINYINT NOT NULL);
CREATE TABLE attribute (
  attributeid INT PRIMARY KEY,
  type VARCHAR(32) NOT NULL,
  isuserdefined TINYINT NOT NULL DEFAULT 0,
  isvisible TINYINT NOT NULL DEFAULT 1,
  issearchfilter TINYINT NOT NULL DEFAULT 0
);
CREATE TABLE stringattribute (objectid INT, attributeid INT, value TEXT);
CREATE TABLE localizedstringattribute (objectid INT, attributeid INT, languageid INT, value TEXT);
CREATE TABLE predefvalue (predefvalueid INT PRIMARY KEY, attributeid INT, position INT, value VARCHAR(255));
CREATE TABLE localizedpredefvalue (predefvalueid INT, languageid INT, value VARCHAR(255));
CREATE TABLE predefattribute (objectid INT, attributeid INT, predefvalueid INT);
CREATE TABLE booleanattribute (objectid INT, attributeid INT, value TINYINT);
CREATE TABLE integerattribute (objectid INT, attributeid INT, value INT);
CREATE TABLE floatattribute (objectid INT, attributeid INT, value DOUBLE);
CREATE TABLE productprice (productid INT, currencyid CHAR(3), listprice DOUBLE);
CREATE TABLE categoryproductmap (productid INT, categoryid INT, position INT);
CREATE TABLE referenceattribute (objectid INT, referencedobjectid INT);
CREATE TABLE taxmatrix (taxmatrixid INT PRIMARY KEY);
CREATE TABLE taxclass (taxclassid INT PRIMARY KEY, taxmatrixid INT);
CREATE TABLE taxarea (taxareaid INT PRIMARY KEY, taxmatrixid INT);
CREATE TABLE taxrate (taxclassid INT, taxareaid INT, rate DOUBLE);

-- the system object with the web root, the shops' parent, the attributes, the languages
INSERT INTO language VALUES (1, 'de', 1), (2, 'en', 1), (3, 'fr', 0);
INSERT INTO object (objectid, guid, parentid, alias) VALUES
  (1, 'E5000000-0000-4000-8000-000000000001', NULL, 'System'),
  (100, 'E5000000-0000-4000-8000-000000000100', 1, 'Shops'),
  (10, 'E5000000-0000-4000-8000-000000000010', 1, 'WebRoot'),
  (11, 'E5000000-0000-4000-8000-000000000011', 1, 'Name'),
  (12, 'E5000000-0000-4000-8000-000000000012', 1, 'Description'),
  (13, 'E5000000-0000-4000-8000-000000000013', 1, 'Text'),
  (14, 'E5000000-0000-4000-8000-000000000014', 1, 'Keywords'),
  (15, 'E5000000-0000-4000-8000-000000000015', 1, 'NavigationCaption'),
  (20, 'E5000000-0000-4000-8000-000000000020', 1, 'Material'),
  (21, 'E5000000-0000-4000-8000-000000000021', 1, 'Color'),
  (22, 'E5000000-0000-4000-8000-000000000022', 1, 'Style'),
  (23, 'E5000000-0000-4000-8000-000000000023', 1, 'Features'),
  (24, 'E5000000-0000-4000-8000-000000000024', 1, 'Occasion'),
  (25, 'E5000000-0000-4000-8000-000000000025', 1, 'Waterproof'),
  (26, 'E5000000-0000-4000-8000-000000000026', 1, 'Weight'),
  (27, 'E5000000-0000-4000-8000-000000000027', 1, 'Pieces'),
  (28, 'E5000000-0000-4000-8000-000000000028', 1, 'InternalNote');
INSERT INTO attribute VALUES
  (10, 'String', 0, 1, 0), (11, 'LocalizedString', 0, 1, 0), (12, 'LocalizedString', 0, 1, 0),
  (13, 'LocalizedString', 0, 1, 0), (14, 'LocalizedString', 0, 1, 0), (15, 'LocalizedString', 0, 1, 0),
  (20, 'String', 1, 1, 0), (21, 'PreDefString', 1, 1, 1), (22, 'PreDefLocalizedString', 1, 1, 1),
  (23, 'PreDefMultiString', 1, 1, 1), (24, 'PreDefMultiLocalizedString', 1, 1, 0), (25, 'Boolean', 1, 1, 1),
  (26, 'Float', 1, 1, 1), (27, 'Integer', 1, 1, 0), (28, 'String', 1, 0, 0);
INSERT INTO stringattribute VALUES (1, 10, 'http://localhost/WebRoot');
INSERT INTO predefvalue VALUES
  (601, 21, 1, 'Red'), (602, 21, 2, 'Blue'), (611, 22, 1, 'classic'),
  (621, 23, 1, 'Breathable'), (622, 23, 2, 'Lightweight'), (631, 24, 1, 'leisure');
INSERT INTO localizedpredefvalue VALUES (611, 1, 'Klassisch'), (611, 2, 'Classic'), (631, 1, 'Freizeit'), (631, 2, 'Leisure');

-- tax matrix of both shops: two tax classes in two tax areas
INSERT INTO taxmatrix VALUES (500);
INSERT INTO taxclass VALUES (501, 500), (502, 500);
INSERT INTO taxarea VALUES (511, 500), (512, 500);
INSERT INTO taxrate VALUES (501, 511, 0.19), (501, 512, 0.2), (502, 511, 0.07), (502, 512, 0.1);
INSERT INTO productmanufacturer VALUES (1, 'Acme');

-- shop DemoShop: categories in two levels, a product with variations (two images), a simple product, another one
INSERT INTO object (objectid, guid, parentid, alias, position) VALUES
  (1000, 'E5000000-0000-4000-8000-000000001000', 100, 'DemoShop', 0),
  (1100, 'E5000000-0000-4000-8000-000000001100', 1000, 'Categories', 0),
  (1110, 'E5000000-0000-4000-8000-000000001110', 1100, 'Clothing', 1),
  (1120, 'E5000000-0000-4000-8000-000000001120', 1100, 'Shoes', 2),
  (1111, 'E5000000-0000-4000-8000-000000001111', 1110, 'Jackets', 1),
  (1201, 'E5000000-0000-4000-8000-000000001201', 1000, 'Jacket', 0),
  (1211, 'E5000000-0000-4000-8000-000000001211', 1201, 'Jacket-red', 0),
  (1212, 'E5000000-0000-4000-8000-000000001212', 1201, 'Jacket-blue', 0),
  (1213, 'E5000000-0000-4000-8000-000000001213', 1201, 'Jacket-red-XL', 0),
  (1202, 'E5000000-0000-4000-8000-000000001202', 1000, 'Boots', 0),
  (1203, 'E5000000-0000-4000-8000-000000001203', 1000, 'Scarf', 0);
INSERT INTO referenceattribute VALUES (1000, 500), (2000, 500);
INSERT INTO contentobject VALUES
  (1100, 1000, 1, 1, NULL), (1110, 1000, 1, 1, NULL), (1120, 1000, 1, 1, NULL), (1111, 1000, 1, 1, NULL),
  (1201, 1000, 1, 1, 'jacket_s.jpg'), (1211, 1000, 1, 1, 'jacket_red_s.jpg'), (1212, 1000, 1, 1, 'jacket_blue_s.jpg'),
  (1213, 1000, 1, 1, 'jacket_red_s.jpg'), (1202, 1000, 1, 1, 'boots_s.jpg'), (1203, 1000, 1, 1, NULL);
INSERT INTO product VALUES
  (1201, 1000, NULL, 1211, 1, 1, NULL, NULL, 4.5, 501),
  (1211, 1000, 1201, NULL, 1, NULL, 'JKT-RED', '4006381333900', 0, 501),
  (1212, 1000, 1201, NULL, 0, NULL, 'JKT-BLUE', '4006381333917', 0, 501),
  (1213, 1000, 1201, NULL, 0, NULL, 'JKT-RED-XL', NULL, 0, 501),
  (1202, 1000, NULL, NULL, 0, 1, 'BOOT-1', '4006381333931', 3, 501),
  (1203, 1000, NULL, NULL, 0, NULL, 'SCARF-1', NULL, 0, 502);
INSERT INTO localizedstringattribute VALUES
  (1110, 11, 1, 'Kleidung'), (1110, 11, 2, 'Clothing'), (1110, 15, 2, 'All clothes'),
  (1120, 11, 1, 'Schuhe'), (1120, 11, 2, 'Shoes'), (1120, 14, 2, 'footwear'),
  (1111, 11, 1, 'Jacken'), (1111, 11, 2, 'Jackets'),
  (1201, 11, 1, 'Jacke'), (1201, 11, 2, 'Jacket'), (1201, 13, 1, 'Warme Jacke'), (1212, 11, 2, 'Blue jacket'),
  (1202, 11, 1, 'Stiefel'), (1202, 11, 2, 'Boots'), (1202, 12, 2, 'Sturdy leather boots'), (1202, 14, 2, 'hiking'),
  (1203, 11, 1, 'Schal'), (1203, 11, 2, 'Scarf');
INSERT INTO stringattribute VALUES (1202, 20, 'Leather'), (1202, 28, 'not for the index');
INSERT INTO predefattribute VALUES
  (1211, 21, 601), (1212, 21, 602), (1213, 21, 601), (1201, 22, 611),
  (1202, 23, 621), (1202, 23, 622), (1202, 24, 631), (1212, 23, 621), (1212, 23, 622);
INSERT INTO booleanattribute VALUES (1202, 25, 1);
INSERT INTO floatattribute VALUES (1202, 26, 1.25);
INSERT INTO integerattribute VALUES (1203, 27, 2);
INSERT INTO productprice VALUES
  (1201, 'EUR', 100), (1201, 'USD', 120), (1212, 'EUR', 110), (1202, 'EUR', 50), (1202, 'USD', 60), (1203, 'EUR', 20);
INSERT INTO categoryproductmap VALUES (1201, 1111, 1), (1202, 1120, 1), (1203, 1110, 2);

-- shop SecondShop: one category, one product
INSERT INTO object (objectid, guid, parentid, alias, position) VALUES
  (2000, 'E5000000-0000-4000-8000-000000002000', 100, 'SecondShop', 0),
  (2100, 'E5000000-0000-4000-8000-000000002100', 2000, 'Categories', 0),
  (2110, 'E5000000-0000-4000-8000-000000002110', 2100, 'Books', 1),
  (2201, 'E5000000-0000-4000-8000-000000002201', 2000, 'Novel', 0);
INSERT INTO contentobject VALUES (2100, 2000, 1, 1, NULL), (2110, 2000, 1, 1, NULL), (2201, 2000, 1, 1, NULL);
INSERT INTO product VALUES (2201, 2000, NULL, NULL, 0, NULL, 'NOVEL-1', NULL, 0, 502);
INSERT INTO localizedstringattribute VALUES (2110, 11, 2, 'Books'), (2201, 11, 1, 'Roman'), (2201, 11, 2, 'Novel');
INSERT INTO productprice VALUES (2201, 'EUR', 15);
INSERT INTO categoryproductmap VALUES (2201, 2110, 1);

-- the replication position that this database has applied (MASTER_GTID_WAIT compares with it)
SET GLOBAL gtid_slave_pos = '0-1-100';
