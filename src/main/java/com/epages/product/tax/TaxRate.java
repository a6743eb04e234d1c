/*
 * One tax rate for a pair of tax area and tax class, read from the tax matrix query.
 */
package com.epages.product.tax;

final class TaxRate {

   private final int areaId;
   private final int classId;
   /**
    * Boxed from the primitive constructor argument, so it is never null.
    */
   private final Double rate;

   public TaxRate(final int areaId, final int classId,
                  final double rate) {
      super();
      this.areaId = areaId;
      this.classId = classId;
      this.rate = rate;
   }

   public int getAreaId() {
      return areaId;
   }

   public int getClassId() {
      return classId;
   }

   public Double getRate() {
      return rate;
   }

   /**
    * Hash and equality use only the area and class ids. Two rates that differ only in value count
    * as equal, so a set keeps just one per area-class pair.
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + areaId;
      result = prime * result + classId;
      return result;
   }

   @Override
   public boolean equals(final Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof TaxRate)) {
         return false;
      }

      TaxRate other = (TaxRate) obj;
      return areaId == other.areaId && classId == other.classId;
   }
}
