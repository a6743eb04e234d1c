/*
 * Looks up an object id by GUID, using a JdbcTemplate bound to the data source named at
 * construction. That name arrives as the assisted argument of a Guice factory call, while the
 * template factory is injected.
 */
package com.epages.metadata;

import com.epages.dao.JdbcTemplateFactory;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 
 * Datenbankzugriff fuer Metadata-API-Informationen
 * 
 */
final class MetadataDAOJdbcTemplate implements MetadataDAO {

  private final JdbcTemplate jdbcTemplate;

  @Inject
  public MetadataDAOJdbcTemplate(final JdbcTemplateFactory jdbcTemplateFactory, @Assisted final String datasourceName) {
    jdbcTemplate = jdbcTemplateFactory.create(datasourceName);
  }

  @Override
  public int getObjectId(final String objectGUID) {
    // Spring's queryForInt expects exactly one row and throws when none matches.
    return jdbcTemplate.queryForInt("select objectid from object o where o.guid = ?", objectGUID);
  }
}
