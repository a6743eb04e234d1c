package com.epages.metadata;

/**
 * 
 * Datenbankzugriff fuer Metadata-API-Informationen
 * 
 */
public interface MetadataDAO {

  /**
   * Liefert die Objekt-Id fuer die uebergebene GUID
   * 
   * @param objectGUID
   * @return objectId
   */
  int getObjectId(String objectGUID);

}
