/*
 * A fixed InquiryFlags set in which alphaFlag, gammaFlag and deltaFlag report true and the other
 * three report false.
 */
package app.inquiry2;

public final class InputDetailFlags implements InquiryFlags {
   private final boolean alphaFlag = true;
   /**
    * betaFlag, epsilonFlag and zetaFlag are never assigned here, so they stay at the default false
    * for every instance.
    */
   private boolean betaFlag;
   private final boolean gammaFlag = true;
   private final boolean deltaFlag = true;
   private boolean epsilonFlag;
   private boolean zetaFlag;

   @Override
   public boolean betaFlag() {
      return this.betaFlag;
   }

   @Override
   public boolean zetaFlag() {
      return this.zetaFlag;
   }

   @Override
   public boolean gammaFlag() {
      return this.gammaFlag;
   }

   @Override
   public boolean deltaFlag() {
      return this.deltaFlag;
   }

   @Override
   public boolean epsilonFlag() {
      return this.epsilonFlag;
   }

   @Override
   public boolean alphaFlag() {
      return this.alphaFlag;
   }
}
