package com.epages.datasource;

import com.epages.commons.Synchronizer;
import com.epages.dao.JdbcTemplateFactory;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Asks the shop database whether it has applied a replication position (a MariaDB GTID position).
 */
final class SynchronizerJdbcTemplate implements Synchronizer {

  private final JdbcTemplate jdbcTemplate;

  @Inject
  public SynchronizerJdbcTemplate(JdbcTemplateFactory jdbcTemplateFactory, @Assisted String datasourceName) {
    jdbcTemplate = jdbcTemplateFactory.create(datasourceName);
  }

  @Override
  public boolean isInSynchro(String replicationToken) {
    // Sends no query for a blank token, since the contract treats a blank token as always in
    // synchro.
    if (StringUtils.isBlank(replicationToken)) {
      return true;
    }
    // 0 when the position has been applied, -1 when waiting for it timed out at once
    Integer result = jdbcTemplate.queryForObject("SELECT MASTER_GTID_WAIT(?, 0)", Integer.class, replicationToken);
    // Any other result, null included, reads as not caught up yet.
    return result != null && result == 0;
  }
}
